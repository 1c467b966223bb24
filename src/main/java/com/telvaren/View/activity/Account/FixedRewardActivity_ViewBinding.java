/*
 * Finds the seven views that the activity marks with @BindView inside a root view, assigns them to
 * its fields, and clears them again on unbind. The one-argument constructor uses the activity
 * window's decor view as the root, so it only finds views after setContentView. Each lookup is
 * required: a missing id or a wrong view type fails at bind time with a message naming the field.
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

public class FixedRewardActivity_ViewBinding implements Unbinder {
  private FixedRewardActivity target;

  @UiThread
  public FixedRewardActivity_ViewBinding(FixedRewardActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FixedRewardActivity_ViewBinding(FixedRewardActivity target, View source) {
    this.target = target;

    // These writes go straight to the activity's fields, which works because none of the bound
    // fields are private.
    target.rl = Utils.findRequiredViewAsType(source, R.id.rl_new_title, "field 'rl'", RelativeLayout.class);
    target.tv = Utils.findRequiredViewAsType(source, R.id.tv_title_name, "field 'tv'", TextView.class);
    target.iv_back = Utils.findRequiredViewAsType(source, R.id.back, "field 'iv_back'", ImageView.class);
    target.DiscoverList = Utils.findRequiredViewAsType(source, R.id.listview, "field 'DiscoverList'", ListView.class);
    target.rl_error = Utils.findRequiredViewAsType(source, R.id.errorContainer, "field 'rl_error'", RelativeLayout.class);
    target.mPtrFrameLayout = Utils.findRequiredViewAsType(source, R.id.pullRefreshContainer, "field 'mPtrFrameLayout'", PtrClassicFrameLayout.class);
    target.loadMoreListViewContainer = Utils.findRequiredViewAsType(source, R.id.loadMoreListViewContainer, "field 'loadMoreListViewContainer'", LoadMoreListViewContainer.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FixedRewardActivity target = this.target;
    // Unbinding works only once: target is cleared first, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rl = null;
    target.tv = null;
    target.iv_back = null;
    target.DiscoverList = null;
    target.rl_error = null;
    target.mPtrFrameLayout = null;
    target.loadMoreListViewContainer = null;
  }
}
