/*
 * Binds the seven view fields of RewardHotPeopleActivity to views found by id under a root view,
 * and clears them again in unbind.
 */
package com.telvaren.View.activity.Account;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telvaren.R;

import in.srain.cube.views.loadmore.LoadMoreListViewContainer;
import in.srain.cube.views.ptr.PtrClassicFrameLayout;

public class RewardHotPeopleActivity_ViewBinding implements Unbinder {
  private RewardHotPeopleActivity target;

  @UiThread
  public RewardHotPeopleActivity_ViewBinding(RewardHotPeopleActivity target) {
    // Uses the window's decor view as the root, so the whole activity layout is searched.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RewardHotPeopleActivity_ViewBinding(RewardHotPeopleActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view has another type; the quoted
    // field name appears in that error.
    target.rl = Utils.findRequiredViewAsType(source, R.id.rl_new_title, "field 'rl'", RelativeLayout.class);
    target.tv = Utils.findRequiredViewAsType(source, R.id.tv_title_name, "field 'tv'", TextView.class);
    target.iv_back = Utils.findRequiredViewAsType(source, R.id.back, "field 'iv_back'", ImageView.class);
    target.DiscoverList = Utils.findRequiredViewAsType(source, R.id.listview, "field 'DiscoverList'", ListView.class);
    target.mPtrFrameLayout = Utils.findRequiredViewAsType(source, R.id.pullRefreshContainer, "field 'mPtrFrameLayout'", PtrClassicFrameLayout.class);
    target.loadMoreListViewContainer = Utils.findRequiredViewAsType(source, R.id.loadMoreListViewContainer, "field 'loadMoreListViewContainer'", LoadMoreListViewContainer.class);
    target.rl_error = Utils.findRequiredViewAsType(source, R.id.errorContainer, "field 'rl_error'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RewardHotPeopleActivity target = this.target;
    // Unbinding works once; a second call finds target null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the activity's references to its views.
    target.rl = null;
    target.tv = null;
    target.iv_back = null;
    target.DiscoverList = null;
    target.mPtrFrameLayout = null;
    target.loadMoreListViewContainer = null;
    target.rl_error = null;
  }
}
