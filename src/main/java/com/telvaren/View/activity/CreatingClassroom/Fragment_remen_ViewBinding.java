/*
 * Assigns Fragment_remen's four view fields from a root view given by the caller and clears them
 * in unbind. There is only the two-argument constructor, so the fragment's inflated layout must be
 * passed in; there is no window to search. After unbind the fields are null, and a second unbind
 * throws IllegalStateException.
 */
package com.telvaren.View.activity.CreatingClassroom;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telvaren.R;
import com.lixue.aibei.autolayoutlib.AutoRelativeLayout;

import in.srain.cube.views.loadmore.LoadMoreListViewContainer;
import in.srain.cube.views.ptr.PtrClassicFrameLayout;

public class Fragment_remen_ViewBinding implements Unbinder {
    private Fragment_remen target;

    @UiThread
    public Fragment_remen_ViewBinding(Fragment_remen target, View source) {
        this.target = target;

        // Each lookup throws if the id is absent under source or the view has a different type, so
        // the layout must contain all four ids.
        target.mPtrFrameLayout = Utils.findRequiredViewAsType(source, R.id.pullRefreshContainer, "field 'mPtrFrameLayout'", PtrClassicFrameLayout.class);
        target.loadMoreListViewContainer = Utils.findRequiredViewAsType(source, R.id.loadMoreListViewContainer, "field 'loadMoreListViewContainer'", LoadMoreListViewContainer.class);
        target.list_shopping_cart = Utils.findRequiredViewAsType(source, R.id.list_shopping_cart, "field 'list_shopping_cart'", ListView.class);
        target.errorContainer = Utils.findRequiredViewAsType(source, R.id.errorContainer, "field 'errorContainer'", AutoRelativeLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        Fragment_remen target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // target is cleared first, so a repeated unbind fails at the null check instead of nulling
        // the fields twice.
        this.target = null;

        // Nulling the fields drops the fragment's references to the views, so they no longer point
        // into a destroyed layout.
        target.mPtrFrameLayout = null;
        target.loadMoreListViewContainer = null;
        target.list_shopping_cart = null;
        target.errorContainer = null;
    }
}
