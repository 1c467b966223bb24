/*
 * ButterKnife binding for KeChengpinglunActivity. It finds each bound view by id under a root
 * view, casts it to the field's type, and assigns it to the activity. unbind() nulls those fields
 * and drops the activity reference, so a binding can be cleared only once.
 */
package com.telvaren.View.activity.CreatingClassroom;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telvaren.R;
import com.lixue.aibei.autolayoutlib.AutoRelativeLayout;

import in.srain.cube.views.loadmore.LoadMoreListViewContainer;
import in.srain.cube.views.ptr.PtrClassicFrameLayout;

public class KeChengpinglunActivity_ViewBinding implements Unbinder {
    private KeChengpinglunActivity target;

    @UiThread
    public KeChengpinglunActivity_ViewBinding(KeChengpinglunActivity target) {
        // With no root view given, the search runs from the window's decor view. The content view
        // must already be set, or the lookups fail.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public KeChengpinglunActivity_ViewBinding(KeChengpinglunActivity target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the id is absent from the layout or the view is not of
        // the requested class. The field name is passed for that error message.
        target.incomOrderDeatilBack = Utils.findRequiredViewAsType(source, R.id.incomOrderDeatilBack, "field 'incomOrderDeatilBack'", ImageView.class);
        target.TopText = Utils.findRequiredViewAsType(source, R.id.TopText, "field 'TopText'", TextView.class);
        target.mPtrFrameLayout = Utils.findRequiredViewAsType(source, R.id.pullRefreshContainer, "field 'mPtrFrameLayout'", PtrClassicFrameLayout.class);
        target.loadMoreListViewContainer = Utils.findRequiredViewAsType(source, R.id.loadMoreListViewContainer, "field 'loadMoreListViewContainer'", LoadMoreListViewContainer.class);
        target.list_shopping_cart = Utils.findRequiredViewAsType(source, R.id.list_shopping_cart, "field 'list_shopping_cart'", ListView.class);
        target.errorContainer = Utils.findRequiredViewAsType(source, R.id.errorContainer, "field 'errorContainer'", AutoRelativeLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        KeChengpinglunActivity target = this.target;
        // The target is cleared before the fields are nulled. A second unbind() therefore finds
        // null and throws, instead of repeating the work.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.incomOrderDeatilBack = null;
        target.TopText = null;
        target.mPtrFrameLayout = null;
        target.loadMoreListViewContainer = null;
        target.list_shopping_cart = null;
        target.errorContainer = null;
    }
}
