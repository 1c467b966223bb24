/*
 * Connects the twenty @BindView fields of TutorDetailsActivity to the views of its inflated
 * layout, and detaches them again in unbind. The one-argument constructor, used when binding the
 * activity itself, searches the window's decor view, so setContentView must have run first. Every
 * lookup is required: a missing id, or a view of another class, throws at once and leaves the
 * later fields unset. unbind nulls each field so the activity no longer holds its views, and it
 * succeeds only once.
 */
package com.telvaren.View.activity.CreatingClassroom;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telvaren.R;
import com.lixue.aibei.autolayoutlib.AutoLinearLayout;
import com.lixue.aibei.autolayoutlib.AutoRelativeLayout;

public class TutorDetailsActivity_ViewBinding implements Unbinder {
  private TutorDetailsActivity target;

  @UiThread
  public TutorDetailsActivity_ViewBinding(TutorDetailsActivity target) {
    // The decor view contains the content set by setContentView, so every id is searched across
    // the whole window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TutorDetailsActivity_ViewBinding(TutorDetailsActivity target, View source) {
    // Stored before the lookups so that unbind clears this same activity.
    this.target = target;

    // The lookup order differs from the field order in the activity, but each field is set
    // independently. Only the first missing view matters, because it stops the constructor.
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tabLayout, "field 'tabLayout'", TabLayout.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", ViewPager.class);
    target.app_bar = Utils.findRequiredViewAsType(source, R.id.app_bar, "field 'app_bar'", AppBarLayout.class);
    target.linear = Utils.findRequiredViewAsType(source, R.id.linear, "field 'linear'", AutoLinearLayout.class);
    target.autore = Utils.findRequiredViewAsType(source, R.id.autore, "field 'autore'", AutoRelativeLayout.class);
    target.linear_1 = Utils.findRequiredViewAsType(source, R.id.linear_1, "field 'linear_1'", AutoLinearLayout.class);
    target.topLyout = Utils.findRequiredViewAsType(source, R.id.topLyout, "field 'topLyout'", AutoRelativeLayout.class);
    target.coord = Utils.findRequiredViewAsType(source, R.id.coord, "field 'coord'", CoordinatorLayout.class);
    target.back_title = Utils.findRequiredViewAsType(source, R.id.back_title, "field 'back_title'", Toolbar.class);
    target.img_pic = Utils.findRequiredViewAsType(source, R.id.img_pic, "field 'img_pic'", ImageView.class);
    target.text_address = Utils.findRequiredViewAsType(source, R.id.text_address, "field 'text_address'", TextView.class);
    target.text_name = Utils.findRequiredViewAsType(source, R.id.text_name, "field 'text_name'", TextView.class);
    target.text_fans_num = Utils.findRequiredViewAsType(source, R.id.text_fans_num, "field 'text_fans_num'", TextView.class);
    target.text_lecturer_title = Utils.findRequiredViewAsType(source, R.id.text_lecturer_title, "field 'text_lecturer_title'", TextView.class);
    target.text_lecturer_describe = Utils.findRequiredViewAsType(source, R.id.text_lecturer_describe, "field 'text_lecturer_describe'", TextView.class);
    target.but_followId = Utils.findRequiredViewAsType(source, R.id.but_followId, "field 'but_followId'", Button.class);
    target.img_back_pic = Utils.findRequiredViewAsType(source, R.id.img_back_pic, "field 'img_back_pic'", ImageView.class);
    target.btn_back = Utils.findRequiredViewAsType(source, R.id.btn_back, "field 'btn_back'", ImageView.class);
    target.btn_back_1 = Utils.findRequiredViewAsType(source, R.id.btn_back_1, "field 'btn_back_1'", ImageView.class);
    target.tv_skill_name = Utils.findRequiredViewAsType(source, R.id.tv_skill_name, "field 'tv_skill_name'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TutorDetailsActivity target = this.target;
    // Clearing target first makes a second unbind throw instead of nulling again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // All twenty fields are nulled, matching the constructor's lookups one for one.
    target.tabLayout = null;
    target.viewPager = null;
    target.app_bar = null;
    target.linear = null;
    target.autore = null;
    target.linear_1 = null;
    target.topLyout = null;
    target.coord = null;
    target.back_title = null;
    target.img_pic = null;
    target.text_address = null;
    target.text_name = null;
    target.text_fans_num = null;
    target.text_lecturer_title = null;
    target.text_lecturer_describe = null;
    target.but_followId = null;
    target.img_back_pic = null;
    target.btn_back = null;
    target.btn_back_1 = null;
    target.tv_skill_name = null;
  }
}
