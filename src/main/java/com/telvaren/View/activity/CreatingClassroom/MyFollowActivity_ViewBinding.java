/*
 * Connects each annotated view field of a MyFollowActivity to the view with the matching id under
 * a source view, and clears those fields again on unbind. The one-argument constructor uses the
 * activity's window decor view as the source. findRequiredViewAsType fails when an id is missing
 * or the view has the wrong type, and names the quoted field in its message.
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

public class MyFollowActivity_ViewBinding implements Unbinder {
  /**
   * Held only until unbind; null afterwards marks the bindings as cleared.
   */
  private MyFollowActivity target;

  @UiThread
  public MyFollowActivity_ViewBinding(MyFollowActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MyFollowActivity_ViewBinding(MyFollowActivity target, View source) {
    this.target = target;

    // Ids and field names need not match: btn_back fills iv_back, tv_skill_name fills tv_title,
    // brand_listview fills listView and errorContainer fills rl_error.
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
    target.listView = Utils.findRequiredViewAsType(source, R.id.brand_listview, "field 'listView'", ListView.class);
    target.rl_error = Utils.findRequiredViewAsType(source, R.id.errorContainer, "field 'rl_error'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyFollowActivity target = this.target;
    // A second unbind throws instead of clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling each field drops the activity's references to its views, so the activity must not
    // use them after unbind.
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
    target.listView = null;
    target.rl_error = null;
  }
}
