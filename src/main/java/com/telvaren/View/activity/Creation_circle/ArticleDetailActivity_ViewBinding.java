/*
 * Connects an ArticleDetailActivity to its layout through ButterKnife. The constructor looks up
 * ten views by resource id and stores them in the activity's fields. It then attaches a click
 * listener to each of five views, and every one of them forwards to the activity's onViewClicked.
 * unbind reverses this by clearing the fields and detaching the listeners, and it may be called
 * only once per binding.
 */
package com.telvaren.View.activity.Creation_circle;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telvaren.R;

public class ArticleDetailActivity_ViewBinding implements Unbinder {
    /**
     * Held so that unbind can clear the activity's fields. unbind sets it to null, which is how a
     * second call is detected.
     */
    private ArticleDetailActivity target;

    /**
     * The views that carry click listeners, kept so that unbind can detach each listener.
     */
    private View view29d7, view92e6, view5ffa, view7e35, viewc7ca;

    @UiThread
    public ArticleDetailActivity_ViewBinding(ArticleDetailActivity target) {
        // With no source given, the window's decor view is searched, so the activity's content
        // view must already be set when this runs.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ArticleDetailActivity_ViewBinding(final ArticleDetailActivity target, View source) {
        this.target = target;

        // Each lookup throws if the id is absent from source or the view is not of the given
        // class. The quoted text names the field in that error.
        target.tv_content = Utils.findRequiredViewAsType(source, R.id.at_content, "field 'tv_content'", TextView.class);
        target.ll = Utils.findRequiredViewAsType(source, R.id.ll_at, "field 'll'", LinearLayout.class);
        target.iv = Utils.findRequiredViewAsType(source, R.id.art_iv, "field 'iv'", ImageView.class);
        target.tv_title = Utils.findRequiredViewAsType(source, R.id.art_title, "field 'tv_title'", TextView.class);
        target.tv_source = Utils.findRequiredViewAsType(source, R.id.art_source, "field 'tv_source'", TextView.class);
        target.tv_num = Utils.findRequiredViewAsType(source, R.id.art_num, "field 'tv_num'", TextView.class);
        target.iv_xing = Utils.findRequiredViewAsType(source, R.id.iv_xing, "field 'iv_xing'", ImageView.class);
        target.tv_xing = Utils.findRequiredViewAsType(source, R.id.tv_xing, "field 'tv_xing'", TextView.class);
        target.tv_ping = Utils.findRequiredViewAsType(source, R.id.tv_ping, "field 'tv_ping'", TextView.class);
        target.tv_zhuan = Utils.findRequiredViewAsType(source, R.id.tv_zhuan, "field 'tv_zhuan'", TextView.class);
        view29d7 = Utils.findRequiredView(source, R.id.at_back, "method 'onViewClicked'");
        // DebouncingOnClickListener ignores a rapid second tap until the main thread has run
        // again, so a double tap reaches onViewClicked once.
        view29d7.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // The same method serves all five views and receives the tapped view, so it must
                // tell them apart by id.
                target.onViewClicked(p0);
            }
        });
        view92e6 = Utils.findRequiredView(source, R.id.ll_1, "method 'onViewClicked'");
        view92e6.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view5ffa = Utils.findRequiredView(source, R.id.ll_2, "method 'onViewClicked'");
        view5ffa.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view7e35 = Utils.findRequiredView(source, R.id.ll_3, "method 'onViewClicked'");
        view7e35.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        viewc7ca = Utils.findRequiredView(source, R.id.ll_4, "method 'onViewClicked'");
        viewc7ca.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        ArticleDetailActivity target = this.target;
        // Guards against a second unbind. target is nulled right after this check, before any
        // field is cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Clearing the fields lets the views be collected even if the activity outlives its
        // layout.
        target.tv_content = null;
        target.ll = null;
        target.iv = null;
        target.tv_title = null;
        target.tv_source = null;
        target.tv_num = null;
        target.iv_xing = null;
        target.tv_xing = null;
        target.tv_ping = null;
        target.tv_zhuan = null;

        // Removing each listener drops the anonymous class's reference to target, which would
        // otherwise keep the activity reachable from the view.
        view29d7.setOnClickListener(null);
        view29d7 = null;
        view92e6.setOnClickListener(null);
        view92e6 = null;
        view5ffa.setOnClickListener(null);
        view5ffa = null;
        view7e35.setOnClickListener(null);
        view7e35 = null;
        viewc7ca.setOnClickListener(null);
        viewc7ca = null;
    }
}
