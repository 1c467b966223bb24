/*
 * Puts the fragment's image view and empty-state layout into its bound fields, looking each one up
 * by id in the inflated layout. unbind clears both fields and throws if it is called a second
 * time.
 */
package com.telvaren.View.activity.hotcourse;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;
import com.telvaren.R;
import com.lixue.aibei.autolayoutlib.AutoLinearLayout;

public class HotCourseFragment_ViewBinding implements Unbinder {
  private HotCourseFragment target;

  @UiThread
  public HotCourseFragment_ViewBinding(HotCourseFragment target, View source) {
    this.target = target;

    target.imageView_pic = Utils.findRequiredViewAsType(source, R.id.imageView, "field 'imageView_pic'", SubsamplingScaleImageView.class);
    target.NullLayout = Utils.findRequiredViewAsType(source, R.id.NullLayout, "field 'NullLayout'", AutoLinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HotCourseFragment target = this.target;
    // A null target means unbind has already run once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imageView_pic = null;
    target.NullLayout = null;
  }
}
