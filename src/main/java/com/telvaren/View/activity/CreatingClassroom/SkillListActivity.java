/*
 * Hosts a tab strip over a ViewPager of course-list fragments, with back and search buttons.
 * onCreate binds the views, fills mDataList and mFragments through initFragments, then builds the
 * pager adapter and the indicator from them; a subclass changes the tabs by overriding
 * initFragments. The indicator takes its titles and tab count from mDataList, and tapping a title
 * moves the pager to the same index. For that reason the two lists must keep the same length and
 * order.
 */
package com.telvaren.View.activity.CreatingClassroom;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.telvaren.Model.adapter.FragAdapter;
import com.telvaren.R;
import com.telvaren.base.BaseActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.UIUtil;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView;

/**
 * Course lists of one quick-entry icon, titled with the icon name from the "title" extra. The
 * tabs are the recommended, hot and newest lists of icon_list.
 */
public class SkillListActivity extends BaseActivity {

    @BindView(R.id.btn_back)
    ImageView iv_back;
    @BindView(R.id.tv_skill_name)
    TextView tv_title;
    @BindView(R.id.iv_class_find)
    ImageView iv_find;
    @BindView(R.id.mi_skill)
    MagicIndicator magicIndicator;
    @BindView(R.id.vp_skill)
    ViewPager viewPager;

    /**
     * Tab titles; their order must match mFragments.
     */
    protected List<String> mDataList = new ArrayList<>();
    /**
     * Pages of the ViewPager, filled by initFragments before the adapter is created.
     */
    protected List<Fragment> mFragments = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_skill_list);
        // Must follow setContentView; it fills the @BindView fields used below, including
        // tv_title, which a subclass may also set inside initFragments.
        ButterKnife.bind(this);
        // A subclass may overwrite this title in initFragments, which runs next.
        tv_title.setText(getIntent().getStringExtra("title"));
        // Pages and titles must exist before the pager adapter and the indicator read them.
        initFragments();
        viewPager.setAdapter(new FragAdapter(getSupportFragmentManager(), mFragments));
        initMagicIndicator();

        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        iv_find.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Search opens ClassroomSearchActivity with no extras.
                Intent intent = new Intent(SkillListActivity.this, ClassroomSearchActivity.class);
                startActivity(intent);
            }
        });
    }

    /**
     * The server gives an icon only its name, so the name is sent as class_id. Type "1", "2" and
     * "3" are recommended, hot and newest, as in the lecturer lists.
     */
    protected void initFragments() {
        String class_id = getIntent().getStringExtra("title");
        // Replaces the initial empty list with a fixed-size one; the loop below then adds one page
        // per title.
        mDataList = Arrays.asList("推荐", "热门", "最新");
        for (int i = 0; i < mDataList.size(); i++) {
            // The type is the 1-based tab index as text: tab 0 gets "1" and tab 2 gets "3".
            mFragments.add(SkillListFragment.inStance(this, class_id, "" + (i + 1)));
        }
    }

    private void initMagicIndicator() {
        magicIndicator.setBackgroundColor(Color.WHITE);
        CommonNavigator commonNavigator = new CommonNavigator(this);
        commonNavigator.setAdjustMode(true); // 自适应模式
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                // Read after initFragments has set mDataList, so the count equals the number of
                // pages.
                return mDataList.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                ColorTransitionPagerTitleView titleView = new ColorTransitionPagerTitleView(context);
                titleView.setText(mDataList.get(index));
                titleView.setNormalColor(Color.GRAY);
                titleView.setSelectedColor(Color.BLACK);
                titleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        viewPager.setCurrentItem(index);
                    }
                });
                return titleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                // MODE_EXACTLY draws the underline at the fixed width set next, 40dp converted to
                // pixels, rather than at the title's width.
                indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                indicator.setLineWidth(UIUtil.dip2px(context, 40));
                indicator.setColors(getResources().getColor(R.color.red));
                return indicator;
            }
        });
        magicIndicator.setNavigator(commonNavigator);
        // Binding last lets the indicator follow the pager's swipes and page changes.
        ViewPagerHelper.bind(magicIndicator, viewPager);
    }
}
