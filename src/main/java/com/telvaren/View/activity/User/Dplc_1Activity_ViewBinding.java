/*
 * Wires Dplc_1Activity's fields to the views of its layout and sends clicks on both iv_back and
 * hdls to the activity's Onclick; unbind reverses all of it. Both clickable views are kept in
 * fields, ivBackView and hdlsViewRef. unbind needs them to remove the listeners after the
 * activity's own fields have been nulled.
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

public class Dplc_1Activity_ViewBinding implements Unbinder {
  private Dplc_1Activity target;

  private View ivBackView;

  private View hdlsViewRef;

  @UiThread
  public Dplc_1Activity_ViewBinding(Dplc_1Activity target) {
    // Searches under the window's decor view, so it only works after setContentView.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public Dplc_1Activity_ViewBinding(final Dplc_1Activity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'iv_back' and method 'Onclick'");
    target.iv_back = Utils.castView(view, R.id.iv_back, "field 'iv_back'", ImageView.class);
    ivBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.Onclick(p0);
      }
    });
    // view is reused here: after iv_back it is reassigned to hdls, and the listener set next
    // belongs to hdls alone.
    view = Utils.findRequiredView(source, R.id.hdls, "field 'hdls' and method 'Onclick'");
    target.hdls = Utils.castView(view, R.id.hdls, "field 'hdls'", TextView.class);
    hdlsViewRef = view;
    // Both listeners call the same Onclick, which tells the two views apart by id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.Onclick(p0);
      }
    });
    // Views without a click handler are found and cast in one step, and each call throws if the id
    // is missing or the view is of another type.
    target.upgroup_img = Utils.findRequiredViewAsType(source, R.id.upgroup_img, "field 'upgroup_img'", ImageView.class);
    target.NullLayout = Utils.findRequiredViewAsType(source, R.id.NullLayout, "field 'NullLayout'", AutoLinearLayout.class);
    target.NullText = Utils.findRequiredViewAsType(source, R.id.NullText, "field 'NullText'", TextView.class);
    target.scroll = Utils.findRequiredViewAsType(source, R.id.scroll, "field 'scroll'", ScrollView.class);
    target.noScrollListview = Utils.findRequiredViewAsType(source, R.id.noScrollListview, "field 'noScrollListview'", NoScrollListview.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    Dplc_1Activity target = this.target;
    // Guards against a second unbind, which would otherwise reach the already-nulled listener
    // views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iv_back = null;
    target.hdls = null;
    target.upgroup_img = null;
    target.NullLayout = null;
    target.NullText = null;
    target.scroll = null;
    target.noScrollListview = null;

    ivBackView.setOnClickListener(null);
    ivBackView = null;
    hdlsViewRef.setOnClickListener(null);
    hdlsViewRef = null;
  }
}
