/*
 * Links the six views of a followed-teacher row to a MyFollowAdapter.ViewHolder and clears them
 * again. The constructor finds each id in the row view and casts it to the field's type, and it
 * fails if an id is missing. unbind nulls all six fields and marks the binding as spent.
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
import com.telvaren.View.view.CircleImageView;

public class MyFollowAdapter$ViewHolder_ViewBinding implements Unbinder {
  private MyFollowAdapter.ViewHolder target;

  @UiThread
  public MyFollowAdapter$ViewHolder_ViewBinding(MyFollowAdapter.ViewHolder target, View source) {
    this.target = target;

    target.iv_select = Utils.findRequiredViewAsType(source, R.id.iv_select, "field 'iv_select'", ImageView.class);
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    target.iv_fo = Utils.findRequiredViewAsType(source, R.id.iv_fo, "field 'iv_fo'", ImageView.class);
    // The iv_head field reads the view with id civ_head, and that view must be a CircleImageView,
    // not a plain ImageView.
    target.iv_head = Utils.findRequiredViewAsType(source, R.id.civ_head, "field 'iv_head'", CircleImageView.class);
    target.tv_jieshao = Utils.findRequiredViewAsType(source, R.id.tv_jieshao, "field 'tv_jieshao'", TextView.class);
    target.tv_fan_num = Utils.findRequiredViewAsType(source, R.id.tv_fan_num, "field 'tv_fan_num'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyFollowAdapter.ViewHolder target = this.target;
    // Rejecting a second call means the holder is never cleared through a binding that is already
    // spent.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iv_select = null;
    target.tv_title = null;
    target.iv_fo = null;
    target.iv_head = null;
    target.tv_jieshao = null;
    target.tv_fan_num = null;
  }
}
