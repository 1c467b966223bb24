/*
 * Binds Creation_Already_readActivity to its layout: each required view id is looked up under the
 * given root, cast and stored in the activity's field, and clicks on btn_back are sent to the
 * activity's onclick. unbind clears those fields and the back button's listener, and throws if the
 * binding was already cleared.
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

public class Creation_Already_readActivity_ViewBinding implements Unbinder {
  private Creation_Already_readActivity target;

  /**
   * Retained so unbind can detach the listener it sets on the back button.
   */
  private View view2131296983;

  @UiThread
  public Creation_Already_readActivity_ViewBinding(Creation_Already_readActivity target) {
    // Searches from the decor view, so setContentView must have run first, as onCreate does before
    // ButterKnife.bind.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public Creation_Already_readActivity_ViewBinding(final Creation_Already_readActivity target,
      View source) {
    this.target = target;

    View view;
    // A missing btn_back id makes this throw with a message naming both the field and the onclick
    // method.
    view = Utils.findRequiredView(source, R.id.btn_back, "field 'btn_back' and method 'onclick'");
    target.btn_back = Utils.castView(view, R.id.btn_back, "field 'btn_back'", ImageView.class);
    view2131296983 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onclick(p0);
      }
    });
    target.mPtrFrameLayout = Utils.findRequiredViewAsType(source, R.id.pullRefreshContainer, "field 'mPtrFrameLayout'", PtrClassicFrameLayout.class);
    target.loadMoreListViewContainer = Utils.findRequiredViewAsType(source, R.id.loadMoreListViewContainer, "field 'loadMoreListViewContainer'", LoadMoreListViewContainer.class);
    target.list_shopping_cart = Utils.findRequiredViewAsType(source, R.id.list_shopping_cart, "field 'list_shopping_cart'", ListView.class);
    target.errorContainer = Utils.findRequiredViewAsType(source, R.id.errorContainer, "field 'errorContainer'", AutoRelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    Creation_Already_readActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first means any later unbind hits the null check above.
    this.target = null;

    target.btn_back = null;
    target.mPtrFrameLayout = null;
    target.loadMoreListViewContainer = null;
    target.list_shopping_cart = null;
    target.errorContainer = null;

    view2131296983.setOnClickListener(null);
    view2131296983 = null;
  }
}
