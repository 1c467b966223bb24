/*
 * Supplies a three-tab pager for a course: tab 0 shows the course abstract, tab 1 a course list
 * built from the release, product, recommendation and new-course values, and tab 2 a discussion
 * for the course id. The constructor only stores these values. getItem creates each page the first
 * time it is asked for and keeps it in a field, so later requests return the same instance.
 * getCount and getPageTitle both read the title array.
 */
package com.telvaren.Model.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.telvaren.View.activity.CreatingClassroom.CourseIntroductionFragment;
import com.telvaren.View.activity.CreatingClassroom.CourseListFragment;
import com.telvaren.View.activity.CreatingClassroom.DiscussFragment;

public class CourseDetailsAdapter extends FragmentStatePagerAdapter {
    //所有标签成员文字
    private String[] tabTitle;
    private CourseIntroductionFragment introductionFragment;
    private CourseListFragment courseFragment;
    private DiscussFragment DisFragment;
    /**
     * The course id is handed to both the list tab and the discussion tab.
     */
    private String course_id;
    private String releasedata;
    private String link_product;
    private String recommended;
    private String newcourse;
    private String course_abstract;

    public CourseDetailsAdapter(FragmentManager fm, String[] tabTitle, String releasedata, String link_product, String recommended, String newcourse, String course_id, String course_abstract) {
        super(fm);
        this.tabTitle = tabTitle;
        this.releasedata = releasedata;
        this.link_product = link_product;
        this.recommended = recommended;
        this.newcourse = newcourse;
        this.course_id = course_id;
        this.course_abstract = course_abstract;
    }


    //按位置返回对应页面，页面只创建一次
    @Override
    public Fragment getItem(int position) {

        // Only positions 0 to 2 map to a page; any other position returns null.
        if (position == 0) {
            if (introductionFragment == null) {
                introductionFragment = new CourseIntroductionFragment(course_abstract);
            }
            return introductionFragment;
        } else if (position == 1) {
            if (courseFragment == null) {
                courseFragment = new CourseListFragment(releasedata, link_product, recommended, newcourse, course_id);
            }
            return courseFragment;
        } else if (position == 2) {
            if (DisFragment == null) {
                DisFragment = new DiscussFragment(course_id);
            }
            return DisFragment;
        } else return null;
    }

    //标签个数
    @Override
    public int getCount() {
        // The length of the title array sets the page count, so a three-entry array gives one tab
        // for each of the three pages.
        return tabTitle.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return tabTitle[position];
    }

}
