/*
 * Binds the eight views of a ClassroomAdapter row into the ViewHolder's fields by resource id when
 * constructed, and clears them again in unbind. findRequiredViewAsType fails with an exception
 * naming the field when no view with the id exists or the view has another type. unbind may run
 * once per binding; a second call throws IllegalStateException because the target has already been
 * cleared.
 */
package com.telvaren.Model.adapter.RechargeAaapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telvaren.R;

public class ClassroomAdapter$ViewHolder_ViewBinding implements Unbinder {
  private ClassroomAdapter.ViewHolder target;

  @UiThread
  public ClassroomAdapter$ViewHolder_ViewBinding(ClassroomAdapter.ViewHolder target, View source) {
    this.target = target;

    // Several field names differ from their ids: iv is iv_paihang, iv_bg is iv_c and iv_type is
    // iv_c_type.
    target.iv = Utils.findRequiredViewAsType(source, R.id.iv_paihang, "field 'iv'", ImageView.class);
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
    ClassroomAdapter.ViewHolder target = this.target;
    // The target is cleared before the fields are nulled, so a repeated call stops at this check.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iv = null;
    target.tv_title = null;
    target.tv_vip = null;
    target.iv_bg = null;
    target.iv_type = null;
    target.tv_see_num = null;
    target.tv_foucs_num = null;
    target.tv_c_num = null;
  }
}
