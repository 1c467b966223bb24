/*
 * Connects a CreationMySearch screen to its layout: the constructor looks up each required view by
 * id under the given root, casts it to the declared widget type and stores it in the screen's
 * field. Clicks on del and delect1 are routed to the screen's single onclick method. unbind
 * reverses this by nulling those fields and detaching both click listeners, and it may run only
 * once per binding.
 */
package com.telvaren.View.activity.Creation_circle;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telvaren.R;
import com.telvaren.View.view.flowlayout.TagFlowLayout;
import com.lixue.aibei.autolayoutlib.AutoLinearLayout;
import com.lixue.aibei.autolayoutlib.AutoRelativeLayout;

import in.srain.cube.views.loadmore.LoadMoreListViewContainer;
import in.srain.cube.views.ptr.PtrClassicFrameLayout;

public class CreationMySearch_ViewBinding implements Unbinder {
  /**
   * Screen whose fields are filled; unbind sets this to null, which is how a second unbind is
   * detected.
   */
  private CreationMySearch target;

  /**
   * Kept only so unbind can remove the click listener from the del view.
   */
  private View view2131297078;

  private View view2131297080;

  /**
   * Uses the window's decor view as the search root, so the activity's content view must already
   * be set.
   */
  @UiThread
  public CreationMySearch_ViewBinding(CreationMySearch target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CreationMySearch_ViewBinding(final CreationMySearch target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails with an exception naming the field and method if the id is absent,
    // rather than leaving del null.
    view = Utils.findRequiredView(source, R.id.del, "field 'del' and method 'onclick'");
    target.del = Utils.castView(view, R.id.del, "field 'del'", TextView.class);
    view2131297078 = view;
    // Both click targets call the same onclick, so that method has to tell them apart by the view
    // id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onclick(p0);
      }
    });
    target.searchedit = Utils.findRequiredViewAsType(source, R.id.searchedit, "field 'searchedit'", EditText.class);
    target.fl_search_records = Utils.findRequiredViewAsType(source, R.id.fl_search_records, "field 'fl_search_records'", TagFlowLayout.class);
    view = Utils.findRequiredView(source, R.id.delect1, "field 'delect1' and method 'onclick'");
    target.delect1 = Utils.castView(view, R.id.delect1, "field 'delect1'", ImageView.class);
    view2131297080 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onclick(p0);
      }
    });
    target.mPtrFrameLayout = Utils.findRequiredViewAsType(source, R.id.pullRefreshContainer, "field 'mPtrFrameLayout'", PtrClassicFrameLayout.class);
    target.loadMoreListViewContainer = Utils.findRequiredViewAsType(source, R.id.loadMoreListViewContainer, "field 'loadMoreListViewContainer'", LoadMoreListViewContainer.class);
    target.list_shopping_cart = Utils.findRequiredViewAsType(source, R.id.list_shopping_cart, "field 'list_shopping_cart'", ListView.class);
    target.linear = Utils.findRequiredViewAsType(source, R.id.linear, "field 'linear'", AutoLinearLayout.class);
    target.autolinear = Utils.findRequiredViewAsType(source, R.id.autolinear, "field 'autolinear'", AutoLinearLayout.class);
    target.errorContainer = Utils.findRequiredViewAsType(source, R.id.errorContainer, "field 'errorContainer'", AutoRelativeLayout.class);
  }

  /**
   * Throws IllegalStateException if called again after the target was cleared.
   */
  @Override
  @CallSuper
  public void unbind() {
    CreationMySearch target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.del = null;
    target.searchedit = null;
    target.fl_search_records = null;
    target.delect1 = null;
    target.mPtrFrameLayout = null;
    target.loadMoreListViewContainer = null;
    target.list_shopping_cart = null;
    target.linear = null;
    target.autolinear = null;
    target.errorContainer = null;

    // Removing the listeners drops the anonymous listener classes' reference to the old target.
    view2131297078.setOnClickListener(null);
    view2131297078 = null;
    view2131297080.setOnClickListener(null);
    view2131297080 = null;
  }
}
