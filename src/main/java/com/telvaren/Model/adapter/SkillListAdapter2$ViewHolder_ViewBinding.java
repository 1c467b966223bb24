/*
 * Binds SkillListAdapter2.ViewHolder's two rank views, iv_paihang and tv_paihang, to children of a
 * row view by id, and nulls them again on unbind. Each lookup casts the view to the field's type
 * and throws if the id is missing; unbind may run only once.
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

public class SkillListAdapter2$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Null after unbind; that null is how a repeated unbind is detected.
   */
  private SkillListAdapter2.ViewHolder target;

  @UiThread
  public SkillListAdapter2$ViewHolder_ViewBinding(SkillListAdapter2.ViewHolder target,
      View source) {
    this.target = target;

    target.iv_paihang = Utils.findRequiredViewAsType(source, R.id.iv_paihang, "field 'iv_paihang'", ImageView.class);
    target.tv_paihang = Utils.findRequiredViewAsType(source, R.id.tv_paihang, "field 'tv_paihang'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SkillListAdapter2.ViewHolder target = this.target;
    // Repeated unbind throws rather than passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iv_paihang = null;
    target.tv_paihang = null;
  }
}
