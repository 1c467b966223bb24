/*
 * Binds the activity's annotated view fields to views found by id and clears them again on unbind.
 * The one-argument constructor searches the activity window's decor view; the two-argument one
 * searches any given root. All fifteen fields are looked up with findRequiredViewAsType, so
 * binding fails at once if an id is absent or the view has a different type, rather than leaving a
 * null field.
 */
package com.telvaren.View.activity.CreatingClassroom;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telvaren.R;

import in.srain.cube.views.loadmore.LoadMoreListViewContainer;
import in.srain.cube.views.ptr.PtrClassicFrameLayout;

public class MyHistoryActivity_ViewBinding implements Unbinder {
  /**
   * Holds the bound activity until unbind; null afterwards marks the bindings as cleared.
   */
  private MyHistoryActivity target;

  @UiThread
  public MyHistoryActivity_ViewBinding(MyHistoryActivity target) {
    // Uses the whole window's decor view as the search root, so every id in the activity's content
    // layout can be found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MyHistoryActivity_ViewBinding(MyHistoryActivity target, View source) {
    this.target = target;

    // Each lookup passes a description of the target field, which appears in the error raised when
    // the view is missing or of the wrong class.
    target.ll_bianji = Utils.findRequiredViewAsType(source, R.id.ll_bianji, "field 'll_bianji'", LinearLayout.class);
    target.iv_bianji = Utils.findRequiredViewAsType(source, R.id.iv_bianji, "field 'iv_bianji'", ImageView.class);
    target.tv_bianji = Utils.findRequiredViewAsType(source, R.id.tv_bianji, "field 'tv_bianji'", TextView.class);
    target.ll_all = Utils.findRequiredViewAsType(source, R.id.ll_all, "field 'll_all'", LinearLayout.class);
    target.iv_all = Utils.findRequiredViewAsType(source, R.id.iv_all, "field 'iv_all'", ImageView.class);
    target.tv_all = Utils.findRequiredViewAsType(source, R.id.tv_all, "field 'tv_all'", TextView.class);
    target.ll_end = Utils.findRequiredViewAsType(source, R.id.ll_end, "field 'll_end'", LinearLayout.class);
    target.iv_back = Utils.findRequiredViewAsType(source, R.id.btn_back, "field 'iv_back'", ImageView.class);
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_skill_name, "field 'tv_title'", TextView.class);
    target.iv_find = Utils.findRequiredViewAsType(source, R.id.iv_class_find, "field 'iv_find'", ImageView.class);
    target.mPtrFrameLayout = Utils.findRequiredViewAsType(source, R.id.pullRefreshContainer, "field 'mPtrFrameLayout'", PtrClassicFrameLayout.class);
    target.loadMoreListViewContainer = Utils.findRequiredViewAsType(source, R.id.loadMoreListViewContainer, "field 'loadMoreListViewContainer'", LoadMoreListViewContainer.class);
    target.listView = Utils.findRequiredViewAsType(source, R.id.brand_listview, "field 'listView'", ListView.class);
    target.rl_error = Utils.findRequiredViewAsType(source, R.id.errorContainer, "field 'rl_error'", RelativeLayout.class);
    target.iv_switch = Utils.findRequiredViewAsType(source, R.id.iv_switch, "field 'iv_switch'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyHistoryActivity target = this.target;
    // A second unbind call throws, because the target reference is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every bound field releases the activity's references to its views.
    target.ll_bianji = null;
    target.iv_bianji = null;
    target.tv_bianji = null;
    target.ll_all = null;
    target.iv_all = null;
    target.tv_all = null;
    target.ll_end = null;
    target.iv_back = null;
    target.tv_title = null;
    target.iv_find = null;
    target.mPtrFrameLayout = null;
    target.loadMoreListViewContainer = null;
    target.listView = null;
    target.rl_error = null;
    target.iv_switch = null;
  }
}
