/*
 * Builds and serves the pages of a ViewPager from a list of InfoEntity. init replaces the cached
 * fragments, and getItem and getCount read that same list. getPageTitle asks the page itself for
 * its title. Because getItemPosition returns POSITION_NONE, init followed by notifyDataSetChanged
 * replaces every page.
 */
package com.telvaren.View.activity.Upgrade.GeneralAgency;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.telvaren.View.activity.Fragment.BaseFragment;
import com.telvaren.View.activity.Fragment.InfoEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * Pager with one GeneralHistoryFragment per InfoEntity, in list order.
 */
public class GeneralHistoryAdapter extends FragmentStatePagerAdapter {

    private List<GeneralHistoryFragment> fragmentList = new ArrayList<>();

    public GeneralHistoryAdapter(FragmentManager fm) {
        super(fm);
    }

    /**
     * The list is cleared first, so calling init again with the same entries does not add
     * duplicate pages; call notifyDataSetChanged afterwards so the pager sees the new count.
     */
    public void init(List<InfoEntity> list) {
        fragmentList.clear();
        for (InfoEntity info : list) {
            fragmentList.add(GeneralHistoryFragment.newInstance(info));
        }
    }

    @Override
    public Fragment getItem(int position) {
        // An out-of-range position gives null rather than an exception: with 3 pages, position 3
        // returns null.
        if (fragmentList != null && position < fragmentList.size()) {
            return fragmentList.get(position);
        }
        return null;
    }

    @Override
    public int getCount() {
        return fragmentList.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Only a page that is a BaseFragment supplies its own title; any other page, or a null
        // one, falls back to the superclass title.
        if (getItem(position) instanceof BaseFragment) {
            return ((BaseFragment) getItem(position)).getTitle();
        }
        return super.getPageTitle(position);
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes the pager rebuild every page on each data change.
        return POSITION_NONE;
    }
}
