/*
 * Connects ten view fields of DiscussFragment to views found by id in its layout, and clears them
 * on unbind. The constructor sets every field from the source view before the fragment uses any of
 * them. unbind nulls the same ten fields and refuses to run twice.
 */
package com.telvaren.View.activity.CreatingClassroom;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telvaren.R;
import com.lixue.aibei.autolayoutlib.AutoLinearLayout;
import com.lixue.aibei.autolayoutlib.AutoRelativeLayout;
import com.yzg.pulltorefresh.PullToRefreshLayout;

public class DiscussFragment_ViewBinding implements Unbinder {
  private DiscussFragment target;

  @UiThread
  public DiscussFragment_ViewBinding(DiscussFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing from the layout or the view has another
    // type. The string names the field in that error message.
    target.comment_listview = Utils.findRequiredViewAsType(source, R.id.comment_listview, "field 'comment_listview'", RecyclerView.class);
    target.scroll = Utils.findRequiredViewAsType(source, R.id.scroll, "field 'scroll'", NestedScrollView.class);
    target.listview_head = Utils.findRequiredViewAsType(source, R.id.listview_head, "field 'listview_head'", AutoLinearLayout.class);
    target.edit_comment = Utils.findRequiredViewAsType(source, R.id.edit_comment, "field 'edit_comment'", EditText.class);
    target.autor = Utils.findRequiredViewAsType(source, R.id.autor, "field 'autor'", AutoLinearLayout.class);
    target.countanumb = Utils.findRequiredViewAsType(source, R.id.countanumb, "field 'countanumb'", TextView.class);
    target.text = Utils.findRequiredViewAsType(source, R.id.text, "field 'text'", TextView.class);
    target.rela = Utils.findRequiredViewAsType(source, R.id.rela, "field 'rela'", AutoRelativeLayout.class);
    target.pull_refresh = Utils.findRequiredViewAsType(source, R.id.pull_refresh, "field 'pull_refresh'", PullToRefreshLayout.class);
    target.errorContainer = Utils.findRequiredViewAsType(source, R.id.errorContainer, "field 'errorContainer'", AutoRelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DiscussFragment target = this.target;
    // Calling unbind a second time throws, because the first call cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is set to null before the fields are cleared, so the check above catches any repeated
    // call.
    this.target = null;

    target.comment_listview = null;
    target.scroll = null;
    target.listview_head = null;
    target.edit_comment = null;
    target.autor = null;
    target.countanumb = null;
    target.text = null;
    target.rela = null;
    target.pull_refresh = null;
    target.errorContainer = null;
  }
}
