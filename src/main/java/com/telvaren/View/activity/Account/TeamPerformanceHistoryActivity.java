/*
 * Shows the team performance card for the activity whose id arrives in the launching Intent's
 * "activityid" extra. onCreate binds the views, sets up three click handlers and calls getData.
 * getData posts the user's uid and loginId from the "config" preferences, plus the activity id, to
 * the activityAllV3 endpoint. Its callback either fills the text fields and image gallery or shows
 * the error layout. The callback writes activityBean and detailImg and the click handlers read
 * them, so a tap before a successful reply opens nothing for rl and opens the details screen with
 * an empty detailImg.
 */
package com.telvaren.View.activity.Account;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.telvaren.Controller.MyApplication;
import com.telvaren.Model.Utils.DateUtil;
import com.telvaren.Model.Utils.SharedPreferencesUtil;
import com.telvaren.Model.Utils.Xutils;
import com.telvaren.Model.adapter.RechargeAaapter.HistoryAdapter;
import com.telvaren.Model.entity.ActivityBean;
import com.telvaren.Model.entity.ActivityHistoryBean;
import com.telvaren.R;
import com.telvaren.View.activity.Product.ProductDetailsActivity;
import com.telvaren.View.activity.User.Team_order_numberActivity;
import com.telvaren.base.BaseActivity;
import com.telvaren.gallery.BaseAdapterHelper;
import com.telvaren.gallery.Bean;
import com.telvaren.gallery.Gallery;
import com.telvaren.gallery.QuickPagerAdapter;
import com.lixue.aibei.autolayoutlib.AutoRelativeLayout;
import com.orhanobut.logger.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 团队业绩历史
 */
public class TeamPerformanceHistoryActivity extends BaseActivity {
    @BindView(R.id.iv_back)
    ImageView iv_back;
    @BindView(R.id.cv_now)
    AutoRelativeLayout cv_now;
    @BindView(R.id.tv_num)
    TextView tv_total;
    @BindView(R.id.tv_num_person)
    TextView tv_person;
    @BindView(R.id.tv_num_team)
    TextView tv_team;
    @BindView(R.id.tv_num_mony)
    TextView tv_mony;
    @BindView(R.id.tv_xiang4)
    TextView tv_xiang;
    @BindView(R.id.tv_ac_name)
    TextView tv_ac_name;
    @BindView(R.id.tv_ac_time)
    TextView tv_ac_time;
    @BindView(R.id.tv_ac_title)
    TextView tv_ac_title;
    @BindView(R.id.iv_ac)
    Gallery iv_ac;

    @BindView(R.id.rl_num_team)
    RelativeLayout rl;
    @BindView(R.id.errorContainer)
    RelativeLayout rl_error;
    @BindView(R.id.details_of_activities)
    AutoRelativeLayout details_of_activities;


    private HistoryAdapter adapter;
    private ActivityBean activityBean;
    private List<ActivityHistoryBean> list = new ArrayList<>();

