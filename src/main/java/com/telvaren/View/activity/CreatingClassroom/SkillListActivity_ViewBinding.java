/*
 * Looks up five views of a SkillListActivity by resource id and stores them in its fields, then
 * clears those fields again on unbind. The one-argument constructor searches the window's decor
 * view, and the two-argument one searches the root it is given. Each lookup is required and typed,
 * so an absent id or a view of another class throws while binding. unbind nulls the held target
 * first, so it works once, and a second call throws IllegalStateException.
 */
package com.telvaren.View.activity.CreatingClassroom;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telvaren.R;

import net.lucode.hackware.magicindicator.MagicIndicator;

public class SkillListActivity_ViewBinding implements Unbinder {
  private SkillListActivity target;

  @UiThread
  public SkillListActivity_ViewBinding(SkillListActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SkillListActivity_ViewBinding(SkillListActivity target, View source) {
    this.target = target;

    target.iv_back = Utils.findRequiredViewAsType(source, R.id.btn_back, "field 'iv_back'", ImageView.class);
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_skill_name, "field 'tv_title'", TextView.class);
    target.iv_find = Utils.findRequiredViewAsType(source, R.id.iv_class_find, "field 'iv_find'", ImageView.class);
    target.magicIndicator = Utils.findRequiredViewAsType(source, R.id.mi_skill, "field 'magicIndicator'", MagicIndicator.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.vp_skill, "field 'viewPager'", ViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SkillListActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iv_back = null;
    target.tv_title = null;
    target.iv_find = null;
    target.magicIndicator = null;
    target.viewPager = null;
  }
}
