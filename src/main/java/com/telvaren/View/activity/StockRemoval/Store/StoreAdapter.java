/*
 * Feeds a ViewPager with one StoreFragment per InfoEntity. init rebuilds the page list, getCount
 * and getItem serve it, and page titles come from BaseFragment.getTitle. Because getItemPosition
 * always returns POSITION_NONE, a notifyDataSetChanged call after init makes the pager rebuild
 * every page instead of keeping old fragments.
 */
package com.telvaren.View.activity.StockRemoval.Store;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.telvaren.View.activity.Fragment.BaseFragment;
import com.telvaren.View.activity.Fragment.InfoEntity;

import java.util.ArrayList;
import java.util.List;

public class StoreAdapter extends FragmentStatePagerAdapter {
    private List<StoreFragment> fragmentList = new ArrayList<>();

    public StoreAdapter(FragmentManager fm) {
        super(fm);
    }

    /**
     * Clears and refills the pages but does not notify the pager, so callers must call
     * notifyDataSetChanged afterwards for the new pages to show.
     */
    public void init(List<InfoEntity> list) {
        fragmentList.clear();

        for (InfoEntity info : list) {
            fragmentList.add(StoreFragment.newInstance(info));
        }


    }

    @Override
    public Fragment getItem(int position) {
        if (fragmentList == null || position >= fragmentList.size()) {
            return null;
        }
        return fragmentList.get(position);
    }

    @Override
    public int getCount() {
        return fragmentList.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Falls back to the default pager title only when the page is not a BaseFragment.
        if (getItem(position) instanceof BaseFragment) {
            return ((BaseFragment) getItem(position)).getTitle();
        }
        return super.getPageTitle(position);
    }

    @Override
    public int getItemPosition(Object object) {

        return POSITION_NONE;
    }
}
