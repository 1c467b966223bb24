/*
 * Searches the user's parcel records by tracking number and lists the matches, or an empty-state
 * view when there are none. SeekBtn passes the entered text to getList, which posts it and refills
 * the Frist list that backs the adapter. Tapping a row opens ReceivePostageDetailsActivity with
 * that record and closes the search.
 */
package com.telvaren.View.activity.Account.Postage;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.telvaren.Controller.MyApplication;
import com.telvaren.Model.Utils.SharedPreferencesUtil;
import com.telvaren.Model.Utils.Xutils;
import com.telvaren.Model.adapter.ReceivePostageAdapter;
import com.telvaren.Model.entity.Postage;
import com.telvaren.R;
import com.telvaren.View.activity.Account.Postage.ReceivePostageHistory.ReceivePostageDetailsActivity;
import com.telvaren.View.view.RegExp;
import com.telvaren.base.BaseActivity;
import com.lixue.aibei.autolayoutlib.AutoLinearLayout;
import com.lixue.aibei.autolayoutlib.AutoRelativeLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SeekPostageActivity extends BaseActivity {
    private EditText SeekMsg;
    private PullToRefreshListView Listview;
    private AutoRelativeLayout SeekBtn;
    private ImageView SeekBack;
    private ReceivePostageAdapter adapter;
    /**
     * Backing list for the adapter. Each reply fills it in place, and a parse error empties it.
     */
    private List<Postage> Frist = new ArrayList<>();
    private String Status, Msg;
    private AutoLinearLayout NullLayout;
    private Handler handler = new Handler();
    private boolean over = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_seek_postage);
        SeekMsg = (EditText) findViewById(R.id.SeekMsg);
        Listview = (PullToRefreshListView) findViewById(R.id.SeekListView);
        SeekBtn = (AutoRelativeLayout) findViewById(R.id.SeekBtn);
        SeekBack = (ImageView) findViewById(R.id.SeekBack);
        NullLayout = (AutoLinearLayout) findViewById(R.id.NullLayout);
        SeekBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SeekPostageActivity.this.finish();
            }
        });
        Listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The item is read through parent, so the position is never used as a direct index
                // into Frist.
                Postage postage = (Postage) parent.getItemAtPosition(position);
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                bundle.putSerializable("details", postage);
                intent.putExtras(bundle);
                intent.putExtra("status", postage.getStatus());
                intent.setClass(SeekPostageActivity.this, ReceivePostageDetailsActivity.class);
                startActivity(intent);
                // finish() removes the search screen, so leaving the details does not return here.
                finish();
            }
        });
        SeekBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The text is not trimmed, unlike on the scan screen: only a truly empty field
                // shows the prompt, and spaces are sent as typed.
                Msg = SeekMsg.getText().toString();
                if (!Msg.equalsIgnoreCase("")) {
                    getList(Msg);
                } else {
                    RegExp.ShowDialog(SeekPostageActivity.this, "请输入快递单号");
                }
            }
        });
    }

    private void getList(String num) {
        final SharedPreferencesUtil sharedPreferencesUtil = new SharedPreferencesUtil(this, "config");
        String url = MyApplication.PORT + "/appinlet/express_apply";
        HashMap<String, Object> map = new HashMap<>();
        map.put("uid", sharedPreferencesUtil.getString("uid"));
        map.put("loginId", sharedPreferencesUtil.getString("loginId"));
        // Status "-1" and page "1" are fixed, so only the first page of results is ever requested;
        // the same "-1" is passed to the adapter below.
        map.put("status", "-1");
        map.put("express_number", num);
        map.put("page", "1");
        Xutils.getInstance().post(SeekPostageActivity.this, url, map, false, new Xutils.XCallBack() {
            @Override
            public void onResponse(String res) {
                try {
                    JSONObject jsonObject = new JSONObject(res);
                    if (jsonObject.getInt("status") == 1) {
                        // Cleared before parsing so old results never mix with new ones. For an
                        // empty data array the adapter is not notified, but the visibility check
                        // below hides the list anyway.
                        Frist.clear();
                        JSONArray jsonArray = new JSONArray(jsonObject.getString("data"));
                        if (jsonArray.length() > 0) {
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jsonObject1 = new JSONObject(jsonArray.get(i).toString());
                                Postage postage;
                                // Status "0" records are built without check_time, can_upd and
                                // remarks_admin, while any other status needs all ten fields. A
                                // missing key throws JSONException, which abandons the rest of
                                // this reply; the catch below empties the list and says so.
                                if (jsonObject1.getString("status").equalsIgnoreCase("0")) {
                                    postage = new Postage(jsonObject1.getString("id"),
                                            jsonObject1.getString("express_numbers"),
                                            jsonObject1.getString("express_img"),
                                            jsonObject1.getString("addtime"),
                                            jsonObject1.getString("remarks"),
                                            jsonObject1.getString("postage_money"),
                                            jsonObject1.getString("status"));
                                } else {
                                    postage = new Postage(jsonObject1.getString("id"),
                                            jsonObject1.getString("express_numbers"),
                                            jsonObject1.getString("express_img"),
                                            jsonObject1.getString("addtime"),
                                            jsonObject1.getString("check_time"),
                                            jsonObject1.getString("remarks"),
                                            jsonObject1.getString("postage_money"),
                                            jsonObject1.getString("can_upd"),
                                            jsonObject1.getString("remarks_admin"),
                                            jsonObject1.getString("status"));
                                }
                                Frist.add(postage);
                            }
                            // Created once with Frist. Later replies refill Frist and only call
                            // notifyDataSetChanged.
                            if (adapter == null) {
                                adapter = new ReceivePostageAdapter(SeekPostageActivity.this, Frist, "-1");
                                Listview.setAdapter(adapter);
                            } else {
                                adapter.notifyDataSetChanged();
                            }
                        }
                        // Visibility follows Frist rather than the raw reply, so an empty result
                        // shows NullLayout.
                        if (Frist.size() > 0) {
                            Listview.setVisibility(View.VISIBLE);
                            NullLayout.setVisibility(View.GONE);
                        } else {
                            Listview.setVisibility(View.GONE);
                            NullLayout.setVisibility(View.VISIBLE);
                        }
                        // Reached only on status 1. Other replies leave the list, its visibility
                        // and any refresh state unchanged.
                        Listview.onRefreshComplete();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // A failure partway through a reply can leave Frist half filled, so it is
                    // emptied and the adapter told before the empty view and error dialog appear.
                    Frist.clear();
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                    Listview.setVisibility(View.GONE);
                    NullLayout.setVisibility(View.VISIBLE);
                    RegExp.ShowDialog(SeekPostageActivity.this, "查询失败，请稍后重试");
                }
            }
        });
    }
}
