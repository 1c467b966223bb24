/*
 * Connects RechargeHotPeopleActivity's seven @BindView fields to views by id. The constructor
 * looks up the title bar, title text, back icon, list, pull-to-refresh frame, load-more container
 * and error container. unbind detaches the activity and nulls those same fields.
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

public class RechargeHotPeopleActivity_ViewBinding implements Unbinder {
  private RechargeHotPeopleActivity target;

  @UiThread
  public RechargeHotPeopleActivity_ViewBinding(RechargeHotPeopleActivity target) {
    // Uses the window's decor view as the lookup root, so the content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RechargeHotPeopleActivity_ViewBinding(RechargeHotPeopleActivity target, View source) {
    this.target = target;

    // Each lookup throws if its id is absent or the view is not of the expected type, naming the
    // field in the message. No partially bound activity is left in use.
    target.rl = Utils.findRequiredViewAsType(source, R.id.rl_new_title, "field 'rl'", RelativeLayout.class);
    target.tv = Utils.findRequiredViewAsType(source, R.id.tv_title_name, "field 'tv'", TextView.class);
    target.iv_back = Utils.findRequiredViewAsType(source, R.id.back, "field 'iv_back'", ImageView.class);
    // The field receives the ListView itself, which the activity later gives a header and an
    // adapter.
    target.DiscoverList = Utils.findRequiredViewAsType(source, R.id.listview, "field 'DiscoverList'", ListView.class);
    target.mPtrFrameLayout = Utils.findRequiredViewAsType(source, R.id.pullRefreshContainer, "field 'mPtrFrameLayout'", PtrClassicFrameLayout.class);
    target.loadMoreListViewContainer = Utils.findRequiredViewAsType(source, R.id.loadMoreListViewContainer, "field 'loadMoreListViewContainer'", LoadMoreListViewContainer.class);
    target.rl_error = Utils.findRequiredViewAsType(source, R.id.errorContainer, "field 'rl_error'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RechargeHotPeopleActivity target = this.target;
    // A binding can be cleared only once; calling unbind again throws IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields means the activity no longer references these views after unbinding.
    target.rl = null;
    target.tv = null;
    target.iv_back = null;
    target.DiscoverList = null;
    target.mPtrFrameLayout = null;
    target.loadMoreListViewContainer = null;
    target.rl_error = null;
  }
}
