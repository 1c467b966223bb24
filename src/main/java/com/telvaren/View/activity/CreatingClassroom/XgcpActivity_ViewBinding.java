/*
 * Assigns XgcpActivity's list view, back image and error container from the layout when
 * constructed, and clears them in unbind. The one-argument constructor searches the activity
 * window's decor view. Each lookup is required and fails on a missing id or a wrong view type.
 */
package com.telvaren.View.activity.CreatingClassroom;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telvaren.R;
import com.lixue.aibei.autolayoutlib.AutoRelativeLayout;

/**
 * Copies each bound view into the activity's fields. A missing id fails at bind time.
 */
public class XgcpActivity_ViewBinding implements Unbinder {
  private XgcpActivity target;

  @UiThread
  public XgcpActivity_ViewBinding(XgcpActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public XgcpActivity_ViewBinding(XgcpActivity target, View source) {
    this.target = target;

    target.listviews = Utils.findRequiredViewAsType(source, R.id.listviews, "field 'listviews'", ListView.class);
    target.incomOrderDeatilBack = Utils.findRequiredViewAsType(source, R.id.incomOrderDeatilBack, "field 'incomOrderDeatilBack'", ImageView.class);
    target.errorContainer = Utils.findRequiredViewAsType(source, R.id.errorContainer, "field 'errorContainer'", AutoRelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    XgcpActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target before the fields makes a second unbind fail at the check above.
    this.target = null;

    target.listviews = null;
    target.incomOrderDeatilBack = null;
    target.errorContainer = null;
  }
}
