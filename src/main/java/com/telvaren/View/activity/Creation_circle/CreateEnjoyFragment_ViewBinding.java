/*
 * Assigns seven views of CreateEnjoyFragment from the given root, then gives five of them one kind
 * of Butter Knife debouncing listener. That listener passes the tapped view on, so the fragment
 * can tell which one was hit. unbind nulls the fields and detaches those listeners, and may run
 * only once.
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
import com.lixue.aibei.autolayoutlib.AutoLinearLayout;

/**
 * Binds the circle tab's views by id and routes clicks on the four entries and tv_read to
 * onViewClicked.
 */
public class CreateEnjoyFragment_ViewBinding implements Unbinder {
  private CreateEnjoyFragment target;

  /**
   * Kept so unbind can detach exactly the listeners set in the constructor.
   */
  private View[] clickViews;

  @UiThread
  public CreateEnjoyFragment_ViewBinding(final CreateEnjoyFragment target, View source) {
    this.target = target;

    target.iv_ce = Utils.findRequiredViewAsType(source, R.id.iv_ce, "field 'iv_ce'", ImageView.class);
    target.ll_bt = Utils.findRequiredViewAsType(source, R.id.ll_bt, "field 'll_bt'", LinearLayout.class);
    target.tv_read = Utils.findRequiredViewAsType(source, R.id.tv_read, "field 'tv_read' and method 'onViewClicked'", TextView.class);
    target.ll_comment = Utils.findRequiredViewAsType(source, R.id.ll_comment, "field 'll_comment' and method 'onViewClicked'", AutoLinearLayout.class);
    target.ll_collect = Utils.findRequiredViewAsType(source, R.id.ll_collect, "field 'll_collect' and method 'onViewClicked'", AutoLinearLayout.class);
    target.ll_read = Utils.findRequiredViewAsType(source, R.id.ll_read, "field 'll_read' and method 'onViewClicked'", AutoLinearLayout.class);
    target.ll_search = Utils.findRequiredViewAsType(source, R.id.ll_search, "field 'll_search' and method 'onViewClicked'", AutoLinearLayout.class);
    // Every view in this array gets the same handler; only the view passed to onViewClicked tells
    // them apart.
    clickViews = new View[] {target.tv_read, target.ll_comment, target.ll_collect, target.ll_read, target.ll_search};
    for (View view : clickViews) {
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onViewClicked(p0);
        }
      });
    }
  }

  @Override
  @CallSuper
  public void unbind() {
    CreateEnjoyFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes any repeated unbind fail at the check above.
    this.target = null;

    target.iv_ce = null;
    target.ll_bt = null;
    target.tv_read = null;
    target.ll_comment = null;
    target.ll_collect = null;
    target.ll_read = null;
    target.ll_search = null;

    for (View view : clickViews) {
      // Detaching the listeners keeps taps after unbind from reaching a fragment whose view fields
      // are now null.
      view.setOnClickListener(null);
    }
    clickViews = null;
  }
}
