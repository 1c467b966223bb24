// Stand-in for the video player library (com.video.player.lib): the cover shown over a player
// before playback, a picture (mVideoCover, filled by the app) with a play sign on top.
package com.video.player.lib.controller;

import android.content.Context;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;

/**
 * Video cover with a play sign.
 */
public class DetailsCoverController extends FrameLayout {
    public ImageView mVideoCover;

    public DetailsCoverController(Context context) {
        super(context);
        mVideoCover = new ImageView(context);
        mVideoCover.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(mVideoCover, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        ImageView play = new ImageView(context);
        play.setImageResource(android.R.drawable.ic_media_play);
        addView(play, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }
}
