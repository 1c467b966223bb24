/*
 * Backs the ApplyActivity pager with one ApplyFragment per InfoEntity. The fragments are built
 * eagerly in init and held in a list, so getCount and getItem read straight from that list.
 */
package com.telvaren.View.activity.MeetingActivities.AdActivitys;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.telvaren.View.activity.Fragment.BaseFragment;
import com.telvaren.View.activity.Fragment.InfoEntity;

import java.util.ArrayList;
import java.util.List;

public class ApplyAdapter extends FragmentStatePagerAdapter{
    public ApplyAdapter(FragmentManager fm) {
        super(fm);
    }

    /**
     * Only init fills this list; because it clears first, a second init call replaces the pages
     * rather than appending.
     */
    private List<ApplyFragment> fragmentList = new ArrayList<>();

    public void init(List<InfoEntity> entities) {
        fragmentList.clear();
        for (InfoEntity entity : entities) {
            ApplyFragment mainFragment = ApplyFragment.newInstance(entity);
            fragmentList.add(mainFragment);
        }
    }

    @Override
    public Fragment getItem(int position) {
        // A position outside the list gives null instead of throwing.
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
        // The title comes from BaseFragment.getTitle when the page is one; otherwise the default
        // title is used.
        if (getItem(position) instanceof BaseFragment) {
            return ((BaseFragment) getItem(position)).getTitle();
        }
        return super.getPageTitle(position);
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes the pager treat every page as changed on notifyDataSetChanged and
        // recreate it.
        return POSITION_NONE;
    }
}
