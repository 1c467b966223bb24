/*
 * Connects a product row holder to its layout. The constructor finds the row's image, text and
 * container views and assigns them to the holder's fields; unbind clears them again and drops the
 * holder.
 */
package com.telvaren.Model.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telvaren.R;
import com.telvaren.View.view.RoundImageView;
import com.lixue.aibei.autolayoutlib.AutoLinearLayout;
import com.lixue.aibei.autolayoutlib.AutoRelativeLayout;

public class HotListAdapter$ViewHolder_ViewBinding implements Unbinder {
  private HotListAdapter.ViewHolder target;

  @UiThread
  public HotListAdapter$ViewHolder_ViewBinding(HotListAdapter.ViewHolder target, View source) {
    this.target = target;

    // Every lookup is required, so if the layout lacks one of these ids or holds another view type
    // there, binding fails with the quoted field name instead of leaving a null.
    target.iv = Utils.findRequiredViewAsType(source, R.id.iv_pd, "field 'iv'", RoundImageView.class);
    target.tv_name = Utils.findRequiredViewAsType(source, R.id.tv_product_name, "field 'tv_name'", TextView.class);
    target.tv_content = Utils.findRequiredViewAsType(source, R.id.tv_product_content, "field 'tv_content'", TextView.class);
    target.tv_value = Utils.findRequiredViewAsType(source, R.id.tv_product_value, "field 'tv_value'", TextView.class);
    target.tv_price = Utils.findRequiredViewAsType(source, R.id.tv_product_price, "field 'tv_price'", TextView.class);
    target.proudct = Utils.findRequiredViewAsType(source, R.id.proudct, "field 'proudct'", AutoLinearLayout.class);
    target.rl = Utils.findRequiredViewAsType(source, R.id.rl, "field 'rl'", AutoRelativeLayout.class);
    target.pro_specification = Utils.findRequiredViewAsType(source, R.id.pro_specification, "field 'pro_specification'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HotListAdapter.ViewHolder target = this.target;
    // The target is set to null before the fields are cleared, so calling unbind a second time
    // throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iv = null;
    target.tv_name = null;
    target.tv_content = null;
    target.tv_value = null;
    target.tv_price = null;
    target.proudct = null;
    target.rl = null;
    target.pro_specification = null;
  }
}