    /**
     * datas is rebuilt on each successful reply; the adapter's convertView also reads it, using
     * its size as the denominator of the "n/total" counter.
     */
    QuickPagerAdapter<Bean> mQuickPagerAdapter;
    List<Bean> datas;
    /**
     * Starts as "" and is replaced by nowActivityInfo.detailImg once a reply with an activity
     * arrives; it is the only payload sent to ProductDetailsActivity.
     */
    private String detailImg="";//活动详情

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_team_his);
        // Binding must come after setContentView so the @BindView fields can find their views; the
        // listener calls just below dereference those fields.
        ButterKnife.bind(this);
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // activityBean stays null until a reply with status "1" and a nonzero hasActivity
                // is parsed, so taps before that, or when there is no activity, are ignored.
                if (activityBean != null) {
                    Intent intent2 = new Intent(TeamPerformanceHistoryActivity.this, Team_order_numberActivity.class);
                    intent2.putExtra("activityid", activityBean.getActivityId());
                    startActivity(intent2);
                }
            }
        });
        details_of_activities.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent();
                intent.setClass(TeamPerformanceHistoryActivity.this, ProductDetailsActivity.class);
                intent.putExtra("Type","4");//活动
                intent.putExtra("detailImg",detailImg);//详情
                startActivity(intent);
            }
        });
        // If the extra is absent, null is sent as activityId.
        getData(getIntent().getStringExtra("activityid"));
    }

    private void getData(String id) {
        String url = MyApplication.PORT + "/appinlet/Homeactivity/activityAllV3";
        SharedPreferencesUtil sharedPreferencesUtil = new SharedPreferencesUtil(this, "config");
        HashMap<String, Object> map = new HashMap<>();
        map.put("uid", sharedPreferencesUtil.getString("uid"));
        map.put("loginId", sharedPreferencesUtil.getString("loginId"));
        map.put("activityId", id);
        Xutils.getInstance().post(this, url, map, true, new Xutils.XCallBack() {
            @Override
            public void onResponse(String result) {
                            try {
                                JSONObject json = new JSONObject(result);
                                Logger.json(result);
                                // Status is compared as a string; only "1" reaches
                                // data.nowActivityInfo, and every other status falls to the error
                                // branch below.
                                if (json.optString("status").equals("1")) {
                                    JSONObject temp_data = json.getJSONObject("data").optJSONObject("nowActivityInfo");

                                    // hasActivity 0 hides the card and shows the shared error
                                    // layout with code -100 and no message.
                                    if (temp_data.optInt("hasActivity") == 0) {
                                        cv_now.setVisibility(View.GONE);
                                        rl_error.setVisibility(View.VISIBLE);
                                        showErrorLayout(rl_error, null, -100, "");
                                    } else {
                                        rl_error.setVisibility(View.GONE);
                                        // Gson maps the nowActivityInfo object onto ActivityBean,
                                        // which then feeds the title, dates and counts.
                                        activityBean = new Gson().fromJson(temp_data.toString(), ActivityBean.class);
                                        tv_ac_name.setText(activityBean.getTitle());

                                        // getString throws when detailImg is missing; the catch
                                        // below then hides the card and shows the error layout.
                                        detailImg=temp_data.getString("detailImg");
                                        // startTime and endTime must be numeric strings, because
                                        // Long.parseLong turns each one into the long that
                                        // DateUtil.formatTimeAc formats; the range is shown as
                                        // start-end after the "活动时间：" label.
                                        tv_ac_time.setText("活动时间：" + DateUtil.formatTimeAc(Long.parseLong(activityBean.getStartTime())) + "-" + DateUtil.formatTimeAc(Long.parseLong(activityBean.getEndTime())));
                                        tv_total.setText("" + activityBean.getAllGoodNum());
                                        tv_person.setText("" + activityBean.getUserGoodNum());
                                        tv_team.setText("" + activityBean.getTeamGoodNum());
                                        // Both branches show shouldAchievement; type "0" also
                                        // clears tv_xiang.
                                        if (activityBean.getType().equals("0")) {
                                            tv_mony.setText("" + activityBean.getShouldAchievement());
                                            tv_xiang.setText("" + "");
                                        } else {
                                            tv_mony.setText("" + activityBean.getShouldAchievement());
                                        }


                                        // titleImg holds a JSON array encoded as a string, so it
                                        // is read as a string and parsed again; each element
                                        // supplies goodId, goodImg and its index i.
                                        JSONArray jsonArray = new JSONArray(temp_data.getString("titleImg"));
                                        datas = new ArrayList<>();

                                        for (int i = 0; i < jsonArray.length(); i++) {
                                            datas.add(new Bean(jsonArray.getJSONObject(i).getString("goodId"), jsonArray.getJSONObject(i).getString("goodImg"), i));
                                        }
                                        mQuickPagerAdapter = new QuickPagerAdapter<Bean>(TeamPerformanceHistoryActivity.this, R.layout.gallery_item_layout_1, datas) {
                                            @Override
                                            protected void convertView(BaseAdapterHelper helper, final Bean item) {
                                                helper.setGlide(TeamPerformanceHistoryActivity.this, R.id.imageview, item.getGoodImg());
                                                // Evaluation runs left to right, so the two ints are
                                                // added before the string join: num 0 with 3 images
                                                // gives 0+1=1, then "1/3".
                                                helper.setText(R.id.textview, item.getNum() + 1 + "/" + datas.size());
                                                helper.setImageOnClickListener(R.id.imageview, new View.OnClickListener() {
                                                    @Override
                                                    public void onClick(View v) {
                                                    }
                                                });
                                            }
                                        };
                                        // Setting a new adapter on each reply replaces whatever
                                        // the gallery showed before.
                                        iv_ac.setAdapter(mQuickPagerAdapter);
                                    }
                                } else {
                                    rl_error.setVisibility(View.VISIBLE);
                                    // A "500" status shows the server's msg text; any other
                                    // failing status shows the layout with no message. In this
                                    // branch cv_now keeps its current visibility.
                                    if (json.getString("status").equals("500")) {
                                        showErrorLayout(rl_error, null, -100, json.getString("msg"));
                                    } else {
                                        showErrorLayout(rl_error, null, -100, "");
                                    }
                                }

                            } catch (JSONException e) {
                                // Parse failures are logged; the card is hidden and the error
                                // layout shown.
                                e.printStackTrace();
                                // Fields that had already been set before the failing parse keep
                                // their values; only the card is hidden.
                                cv_now.setVisibility(View.GONE);
                                rl_error.setVisibility(View.VISIBLE);
                                showErrorLayout(rl_error, null, -100, "");
                            }
                        }
        });
    }
}
