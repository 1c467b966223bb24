/*
 * Binds the eight view fields of AppleAdapter.ViewHolder to views found by id in a row, and clears
 * them again on unbind. The constructor runs when ButterKnife.bind is called on a holder; each
 * lookup goes through Utils.findRequiredViewAsType, which fails with a message naming the field if
 * the id is missing or the view has another type.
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
import com.lixue.aibei.autolayoutlib.AutoLinearLayout;
import com.lixue.aibei.autolayoutlib.AutoRelativeLayout;

public class AppleAdapter$ViewHolder_ViewBinding implements Unbinder {
    /**
     * Held only until unbind, which sets it to null so that a second unbind can be detected.
     */
    private AppleAdapter.ViewHolder target;

    @UiThread
    public AppleAdapter$ViewHolder_ViewBinding(AppleAdapter.ViewHolder target, View source) {
        this.target = target;
        target.iv = (ImageView) Utils.findRequiredViewAsType(source, R.id.iv_pd, "field 'iv'", ImageView.class);
        target.tv_name = (TextView) Utils.findRequiredViewAsType(source, R.id.tv_product_name, "field 'tv_name'", TextView.class);
        target.tv_content = (TextView) Utils.findRequiredViewAsType(source, R.id.tv_product_content, "field 'tv_content'", TextView.class);
        target.tv_value = (TextView) Utils.findRequiredViewAsType(source, R.id.tv_product_value, "field 'tv_value'", TextView.class);
        target.tv_price = (TextView) Utils.findRequiredViewAsType(source, R.id.tv_product_price, "field 'tv_price'", TextView.class);
        target.proudct = (AutoLinearLayout) Utils.findRequiredViewAsType(source, R.id.proudct, "field 'proudct'", AutoLinearLayout.class);
        target.rl = (AutoRelativeLayout) Utils.findRequiredViewAsType(source, R.id.rl, "field 'rl'", AutoRelativeLayout.class);
        target.pro_specification = (TextView) Utils.findRequiredViewAsType(source, R.id.pro_specification, "field 'pro_specification'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        AppleAdapter.ViewHolder target = this.target;
        // A second unbind throws rather than silently clearing nothing.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // The field references are dropped so the holder no longer keeps the row's views
        // reachable.
        this.target = null;
        target.iv = null;
        target.tv_name = null;
        target.tv_content = null;
        target.tv_value = null;
        target.tv_price = null;
        target.proudct = null;
        target.rl = null;
        target.pro_specification = null;
    }
}
