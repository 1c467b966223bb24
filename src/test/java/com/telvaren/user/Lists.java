package com.telvaren.user;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

import org.robolectric.util.ReflectionHelpers;

import static org.robolectric.Shadows.shadowOf;

/** Pull-to-refresh lists driven the way a finger would: the list's own refresh listener. */
final class Lists {

    private Lists() {
    }

    static <T extends android.view.View> void pullUp(PullToRefreshBase<T> view) {
        PullToRefreshBase.OnRefreshListener2<T> l = ReflectionHelpers.getField(view, "mOnRefreshListener2");
        l.onPullUpToRefresh(view);
    }

    static <T extends android.view.View> void pullDown(PullToRefreshBase<T> view) {
        PullToRefreshBase.OnRefreshListener2<T> l = ReflectionHelpers.getField(view, "mOnRefreshListener2");
        l.onPullDownToRefresh(view);
    }

    /** Lays out the list's rows and returns the list. */
    static ListView rows(ListView list) {
        shadowOf(list).populateItems();
        return list;
    }

    static int count(ListView list) {
        return list.getAdapter() == null ? -1 : list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }
}
