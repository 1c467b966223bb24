/*
 * Connects CreationCommentActivity's fields to the views of its layout and sends back-button taps
 * to its onclick method. A constructor looks up each view by id in a source view, either the one
 * given or the window's decor view, and writes it into the target's fields. unbind reverses this.
 * The layout must already be set when binding runs, since a missing id throws, and unbind can
 * succeed only once.
 */
package com.telvaren.View.activity.Creation_circle;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telvaren.R;
import com.lixue.aibei.autolayoutlib.AutoRelativeLayout;

import github.ll.view.FloatOnKeyboardLayout;
import in.srain.cube.views.loadmore.LoadMoreListViewContainer;
import in.srain.cube.views.ptr.PtrClassicFrameLayout;

/**
 * Binds the article comment screen's views by id and routes back-button clicks to onclick.
 */
public class CreationCommentActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; a second unbind finds null and throws.
   */
  private CreationCommentActivity target;

  /**
   * Kept apart from target.btn_back so that unbind can still detach the listener after it has
   * cleared that field.
   */
  private View btnBackView;

  @UiThread
  public CreationCommentActivity_ViewBinding(CreationCommentActivity target) {
    // The decor view contains the whole window, so ids are found anywhere in the activity's
    // content.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CreationCommentActivity_ViewBinding(final CreationCommentActivity target, View source) {
    this.target = target;

    View view;
    // Throws with this description if R.id.btn_back is not inside source.
    view = Utils.findRequiredView(source, R.id.btn_back, "field 'btn_back' and method 'onclick'");
    target.btn_back = Utils.castView(view, R.id.btn_back, "field 'btn_back'", ImageView.class);
    btnBackView = view;
    // The debouncing listener makes a burst of rapid taps reach onclick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onclick(p0);
      }
    });
    target.comment_listview = Utils.findRequiredViewAsType(source, R.id.comment_listview, "field 'comment_listview'", ListView.class);
    target.mPtrFrameLayout = Utils.findRequiredViewAsType(source, R.id.pullRefreshContainer, "field 'mPtrFrameLayout'", PtrClassicFrameLayout.class);
    target.errorContainer = Utils.findRequiredViewAsType(source, R.id.errorContainer, "field 'errorContainer'", AutoRelativeLayout.class);
    target.loadMoreListViewContainer = Utils.findRequiredViewAsType(source, R.id.loadMoreListViewContainer, "field 'loadMoreListViewContainer'", LoadMoreListViewContainer.class);
    target.edit_comment = Utils.findRequiredViewAsType(source, R.id.edit_comment, "field 'edit_comment'", EditText.class);
    target.rela = Utils.findRequiredViewAsType(source, R.id.rela, "field 'rela'", AutoRelativeLayout.class);
    target.root_view = Utils.findRequiredViewAsType(source, R.id.root_view, "field 'root_view'", FloatOnKeyboardLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CreationCommentActivity target = this.target;
    // The target is checked and cleared before the fields, so each binding is undone once and any
    // later call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btn_back = null;
    target.comment_listview = null;
    target.mPtrFrameLayout = null;
    target.errorContainer = null;
    target.loadMoreListViewContainer = null;
    target.edit_comment = null;
    target.rela = null;
    target.root_view = null;

    btnBackView.setOnClickListener(null);
    btnBackView = null;
  }
}
