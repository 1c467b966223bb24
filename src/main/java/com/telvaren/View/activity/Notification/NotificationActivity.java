/*
 * Builds the message centre: four tab titles, each with its unread count from the intent, sit
 * above a ViewPager holding one fragment per message type. A MagicIndicator navigator is bound to
 * that pager so taps and swipes stay in step. The three static parsers turn a list response into
 * rows of string maps for the fragments; they share getRows and differ only in the keys a row must
 * carry. TYPES, NAMES and EXTRAS are parallel arrays read by the same index, so a new tab needs an
 * entry in all three.
 */
package com.telvaren.View.activity.Notification;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import com.telvaren.R;
import com.telvaren.View.activity.Fragment.InfoEntity;
import com.telvaren.base.BaseActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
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
 * 消息中心
 */
public class NotificationActivity extends BaseActivity {
    /**
     * One NotificationFragment per message type: "1" account, "2" order, "3" notices opened by
     * URL, "4" complaint replies. The unread counts come from the home page as the extras
     * "account", "order", "system_message" and "complain", in the same order as the tabs.
     */
    private static final String[] TYPES = {"1", "2", "3", "4"};
    /**
     * Tab titles, index for index with TYPES.
     */
    private static final String[] NAMES = {"账户消息", "订单消息", "系统公告", "投诉回复"};
    private static final String[] EXTRAS = {"account", "order", "system_message", "complain"};

    private ViewPager NotificationPager;
    private MagicIndicator magicIndicator;
    private ImageView NotificationBack;
    private NotificationFragmentAdapter adapter;
    private List<InfoEntity> infoEntities = new ArrayList<>();
    /**
     * Titles as shown, filled in onCreate before initMagicIndicator. The navigator adapter reads
     * this list and nothing here asks it to refresh afterwards, so the counts stay fixed for the
     * life of the screen.
     */
    private List<String> mDataList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notification);
        NotificationPager = (ViewPager) findViewById(R.id.NotificationPager);
        magicIndicator = (MagicIndicator) findViewById(R.id.magic_indicator);
        NotificationBack = (ImageView) findViewById(R.id.NotificationBack);
        // A tab title carries its unread count when the count is present and not "0".
        for (int i = 0; i < TYPES.length; i++) {
            String count = getIntent().getStringExtra(EXTRAS[i]);
            if (count == null || count.equals("") || count.equals("0")) {
                mDataList.add(NAMES[i]);
            } else {
                // For example, an "order" extra of "3" gives the second title "订单消息(3)"; the count
                // text is used as given, without parsing.
                mDataList.add(NAMES[i] + "(" + count + ")");
            }
        }
        // Fragments and the pager adapter come first, then the indicator, which is bound to that
        // pager at its end.
        initFragments();
        initMagicIndicator();
        NotificationBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void initFragments() {
        adapter = new NotificationFragmentAdapter(getSupportFragmentManager());
        for (String type : TYPES) {
            // Entries are added in TYPES order, so page i of the adapter lines up with title i of
            // mDataList.
            infoEntities.add(new InfoEntity(type));
        }
        adapter.init(infoEntities);
        NotificationPager.setAdapter(adapter);
        // Every tab stays attached, so switching back does not reload it.
        NotificationPager.setOffscreenPageLimit(TYPES.length);
    }

    private void initMagicIndicator() {
        magicIndicator.setBackgroundColor(Color.WHITE);
        CommonNavigator commonNavigator = new CommonNavigator(this);
        // Adjust mode spreads the four titles evenly across the width instead of letting them
        // scroll.
        commonNavigator.setAdjustMode(true);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return mDataList.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                // The title colour fades between gray and black as the page is swiped.
                SimplePagerTitleView simplePagerTitleView = new ColorTransitionPagerTitleView(context);
                simplePagerTitleView.setText(mDataList.get(index));
                simplePagerTitleView.setNormalColor(Color.GRAY);
                simplePagerTitleView.setSelectedColor(Color.BLACK);
                simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // index is final, so each listener jumps to its own page.
                        NotificationPager.setCurrentItem(index);
                    }
                });
                return simplePagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                // MODE_EXACTLY draws the underline at the fixed 40 dp width set below, whatever
                // the title length.
                indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                indicator.setLineWidth(UIUtil.dip2px(context, 40));
                indicator.setColors(getResources().getColor(R.color.red));
                return indicator;
            }
        });
        magicIndicator.setNavigator(commonNavigator);
        // Binding forwards the pager's scroll and selection events to the indicator.
        ViewPagerHelper.bind(magicIndicator, NotificationPager);
    }

    /**
     * 关联记录消息（账户、订单）：每行必须有 link_type 和 link_id
     */
    public static List<HashMap<String, String>> getList(String response) {
        return getRows(response, new String[]{"link_type", "link_id"});
    }

    /**
     * 公告消息：每行必须有 url
     */
    public static List<HashMap<String, String>> getMsg(String response) {
        return getRows(response, new String[]{"url"});
    }

    /**
     * 投诉回复：每行必须有 complain_type_name、url（投诉内容）、reply_content 和 add_time
     */
    public static List<HashMap<String, String>> getMsg_complain(String response) {
        return getRows(response, new String[]{"complain_type_name", "url", "reply_content", "add_time"});
    }

    /**
     * Turns every row of the "data" array into a map of all its values as strings, so the list
     * adapter can show any field. A row without one of the keys the click handler reads stops the
     * parse, and the rows before it are still returned.
     */
    private static List<HashMap<String, String>> getRows(String response, String[] keys) {
        List<HashMap<String, String>> list = new ArrayList<>();
        try {
            JSONObject json = new JSONObject(response);
            // getString returns the text of "data" even when it is an array, so reparsing accepts
            // both an array and an array encoded as a string. A missing "data" or malformed text
            // ends in the catch with an empty list.
            JSONArray data = new JSONArray(json.getString("data"));
            for (int i = 0; i < data.length(); i++) {
                JSONObject row = new JSONObject(data.get(i).toString());
                HashMap<String, String> map = new HashMap<>();
                for (Iterator<String> it = row.keys(); it.hasNext(); ) {
                    String key = it.next();
                    // Every value is copied as text, e.g. {"link_type":7,"link_id":12,"title":"x"}
                    // gives {link_type="7", link_id="12", title="x"}.
                    map.put(key, row.optString(key));
                }
                for (String key : keys) {
                    // The required keys are read with getString, which throws when one is absent;
                    // when a key is present it stores the same text the loop above stored.
                    map.put(key, row.getString(key));
                }
                list.add(map);
            }
        } catch (JSONException e) {
            // The exception is only logged. The caller gets the rows parsed so far, which is an
            // empty list when the top-level parse fails.
            e.printStackTrace();
        }
        return list;
    }
}
