/*
 * Screen that asks the server for the current user's records and shows them in a list, or in an
 * empty-state panel when there are none. Each record carries its own nested list of goods.
 * onCreate binds the views and calls getdata, which posts the uid and loginId saved in the
 * "config" preferences and parses the reply in a callback. The callback turns each JSON record
 * into a map whose "user_order_in_detail" key holds a list of goods maps, and hands the result to
 * Item_dplcAdapter. The adapter field is shared with dplc, which fills the same list from fixed
 * strings.
 */
package com.telvaren.View.activity.User;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.telvaren.Controller.MyApplication;
import com.telvaren.Model.Utils.SharedPreferencesUtil;
import com.telvaren.Model.Utils.Xutils;
import com.telvaren.Model.adapter.Item_dplcAdapter;
import com.telvaren.R;
import com.telvaren.View.view.NoScrollListview;
import com.telvaren.base.BaseActivity;
import com.lixue.aibei.autolayoutlib.AutoLinearLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DplcActivity extends BaseActivity {
    @BindView(R.id.iv_back)
    ImageView iv_back;
    @BindView(R.id.noScrollListview)
    NoScrollListview noScrollListview;
    @BindView(R.id.upgroup_img)
    ImageView upgroup_img;
    @BindView(R.id.scroll)
    ScrollView scroll;
    @BindView(R.id.NullLayout)
    AutoLinearLayout NullLayout;
    @BindView(R.id.NullText)
    TextView NullText;
    /**
     * Created by whichever of the first successful load or dplc runs first; later calls reuse it
     * instead of making a new one.
     */
    private Item_dplcAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dplc);
        // Must follow setContentView, because ButterKnife looks up the views in the layout just
        // set. It fills the @BindView fields and wires iv_back to Onclick, so getdata's callback
        // can touch the views.
        ButterKnife.bind(this);
        getdata();
    }

    /**
     * Only iv_back is routed here, so the switch has a single case, which closes the screen.
     */
    @OnClick({R.id.iv_back})
    public void Onclick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
        }
    }

    public void getdata() {
        String url = MyApplication.PORT + "/appinlet/UserUpgradeActivity/userlist";
        // uid and loginId are read from the "config" preferences store on every call and sent
        // exactly as getString returns them.
        final SharedPreferencesUtil util = new SharedPreferencesUtil(this, "config");
        Map<String, Object> map = new HashMap<>();
        map.put("uid", util.getString("uid"));
        map.put("loginId", util.getString("loginId"));
        // The reply arrives in onResponse as a string, and it is parsed as JSON there against the
        // views bound in onCreate.
        Xutils.getInstance().post(this, url, map, true, new Xutils.XCallBack() {
            @Override
            public void onResponse(String result) {
                try {
                    JSONObject json = new JSONObject(result);
                    // A status of "1" means the list can be read; any other value goes to the
                    // branch that shows the server's msg. A missing status or msg key throws
                    // JSONException, which is caught below.
                    if (json.getString("status").equals("1")) {
                        scroll.setVisibility(View.VISIBLE);
                        NullLayout.setVisibility(View.GONE);
                        // list is read through getString and reparsed. This works whether the
                        // server sends it as a JSON array or as a string holding one, since
                        // org.json's getString returns an array's JSON text.
                        JSONArray array = new JSONArray(json.getString("list"));
                        if (array.length() > 0) {

                            List<Map<String, Object>> maps = new ArrayList<Map<String, Object>>();
                            // Example: two records with three goods each give two maps, each
                            // holding the five record fields plus a three-element
                            // user_order_in_detail list.
                            for (int i = 0; i < array.length(); i++) {
                                Map<String, Object> map = new HashMap<>();
                                map.put("activity_id", array.getJSONObject(i).getString("activity_id"));
                                map.put("activity_name", array.getJSONObject(i).getString("activity_name"));
                                map.put("detail_img", array.getJSONObject(i).getString("detail_img"));
                                map.put("good_number", array.getJSONObject(i).getString("good_number"));
                                map.put("pricesum", array.getJSONObject(i).getString("pricesum"));
                                List<Map<String, Object>> goodslist = new ArrayList<Map<String, Object>>();
                                // goods is reparsed the same way as list. Every goods entry must
                                // carry all seven keys; otherwise parsing stops at the first
                                // missing key and the adapter is never reached.
                                JSONArray array1 = new JSONArray(array.getJSONObject(i).getString("goods"));
                                for (int j = 0; j < array1.length(); j++) {
                                    Map<String, Object> maps1 = new HashMap<>();
                                    maps1.put("attribute_desc", array1.getJSONObject(j).getString("attribute_desc") + "");
                                    maps1.put("order_code", array1.getJSONObject(j).getString("order_code"));
                                    maps1.put("good_id", array1.getJSONObject(j).getString("good_id"));
                                    maps1.put("good_name", array1.getJSONObject(j).getString("good_name"));
                                    maps1.put("numbers", array1.getJSONObject(j).getString("numbers"));
                                    maps1.put("price", array1.getJSONObject(j).getString("price"));
                                    maps1.put("list_img", array1.getJSONObject(j).getString("list_img"));
                                    goodslist.add(maps1);
                                }
                                map.put("user_order_in_detail", goodslist);
                                maps.add(map);
                            }
                            // The first load creates the adapter with maps and attaches it to the
                            // list view.
                            if (adapter == null) {
                                adapter = new Item_dplcAdapter(DplcActivity.this, maps);
                                noScrollListview.setAdapter(adapter);
                            } else {
                                adapter.notifyDataSetChanged();
                            }
                        } else {
                            // An empty list leaves scroll visible from the step above and also
                            // shows the empty panel with a fixed message.
                            NullText.setText("您还没有相关记录");
                            NullLayout.setVisibility(View.VISIBLE);
                        }
                    } else {
                        // Any non-success reply hides the list and shows the server's msg text
                        // instead.
                        NullLayout.setVisibility(View.VISIBLE);
                        scroll.setVisibility(View.GONE);
                        NullText.setText(json.getString("msg"));
                    }
                } catch (JSONException e) {
                    // A malformed reply only prints its stack trace, and the views keep whatever
                    // visibility was set before the exception.
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Builds three groups of two child rows each (3 × 2 = six child maps) from fixed strings. Each
     * group uses only the name key plus user_order_in_detail, and the result goes into the same
     * adapter slot that getdata uses.
     */
    public void dplc() {
        List<Map<String, Object>> data = new ArrayList<Map<String, Object>>();
        for (int i = 0; i < 3; i++) {
            Map<String, Object> map = new HashMap<>();
            map.put("name", "有没有那么一首歌");
            List<Map<String, Object>> maps = new ArrayList<Map<String, Object>>();
            for (int j = 0; j < 2; j++) {
                Map<String, Object> maps1 = new HashMap<>();
                maps1.put("name", "有没有那么一首歌会让你想起我");
                maps.add(maps1);
            }
            map.put("user_order_in_detail", maps);
            data.add(map);
        }
        if (adapter == null) {
            adapter = new Item_dplcAdapter(DplcActivity.this, data);
            noScrollListview.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
    }

}
