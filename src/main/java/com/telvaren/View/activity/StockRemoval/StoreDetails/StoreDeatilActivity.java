/*
 * Shows stock detail as three swipeable tabs, one StoreDetailsFragment for each store type "1" to
 * "3", with a MagicIndicator title strip bound to the same ViewPager. onCreate must find the views
 * before building the pages and binding the strip, because both steps use CheckMsg. The static
 * getMsg turns the rows of a stock-detail reply into string maps for the tab lists.
 */
package com.telvaren.View.activity.StockRemoval.StoreDetails;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;

import com.telvaren.R;
import com.telvaren.View.activity.Fragment.InfoEntity;
import com.telvaren.base.BaseActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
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

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stock detail, one StoreDetailsFragment tab per store type. Tapping a row opens its history.
 */
public class StoreDeatilActivity extends BaseActivity {
    private ViewPager CheckMsg;
    private MagicIndicator magicIndicator;
    private ImageView StoreDetailBack;
    /**
     * The titles line up by position with the store types built in initFragments ("1" to "3").
     */
    private String[] buttonName = {"正装", "促销品", "活动免邮正装"};
    private List<String> mDataList = Arrays.asList(buttonName);
    /**
     * Filled once in onCreate; the pager adapter reads the pages from it by index.
     */
    private List<StoreDetailsFragment> fragmentList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_store_detail);
        CheckMsg = (ViewPager) findViewById(R.id.CheckMsg);
        magicIndicator = (MagicIndicator) findViewById(R.id.magic_indicator);
        StoreDetailBack = (ImageView) findViewById(R.id.StoreDetailBack);
        initFragments();
        initMagicIndicator();
        StoreDetailBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void initFragments() {
        // This order sets the tab order, so page 0 is store type "1" under the first title.
        fragmentList.add(StoreDetailsFragment.newInstance(new InfoEntity("1")));
        fragmentList.add(StoreDetailsFragment.newInstance(new InfoEntity("2")));
        fragmentList.add(StoreDetailsFragment.newInstance(new InfoEntity("3")));
        // This adapter keeps the default item position, so the three pages stay fixed for the life
        // of the screen.
        CheckMsg.setAdapter(new FragmentStatePagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return fragmentList.get(position);
            }

            @Override
            public int getCount() {
                return fragmentList.size();
            }
        });
    }

    private void initMagicIndicator() {
        magicIndicator.setBackgroundColor(Color.WHITE);
        CommonNavigator commonNavigator = new CommonNavigator(this);
        // Adjust mode spreads the titles evenly across the width of the strip.
        commonNavigator.setAdjustMode(true);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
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
                        // A tapped title selects the page with the same index.
                        CheckMsg.setCurrentItem(index);
                    }
                });
                return simplePagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                // MODE_EXACTLY draws the underline at the 40dp width set next.
                indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                indicator.setLineWidth(UIUtil.dip2px(context, 40));
                indicator.setColors(getResources().getColor(R.color.red));
                return indicator;
            }
        });
        magicIndicator.setNavigator(commonNavigator);
        // Binding makes the strip follow the pager's swipes and page changes.
        ViewPagerHelper.bind(magicIndicator, CheckMsg);
    }

    /**
     * Turns the info rows of /appinlet/UserStore/storeDetail into maps with the keys the list
     * and its click handler read: id, base_type, product_name, snumbers and out_unit. A row with
     * a missing key ends parsing; the rows before it are kept.
     */
    public static List<HashMap<String, String>> getMsg(JSONArray jsonArray) {
        // An empty array gives an empty list; every value is stored as text.
        List<HashMap<String, String>> list = new ArrayList<>();
        try {
            for (int i = 0; i < jsonArray.length(); i++) {
                // Each element is serialized and parsed again as a JSONObject, so an element that
                // is not an object also ends the loop in the catch.
                JSONObject object = new JSONObject(jsonArray.get(i).toString());
                HashMap<String, String> map = new HashMap<>();
                map.put("id", object.getString("id"));
                map.put("base_type", object.getString("base_type"));
                map.put("product_name", object.getString("product_name"));
                // getString turns a number into text, so a snumbers value of 12 becomes "12".
                map.put("snumbers", object.getString("snumbers"));
                map.put("out_unit", object.getString("out_unit"));
                list.add(map);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return list;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back finishes the screen directly and reports the key as not handled.
            finish();
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }
}
