/*
 * Fills CourseDetailsActivity's view fields from a layout and clears them again. The constructor
 * looks up each id in a source view, checks its type and assigns it to the matching field. unbind
 * drops the target and nulls every field it set, and it can run only once.
 */
package com.telvaren.View.activity.CreatingClassroom;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telvaren.R;
import com.lixue.aibei.autolayoutlib.AutoLinearLayout;
import com.lixue.aibei.autolayoutlib.AutoRelativeLayout;
import com.video.player.lib.view.VideoDetailsPlayerTrackView;

import in.srain.cube.views.loadmore.LoadMoreListViewContainer;
import in.srain.cube.views.ptr.PtrClassicFrameLayout;

/**
 * Holds the activity until unbind. A null target marks this binding as already cleared.
 */
public class CourseDetailsActivity_ViewBinding implements Unbinder {
  private CourseDetailsActivity target;

  /**
   * Uses the window's decor view as the lookup root, so the content view must already be set. The
   * activity calls bind right after setContentView.
   */
  @UiThread
  public CourseDetailsActivity_ViewBinding(CourseDetailsActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CourseDetailsActivity_ViewBinding(CourseDetailsActivity target, View source) {
    this.target = target;

    // The ids and classes here must match the @BindView annotations and field types in the
    // activity. For example, guanzhu is looked up as a Button, and the others as their declared
    // view classes.
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tabLayout, "field 'tabLayout'", TabLayout.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", ViewPager.class);
    target.mVideoPlayer = Utils.findRequiredViewAsType(source, R.id.video_player, "field 'mVideoPlayer'", VideoDetailsPlayerTrackView.class);
    target.btn_back = Utils.findRequiredViewAsType(source, R.id.btn_back, "field 'btn_back'", ImageView.class);
    target.owners = Utils.findRequiredViewAsType(source, R.id.owner, "field 'owners'", TextView.class);
    target.text_course_title = Utils.findRequiredViewAsType(source, R.id.text_course_title, "field 'text_course_title'", TextView.class);
    target.text_stage_num = Utils.findRequiredViewAsType(source, R.id.text_stage_num, "field 'text_stage_num'", TextView.class);
    target.text_has_release_stage_num = Utils.findRequiredViewAsType(source, R.id.text_has_release_stage_num, "field 'text_has_release_stage_num'", TextView.class);
    target.text_boradcast_num = Utils.findRequiredViewAsType(source, R.id.text_boradcast_num, "field 'text_boradcast_num'", TextView.class);
    target.img_pic = Utils.findRequiredViewAsType(source, R.id.img_pic, "field 'img_pic'", ImageView.class);
    target.text_lecturer_name = Utils.findRequiredViewAsType(source, R.id.text_lecturer_name, "field 'text_lecturer_name'", TextView.class);
    target.text_fans_num = Utils.findRequiredViewAsType(source, R.id.text_fans_num, "field 'text_fans_num'", TextView.class);
    target.text_course_num = Utils.findRequiredViewAsType(source, R.id.text_course_num, "field 'text_course_num'", TextView.class);
    target.text_playback_num = Utils.findRequiredViewAsType(source, R.id.text_playback_num, "field 'text_playback_num'", TextView.class);
    target.guanzhu = Utils.findRequiredViewAsType(source, R.id.guanzhu, "field 'guanzhu'", Button.class);
    target.huodong = Utils.findRequiredViewAsType(source, R.id.huodong, "field 'huodong'", ImageView.class);
    target.shouc = Utils.findRequiredViewAsType(source, R.id.shouc, "field 'shouc'", ImageView.class);
    target.detail_auto = Utils.findRequiredViewAsType(source, R.id.detail_auto, "field 'detail_auto'", AutoLinearLayout.class);
    target.btn_backs = Utils.findRequiredViewAsType(source, R.id.btn_backs, "field 'btn_backs'", ImageView.class);
    // These five fields are public in the activity but are looked up the same way as the
    // package-private ones.
    target.comment_listview = Utils.findRequiredViewAsType(source, R.id.comment_listview, "field 'comment_listview'", ListView.class);
    target.mPtrFrameLayout = Utils.findRequiredViewAsType(source, R.id.pullRefreshContainer, "field 'mPtrFrameLayout'", PtrClassicFrameLayout.class);
    target.loadMoreListViewContainer = Utils.findRequiredViewAsType(source, R.id.loadMoreListViewContainer, "field 'loadMoreListViewContainer'", LoadMoreListViewContainer.class);
    target.errorContainer = Utils.findRequiredViewAsType(source, R.id.errorContainer, "field 'errorContainer'", AutoRelativeLayout.class);
    target.rela = Utils.findRequiredViewAsType(source, R.id.rela, "field 'rela'", AutoRelativeLayout.class);
    target.edittext = Utils.findRequiredViewAsType(source, R.id.edittext, "field 'edittext'", EditText.class);
  }

  /**
   * The target is cleared before the fields, so a second call finds null and throws
   * IllegalStateException instead of clearing twice.
   */
  @Override
  @CallSuper
  public void unbind() {
    CourseDetailsActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this, the activity holds no view references. Any of its callbacks that run later see
    // null in these fields.
    target.tabLayout = null;
    target.viewPager = null;
    target.mVideoPlayer = null;
    target.btn_back = null;
    target.owners = null;
    target.text_course_title = null;
    target.text_stage_num = null;
    target.text_has_release_stage_num = null;
    target.text_boradcast_num = null;
    target.img_pic = null;
    target.text_lecturer_name = null;
    target.text_fans_num = null;
    target.text_course_num = null;
    target.text_playback_num = null;
    target.guanzhu = null;
    target.huodong = null;
    target.shouc = null;
    target.detail_auto = null;
    target.btn_backs = null;
    target.comment_listview = null;
    target.mPtrFrameLayout = null;
    target.loadMoreListViewContainer = null;
    target.errorContainer = null;
    target.rela = null;
    target.edittext = null;
  }
}
