/*
 * Lists the team members and their order counts for one activity, whose id arrives as the
 * "activityid" extra. onCreate binds the back arrow, the list and the empty layout, then calls
 * detail. detail posts the stored uid and loginId with that id to the Homeactivity detail
 * endpoint. When the reply's status is "1", each element of the "data" array becomes a five-key
 * map appended to Rechargelist, and either the list or the empty layout is shown depending on
 * whether that list has rows. The adapter is created on the first successful reply and only
 * notified after that.
 */
package com.telvaren.View.activity.User;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ListView;

import com.telvaren.Controller.MyApplication;
import com.telvaren.Model.Utils.SharedPreferencesUtil;
import com.telvaren.Model.Utils.Xutils;
import com.telvaren.Model.adapter.Item_team_orderAdapter;
import com.telvaren.R;
import com.telvaren.base.BaseActivity;
import com.lixue.aibei.autolayoutlib.AutoLinearLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Team_order_numberActivity extends BaseActivity implements View.OnClickListener {

    private ImageView incomOrderDeatilBack;
    private ListView lv_find_edit;
    private int page = 1;
    /**
     * The adapter holds this same list object, so rows appended here show up after
     * notifyDataSetChanged without building a new adapter.
     */
    private List<HashMap<String, String>> Rechargelist = new ArrayList<>();
    private Item_team_orderAdapter adapter;
    private AutoLinearLayout NullLayout;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        setContentView(R.layout.activity_team_0rder_number);
        incomOrderDeatilBack = (ImageView) findViewById(R.id.incomOrderDeatilBack);
        lv_find_edit = (ListView) findViewById(R.id.lv_find_edit);
        NullLayout = (AutoLinearLayout) findViewById(R.id.NullLayout);

        incomOrderDeatilBack.setOnClickListener(this);
        detail();
    }
    //初始化数据
    public void detail(){
        SharedPreferencesUtil share = new SharedPreferencesUtil(this, "config");
        String url = MyApplication.PORT + "/appinlet/Homeactivity/detail";
        HashMap<String, Object> rmap = new HashMap<>();
        rmap.put("uid", share.getString("uid"));
        rmap.put("loginId", share.getString("loginId"));
        rmap.put("achActivityId", getIntent().getStringExtra("activityid"));
        Xutils.getInstance().post(this, url, rmap, true, new Xutils.XCallBack() {
                @Override
                public void onResponse(String result) {
                    try {
                        JSONObject json = new JSONObject(result);
                        Log.e("json", "" + json);
                        if (json.getString("status").equals("1")) {
                            JSONArray array = new JSONArray(json.getString("data"));
                            // Each element needs all five keys; a missing one throws
                            // JSONException, which stops the loop and skips the visibility and
                            // adapter steps below, while rows already added stay in the list.
                            for (int i = 0; i < array.length(); i++) {
                                HashMap<String, String> map = new HashMap<String, String>();
                                map.put("u_name", array.getJSONObject(i).getString("u_name"));
                                map.put("u_certificate", array.getJSONObject(i).getString("u_certificate"));
                                map.put("team_good_num", array.getJSONObject(i).getString("team_good_num"));
                                map.put("app_head_url", array.getJSONObject(i).getString("app_head_url"));
                                map.put("unit", array.getJSONObject(i).getString("unit"));

                                Rechargelist.add(map);
                            }
                            // Checks the accumulated list, not just this reply: an empty array
                            // after an earlier reply of 3 rows still keeps the list visible.
                            if (Rechargelist.size() > 0) {
                                lv_find_edit.setVisibility(View.VISIBLE);
                                NullLayout.setVisibility(View.GONE);
                            } else {
                                lv_find_edit.setVisibility(View.GONE);
                                NullLayout.setVisibility(View.VISIBLE);
                            }
                            // The first successful reply creates and attaches the adapter; later
                            // calls to detail only refresh it, since the same list object is
                            // reused.
                            if (adapter == null) {
                                adapter = new Item_team_orderAdapter(Team_order_numberActivity.this, Rechargelist);
                                lv_find_edit.setAdapter(adapter);
                            } else {
                                adapter.notifyDataSetChanged();
                            }
                        }else{
                            // Any status other than "1" hides the list and shows the empty layout,
                            // leaving Rechargelist as it was.
                            lv_find_edit.setVisibility(View.GONE);
                            NullLayout.setVisibility(View.VISIBLE);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });
    }
    @Override
    public void onClick(View v) {
        // Only the back arrow is registered with this listener; any other id falls through the
        // switch.
        switch (v.getId()){
            case R.id.incomOrderDeatilBack: //返回
                finish();
                break;
        }
    }
}
