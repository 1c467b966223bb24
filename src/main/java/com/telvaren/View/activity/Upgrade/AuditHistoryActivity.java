/*
 * Builds a two-tab history screen: a MagicIndicator strip titled from buttonName sits above a
 * ViewPager that holds one ListView per title. Tapping a title moves the pager, and
 * ViewPagerHelper keeps the indicator in step when the user swipes. Each ListView gets its own
 * GeneralAdapter over the same list field. That field starts empty and this class adds nothing to
 * it, so both pages show the same rows.
 */
package com.telvaren.View.activity.Upgrade;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.telvaren.Model.adapter.CustomPagerAdapter;
import com.telvaren.Model.adapter.GeneralAdapter;
import com.telvaren.R;
import com.telvaren.base.BaseActivity;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Vector;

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

public class AuditHistoryActivity extends BaseActivity {
    private ImageView histroyback;
    private ViewPager AuditVp;
    private GeneralAdapter adapter;
    private List<HashMap<String, String>> list = new java.util.ArrayList<>();
    private String[] buttonName = {"已同意", "已拒绝"};
    /**
     * Tab titles. Their count sets the indicator's tab count here and, through buttonName.length,
     * the number of pages, so the two stay equal.
     */
    private List<String> mDataList = Arrays.asList(buttonName);


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_audit_history);
        AuditVp = (ViewPager) findViewById(R.id.AuditPager);
        histroyback = (ImageView) findViewById(R.id.histroyback);

        // AuditVp must already be assigned at this point, because initMagicIndicator binds the
        // indicator to it.
        initMagicIndicator();

        Vector<View> vector = new Vector<>();
        // Each pass adds one ListView and installs a new CustomPagerAdapter over the growing
        // vector. The adapter set in the last pass, when the vector holds both views, is the one
        // that remains.
        for (int i = 0; i < buttonName.length; i++) {
            adapter = new GeneralAdapter(AuditHistoryActivity.this, list);
            ListView listView = new ListView(AuditHistoryActivity.this);
            vector.add(listView);
            AuditVp.setAdapter(new CustomPagerAdapter(AuditHistoryActivity.this, vector));
            listView.setAdapter(adapter);
        }

        histroyback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Title views are created by the navigator through this adapter. index is final, so each click
     * listener jumps to its own page; for example, tapping the second title calls
     * setCurrentItem(1).
     */
    private void initMagicIndicator() {
        MagicIndicator magicIndicator = (MagicIndicator) findViewById(R.id.magic_indicator);
        magicIndicator.setBackgroundColor(Color.WHITE);
        CommonNavigator commonNavigator = new CommonNavigator(this);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                // Returns 0 for a null list, so the navigator draws no tabs instead of failing.
                return mDataList == null ? 0 : mDataList.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                SimplePagerTitleView simplePagerTitleView = new ColorTransitionPagerTitleView(context);
                simplePagerTitleView.setText(mDataList.get(index));
                simplePagerTitleView.setNormalColor(Color.GRAY);
                simplePagerTitleView.setSelectedColor(Color.BLACK);
                simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AuditVp.setCurrentItem(index);

                    }
                });
                return simplePagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                // MODE_EXACTLY draws the underline at the fixed width set below, 40 dp converted
                // to pixels for the device density, instead of matching the width of the title.
                indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                indicator.setLineWidth(UIUtil.dip2px(context, 40));
                indicator.setColors(getResources().getColor(R.color.red));
                return indicator;
            }
        });
        magicIndicator.setNavigator(commonNavigator);

        // Forwards the pager's scroll and selection events to the indicator, so swiping moves the
        // underline and the highlighted title.
        ViewPagerHelper.bind(magicIndicator, AuditVp);
    }
}
