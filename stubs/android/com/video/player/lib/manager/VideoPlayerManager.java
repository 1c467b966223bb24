// Stand-in for the video player library (com.video.player.lib): the shared player manager. No
// video is ever played or shown full screen here, so the lifecycle calls have nothing to stop and
// a back press is never taken by the player.
package com.video.player.lib.manager;

/**
 * Process-wide player manager.
 */
public class VideoPlayerManager {
    private static final VideoPlayerManager INSTANCE = new VideoPlayerManager();

    private VideoPlayerManager() {
    }

    public static VideoPlayerManager getInstance() {
        return INSTANCE;
    }

    /**
     * True when the back press is not needed by the player (no full screen player to close).
     */
    public boolean isBackPressed() {
        return true;
    }

    /**
     * Same as isBackPressed(); the flag asks whether a full screen player may be closed.
     */
    public boolean isBackPressed(boolean destroy) {
        return true;
    }

    /**
     * How the video is scaled in the player; there is no video to scale.
     */
    public void setVideoDisplayType(int displayType) {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void pause() {
    }

    public void onStop(boolean callResetEvent) {
    }

    public void onReset() {
    }

    public void onDestroy() {
    }
}
