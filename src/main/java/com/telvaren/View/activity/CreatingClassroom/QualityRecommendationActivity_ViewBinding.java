/*
 * Binds seven views of QualityRecommendationActivity by id to its fields, in the same way as the
 * other list screens' bindings. Each lookup starts at the source view and must find a view of the
 * declared class, or construction stops with an exception. The fields stay set until unbind clears
 * them all and forgets the target, so unbind can run only once per binding.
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

public class QualityRecommendationActivity_ViewBinding implements Unbinder {
  private QualityRecommendationActivity target;

  @UiThread
  public QualityRecommendationActivity_ViewBinding(QualityRecommendationActivity target) {
    // The one-argument form uses the activity's own window as the source, so setContentView has to
    // run first.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public QualityRecommendationActivity_ViewBinding(QualityRecommendationActivity target, View source) {
    this.target = target;

    target.incomOrderDeatilBack = Utils.findRequiredViewAsType(source, R.id.incomOrderDeatilBack, "field 'incomOrderDeatilBack'", ImageView.class);
    target.TopText = Utils.findRequiredViewAsType(source, R.id.TopText, "field 'TopText'", TextView.class);
    // The pull-to-refresh layout is found under the id pullRefreshContainer, not under the field's
    // own name.
    target.mPtrFrameLayout = Utils.findRequiredViewAsType(source, R.id.pullRefreshContainer, "field 'mPtrFrameLayout'", PtrClassicFrameLayout.class);
    target.loadMoreListViewContainer = Utils.findRequiredViewAsType(source, R.id.loadMoreListViewContainer, "field 'loadMoreListViewContainer'", LoadMoreListViewContainer.class);
    target.list_shopping_cart = Utils.findRequiredViewAsType(source, R.id.list_shopping_cart, "field 'list_shopping_cart'", ListView.class);
    target.errorContainer = Utils.findRequiredViewAsType(source, R.id.errorContainer, "field 'errorContainer'", AutoRelativeLayout.class);
    target.soucuo = Utils.findRequiredViewAsType(source, R.id.soucuo, "field 'soucuo'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    QualityRecommendationActivity target = this.target;
    // Clearing this.target first means a repeated unbind fails here before it touches any field.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.incomOrderDeatilBack = null;
    target.TopText = null;
    target.mPtrFrameLayout = null;
    target.loadMoreListViewContainer = null;
    target.list_shopping_cart = null;
    target.errorContainer = null;
    target.soucuo = null;
  }
}
