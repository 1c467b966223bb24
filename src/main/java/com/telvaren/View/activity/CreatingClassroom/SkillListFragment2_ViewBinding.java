/*
 * Binds the four list-screen views of SkillListFragment2 from its inflated layout, then releases
 * them in unbind. The constructor needs the layout to exist already, and unbind succeeds only
 * once.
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

public class SkillListFragment2_ViewBinding implements Unbinder {
  private SkillListFragment2 target;

  @UiThread
  public SkillListFragment2_ViewBinding(SkillListFragment2 target, View source) {
    // Kept so that unbind clears the same instance. Each findRequiredViewAsType call throws if its
    // id is absent or the view is of another class.
    this.target = target;

    target.mPtrFrameLayout = Utils.findRequiredViewAsType(source, R.id.pullRefreshContainer, "field 'mPtrFrameLayout'", PtrClassicFrameLayout.class);
    target.loadMoreListViewContainer = Utils.findRequiredViewAsType(source, R.id.loadMoreListViewContainer, "field 'loadMoreListViewContainer'", LoadMoreListViewContainer.class);
    target.listView = Utils.findRequiredViewAsType(source, R.id.brand_listview, "field 'listView'", ListView.class);
    target.rl_error = Utils.findRequiredViewAsType(source, R.id.errorContainer, "field 'rl_error'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SkillListFragment2 target = this.target;
    // A second unbind finds target already null and throws, so the fields are cleared at most once
    // without error.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mPtrFrameLayout = null;
    target.loadMoreListViewContainer = null;
    target.listView = null;
    target.rl_error = null;
  }
}
