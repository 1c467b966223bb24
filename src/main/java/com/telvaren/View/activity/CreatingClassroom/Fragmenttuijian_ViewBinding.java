/*
 * Connects Fragmenttuijian's four bound view fields to views found by id in an inflated layout,
 * and clears them again on unbind.
 */
package com.telvaren.View.activity.CreatingClassroom;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telvaren.R;
import com.lixue.aibei.autolayoutlib.AutoRelativeLayout;

import in.srain.cube.views.loadmore.LoadMoreListViewContainer;
import in.srain.cube.views.ptr.PtrClassicFrameLayout;

public class Fragmenttuijian_ViewBinding implements Unbinder {
  private Fragmenttuijian target;

  @UiThread
  public Fragmenttuijian_ViewBinding(Fragmenttuijian target, View source) {
    this.target = target;

    target.mPtrFrameLayout = Utils.findRequiredViewAsType(source, R.id.pullRefreshContainer, "field 'mPtrFrameLayout'", PtrClassicFrameLayout.class);
    target.loadMoreListViewContainer = Utils.findRequiredViewAsType(source, R.id.loadMoreListViewContainer, "field 'loadMoreListViewContainer'", LoadMoreListViewContainer.class);
    target.list_shopping_cart = Utils.findRequiredViewAsType(source, R.id.list_shopping_cart, "field 'list_shopping_cart'", ListView.class);
    target.errorContainer = Utils.findRequiredViewAsType(source, R.id.errorContainer, "field 'errorContainer'", AutoRelativeLayout.class);
  }

  /**
   * Can run only once per binding: the target is cleared first, so a second call throws
   * IllegalStateException.
   */
  @Override
  @CallSuper
  public void unbind() {
    Fragmenttuijian target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mPtrFrameLayout = null;
    target.loadMoreListViewContainer = null;
    target.list_shopping_cart = null;
    target.errorContainer = null;
  }
}
