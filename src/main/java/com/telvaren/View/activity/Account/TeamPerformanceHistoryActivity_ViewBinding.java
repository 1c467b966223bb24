/*
 * Links each view field of TeamPerformanceHistoryActivity to its view in a layout, and unlinks all
 * of them again. The one-argument constructor searches the activity's window decor view, and the
 * two-argument one searches any given root. unbind clears the stored target first, so a second
 * call throws.
 */
package com.telvaren.View.activity.Account;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telvaren.R;
import com.telvaren.gallery.Gallery;
import com.lixue.aibei.autolayoutlib.AutoRelativeLayout;

public class TeamPerformanceHistoryActivity_ViewBinding implements Unbinder {
  private TeamPerformanceHistoryActivity target;

  @UiThread
  public TeamPerformanceHistoryActivity_ViewBinding(TeamPerformanceHistoryActivity target) {
    // The decor view only holds the views once setContentView has run, so this constructor must be
    // called after it.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TeamPerformanceHistoryActivity_ViewBinding(TeamPerformanceHistoryActivity target,
      View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent or the view is of another type; the quoted
    // field name goes into that error message. Several fields differ from their ids, such as
    // tv_total with tv_num and rl with rl_num_team.
    target.iv_back = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'iv_back'", ImageView.class);
    target.cv_now = Utils.findRequiredViewAsType(source, R.id.cv_now, "field 'cv_now'", AutoRelativeLayout.class);
    target.tv_total = Utils.findRequiredViewAsType(source, R.id.tv_num, "field 'tv_total'", TextView.class);
    target.tv_person = Utils.findRequiredViewAsType(source, R.id.tv_num_person, "field 'tv_person'", TextView.class);
    target.tv_team = Utils.findRequiredViewAsType(source, R.id.tv_num_team, "field 'tv_team'", TextView.class);
    target.tv_mony = Utils.findRequiredViewAsType(source, R.id.tv_num_mony, "field 'tv_mony'", TextView.class);
    target.tv_xiang = Utils.findRequiredViewAsType(source, R.id.tv_xiang4, "field 'tv_xiang'", TextView.class);
    target.tv_ac_name = Utils.findRequiredViewAsType(source, R.id.tv_ac_name, "field 'tv_ac_name'", TextView.class);
    target.tv_ac_time = Utils.findRequiredViewAsType(source, R.id.tv_ac_time, "field 'tv_ac_time'", TextView.class);
    target.tv_ac_title = Utils.findRequiredViewAsType(source, R.id.tv_ac_title, "field 'tv_ac_title'", TextView.class);
    target.iv_ac = Utils.findRequiredViewAsType(source, R.id.iv_ac, "field 'iv_ac'", Gallery.class);
    target.rl = Utils.findRequiredViewAsType(source, R.id.rl_num_team, "field 'rl'", RelativeLayout.class);
    target.rl_error = Utils.findRequiredViewAsType(source, R.id.errorContainer, "field 'rl_error'", RelativeLayout.class);
    target.details_of_activities = Utils.findRequiredViewAsType(source, R.id.details_of_activities, "field 'details_of_activities'", AutoRelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TeamPerformanceHistoryActivity target = this.target;
    // A second unbind finds target already null and fails fast instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing every field leaves the activity holding no view references after unbind.
    target.iv_back = null;
    target.cv_now = null;
    target.tv_total = null;
    target.tv_person = null;
    target.tv_team = null;
    target.tv_mony = null;
    target.tv_xiang = null;
    target.tv_ac_name = null;
    target.tv_ac_time = null;
    target.tv_ac_title = null;
    target.iv_ac = null;
    target.rl = null;
    target.rl_error = null;
    target.details_of_activities = null;
  }
}
