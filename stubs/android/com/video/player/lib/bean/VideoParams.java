// Stand-in for the video player library (com.video.player.lib): the extra data a player can carry
// as a tag. The app only passes it along.
package com.video.player.lib.bean;

/**
 * Data attached to a player.
 */
public class VideoParams {
}
