/*
 * Binds the four views of a HistoryAdapter row into its ViewHolder by resource id when
 * constructed, and clears them in unbind, which may run once and then throws
 * IllegalStateException. A missing or wrongly typed view makes the lookup fail with an exception
 * naming the field.
 */
package com.telvaren.Model.adapter.RechargeAaapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telvaren.R;
import com.telvaren.View.view.RoundImageView;

public class HistoryAdapter$ViewHolder_ViewBinding implements Unbinder {
  private HistoryAdapter.ViewHolder target;

  @UiThread
  public HistoryAdapter$ViewHolder_ViewBinding(HistoryAdapter.ViewHolder target, View source) {
    this.target = target;

    // Field names differ from ids: iv is iv_his and each text view carries the tv_his_ prefix.
    target.iv = Utils.findRequiredViewAsType(source, R.id.iv_his, "field 'iv'", RoundImageView.class);
    target.tv_name = Utils.findRequiredViewAsType(source, R.id.tv_his_name, "field 'tv_name'", TextView.class);
    target.tv_content = Utils.findRequiredViewAsType(source, R.id.tv_his_content, "field 'tv_content'", TextView.class);
    target.tv_time = Utils.findRequiredViewAsType(source, R.id.tv_his_time, "field 'tv_time'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HistoryAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iv = null;
    target.tv_name = null;
    target.tv_content = null;
    target.tv_time = null;
  }
}
