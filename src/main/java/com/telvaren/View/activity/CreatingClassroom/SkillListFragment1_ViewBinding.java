/*
 * Binds four views of a SkillListFragment1, found under the root view the caller supplies, into
 * its fields and clears them again on unbind. Each lookup is required and typed, so an absent id
 * or a view of another class throws while binding. unbind nulls the held target before clearing
 * the fields, so it works once, and a second call throws IllegalStateException.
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

public class SkillListFragment1_ViewBinding implements Unbinder {
  private SkillListFragment1 target;

  @UiThread
  public SkillListFragment1_ViewBinding(SkillListFragment1 target, View source) {
    this.target = target;

    target.mPtrFrameLayout = Utils.findRequiredViewAsType(source, R.id.pullRefreshContainer, "field 'mPtrFrameLayout'", PtrClassicFrameLayout.class);
    target.loadMoreListViewContainer = Utils.findRequiredViewAsType(source, R.id.loadMoreListViewContainer, "field 'loadMoreListViewContainer'", LoadMoreListViewContainer.class);
    target.listView = Utils.findRequiredViewAsType(source, R.id.brand_listview, "field 'listView'", ListView.class);
    target.rl_error = Utils.findRequiredViewAsType(source, R.id.errorContainer, "field 'rl_error'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SkillListFragment1 target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mPtrFrameLayout = null;
    target.loadMoreListViewContainer = null;
    target.listView = null;
    target.rl_error = null;
  }
}
