/*
 * Links the five view fields of TransferAccountActivity to their views in a layout and clears them
 * again in unbind, which may run only once.
 */
package com.telvaren.View.activity.Account;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telvaren.R;

public class TransferAccountActivity_ViewBinding implements Unbinder {
  private TransferAccountActivity target;

  @UiThread
  public TransferAccountActivity_ViewBinding(TransferAccountActivity target) {
    // Must run after setContentView, because the views are searched for under the window's decor
    // view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TransferAccountActivity_ViewBinding(TransferAccountActivity target, View source) {
    this.target = target;

    // Each lookup throws when the id is missing or the view has another type; iv_back comes from
    // the id back and tv_money from tv_hot_money.
    target.iv_back = Utils.findRequiredViewAsType(source, R.id.back, "field 'iv_back'", ImageView.class);
    target.tv_money = Utils.findRequiredViewAsType(source, R.id.tv_hot_money, "field 'tv_money'", TextView.class);
    target.et_nub = Utils.findRequiredViewAsType(source, R.id.et_nub, "field 'et_nub'", EditText.class);
    target.tv_btn = Utils.findRequiredViewAsType(source, R.id.tv_btn, "field 'tv_btn'", TextView.class);
    target.tv_all = Utils.findRequiredViewAsType(source, R.id.tv_all, "field 'tv_all'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TransferAccountActivity target = this.target;
    // After the first unbind the target is null, so repeating the call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iv_back = null;
    target.tv_money = null;
    target.et_nub = null;
    target.tv_btn = null;
    target.tv_all = null;
  }
}
