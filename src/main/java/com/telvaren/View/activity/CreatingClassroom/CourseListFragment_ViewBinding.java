/*
 * Connects the eleven @BindView fields of CourseListFragment to views found by id in the inflated
 * layout, and sets them back to null on unbind. ButterKnife.bind in onCreateView creates this
 * binding, so every field is set before the fragment's helper methods run.
 */
package com.telvaren.View.activity.CreatingClassroom;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telvaren.R;
import com.telvaren.View.view.NoScrollListview;
import com.lixue.aibei.autolayoutlib.AutoLinearLayout;

public class CourseListFragment_ViewBinding implements Unbinder {
  private CourseListFragment target;

  @UiThread
  public CourseListFragment_ViewBinding(CourseListFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if a view with that id is missing from the layout or has
    // another type. The string names the field in that error message.
    target.lists = Utils.findRequiredViewAsType(source, R.id.lists, "field 'lists'", NoScrollListview.class);
    target.list_chanpin = Utils.findRequiredViewAsType(source, R.id.list_chanpin, "field 'list_chanpin'", NoScrollListview.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.ht_lv, "field 'recyclerView'", RecyclerView.class);
    target.list_kecheng = Utils.findRequiredViewAsType(source, R.id.list_kecheng, "field 'list_kecheng'", NoScrollListview.class);
    target.lieb_out = Utils.findRequiredViewAsType(source, R.id.lieb_out, "field 'lieb_out'", AutoLinearLayout.class);
    target.chanpin_out = Utils.findRequiredViewAsType(source, R.id.chanpin_out, "field 'chanpin_out'", AutoLinearLayout.class);
    target.jinp_out = Utils.findRequiredViewAsType(source, R.id.jinp_out, "field 'jinp_out'", AutoLinearLayout.class);
    target.jingpin = Utils.findRequiredViewAsType(source, R.id.jingpin, "field 'jingpin'", AutoLinearLayout.class);
    target.zuixin = Utils.findRequiredViewAsType(source, R.id.zuixin, "field 'zuixin'", AutoLinearLayout.class);
    target.chanpinout = Utils.findRequiredViewAsType(source, R.id.chanpinout, "field 'chanpinout'", AutoLinearLayout.class);
    target.repo = Utils.findRequiredViewAsType(source, R.id.repo, "field 'repo'", AutoLinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CourseListFragment target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is dropped first, so a repeated call hits the check above.
    this.target = null;

    target.lists = null;
    target.list_chanpin = null;
    target.recyclerView = null;
    target.list_kecheng = null;
    target.lieb_out = null;
    target.chanpin_out = null;
    target.jinp_out = null;
    target.jingpin = null;
    target.zuixin = null;
    target.chanpinout = null;
    target.repo = null;
  }
}
