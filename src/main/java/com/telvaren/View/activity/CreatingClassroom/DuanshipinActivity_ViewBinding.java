/*
 * Assigns DuanshipinActivity's back button and player fields from views found in a layout, and
 * clears them again in unbind. The one-argument constructor searches the activity's decor view.
 * unbind may run once only; a second call throws IllegalStateException.
 */
package com.telvaren.View.activity.CreatingClassroom;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telvaren.R;
import com.video.player.lib.view.VideoDetailsPlayerTrackView;

public class DuanshipinActivity_ViewBinding implements Unbinder{
    private DuanshipinActivity target;

    @UiThread
    public DuanshipinActivity_ViewBinding(DuanshipinActivity target) {
        // Uses the window's decor view as the root, so setContentView must already have run.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public DuanshipinActivity_ViewBinding(DuanshipinActivity target, View source) {
        this.target = target;

        // The lookup throws if the id is missing or the view has another type; the quoted field
        // name appears in that message.
        target.btn_back=Utils.findRequiredViewAsType(source, R.id.btn_back,
                "field 'btn_back'", ImageView.class);
        target.mVideoPlayer = Utils.findRequiredViewAsType(source, R.id.video_player,
                "field 'mVideoPlayer'", VideoDetailsPlayerTrackView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        DuanshipinActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // target is cleared before the fields, so any later unbind hits the null check above.
        this.target = null;

        target.btn_back=null;
        target.mVideoPlayer = null;
    }
}
