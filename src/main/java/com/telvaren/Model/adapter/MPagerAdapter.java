/*
 * Feeds a tabbed pager: page 0 is a short-video fragment built from the lecture id, and page 1 is
 * a personal-data fragment built from the teacher info. The page count and titles come from
 * tabTitle, so its length decides how many pages the pager asks for.
 */
package com.telvaren.Model.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.telvaren.View.activity.CreatingClassroom.PersonalDataFragmen;
import com.telvaren.View.activity.CreatingClassroom.ShortVideoFragment;

public class MPagerAdapter extends FragmentStatePagerAdapter{

    private PersonalDataFragmen personaldataFragment ;//给自己定义的fragment的
    private ShortVideoFragment shortvideoFragment ;//给自己定义的fragment的
    private String lectureId;
    private String teacherInfo;
    private String[] tabTitle;


    public MPagerAdapter(FragmentManager fm, String[] tabTitle,String teacherInfo , String lectureId) {
        super(fm);
        this.tabTitle = tabTitle;
        this.teacherInfo = teacherInfo;
        this.lectureId = lectureId;

    }

    /**
     * Each fragment is built on its first request and kept in a field, so later calls for the same
     * position return the same instance. Any position other than 0 or 1 gets null.
     */
    @Override
    public Fragment getItem(int position) {

            if (position == 0) {//每个条跟的导航
                if (shortvideoFragment == null) {
                    shortvideoFragment = new ShortVideoFragment(lectureId);
                }
                return shortvideoFragment;

            }else if(position == 1){
                if (personaldataFragment == null) {
                    personaldataFragment = new PersonalDataFragmen(teacherInfo);
                }
                return personaldataFragment;
            }

        return null;
    }


    @Override
    public int getCount() {
        // A two-entry tabTitle, for example, gives two pages, one for each branch in getItem.
        return tabTitle.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return tabTitle[position];
    }


}
