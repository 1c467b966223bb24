/*
 * Fills RechargeEndActivity's @BindView fields tv_end and tv_money by looking them up in a view
 * tree, and sets both back to null when unbind is called.
 */
package com.telvaren.View.activity.Account;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telvaren.R;

public class RechargeEndActivity_ViewBinding implements Unbinder {
  private RechargeEndActivity target;

  @UiThread
  public RechargeEndActivity_ViewBinding(RechargeEndActivity target) {
    // The window's decor view is used as the lookup root, so setContentView must already have run.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RechargeEndActivity_ViewBinding(RechargeEndActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view has another type; the quoted
    // field name is used in that error.
    target.tv_end = Utils.findRequiredViewAsType(source, R.id.tv_end, "field 'tv_end'", TextView.class);
    target.tv_money = Utils.findRequiredViewAsType(source, R.id.tv_money_4, "field 'tv_money'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RechargeEndActivity target = this.target;
    // Each binding can be cleared only once; a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_end = null;
    target.tv_money = null;
  }
}
