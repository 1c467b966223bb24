/*
 * Binds the nine view fields of SkillListAdapter1.ViewHolder to children of a row view by resource
 * id, and clears them on unbind. These are the seven fields of the plain skill row plus iv_paihang
 * and tv_paihang, which hold the rank image and the rank number text. Each lookup casts the view
 * to the field's widget type and throws if the id is absent, so the row layout must contain all
 * nine ids. unbind nulls the same fields and may run only once.
 */
package com.telvaren.Model.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telvaren.R;

public class SkillListAdapter1$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Holder whose fields this binding fills; null after unbind, which marks the bindings as
   * cleared.
   */
  private SkillListAdapter1.ViewHolder target;

  @UiThread
  public SkillListAdapter1$ViewHolder_ViewBinding(SkillListAdapter1.ViewHolder target, View source) {
    this.target = target;

    target.iv_paihang = Utils.findRequiredViewAsType(source, R.id.iv_paihang, "field 'iv_paihang'", ImageView.class);
    target.tv_paihang = Utils.findRequiredViewAsType(source, R.id.tv_paihang, "field 'tv_paihang'", TextView.class);
    target.tv_name = Utils.findRequiredViewAsType(source, R.id.item_name, "field 'tv_name'", TextView.class);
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
    SkillListAdapter1.ViewHolder target = this.target;
    // Calling unbind twice throws here instead of nulling fields on a holder this binding no
    // longer owns.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iv_paihang = null;
    target.tv_paihang = null;
    target.tv_name = null;
    target.tv_vip = null;
    target.iv_bg = null;
    target.iv_type = null;
    target.tv_see_num = null;
    target.tv_foucs_num = null;
    target.tv_c_num = null;
  }
}
