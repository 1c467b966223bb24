/*
 * Binds the four list-screen views of SkillListFragment from its inflated layout, then releases
 * them in unbind. It mirrors the SkillListFragment2 binding with the same ids.
 */
package com.telvaren.View.activity.CreatingClassroom;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telvaren.R;

import in.srain.cube.views.loadmore.LoadMoreListViewContainer;
import in.srain.cube.views.ptr.PtrClassicFrameLayout;

public class SkillListFragment_ViewBinding implements Unbinder {
  private SkillListFragment target;

  @UiThread
  public SkillListFragment_ViewBinding(SkillListFragment target, View source) {
    // Stored before the lookups so that unbind nulls fields on this same fragment. A missing or
    // mistyped view throws at once.
    this.target = target;

    target.mPtrFrameLayout = Utils.findRequiredViewAsType(source, R.id.pullRefreshContainer, "field 'mPtrFrameLayout'", PtrClassicFrameLayout.class);
    target.loadMoreListViewContainer = Utils.findRequiredViewAsType(source, R.id.loadMoreListViewContainer, "field 'loadMoreListViewContainer'", LoadMoreListViewContainer.class);
    target.listView = Utils.findRequiredViewAsType(source, R.id.brand_listview, "field 'listView'", ListView.class);
    target.rl_error = Utils.findRequiredViewAsType(source, R.id.errorContainer, "field 'rl_error'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SkillListFragment target = this.target;
    // Nulling target before the fields makes any repeat call throw rather than clear twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mPtrFrameLayout = null;
    target.loadMoreListViewContainer = null;
    target.listView = null;
    target.rl_error = null;
  }
}
