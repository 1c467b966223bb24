/*
 * Hosts the two query fragments in a ViewPager, certificate lookup first and anti-forgery second,
 * under a MagicIndicator tab bar. The tab titles in buttonName follow the same order as
 * mFragments, so tab index i selects fragment i. onCreate finds the views first, then builds the
 * fragment list and the indicator, and only then sets the pager adapter. The back icon finishes
 * the activity.
 */
package com.telvaren.View.activity.Query;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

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
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;

/**
 * 证书/防伪查询界面
 */
public class QueryActivity extends BaseActivity {

    private MagicIndicator magicIndicator;
    private String[] buttonName = new String[]{"证书查询","防伪查询"};
    /**
     * Backed by buttonName, so the titles and their order come from that array. Its size sets the
     * number of tabs.
     */
    private List<String> mDataList = Arrays.asList(buttonName);
    private List<Fragment> mFragments = new ArrayList<>();
    private ViewPager CheckMsg;
    private ImageView SeekBack;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_anti_counterfeiting_check);
        // Must run first, because initMagicIndicator binds to CheckMsg and would otherwise get
        // null.
        InitView();
        //初始化Fragments
        initFragments();

        //初始化指示器数据
        initMagicIndicator();
        // The fragment list is already filled here, so the adapter starts with both pages.
        FragAdapter fragAdapter = new FragAdapter(getSupportFragmentManager(), mFragments);
        CheckMsg.setAdapter(fragAdapter);

    }

    private void initFragments() {
        InquiryQueryActivity one = new InquiryQueryActivity();
        AntiForgeryCheckActiviy two = new AntiForgeryCheckActiviy();
        mFragments.add(one);
        mFragments.add(two);
    }

    private void InitView() {
        CheckMsg = (ViewPager) findViewById(R.id.CheckMsg);
        magicIndicator = (MagicIndicator) findViewById(R.id.CheckWay);
        SeekBack = (ImageView)findViewById(R.id.SeekBack);//返回按钮
        SeekBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    //初始化指示器
    private void initMagicIndicator() {
        magicIndicator.setBackgroundColor(Color.WHITE);
        CommonNavigator commonNavigator = new CommonNavigator(this);
        // Adjust mode spreads the tabs evenly across the bar's width instead of letting them
        // scroll.
        commonNavigator.setAdjustMode(true);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                // Returns 0 when the list is null, so the navigator shows no tabs rather than
                // failing.
                return mDataList == null ? 0 : mDataList.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                // The title colour blends between gray and black as the pager scrolls between
                // pages.
                SimplePagerTitleView simplePagerTitleView = new ColorTransitionPagerTitleView(context);
                simplePagerTitleView.setText(mDataList.get(index));
                simplePagerTitleView.setNormalColor(Color.GRAY);
                simplePagerTitleView.setSelectedColor(Color.BLACK);
                simplePagerTitleView.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View v) {
                        // Tapping a title moves the pager to the same index, which relies on the
                        // titles and fragments sharing one order.
                        CheckMsg.setCurrentItem(index);
                    }
                });
                return simplePagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                // MODE_EXACTLY draws the line at the fixed width set below instead of matching the
                // title width. For example, 40dp at density 3 is 120 px.
                indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                indicator.setLineWidth(UIUtil.dip2px(context, 40));
                indicator.setColors(getResources().getColor(R.color.red));
                return indicator;
            }
        });
        magicIndicator.setNavigator(commonNavigator);
        // Binding forwards the pager's scroll and selection events to the indicator, so swiping
        // moves the line and recolours the titles.
        ViewPagerHelper.bind(magicIndicator, CheckMsg);
    }
}
