/*
 * Links the three views of a received-message row to a TextRecvViewHolder and later clears them.
 * The constructor looks up each view id in the row view, casts it to the field's type and stores
 * it in the holder, and it fails if an id is missing or has another type. unbind nulls those same
 * fields.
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

public class MultiTypeAdapter$TextRecvViewHolder_ViewBinding implements Unbinder {
  private MultiTypeAdapter.TextRecvViewHolder target;

  @UiThread
  public MultiTypeAdapter$TextRecvViewHolder_ViewBinding(MultiTypeAdapter.TextRecvViewHolder target,
      View source) {
    this.target = target;

    target.tv_date = Utils.findRequiredViewAsType(source, R.id.tv_date, "field 'tv_date'", TextView.class);
    target.iv_head = Utils.findRequiredViewAsType(source, R.id.iv_head, "field 'iv_head'", ImageView.class);
    target.tv_content = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tv_content'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MultiTypeAdapter.TextRecvViewHolder target = this.target;
    // A second unbind finds target already null and throws, so each binding can be released only
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_date = null;
    target.iv_head = null;
    target.tv_content = null;
  }
}
