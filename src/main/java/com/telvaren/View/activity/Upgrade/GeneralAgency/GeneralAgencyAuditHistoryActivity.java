/*
 * Shows the user's past decisions in two swipeable tabs, with a MagicIndicator tab strip bound to
 * a ViewPager. InitView must run before the other setup steps, because the title click handlers
 * and ViewPagerHelper.bind use vp. The tab titles come from mDataList, and the pages come from
 * infoEntities, which is passed to GeneralHistoryAdapter; the two lists pair up by index.
 */
package com.telvaren.View.activity.Upgrade.GeneralAgency;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.telvaren.R;
import com.telvaren.View.activity.Fragment.InfoEntity;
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

//公司总代历史申请
public class GeneralAgencyAuditHistoryActivity extends BaseActivity {

    private ImageView updateBack;
    private ViewPager vp;
    private GeneralHistoryAdapter adapter;
    /**
     * The order of these titles sets tab order and has to match the order of the entities added in
     * initFragments.
     */
    private String[] buttonName = new String[]{"已同意", "已拒绝"};
    /**
     * A fixed-size list backed by buttonName, so it can't be added to or removed from.
     */
    private List<String> mDataList = Arrays.asList(buttonName);
    private List<InfoEntity> infoEntities = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_general_agency_audit_history);

        InitView();
        initMagicIndicator();
        initFragments();
        updateBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void initFragments() {
        adapter = new GeneralHistoryAdapter(getSupportFragmentManager());
        // Entity "0" lines up with tab 0 (agreed) and "1" with tab 1 (rejected), because both
        // lists are read by index.
        infoEntities.add(new InfoEntity("0"));
        infoEntities.add(new InfoEntity("1"));
        adapter.init(infoEntities);
        vp.setAdapter(adapter);
        vp.setOffscreenPageLimit(0);
    }

    private void initMagicIndicator() {
        MagicIndicator magicIndicator = (MagicIndicator) findViewById(R.id.magic_indicator);
        magicIndicator.setBackgroundColor(Color.WHITE);
        CommonNavigator commonNavigator = new CommonNavigator(this);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                // Two titles, one for each entry in buttonName.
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
                        vp.setCurrentItem(index);
                    }
                });
                return simplePagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                // MODE_EXACTLY draws the underline at the fixed 40dp width instead of the width of
                // the title.
                LinePagerIndicator linePagerIndicator = new LinePagerIndicator(context);
                linePagerIndicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                linePagerIndicator.setLineWidth(UIUtil.dip2px(context, 40));
                linePagerIndicator.setColors(getResources().getColor(R.color.red));
                return linePagerIndicator;
            }
        });


        magicIndicator.setNavigator(commonNavigator);

        LinearLayout titleContainer = commonNavigator.getTitleContainer(); // must after setNavigator
        titleContainer.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
        // A plain ColorDrawable reports no intrinsic width, so this override gives the middle
        // divider a 50dp width, which becomes the gap between the two titles.
        titleContainer.setDividerDrawable(new ColorDrawable() {
            @Override
            public int getIntrinsicWidth() {
                return UIUtil.dip2px(GeneralAgencyAuditHistoryActivity.this, 50);
            }
        });

        // Keeps the indicator's selection and underline in step with swipes on vp.
        ViewPagerHelper.bind(magicIndicator, vp);
    }

    private void InitView() {
        vp = (ViewPager) findViewById(R.id.vp);
        updateBack = (ImageView) findViewById(R.id.updateBack);
    }
}
