package com.telvaren.View.activity.CreatingClassroom;

import java.util.Arrays;

/**
 * 创客巅峰榜单: the course ranking (ranking_list) and the study ranking (study_list) as two tabs.
 * Layout and bindings are SkillListActivity's; ButterKnife finds its binding through the
 * superclass.
 */
public class SkillListActivity1 extends SkillListActivity {

    /**
     * One starter passes no title, so the fixed title is set here for both.
     */
    @Override
    protected void initFragments() {
        tv_title.setText("创客巅峰榜单");
        mDataList = Arrays.asList("创客榜", "学习榜");
        mFragments.add(SkillListFragment1.inStance(this, "1"));
        mFragments.add(SkillListFragment2.inStance(this));
    }
}
