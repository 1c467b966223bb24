// Stand-in for the video player library (com.video.player.lib): player events. A class whose
// methods do nothing, so the app overrides only what it needs.
package com.video.player.lib.listener;

/**
 * Player status and progress callbacks.
 */
public class OnVideoEventListener {

    /**
     * The player status changed: the stand-in player reports 1 (preparing) and then -1 (error).
     */
    public void onPlayerStatus(int status) {
    }

    /**
     * Playback progress: position and length in milliseconds, and the player status.
     */
    public void onPlayingPresent(long duration, long max, int status) {
    }
}
