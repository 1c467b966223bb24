/*
 * Connects each field of a ChuangHisAdapter row holder to a view in the history row layout,
 * including the date header text and its divider, and nulls them all on unbind. Every lookup is
 * required, so a layout missing any of these ids fails when the holder is built, and the message
 * names the field.
 */
package com.telvaren.Model.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telvaren.R;

public class ChuangHisAdapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * The holder being filled. It becomes null after unbind, so a second unbind is caught.
   */
  private ChuangHisAdapter.ViewHolder target;

  @UiThread
  public ChuangHisAdapter$ViewHolder_ViewBinding(ChuangHisAdapter.ViewHolder target, View source) {
    this.target = target;

    target.ll_jin = Utils.findRequiredViewAsType(source, R.id.ll_jin, "field 'll_jin'", LinearLayout.class);
    target.iv_select = Utils.findRequiredViewAsType(source, R.id.iv_paihang, "field 'iv_select'", ImageView.class);
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    // v_line is kept as a plain View, so no type check is made for it.
    target.v_line = Utils.findRequiredView(source, R.id.v_line, "field 'v_line'");
    // The tv_data field takes the view with the tv_date id.
    target.tv_data = Utils.findRequiredViewAsType(source, R.id.tv_date, "field 'tv_data'", TextView.class);
    target.tv_vip = Utils.findRequiredViewAsType(source, R.id.tv_vip, "field 'tv_vip'", TextView.class);
    target.iv_bg = Utils.findRequiredViewAsType(source, R.id.iv_c, "field 'iv_bg'", ImageView.class);
    target.iv_type = Utils.findRequiredViewAsType(source, R.id.iv_c_type, "field 'iv_type'", ImageView.class);
    target.tv_see_num = Utils.findRequiredViewAsType(source, R.id.tv_see_num, "field 'tv_see_num'", TextView.class);
    target.tv_foucs_num = Utils.findRequiredViewAsType(source, R.id.tv_foucs_num, "field 'tv_foucs_num'", TextView.class);
    target.tv_c_num = Utils.findRequiredViewAsType(source, R.id.tv_c_num, "field 'tv_c_num'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // The target is taken and cleared before its fields are nulled, which makes a second unbind
    // throw.
    ChuangHisAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ll_jin = null;
    target.iv_select = null;
    target.tv_title = null;
    target.v_line = null;
    target.tv_data = null;
    target.tv_vip = null;
    target.iv_bg = null;
    target.iv_type = null;
    target.tv_see_num = null;
    target.tv_foucs_num = null;
    target.tv_c_num = null;
  }
}
