/*
 * Binds the feedback screen's views to the activity's fields and sends clicks on the back icon,
 * the submit text and the input area to onViewClicked. Each of the three clickable views is kept
 * in its own field so unbind can detach its listener. Every lookup is required, so a layout
 * missing any listed id fails while this binding is being built, and the error message names the
 * missing field.
 */
package com.telvaren.View.activity.Creation_circle;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telvaren.R;

import in.srain.cube.views.loadmore.LoadMoreListViewContainer;
import in.srain.cube.views.ptr.PtrClassicFrameLayout;

public class FeedBackActivity_ViewBinding implements Unbinder {
  private FeedBackActivity target;

  /**
   * The clickable views are stored separately from the activity fields because unbind nulls those
   * fields first and still needs to reach the views afterward.
   */
  private View acBackView;

  private View tvPushView;

  private View rlEtView;

  @UiThread
  public FeedBackActivity_ViewBinding(FeedBackActivity target) {
    // Searches from the decor view, so this must run after setContentView, as ButterKnife.bind
    // does in onCreate.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FeedBackActivity_ViewBinding(final FeedBackActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView followed by castView is used for clickable views so the untyped view can be
    // kept for its listener. Plain fields use findRequiredViewAsType instead.
    view = Utils.findRequiredView(source, R.id.ac_back, "field 'iv_back' and method 'onViewClicked'");
    target.iv_back = Utils.castView(view, R.id.ac_back, "field 'iv_back'", ImageView.class);
    acBackView = view;
    // The debouncing listener suppresses rapid repeat clicks, so a double tap on submit reaches
    // onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.ac_title, "field 'tv_title'", TextView.class);
    target.lv = Utils.findRequiredViewAsType(source, R.id.listview, "field 'lv'", ListView.class);
    target.mPtrFrameLayout = Utils.findRequiredViewAsType(source, R.id.pullRefreshContainer, "field 'mPtrFrameLayout'", PtrClassicFrameLayout.class);
    target.loadMoreListViewContainer = Utils.findRequiredViewAsType(source, R.id.loadMoreListViewContainer, "field 'loadMoreListViewContainer'", LoadMoreListViewContainer.class);
    target.rl_error = Utils.findRequiredViewAsType(source, R.id.errorContainer1, "field 'rl_error'", RelativeLayout.class);
    target.editText = Utils.findRequiredViewAsType(source, R.id.et_input, "field 'editText'", EditText.class);
    view = Utils.findRequiredView(source, R.id.tv_push, "field 'tv_push' and method 'onViewClicked'");
    target.tv_push = Utils.castView(view, R.id.tv_push, "field 'tv_push'", TextView.class);
    tvPushView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tv_num = Utils.findRequiredViewAsType(source, R.id.tv_num, "field 'tv_num'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rl_et, "field 'rl_et' and method 'onViewClicked'");
    target.rl_et = Utils.castView(view, R.id.rl_et, "field 'rl_et'", RelativeLayout.class);
    rlEtView = view;
    // The rl_et clicks are forwarded like the others, and onViewClicked decides what to do with
    // that id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    FeedBackActivity target = this.target;
    // Binding state is single-use: after the first unbind, target is null and a repeat call
    // throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iv_back = null;
    target.tv_title = null;
    target.lv = null;
    target.mPtrFrameLayout = null;
    target.loadMoreListViewContainer = null;
    target.rl_error = null;
    target.editText = null;
    target.tv_push = null;
    target.tv_num = null;
    target.rl_et = null;

    // Detaching the listeners releases their references to the activity once the views are no
    // longer needed.
    acBackView.setOnClickListener(null);
    acBackView = null;
    tvPushView.setOnClickListener(null);
    tvPushView = null;
    rlEtView.setOnClickListener(null);
    rlEtView = null;
  }
}
