/*
 * Pages are the Views from the vector, added to the pager's container when created and removed
 * when destroyed; each page's key is the View itself.
 */
package com.telvaren.Model.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.Vector;

/**
 * Pager over ready-made views, one page per view in list order.
 */
public class CustomPagerAdapter extends PagerAdapter {
    private Vector<View> pages;

    public CustomPagerAdapter(Context context, Vector<View> pages) {
        this.pages = pages;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View page = pages.get(position);
        // The stored view is added as it is, so it must have no parent at this point; destroyItem
        // removes it to keep that true.
        container.addView(page);
        return page;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        return pages.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
