/*
 * Shows the user's warehouse stock as three swipeable tabs with a title strip above them. onCreate
 * finds the views and builds one InfoEntity for each base type "1" to "3" for the StoreAdapter. It
 * then binds a MagicIndicator to the same ViewPager, so swiping and tapping a title stay in step.
 * getList is a static parser that turns a stock reply into Warehouse rows for a given base type.
 * The static store field points at the running screen from onCreate until that same instance is
 * destroyed.
 */
package com.telvaren.View.activity.StockRemoval.Store;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;

import com.telvaren.Model.entity.Warehouse;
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

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * My warehouse stock, one StoreFragment tab per base type. store holds the running screen so
 * that SaleOrderActivity can close it once an outbound order is sent.
 */
public class StoreManagementActivtiy extends BaseActivity {
    /**
     * Holds the activity itself rather than an application context; it is null when no instance
     * holds it, because onDestroy clears it.
     */
    public static Context store;
    private ViewPager CheckMsg;
    private MagicIndicator magicIndicator;
    private ImageView StoreBack;
    private StoreAdapter adapter;
    /**
     * The titles line up by position with the base types built in initFragments ("1" to "3").
     */
    private String[] buttonName = {"正装", "促销品", "活动免邮正装"};
    /**
     * Backs the title strip; its size sets how many titles are shown.
     */
    private List<String> mDataList = Arrays.asList(buttonName);
    private List<InfoEntity> infoEntities = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_store_management);
        store = this;
        // Views are looked up first, because initFragments and initMagicIndicator both use
        // CheckMsg.
        InitView();
        initFragments();
        initMagicIndicator();
        StoreBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void initFragments() {
        adapter = new StoreAdapter(getSupportFragmentManager());
        // Each entry becomes one page in this order, so position 0 is base type "1" under the
        // first title.
        infoEntities.add(new InfoEntity("1"));
        infoEntities.add(new InfoEntity("2"));
        infoEntities.add(new InfoEntity("3"));
        // Pages are set on the pager before the indicator is bound, so the title strip attaches to
        // a pager that already has its adapter.
        adapter.init(infoEntities);
        CheckMsg.setAdapter(adapter);
    }

    private void InitView() {
        CheckMsg = (ViewPager) findViewById(R.id.CheckMsg);
        magicIndicator = (MagicIndicator) findViewById(R.id.magic_indicator);
        StoreBack = (ImageView) findViewById(R.id.StoreBack);
    }

    private void initMagicIndicator() {
        magicIndicator.setBackgroundColor(Color.WHITE);
        CommonNavigator commonNavigator = new CommonNavigator(this);
        // Adjust mode spreads the three titles evenly across the width of the strip.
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
                        // Tapping a title moves the pager to the page with the same index.
                        CheckMsg.setCurrentItem(index);
                    }
                });
                return simplePagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                // MODE_EXACTLY keeps the underline at the 40dp width set next, whatever the width
                // of the title.
                indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                indicator.setLineWidth(UIUtil.dip2px(context, 40));
                indicator.setColors(getResources().getColor(R.color.red));
                return indicator;
            }
        });
        magicIndicator.setNavigator(commonNavigator);
        // Binding forwards the pager's scroll and selection to the strip, so the underline follows
        // swipes.
        ViewPagerHelper.bind(magicIndicator, CheckMsg);
    }

    /**
     * Parses the info array of a /appinlet/UserStore/productlist reply into Warehouse rows. The
     * rows of one tab all have that tab's base type, so baseType fills Base_Type. A missing key
     * ends parsing and only the rows before it are returned.
     */
    public static List<Warehouse> getList(String strmsgjson, String baseType) {
        List<Warehouse> list = new ArrayList<>();
        try {
            JSONObject jsonObject = new JSONObject(strmsgjson);
            // getString returns the array's JSON text, which JSONArray parses again. A reply
            // without info, or with an info that is not an array, ends in the catch with an empty
            // list.
            JSONArray jsonArray = new JSONArray(jsonObject.getString("info"));
            for (int i = 0; i < jsonArray.length(); i++) {
                // Each element is written out and read back as a JSONObject; getInt also accepts a
                // number sent as text, such as "12".
                JSONObject object = new JSONObject(jsonArray.get(i).toString());
                Warehouse warehouse = new Warehouse(
                        object.getInt("id"),
                        object.getString("product_name"),
                        object.getInt("product_id"),
                        object.getString("attributes_desc"),
                        object.getInt("snumbers"),
                        object.getString("out_unit"),
                        object.getString("specification_desc"),
                        object.getString("list_img"),
                        object.getInt("uncheck_numbers"),
                        baseType,
                        object.getString("is_postage"),
                        object.getString("weight"),
                        object.getString("is_can_out"));
                list.add(warehouse);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return list;
    }

    @Override
    protected void onDestroy() {
        // Clears the field only if it still points here, so a newer instance that has already
        // replaced it keeps its reference.
        if (store == this) {
            store = null;
        }
        super.onDestroy();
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
