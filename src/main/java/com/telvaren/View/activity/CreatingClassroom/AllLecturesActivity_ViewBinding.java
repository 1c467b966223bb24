/*
 * Binds four views of AllLecturesActivity by id (two images, a TabLayout and a ViewPager) to its
 * fields, and nulls them again in unbind.
 */
package com.telvaren.View.activity.CreatingClassroom;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telvaren.R;

public class AllLecturesActivity_ViewBinding implements Unbinder {
  private AllLecturesActivity target;

  @UiThread
  public AllLecturesActivity_ViewBinding(AllLecturesActivity target) {
    // Uses the window's decor view as the search root, so the activity's content view must be set
    // before this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AllLecturesActivity_ViewBinding(AllLecturesActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view is not of the given class.
    target.incomOrderDeatilBack = Utils.findRequiredViewAsType(source, R.id.incomOrderDeatilBack, "field 'incomOrderDeatilBack'", ImageView.class);
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tabLayout, "field 'tabLayout'", TabLayout.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", ViewPager.class);
    target.search = Utils.findRequiredViewAsType(source, R.id.search, "field 'search'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // A second unbind throws IllegalStateException, because the first one set target to null.
    AllLecturesActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.incomOrderDeatilBack = null;
    target.tabLayout = null;
    target.viewPager = null;
    target.search = null;
  }
}
