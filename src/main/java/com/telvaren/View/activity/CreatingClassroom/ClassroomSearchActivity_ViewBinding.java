/*
 * Connects ClassroomSearchActivity's view fields to the views in its layout by id and later clears
 * them. The one-argument constructor binds against the window's decor view; the two-argument one
 * looks up each id under source and assigns it to the matching field, throwing if a required view
 * is missing or of the wrong type. unbind nulls every bound field and the stored target, so it can
 * succeed only once.
 */
package com.telvaren.View.activity.CreatingClassroom;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telvaren.R;
import com.telvaren.View.view.flowlayout.TagFlowLayout;
import com.lixue.aibei.autolayoutlib.AutoLinearLayout;

import in.srain.cube.views.loadmore.LoadMoreListViewContainer;
import in.srain.cube.views.ptr.PtrClassicFrameLayout;

public class ClassroomSearchActivity_ViewBinding implements Unbinder {
  private ClassroomSearchActivity target;

  @UiThread
  public ClassroomSearchActivity_ViewBinding(ClassroomSearchActivity target) {
    // The decor view contains the whole content view, so every id in the layout can be found there
    // once setContentView has run.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ClassroomSearchActivity_ViewBinding(ClassroomSearchActivity target, View source) {
    this.target = target;

    // The description string names the field in the error raised when the id is absent or the view
    // type does not match.
    target.tv_hot1 = Utils.findRequiredViewAsType(source, R.id.tv_hot1, "field 'tv_hot1'", TextView.class);
    target.tv_hot2 = Utils.findRequiredViewAsType(source, R.id.tv_hot2, "field 'tv_hot2'", TextView.class);
    target.tv_hot3 = Utils.findRequiredViewAsType(source, R.id.tv_hot3, "field 'tv_hot3'", TextView.class);
    target.tv_hot4 = Utils.findRequiredViewAsType(source, R.id.tv_hot4, "field 'tv_hot4'", TextView.class);
    target.tv_hot5 = Utils.findRequiredViewAsType(source, R.id.tv_hot5, "field 'tv_hot5'", TextView.class);
    target.tv_hot6 = Utils.findRequiredViewAsType(source, R.id.tv_hot6, "field 'tv_hot6'", TextView.class);
    target.lv = Utils.findRequiredViewAsType(source, R.id.listview, "field 'lv'", ListView.class);
    target.lv_hot = Utils.findRequiredViewAsType(source, R.id.lv_hot, "field 'lv_hot'", ListView.class);
    // Several field names differ from their ids (del to tv_cancle, listview to lv, ll to linear,
    // iv_delete to iv_del), so renaming a field or an id means changing the matching line here.
    target.tv_cancle = Utils.findRequiredViewAsType(source, R.id.del, "field 'tv_cancle'", TextView.class);
    target.searchedit = Utils.findRequiredViewAsType(source, R.id.searchedit, "field 'searchedit'", EditText.class);
    target.fl_search_records = Utils.findRequiredViewAsType(source, R.id.fl_search_records, "field 'fl_search_records'", TagFlowLayout.class);
    target.iv_del = Utils.findRequiredViewAsType(source, R.id.iv_delete, "field 'iv_del'", ImageView.class);
    target.mPtrFrameLayout = Utils.findRequiredViewAsType(source, R.id.pullRefreshContainer, "field 'mPtrFrameLayout'", PtrClassicFrameLayout.class);
    target.loadMoreListViewContainer = Utils.findRequiredViewAsType(source, R.id.loadMoreListViewContainer, "field 'loadMoreListViewContainer'", LoadMoreListViewContainer.class);
    target.rl_error = Utils.findRequiredViewAsType(source, R.id.errorContainer, "field 'rl_error'", RelativeLayout.class);
    target.linear = Utils.findRequiredViewAsType(source, R.id.ll, "field 'linear'", AutoLinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ClassroomSearchActivity target = this.target;
    // A second call finds target already null and throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this the activity's view fields are null, so no code may touch them once unbind has
    // run.
    target.tv_hot1 = null;
    target.tv_hot2 = null;
    target.tv_hot3 = null;
    target.tv_hot4 = null;
    target.tv_hot5 = null;
    target.tv_hot6 = null;
    target.lv = null;
    target.lv_hot = null;
    target.tv_cancle = null;
    target.searchedit = null;
    target.fl_search_records = null;
    target.iv_del = null;
    target.mPtrFrameLayout = null;
    target.loadMoreListViewContainer = null;
    target.rl_error = null;
    target.linear = null;
  }
}
