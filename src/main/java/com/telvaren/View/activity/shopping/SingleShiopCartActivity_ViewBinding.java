/*
 * Assigns the four view fields of SingleShiopCartActivity; this is the binding that
 * ButterKnife.bind(this) in onCreate sets up before initView uses those fields. Lookups search the
 * decor view or a given root, and each one is required, so a missing id or wrong type throws at
 * bind time. unbind nulls the stored target first and then the four fields, so calling it a second
 * time throws IllegalStateException.
 */
package com.telvaren.View.activity.shopping;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telvaren.R;

public class SingleShiopCartActivity_ViewBinding implements Unbinder {
  private SingleShiopCartActivity target;

  @UiThread
  public SingleShiopCartActivity_ViewBinding(SingleShiopCartActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SingleShiopCartActivity_ViewBinding(SingleShiopCartActivity target, View source) {
    this.target = target;

    target.iv_back = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'iv_back'", ImageView.class);
    target.listView = Utils.findRequiredViewAsType(source, R.id.hot_lv, "field 'listView'", ListView.class);
    target.tv_all = Utils.findRequiredViewAsType(source, R.id.tv_all, "field 'tv_all'", TextView.class);
    target.tv_btn = Utils.findRequiredViewAsType(source, R.id.tv_btn, "field 'tv_btn'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SingleShiopCartActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iv_back = null;
    target.listView = null;
    target.tv_all = null;
    target.tv_btn = null;
  }
}
