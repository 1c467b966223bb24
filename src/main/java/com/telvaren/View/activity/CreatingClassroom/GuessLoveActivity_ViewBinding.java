/*
 * Binds seven views of GuessLoveActivity to its fields and clears them on unbind. The one-argument
 * constructor uses the activity window's decor view as the root and passes it to the two-argument
 * constructor, which looks up each view by id and checks its class. unbind can succeed only once.
 */
package com.telvaren.View.activity.CreatingClassroom;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telvaren.R;
import com.lixue.aibei.autolayoutlib.AutoRelativeLayout;

import in.srain.cube.views.loadmore.LoadMoreListViewContainer;
import in.srain.cube.views.ptr.PtrClassicFrameLayout;

public class GuessLoveActivity_ViewBinding implements Unbinder {
  private GuessLoveActivity target;

  @UiThread
  public GuessLoveActivity_ViewBinding(GuessLoveActivity target) {
    // The decor view holds the whole window, so every id from the layout set with setContentView
    // can be found under it.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public GuessLoveActivity_ViewBinding(GuessLoveActivity target, View source) {
    this.target = target;

    // A missing id or a view of the wrong class throws here, at bind time.
    target.incomOrderDeatilBack = Utils.findRequiredViewAsType(source, R.id.incomOrderDeatilBack, "field 'incomOrderDeatilBack'", ImageView.class);
    target.TopText = Utils.findRequiredViewAsType(source, R.id.TopText, "field 'TopText'", TextView.class);
    target.mPtrFrameLayout = Utils.findRequiredViewAsType(source, R.id.pullRefreshContainer, "field 'mPtrFrameLayout'", PtrClassicFrameLayout.class);
    target.loadMoreListViewContainer = Utils.findRequiredViewAsType(source, R.id.loadMoreListViewContainer, "field 'loadMoreListViewContainer'", LoadMoreListViewContainer.class);
    target.list_shopping_cart = Utils.findRequiredViewAsType(source, R.id.list_shopping_cart, "field 'list_shopping_cart'", ListView.class);
    target.errorContainer = Utils.findRequiredViewAsType(source, R.id.errorContainer, "field 'errorContainer'", AutoRelativeLayout.class);
    target.soucuo = Utils.findRequiredViewAsType(source, R.id.soucuo, "field 'soucuo'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GuessLoveActivity target = this.target;
    // Throws on a second call, since the target is nulled on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling each field drops the activity's references to the views once the binding is cleared.
    target.incomOrderDeatilBack = null;
    target.TopText = null;
    target.mPtrFrameLayout = null;
    target.loadMoreListViewContainer = null;
    target.list_shopping_cart = null;
    target.errorContainer = null;
    target.soucuo = null;
  }
}
