/*
 * Binds six views of a HotListActivity1 to its fields by resource id and clears them again. The
 * one-argument constructor searches the activity's window decor view, while the two-argument one
 * accepts any root view. Every lookup is required, so a missing id or a view of the wrong type
 * throws while binding. unbind nulls the stored target before the fields, so a second call throws
 * IllegalStateException.
 */
package com.telvaren.View.activity.productlist;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telvaren.R;
import com.telvaren.View.view.ObservableScrollView;
import com.lixue.aibei.autolayoutlib.AutoLinearLayout;

public class HotListActivity1_ViewBinding implements Unbinder {
  private HotListActivity1 target;

  @UiThread
  public HotListActivity1_ViewBinding(HotListActivity1 target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public HotListActivity1_ViewBinding(HotListActivity1 target, View source) {
    this.target = target;

    // Field iv_back is filled from id iv_back_2, not iv_back, so the layout must carry that id.
    target.iv_back = Utils.findRequiredViewAsType(source, R.id.iv_back_2, "field 'iv_back'", ImageView.class);
    target.listView = Utils.findRequiredViewAsType(source, R.id.hot_lv, "field 'listView'", ListView.class);
    target.iv_back_1 = Utils.findRequiredViewAsType(source, R.id.iv_back_1, "field 'iv_back_1'", ImageView.class);
    target.sc = Utils.findRequiredViewAsType(source, R.id.sc, "field 'sc'", ObservableScrollView.class);
    target.rl = Utils.findRequiredViewAsType(source, R.id.rl_head, "field 'rl'", AutoLinearLayout.class);
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title_name_1, "field 'tv_title'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HotListActivity1 target = this.target;
    // A null target means unbind already ran once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iv_back = null;
    target.listView = null;
    target.iv_back_1 = null;
    target.sc = null;
    target.rl = null;
    target.tv_title = null;
  }
}
