/*
 * Pager adapter that holds one NotificationFragment per InfoEntity and names each page from that
 * fragment's title.
 */
package com.telvaren.View.activity.Notification;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.telvaren.View.activity.Fragment.BaseFragment;
import com.telvaren.View.activity.Fragment.InfoEntity;

import java.util.ArrayList;
import java.util.List;

public class NotificationFragmentAdapter extends FragmentStatePagerAdapter {

    private List<NotificationFragment> fragmentList = new ArrayList<NotificationFragment>();

    public NotificationFragmentAdapter(FragmentManager supportFragmentManager) {
        super(supportFragmentManager);
    }

    /**
     * Rebuilds the fragment list from scratch; it does not notify the pager of the change itself.
     */
    public void init(List<InfoEntity> infoFragmentList) {
        fragmentList.clear();
        for (InfoEntity entity : infoFragmentList) {
            fragmentList.add(NotificationFragment.newInstance(entity));
        }
    }
    @Override
    public Fragment getItem(int position) {
        Fragment fragment = null;
        // Out-of-range positions give null rather than an exception.
        if (fragmentList != null && position < fragmentList.size()) {
            fragment = fragmentList.get(position);
        }
        return fragment;
    }

    @Override
    public int getCount() {
        return fragmentList.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        if (getItem(position) instanceof BaseFragment) {
            return ((BaseFragment) getItem(position)).getTitle();
        } else {
            return super.getPageTitle(position);
        }
    }

    @Override
    public int getItemPosition(Object object) {
        // Reports every page as changed, so the pager recreates all fragments after
        // notifyDataSetChanged.
        return POSITION_NONE;
    }

}
