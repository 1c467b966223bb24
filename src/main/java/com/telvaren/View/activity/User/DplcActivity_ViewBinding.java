/*
 * Connects the views of DplcActivity's layout to its fields and routes back-button clicks to its
 * Onclick method; unbind undoes all of it. The constructor stores the activity, looks up each id
 * under a root view and assigns the cast result. It keeps the back button in ivBackView so that
 * unbind can remove its listener.
 */
package com.telvaren.View.activity.User;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telvaren.R;
import com.telvaren.View.view.NoScrollListview;
import com.lixue.aibei.autolayoutlib.AutoLinearLayout;

public class DplcActivity_ViewBinding implements Unbinder {
  private DplcActivity target;

  private View ivBackView;

  @UiThread
  public DplcActivity_ViewBinding(DplcActivity target) {
    // With no root given, the window's decor view is searched, so the content view must already be
    // set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DplcActivity_ViewBinding(final DplcActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is absent, and this text names the field and method in
    // that error.
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'iv_back' and method 'Onclick'");
    target.iv_back = Utils.castView(view, R.id.iv_back, "field 'iv_back'", ImageView.class);
    ivBackView = view;
    // The debouncing listener drops a click that arrives before the previous one is handled, then
    // passes the view to Onclick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.Onclick(p0);
      }
    });
    target.noScrollListview = Utils.findRequiredViewAsType(source, R.id.noScrollListview, "field 'noScrollListview'", NoScrollListview.class);
    target.upgroup_img = Utils.findRequiredViewAsType(source, R.id.upgroup_img, "field 'upgroup_img'", ImageView.class);
    target.scroll = Utils.findRequiredViewAsType(source, R.id.scroll, "field 'scroll'", ScrollView.class);
    target.NullLayout = Utils.findRequiredViewAsType(source, R.id.NullLayout, "field 'NullLayout'", AutoLinearLayout.class);
    target.NullText = Utils.findRequiredViewAsType(source, R.id.NullText, "field 'NullText'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DplcActivity target = this.target;
    // A second unbind throws here instead of clearing the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iv_back = null;
    target.noScrollListview = null;
    target.upgroup_img = null;
    target.scroll = null;
    target.NullLayout = null;
    target.NullText = null;

    // Removing the listener drops the anonymous class's reference to the activity.
    ivBackView.setOnClickListener(null);
    ivBackView = null;
  }
}
