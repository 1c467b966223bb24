/*
 * Connects each field of a ChuangCollectAdapter row holder to a view in the row layout when it is
 * built, and clears them all on unbind. Each lookup is required, so a layout that lacks one of
 * these ids fails at bind time, and the error names the quoted field instead of leaving it null.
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

public class ChuangCollectAdapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * The holder being filled. It becomes null after unbind, which is how a second unbind is
   * detected.
   */
  private ChuangCollectAdapter.ViewHolder target;

  @UiThread
  public ChuangCollectAdapter$ViewHolder_ViewBinding(ChuangCollectAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.ll_jin = Utils.findRequiredViewAsType(source, R.id.ll_jin, "field 'll_jin'", LinearLayout.class);
    // The iv_select field takes the view with the iv_paihang id, so that view acts as the row's
    // selection toggle.
    target.iv_select = Utils.findRequiredViewAsType(source, R.id.iv_paihang, "field 'iv_select'", ImageView.class);
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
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
    // The target is read and cleared before its fields are nulled, so a repeated call throws
    // instead of working on an already cleared holder.
    ChuangCollectAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ll_jin = null;
    target.iv_select = null;
    target.tv_title = null;
    target.tv_vip = null;
    target.iv_bg = null;
    target.iv_type = null;
    target.tv_see_num = null;
    target.tv_foucs_num = null;
    target.tv_c_num = null;
  }
}
