/*
 * ButterKnife view binding for Creation_My_CommentActivity. The constructor finds the required
 * views in a source view, the activity's decor view by default, and assigns them to the activity's
 * annotated fields. It also routes back-button clicks through a debouncing listener to onclick.
 * unbind clears those fields and the listener, and a second call throws IllegalStateException.
 */
package com.telvaren.View.activity.Creation_circle;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telvaren.R;
import com.lixue.aibei.autolayoutlib.AutoRelativeLayout;

import in.srain.cube.views.loadmore.LoadMoreListViewContainer;
import in.srain.cube.views.ptr.PtrClassicFrameLayout;

public class Creation_My_CommentActivity_ViewBinding implements Unbinder {
  private Creation_My_CommentActivity target;

  /**
   * Keeps the back button so unbind can detach its click listener.
   */
  private View view2131296983;

  @UiThread
  public Creation_My_CommentActivity_ViewBinding(Creation_My_CommentActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public Creation_My_CommentActivity_ViewBinding(final Creation_My_CommentActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails if the layout has no view with this id, so the layout must contain
    // every bound view.
    view = Utils.findRequiredView(source, R.id.btn_back, "field 'btn_back' and method 'onclick'");
    target.btn_back = Utils.castView(view, R.id.btn_back, "field 'btn_back'", ImageView.class);
    view2131296983 = view;
    // The debouncing listener drops rapid repeat clicks before calling the activity's onclick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onclick(clicked);
      }
    });
    target.comment_listview = Utils.findRequiredViewAsType(source, R.id.comment_listview, "field 'comment_listview'", ListView.class);
    target.mPtrFrameLayout = Utils.findRequiredViewAsType(source, R.id.pullRefreshContainer, "field 'mPtrFrameLayout'", PtrClassicFrameLayout.class);
    target.loadMoreListViewContainer = Utils.findRequiredViewAsType(source, R.id.loadMoreListViewContainer, "field 'loadMoreListViewContainer'", LoadMoreListViewContainer.class);
    target.errorContainer = Utils.findRequiredViewAsType(source, R.id.errorContainer, "field 'errorContainer'", AutoRelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    Creation_My_CommentActivity target = this.target;
    // The target is nulled first, so the check makes a repeated unbind fail instead of clearing
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btn_back = null;
    target.comment_listview = null;
    target.mPtrFrameLayout = null;
    target.loadMoreListViewContainer = null;
    target.errorContainer = null;

    view2131296983.setOnClickListener(null);
    view2131296983 = null;
  }
}
