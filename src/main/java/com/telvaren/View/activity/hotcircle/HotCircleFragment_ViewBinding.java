/*
 * Connects the fragment's annotated fields and click handler to views in its inflated layout. The
 * constructor looks up each required view by id, stores it in the fragment, and sets click
 * listeners on both buttons that call onclick. unbind reverses this by clearing the fields and
 * removing the listeners.
 */
package com.telvaren.View.activity.hotcircle;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;
import com.telvaren.R;
import com.lixue.aibei.autolayoutlib.AutoLinearLayout;

public class HotCircleFragment_ViewBinding implements Unbinder {
  private HotCircleFragment target;

  /**
   * The two button views are kept here so unbind can detach their listeners after the fragment's
   * own fields are cleared.
   */
  private View view2131296912;

  private View view2131297031;

  @UiThread
  public HotCircleFragment_ViewBinding(final HotCircleFragment target, View source) {
    this.target = target;

    View view;
    target.iv_hot = Utils.findRequiredViewAsType(source, R.id.imageView, "field 'iv_hot'", SubsamplingScaleImageView.class);
    target.NullLayout = Utils.findRequiredViewAsType(source, R.id.NullLayout, "field 'NullLayout'", AutoLinearLayout.class);
    view = Utils.findRequiredView(source, R.id.already_read, "field 'already_read' and method 'onclick'");
    target.already_read = Utils.castView(view, R.id.already_read, "field 'already_read'", Button.class);
    view2131296912 = view;
    // ButterKnife's debouncing listener drops rapid repeat clicks before onclick is called.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onclick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.collection, "field 'collection' and method 'onclick'");
    target.collection = Utils.castView(view, R.id.collection, "field 'collection'", Button.class);
    view2131297031 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onclick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    HotCircleFragment target = this.target;
    // A second unbind call fails here, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iv_hot = null;
    target.NullLayout = null;
    target.already_read = null;
    target.collection = null;

    // The listeners are removed so that the views no longer reference the fragment after
    // unbinding.
    view2131296912.setOnClickListener(null);
    view2131296912 = null;
    view2131297031.setOnClickListener(null);
    view2131297031 = null;
  }
}
