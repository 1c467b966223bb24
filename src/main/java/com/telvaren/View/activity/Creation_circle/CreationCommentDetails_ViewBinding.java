/*
 * Connects a CreationCommentDetails activity to the views of its layout and tears that link down
 * again. Construction looks up eight required views by id, assigns them to the activity's fields
 * and forwards back-button clicks to the activity's onclick. unbind nulls those fields and removes
 * the listener; it may run once, after construction, and throws on any later call.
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

public class CreationCommentDetails_ViewBinding implements Unbinder {
    /**
     * Cleared by unbind; a null value means bindings are already gone.
     */
    private CreationCommentDetails target;

    /**
     * Holds the back button so its listener can be removed even after the target field is reset.
     */
    private View viewBtnBack;

    @UiThread
    public CreationCommentDetails_ViewBinding(CreationCommentDetails target) {
        // Searches for ids starting from the activity window's decor view.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public CreationCommentDetails_ViewBinding(final CreationCommentDetails target, View source) {
        this.target = target;

        View view;
        // Missing ids cause an exception carrying this text, which names the field and the click
        // method bound to the view.
        view = Utils.findRequiredView(source, R.id.btn_back, "field 'btn_back' and method 'onclick'");
        target.btn_back = Utils.castView(view, R.id.btn_back, "field 'btn_back'", ImageView.class);
        viewBtnBack = view;
        // Repeated taps in quick succession are collapsed by the debouncing listener before
        // reaching target.onclick.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onclick(clicked);
            }
        });
        target.comment_listview = Utils.findRequiredViewAsType(source, R.id.comment_listview, "field 'comment_listview'", ListView.class);
        target.mPtrFrameLayout = Utils.findRequiredViewAsType(source, R.id.pullRefreshContainer, "field 'mPtrFrameLayout'", PtrClassicFrameLayout.class);
        target.loadMoreListViewContainer = Utils.findRequiredViewAsType(source, R.id.loadMoreListViewContainer, "field 'loadMoreListViewContainer'", LoadMoreListViewContainer.class);
        target.root_view = Utils.findRequiredViewAsType(source, R.id.root_view, "field 'root_view'", FloatOnKeyboardLayout.class);
        target.rela = Utils.findRequiredViewAsType(source, R.id.rela, "field 'rela'", AutoRelativeLayout.class);
        target.edittext = Utils.findRequiredViewAsType(source, R.id.edittext, "field 'edittext'", EditText.class);
        target.errorContainer = Utils.findRequiredViewAsType(source, R.id.errorContainer, "field 'errorContainer'", AutoRelativeLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        CreationCommentDetails target = this.target;
        // Prevents unbinding twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.btn_back = null;
        target.comment_listview = null;
        target.mPtrFrameLayout = null;
        target.loadMoreListViewContainer = null;
        target.root_view = null;
        target.rela = null;
        target.edittext = null;
        target.errorContainer = null;

        // Removing the listener frees the target captured by the anonymous click handler.
        viewBtnBack.setOnClickListener(null);
        viewBtnBack = null;
    }
}
