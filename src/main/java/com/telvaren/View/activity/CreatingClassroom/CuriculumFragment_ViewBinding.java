/*
 * Assigns CuriculumFragment's grid, nested scroll view and text view from an inflated root view
 * when constructed, and clears them in unbind. Each lookup is required, so construction must
 * follow inflation and fails on a missing id or a wrong view type. unbind may run only once.
 */
package com.telvaren.View.activity.CreatingClassroom;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.NestedScrollView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telvaren.R;
import com.telvaren.View.view.MyGridView;

/**
 * Fills CuriculumFragment's view fields from its inflated layout. ShortVideoFragment is bound
 * through this class too.
 */
public class CuriculumFragment_ViewBinding implements Unbinder {
  private CuriculumFragment target;

  @UiThread
  public CuriculumFragment_ViewBinding(CuriculumFragment target, View source) {
    this.target = target;

    target.griview = Utils.findRequiredViewAsType(source, R.id.griview, "field 'griview'", MyGridView.class);
    target.scrollview = Utils.findRequiredViewAsType(source, R.id.scrollview, "field 'scrollview'", NestedScrollView.class);
    target.text = Utils.findRequiredViewAsType(source, R.id.text, "field 'text'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CuriculumFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target before the fields makes any later unbind fail at the null check above.
    this.target = null;

    target.griview = null;
    target.scrollview = null;
    target.text = null;
  }
}
