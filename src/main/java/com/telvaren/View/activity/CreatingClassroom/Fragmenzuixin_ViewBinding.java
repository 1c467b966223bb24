/*
 * Binds four views of a Fragmenzuixin to its fields, looking each one up by resource id under the
 * given source view. unbind clears those fields again. The constructor must run first, and unbind
 * can succeed only once for each binding.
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

public class Fragmenzuixin_ViewBinding implements Unbinder {
  private Fragmenzuixin target;

  @UiThread
  public Fragmenzuixin_ViewBinding(Fragmenzuixin target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing from the source hierarchy or the view is not of the
    // named class, so a layout change fails at bind time rather than later.
    target.mPtrFrameLayout = Utils.findRequiredViewAsType(source, R.id.pullRefreshContainer, "field 'mPtrFrameLayout'", PtrClassicFrameLayout.class);
    target.loadMoreListViewContainer = Utils.findRequiredViewAsType(source, R.id.loadMoreListViewContainer, "field 'loadMoreListViewContainer'", LoadMoreListViewContainer.class);
    target.list_shopping_cart = Utils.findRequiredViewAsType(source, R.id.list_shopping_cart, "field 'list_shopping_cart'", ListView.class);
    target.errorContainer = Utils.findRequiredViewAsType(source, R.id.errorContainer, "field 'errorContainer'", AutoRelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    Fragmenzuixin target = this.target;
    // A second unbind throws here, because the target reference is nulled just below on the first
    // call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mPtrFrameLayout = null;
    target.loadMoreListViewContainer = null;
    target.list_shopping_cart = null;
    target.errorContainer = null;
  }
}
