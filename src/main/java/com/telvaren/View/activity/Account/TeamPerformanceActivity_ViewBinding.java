/*
 * Connects each view field of TeamPerformanceActivity to the view with the matching id in a root
 * view, and clears those fields again on unbind. The single-argument constructor uses the window's
 * decor view as the root, so it must run after setContentView, which is the order onCreate follows
 * before binding. Each lookup is required: a missing id or a view of another type raises an error
 * whose message includes the field description passed with it.
 */
package com.telvaren.View.activity.Account;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telvaren.R;
import com.telvaren.gallery.Gallery;
import com.lixue.aibei.autolayoutlib.AutoLinearLayout;
import com.lixue.aibei.autolayoutlib.AutoRelativeLayout;

public class TeamPerformanceActivity_ViewBinding implements Unbinder {
  /**
   * Holds the bound activity until unbind; null afterwards marks that the bindings are cleared.
   */
  private TeamPerformanceActivity target;

  @UiThread
  public TeamPerformanceActivity_ViewBinding(TeamPerformanceActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TeamPerformanceActivity_ViewBinding(TeamPerformanceActivity target, View source) {
    this.target = target;

    // The third argument is only the description used in the error message, not a lookup key.
    target.listView = Utils.findRequiredViewAsType(source, R.id.lv_history, "field 'listView'", ListView.class);
    target.iv_back = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'iv_back'", ImageView.class);
    target.cv_now = Utils.findRequiredViewAsType(source, R.id.cv_now, "field 'cv_now'", AutoRelativeLayout.class);
    target.cv_history = Utils.findRequiredViewAsType(source, R.id.cv_history, "field 'cv_history'", AutoRelativeLayout.class);
    target.rl_error = Utils.findRequiredViewAsType(source, R.id.errorContainer, "field 'rl_error'", RelativeLayout.class);
    target.tv_total = Utils.findRequiredViewAsType(source, R.id.tv_num, "field 'tv_total'", TextView.class);
    target.tv_person = Utils.findRequiredViewAsType(source, R.id.tv_num_person, "field 'tv_person'", TextView.class);
    target.tv_team = Utils.findRequiredViewAsType(source, R.id.tv_num_team, "field 'tv_team'", TextView.class);
    target.tv_mony = Utils.findRequiredViewAsType(source, R.id.tv_num_mony, "field 'tv_mony'", TextView.class);
    target.tv_xiang = Utils.findRequiredViewAsType(source, R.id.tv_xiang4, "field 'tv_xiang'", TextView.class);
    target.tv_ac_name = Utils.findRequiredViewAsType(source, R.id.tv_ac_name, "field 'tv_ac_name'", TextView.class);
    target.tv_ac_time = Utils.findRequiredViewAsType(source, R.id.tv_ac_time, "field 'tv_ac_time'", TextView.class);
    target.tv_ac_title = Utils.findRequiredViewAsType(source, R.id.tv_ac_title, "field 'tv_ac_title'", TextView.class);
    target.scroll = Utils.findRequiredViewAsType(source, R.id.scroll, "field 'scroll'", ScrollView.class);
    target.details_of_activities = Utils.findRequiredViewAsType(source, R.id.details_of_activities, "field 'details_of_activities'", AutoRelativeLayout.class);
    target.rl_team_num = Utils.findRequiredViewAsType(source, R.id.rl_team_num, "field 'rl_team_num'", RelativeLayout.class);
    target.huodong = Utils.findRequiredViewAsType(source, R.id.huodong, "field 'huodong'", Gallery.class);
    target.Upgrade_immediately = Utils.findRequiredViewAsType(source, R.id.Upgrade_immediately, "field 'Upgrade_immediately'", AutoLinearLayout.class);
    target.money = Utils.findRequiredViewAsType(source, R.id.money, "field 'money'", TextView.class);
    target.upgrade_money = Utils.findRequiredViewAsType(source, R.id.upgrade_money, "field 'upgrade_money'", AutoRelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TeamPerformanceActivity target = this.target;
    // A second call to unbind fails here, because the first call already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every field assigned in the constructor is set to null here, so a callback that runs after
    // unbinding finds these views null.
    target.listView = null;
    target.iv_back = null;
    target.cv_now = null;
    target.cv_history = null;
    target.rl_error = null;
    target.tv_total = null;
    target.tv_person = null;
    target.tv_team = null;
    target.tv_mony = null;
    target.tv_xiang = null;
    target.tv_ac_name = null;
    target.tv_ac_time = null;
    target.tv_ac_title = null;
    target.scroll = null;
    target.details_of_activities = null;
    target.rl_team_num = null;
    target.huodong = null;
    target.Upgrade_immediately = null;
    target.money = null;
    target.upgrade_money = null;
  }
}
