/*
 * Screen that loads the user's equity entries from the server and lists them under a header image
 * chosen by the equity type. onCreate binds the views and calls user_equity_list, which posts the
 * uid and loginId from the "config" preferences. The callback fills Item_dplc_quanyiAdapter with
 * one map per entry, each holding id, name, pro_specification and list_img. Tapping the hdls text
 * opens DplcActivity, and the back icon closes this screen.
 */
package com.telvaren.View.activity.User;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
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
import com.telvaren.Model.adapter.Item_dplc_quanyiAdapter;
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

public class Dplc_1Activity extends BaseActivity {
    @BindView(R.id.iv_back)
    ImageView iv_back;
    @BindView(R.id.hdls)
    TextView hdls;
    @BindView(R.id.upgroup_img)
    ImageView upgroup_img;
    /**
     * Created on the first non-empty reply; later replies reach the existing instance.
     */
    private Item_dplc_quanyiAdapter adapter;
    @BindView(R.id.NullLayout)
    AutoLinearLayout NullLayout;
    @BindView(R.id.NullText)
    TextView NullText;
    @BindView(R.id.scroll)
    ScrollView scroll;
    @BindView(R.id.noScrollListview)
    NoScrollListview noScrollListview;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dplc_1);
        // Binding must come before the request so the callback finds the fields set.
        ButterKnife.bind(this);
        user_equity_list();
    }

    @OnClick({R.id.iv_back, R.id.hdls})
    public void Onclick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            // Starts DplcActivity on top of this screen, which stays on the back stack because
            // finish is not called.
            case R.id.hdls:
                Intent intent = new Intent();
                intent.setClass(this, DplcActivity.class);
                startActivity(intent);
                break;
        }
    }

    public void user_equity_list() {
        String url = MyApplication.PORT + "/appinlet/UserEquity/user_equity_list";
        final SharedPreferencesUtil util = new SharedPreferencesUtil(this, "config");
        Map<String, Object> map = new HashMap<>();
        map.put("uid", util.getString("uid"));
        map.put("loginId", util.getString("loginId"));
        Xutils.getInstance().post(this, url, map, true, new Xutils.XCallBack() {
            @Override
            public void onResponse(String result) {
                try {
                    JSONObject json = new JSONObject(result);
                    // Status "1" shows the list and "500" shows the server's msg. Any other status
                    // changes no view, leaving the layout's initial visibility.
                    if (json.getString("status").equals("1")) {
                        scroll.setVisibility(View.VISIBLE);
                        NullLayout.setVisibility(View.GONE);
                        // equitytype "0" picks uiki, and every other value picks kiui.
                        if (json.getString("equitytype").equals("0")) {
                            upgroup_img.setImageDrawable(getResources().getDrawable(R.drawable.uiki));
                        } else {
                            upgroup_img.setImageDrawable(getResources().getDrawable(R.drawable.kiui));
                        }
                        // list is read as a string and reparsed, so it may arrive either as a JSON
                        // array or as a string containing one.
                        JSONArray array = new JSONArray(json.getString("list"));
                        if (array.length() > 0) {
                            List<Map<String, Object>> maps = new ArrayList<Map<String, Object>>();
                            // Example: three entries give three maps of four string fields each.
                            // One entry lacking any of the keys throws and stops the loop before
                            // the adapter step.
                            for (int i = 0; i < array.length(); i++) {
                                Map<String, Object> map = new HashMap<>();
                                map.put("id", array.getJSONObject(i).getString("id"));
                                map.put("name", array.getJSONObject(i).getString("name"));
                                map.put("pro_specification", array.getJSONObject(i).getString("pro_specification"));
                                map.put("list_img", array.getJSONObject(i).getString("list_img"));
                                maps.add(map);
                            }
                            if (adapter == null) {
                                adapter = new Item_dplc_quanyiAdapter(Dplc_1Activity.this, maps);
                                noScrollListview.setAdapter(adapter);
                            } else {
                                adapter.notifyDataSetChanged();
                            }
                        } else {
                            // An empty list leaves scroll visible and also shows the empty panel
                            // with a fixed message.
                            NullText.setText("您还没有相关记录");
                            NullLayout.setVisibility(View.VISIBLE);
                        }
                    } else if (json.getString("status").equals("500")) {
                        NullLayout.setVisibility(View.VISIBLE);
                        scroll.setVisibility(View.GONE);
                        NullText.setText(json.getString("msg"));
                    }
                    // Runs for every parsed reply, whatever its status, and logs the whole object
                    // under the "json" tag.
                    Log.e("json", json + "");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

}
