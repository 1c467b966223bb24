/*
 * Fills three view fields of a HotListActivity (an ImageView, a LinearLayout and a ListView) by
 * id, searching the window decor view unless another root is passed. Every lookup is required, so
 * a missing or mistyped view fails in the constructor. unbind nulls the target reference before
 * clearing the fields.
 */
package com.telvaren.View.activity.productlist;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telvaren.R;

public class HotListActivity_ViewBinding implements Unbinder {
  private HotListActivity target;

  @UiThread
  public HotListActivity_ViewBinding(HotListActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public HotListActivity_ViewBinding(HotListActivity target, View source) {
    this.target = target;

    target.iv_back = Utils.findRequiredViewAsType(source, R.id.iv_back_2, "field 'iv_back'", ImageView.class);
    target.ll = Utils.findRequiredViewAsType(source, R.id.ll_titlebar, "field 'll'", LinearLayout.class);
    target.listView = Utils.findRequiredViewAsType(source, R.id.hot_lv, "field 'listView'", ListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HotListActivity target = this.target;
    // Guards against a second unbind, since the first call already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iv_back = null;
    target.ll = null;
    target.listView = null;
  }
}
