// Stand-in for the video player library (com.video.player.lib): a FrameLayout that shows its cover
// controller and keeps the data source. It plays nothing: a tap on the cover (a play request)
// only reports "preparing" and then "error" to the OnVideoEventListener.
package com.video.player.lib.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.video.player.lib.bean.VideoParams;
import com.video.player.lib.listener.OnVideoEventListener;

/**
 * Video player view of a details page.
 */
public class VideoDetailsPlayerTrackView extends FrameLayout {
    private static final int STATUS_PREPARING = 1;
    private static final int STATUS_ERROR = -1;

    private View coverController;
    private String dataSource;
    private OnVideoEventListener listener;

    public VideoDetailsPlayerTrackView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Keeps the video address for the next play request; title and id are not shown.
     */
    public void setDataSource(String url, String title, String id) {
        this.dataSource = url;
    }

    /**
     * Whether the player should be playing; the stand-in stays idle either way.
     */
    public void setPlayerWorking(boolean working) {
    }

    /**
     * Extra data of the player; the stand-in does not use it.
     */
    public void setParamsTag(VideoParams params) {
    }

    public View getCoverController() {
        return coverController;
    }

    /**
     * Shows controller over the player in place of the previous one. A tap on it asks for
     * playback.
     */
    public void setVideoCoverController(View controller, boolean isListPlayer) {
        if (coverController != null) {
            removeView(coverController);
        }
        coverController = controller;
        addView(controller, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        controller.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                startPlay();
            }
        });
    }

    /**
     * Whether the player keeps playing across the page; the stand-in does not play.
     */
    public void setGlobaEnable(boolean enable) {
    }

    public void setOnVideoEventListener(OnVideoEventListener listener) {
        this.listener = listener;
    }

    /**
     * With a data source set, reports the play attempt; there is no playback, so it ends in an
     * error and the player stays idle.
     */
    private void startPlay() {
        if (dataSource == null || listener == null) {
            return;
        }
        listener.onPlayerStatus(STATUS_PREPARING);
        listener.onPlayerStatus(STATUS_ERROR);
    }

    public void onDestroy() {
        listener = null;
    }
}
