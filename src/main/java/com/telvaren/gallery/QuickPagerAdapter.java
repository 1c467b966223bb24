/*
 * Gives each pager page a newly inflated layoutRes view, wrapped in a fresh BaseAdapterHelper, so
 * the helper's id cache belongs to that one page; subclasses fill it in convertView. The view
 * itself is the key handed back to the pager. That is why isViewFromObject compares identity and
 * destroyItem removes it.
 */
package com.telvaren.gallery;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * PagerAdapter that inflates layoutRes for each item and lets convertView fill it.
 */
public abstract class QuickPagerAdapter<T> extends PagerAdapter {
    private final Context context;
    private final int layoutRes;
    private final List<T> data;

    public QuickPagerAdapter(Context context, int layoutRes, List<T> data) {
        this.context = context;
        this.layoutRes = layoutRes;
        this.data = data;
    }

    protected abstract void convertView(BaseAdapterHelper helper, T item);

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Inflated without attaching, because the view is added to the container by hand once
        // convertView has filled it.
        BaseAdapterHelper helper = new BaseAdapterHelper(LayoutInflater.from(context).inflate(layoutRes, container, false));
        convertView(helper, data.get(position));
        container.addView(helper.getView());
        return helper.getView();
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
