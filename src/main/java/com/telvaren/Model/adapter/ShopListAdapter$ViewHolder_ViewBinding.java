/*
 * Links the @BindView fields of ShopListAdapter.ViewHolder to the views of an inflated row, and
 * clears them again. ButterKnife.bind in that holder's constructor reaches this class: the
 * constructor fills each field by its id, and unbind nulls the fields and drops the target.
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

public class ShopListAdapter$ViewHolder_ViewBinding implements Unbinder {
  private ShopListAdapter.ViewHolder target;

  @UiThread
  public ShopListAdapter$ViewHolder_ViewBinding(ShopListAdapter.ViewHolder target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent or the view is not of the requested type; the quoted
    // text names the field in that message.
    target.ll = Utils.findRequiredViewAsType(source, R.id.ll_shuxing, "field 'll'", LinearLayout.class);
    target.iv = Utils.findRequiredViewAsType(source, R.id.iv_shop, "field 'iv'", ImageView.class);
    target.tv_name = Utils.findRequiredViewAsType(source, R.id.tv_shop_name, "field 'tv_name'", TextView.class);
    target.tv_price = Utils.findRequiredViewAsType(source, R.id.tv_shop_price, "field 'tv_price'", TextView.class);
    target.tv_num = Utils.findRequiredViewAsType(source, R.id.tv_shop_num, "field 'tv_num'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ShopListAdapter.ViewHolder target = this.target;
    // A second unbind throws, because the first call already cleared the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ll = null;
    target.iv = null;
    target.tv_name = null;
    target.tv_price = null;
    target.tv_num = null;
  }
}
