package com.telvaren.View.activity.StockRemoval.Orders;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.telvaren.View.activity.Fragment.InfoEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * Pages of the outbound order screen: one OutOrderFragment (ship-out orders) per status key.
 * POSITION_NONE makes notifyDataSetChanged rebuild the pages, so they load again.
 */
public class OutOrderPagerAdapter extends FragmentStatePagerAdapter {

    private final List<OutOrderFragment> pages = new ArrayList<>();

    public OutOrderPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    public void init(List<InfoEntity> list) {
        pages.clear();
        for (InfoEntity info : list) {
            pages.add(OutOrderFragment.newInstance(info));
        }
    }

    @Override
    public Fragment getItem(int position) {
        return pages.get(position);
    }

    @Override
    public int getCount() {
        return pages.size();
    }

    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }
}
