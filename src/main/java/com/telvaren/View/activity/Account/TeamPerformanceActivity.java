/*
 * Shows the user's current sales activity and a list of past activities, filled from one POST to
 * the activityAllV3 endpoint. onCreate loads a brand list from the local database, attaches the
 * history adapter to the shared list, sends the request and wires the click handlers. The response
 * callback fills the current-activity card, its image gallery and the history list, and shows an
 * error container when both are empty or the status is not "1". The handlers depend on fields that
 * the callback sets (activityBean, detailImg), so they do nothing useful before the response
 * arrives.
 */
package com.telvaren.View.activity.Account;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.telvaren.Controller.MyApplication;
import com.telvaren.Model.DatabaseHelper.DatabasesMethod;
import com.telvaren.Model.Utils.DateUtil;
import com.telvaren.Model.Utils.SharedPreferencesUtil;
import com.telvaren.Model.Utils.Xutils;
import com.telvaren.Model.adapter.RechargeAaapter.HistoryAdapter;
import com.telvaren.Model.entity.ActivityBean;
import com.telvaren.Model.entity.ActivityHistoryBean;
import com.telvaren.R;
import com.telvaren.View.activity.Product.ProductDetailsActivity;
import com.telvaren.View.activity.User.Team_order_numberActivity;
import com.telvaren.View.activity.productlist.BrandListActivity;
import com.telvaren.base.BaseActivity;
import com.telvaren.gallery.BaseAdapterHelper;
import com.telvaren.gallery.Bean;
import com.telvaren.gallery.Gallery;
import com.telvaren.gallery.QuickPagerAdapter;
import com.lixue.aibei.autolayoutlib.AutoLinearLayout;
import com.lixue.aibei.autolayoutlib.AutoRelativeLayout;
import com.orhanobut.logger.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TeamPerformanceActivity extends BaseActivity {
    @BindView(R.id.lv_history)    ListView listView;
    @BindView(R.id.iv_back)    ImageView iv_back;
    /**
     * Shared with HistoryAdapter: the callback appends parsed history items here and then notifies
     * the adapter, and item clicks index into it by position.
     */
    private List<ActivityHistoryBean> list = new ArrayList<>();
    private HistoryAdapter adapter;
    @BindView(R.id.cv_now)    AutoRelativeLayout cv_now;
    @BindView(R.id.Upgrade_immediately)    AutoLinearLayout Upgrade_immediately;
    @BindView(R.id.details_of_activities)    AutoRelativeLayout details_of_activities;
    @BindView(R.id.cv_history)    AutoRelativeLayout cv_history;
    @BindView(R.id.errorContainer)    RelativeLayout rl_error;
    @BindView(R.id.tv_num)    TextView tv_total;
    @BindView(R.id.tv_num_person)    TextView tv_person;
    @BindView(R.id.tv_num_team)    TextView tv_team;
    @BindView(R.id.tv_num_mony)    TextView tv_mony;
    @BindView(R.id.tv_xiang4)    TextView tv_xiang;
    @BindView(R.id.tv_ac_name)    TextView tv_ac_name;
    @BindView(R.id.tv_ac_time)    TextView tv_ac_time;
    @BindView(R.id.tv_ac_title)    TextView tv_ac_title;
    @BindView(R.id.scroll)    ScrollView scroll;
    @BindView(R.id.rl_team_num)    RelativeLayout rl_team_num;
    @BindView(R.id.huodong)    Gallery huodong;
    @BindView(R.id.money)    TextView money;
    @BindView(R.id.upgrade_money) AutoRelativeLayout upgrade_money;
    /**
     * Stays null until a response reports a current activity, which is why the team-count click
     * checks it.
     */
    private ActivityBean activityBean;
    List<Bean> datas;
    QuickPagerAdapter<Bean> mQuickPagerAdapter;
    /**
     * Starts empty, so tapping the details card before the response arrives passes "" to the
     * details screen.
     */
    private String detailImg = "";
    private ArrayList<HashMap<String, String>> brandList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_team);
        ButterKnife.bind(this);

        DatabasesMethod easeMobDao = new DatabasesMethod(this);
        // Read synchronously before any click handler can run; the upgrade handler uses only its
        // first entry.
        brandList = easeMobDao.QueryPrductType();
        // The adapter holds this same list instance, so later appends show after
        // notifyDataSetChanged without setting the adapter again.
        adapter = new HistoryAdapter(this,list);
        listView.setAdapter(adapter);
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The request runs asynchronously; the listeners attached below exist before any data
        // does.
        getData("0");
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(TeamPerformanceActivity.this, TeamPerformanceHistoryActivity.class);
                // Position maps straight into list because the adapter is backed by that same
                // list.
                intent.putExtra("activityid",list.get(position).getActivityId());
                startActivity(intent);
            }
        });
        rl_team_num.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Ignores taps until a current activity has been parsed.
                if (activityBean!=null){
                    Intent intent = new Intent(TeamPerformanceActivity.this, Team_order_numberActivity.class);
                    intent.putExtra("activityid",activityBean.getActivityId());
                    startActivity(intent);
                }
            }
        });
        details_of_activities.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(TeamPerformanceActivity.this, ProductDetailsActivity.class);
                intent.putExtra("Type", "4");
                intent.putExtra("detailImg", detailImg);
                startActivity(intent);
            }
        });
        upgrade_money.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (brandList!=null && brandList.size()>0){
                    Intent i = new Intent();
                    i.setClass(TeamPerformanceActivity.this, BrandListActivity.class);
                    Bundle bundle = new Bundle();
                    // The id comes from the first brand row, while the whole list is passed along
                    // as a parcelable ArrayList.
                    i.putExtra("id", brandList.get(0).get("brand_type"));   // 品牌ID
                    bundle.putParcelableArrayList("arrayList", (ArrayList) brandList);
                    i.putExtras(bundle);
                    startActivity(i);
                }

            }
        });

    }

    /**
     * Sends uid and loginId from the "config" preferences plus the given value as activityId; the
     * response updates views directly from the callback.
     */
    private void  getData(String type){
        String url = MyApplication.PORT + "/appinlet/Homeactivity/activityAllV3";
        SharedPreferencesUtil preferencesUtil = new SharedPreferencesUtil(TeamPerformanceActivity.this, "config");
        HashMap<String, Object> params = new HashMap<>();
        params.put("uid", preferencesUtil.getString("uid"));
        params.put("loginId", preferencesUtil.getString("loginId"));
        params.put("activityId", type);
        Xutils.getInstance().post(TeamPerformanceActivity.this, url, params, true, new Xutils.XCallBack() {
            @Override
            public void onResponse(String result) {
                try {
                    JSONObject jsonObjectBase = new JSONObject(result);
                    Logger.json(result);
                    // Any status other than "1", including a missing one (optString gives ""),
                    // goes to the error branch.
                    if (jsonObjectBase.optString("status").equals("1")){
                        scroll.setVisibility(View.VISIBLE);
                        JSONObject jsonObjectData = jsonObjectBase.getJSONObject("data");
                        JSONObject jsonObjectNow = jsonObjectData.optJSONObject("nowActivityInfo");
                        // An empty object makes optInt("hasActivity") return 0, so a missing block
                        // is treated the same as no current activity.
                        if (jsonObjectNow == null) jsonObjectNow = new JSONObject();
                        Log.e("zj",jsonObjectNow.toString());
                        if (jsonObjectNow.optInt("hasActivity")==0){
                            cv_now.setVisibility(View.GONE);
                        }else {
                            cv_now.setVisibility(View.VISIBLE);
                            // Gson maps the same JSON that getString reads detailImg and titleImg
                            // from below.
                            activityBean = new Gson().fromJson(jsonObjectNow.toString(),ActivityBean.class);
                            tv_ac_name.setText(activityBean.getTitle());
                            detailImg = jsonObjectNow.getString("detailImg");
                            // startTime and endTime must be numeric strings, since Long.parseLong
                            // reads them before formatting.
                            tv_ac_time.setText("活动时间：" +DateUtil.formatTimeAc(Long.parseLong(activityBean.getStartTime()))+"-"+DateUtil.formatTimeAc(Long.parseLong(activityBean.getEndTime())));
                            tv_total.setText(activityBean.getAllGoodNum()+"");
                            tv_person.setText(activityBean.getUserGoodNum()+"");
                            tv_team.setText(activityBean.getTeamGoodNum()+"");
                            // This is a plain string comparison: "0.00" hides the upgrade button,
                            // while "0" or "0.0" would show it with that text.
                            if (activityBean.getEquityAll().equals("0.00")){
                                upgrade_money.setVisibility(View.GONE);
                            }else {
                                money.setText(activityBean.getEquityAll());
                                upgrade_money.setVisibility(View.VISIBLE);
                            }
                            // Both branches set the same amount; type "0" additionally blanks
                            // tv_xiang.
                            if(activityBean.getType().equals("0")){
                                tv_mony.setText(activityBean.getShouldAchievement()+"");
                                tv_xiang.setText("");
                            }else {
                                tv_mony.setText(activityBean.getShouldAchievement()+"");
                            }
                            // titleImg is read as a string holding a JSON array and then parsed a
                            // second time into a JSONArray.
                            JSONArray array = new JSONArray(jsonObjectNow.getString("titleImg"));
                            datas = new ArrayList<>();

                            for (int i =0;i<array.length();i++){
                                // Each Bean keeps its zero-based position, which the gallery
                                // caption turns into a counter.
                                datas.add(new Bean(array.getJSONObject(i).getString("goodId"),array.getJSONObject(i).getString("goodImg"),i));
                            }
                            mQuickPagerAdapter = new QuickPagerAdapter<Bean>(TeamPerformanceActivity.this, R.layout.gallery_item_layout_1, datas) {
                                @Override
                                protected void convertView(BaseAdapterHelper helper, Bean item) {
                                    helper.setGlide(TeamPerformanceActivity.this,R.id.imageview, item.getGoodImg());
                                    // Java adds the two ints before joining the string, so with
                                    // five images the item at position 2 shows "3/5".
                                    helper.setText(R.id.textview, item.getNum()+1 + "/" + datas.size());
                                }
                            };
                            huodong.setAdapter(mQuickPagerAdapter);
                        }
                        // A missing or empty "old" array hides the history card; otherwise each
                        // element is appended, without clearing list first.
                        JSONArray jsonArray = jsonObjectData.optJSONArray("old");
                        if (jsonArray==null || jsonArray.length()<=0){
                            cv_history.setVisibility(View.GONE);
                        }else {
                            for (int i = 0;i<jsonArray.length();i++){
                                ActivityHistoryBean bean = new Gson().fromJson(jsonArray.getJSONObject(i).toString(),ActivityHistoryBean.class);
                                list.add(bean);
                            }
                            adapter.notifyDataSetChanged();
                        }
                        // The error layout appears only when there is neither a current activity
                        // nor any history; -100 is the code passed for that empty case.
                        if (jsonObjectNow.optInt("hasActivity")==0 && (jsonArray==null || jsonArray.length()<=0)){
                            Log.e("111","111111");
                            rl_error.setVisibility(View.VISIBLE);
                            showErrorLayout(rl_error, null, -100, "");// 数据为空
                        }else {
                            rl_error.setVisibility(View.GONE);
                            Log.e("111","222222");

                        }
                    }else{
                        {
                            rl_error.setVisibility(View.VISIBLE);
                            // Only status "500" shows the server's msg; other failures show the
                            // layout with an empty message. If status is absent, getString throws
                            // and the catch below runs after the container has already been made
                            // visible.
                            if(jsonObjectBase.getString("status").equals("500")){
                                showErrorLayout(rl_error, null, -100, jsonObjectBase.getString("msg"));
                            }else {
                                showErrorLayout(rl_error, null, -100, "");
                            }

                        }
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

}
