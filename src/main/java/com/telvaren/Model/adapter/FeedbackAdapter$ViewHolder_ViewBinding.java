/*
 * Connects a feedback row holder to its layout. The constructor looks up five views in the row and
 * stores them in the holder's fields, and unbind later clears those fields and drops the holder.
 */
package com.telvaren.Model.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telvaren.R;

public class FeedbackAdapter$ViewHolder_ViewBinding implements Unbinder {
  private FeedbackAdapter.ViewHolder target;

  @UiThread
  public FeedbackAdapter$ViewHolder_ViewBinding(FeedbackAdapter.ViewHolder target, View source) {
    this.target = target;

    // Each lookup is required, so a missing id or a view of another type makes binding fail
    // instead of leaving a null field; the quoted field name is used in that error.
    target.tv_content = Utils.findRequiredViewAsType(source, R.id.tv_feed_content, "field 'tv_content'", TextView.class);
    target.tv_date = Utils.findRequiredViewAsType(source, R.id.tv_feed_date, "field 'tv_date'", TextView.class);
    target.tv_back_content = Utils.findRequiredViewAsType(source, R.id.tv_back_content, "field 'tv_back_content'", TextView.class);
    target.tv_back_date = Utils.findRequiredViewAsType(source, R.id.tv_back_date, "field 'tv_back_date'", TextView.class);
    target.rl_back = Utils.findRequiredViewAsType(source, R.id.rl_back, "field 'rl_back'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FeedbackAdapter.ViewHolder target = this.target;
    // The target is cleared before the fields, so a second unbind throws rather than running
    // again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_content = null;
    target.tv_date = null;
    target.tv_back_content = null;
    target.tv_back_date = null;
    target.rl_back = null;
  }
}
