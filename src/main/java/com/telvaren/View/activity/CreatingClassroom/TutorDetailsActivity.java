/*
 * Shows a tutor's page: a header with pictures, name, address, fan count and description, a
 * collapsing app bar, a follow button and a two-tab pager. onCreate wires the views, then details
 * posts the lectureId from the Intent and fills everything from the reply, including the shared
 * followId state. A follow tap reads followId to choose whether addFans sends a follow or an
 * unfollow. A successful reply flips followId and the button and posts a GuanzhuEcent on EventBus.
 * Both requests send uid and loginId from the "config" preferences.
 */
package com.telvaren.View.activity.CreatingClassroom;

import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.RequiresApi;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.telvaren.Controller.MyApplication;
import com.telvaren.Model.Utils.SharedPreferencesUtil;
import com.telvaren.Model.Utils.ToastUtils;
import com.telvaren.Model.Utils.Xutils;
import com.telvaren.Model.adapter.MPagerAdapter;
import com.telvaren.R;
import com.telvaren.View.view.toast.ToastUtil;
import com.telvaren.base.BaseActivity;
import com.telvaren.event.GuanzhuEcent;
import com.lixue.aibei.autolayoutlib.AutoLinearLayout;
import com.lixue.aibei.autolayoutlib.AutoRelativeLayout;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 导师主页
 */

public class TutorDetailsActivity extends BaseActivity {
    @BindView(R.id.back_title) Toolbar back_title;
    @BindView(R.id.tabLayout) TabLayout tabLayout;
    @BindView(R.id.viewPager) ViewPager viewPager;
    @BindView(R.id.btn_back) ImageView btn_back;
    @BindView(R.id.btn_back_1) ImageView btn_back_1;
    @BindView(R.id.text_name) TextView text_name;
    @BindView(R.id.text_address) TextView text_address;
    @BindView(R.id.text_fans_num) TextView text_fans_num;
    @BindView(R.id.tv_skill_name) TextView tv_skill_name;
    @BindView(R.id.text_lecturer_title) TextView text_lecturer_title;
    @BindView(R.id.text_lecturer_describe) TextView text_lecturer_describe;
    @BindView(R.id.topLyout) AutoRelativeLayout topLyout;
    @BindView(R.id.autore)
    AutoRelativeLayout autore;
    @BindView(R.id.linear) AutoLinearLayout linear;
    @BindView(R.id.linear_1) AutoLinearLayout linear_1;
    @BindView(R.id.app_bar) AppBarLayout app_bar;
    @BindView(R.id.coord) CoordinatorLayout coord;
    @BindView(R.id.img_pic) ImageView img_pic;
    @BindView(R.id.img_back_pic) ImageView img_back_pic;
    @BindView(R.id.but_followId) Button but_followId;
    private SharedPreferencesUtil shared;
    private ActionBar mActionbar;
    /**
     * Follow state as the server gives it: "" before details succeeds or when data lacks the key,
     * and "1" for followed. Any other value counts as not followed.
     */
    private  String followId="";
    @RequiresApi(api = Build.VERSION_CODES.M)
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tutor_details);
        // Must follow setContentView, because the bindings look their ids up in the window content
        // that was just set.
        ButterKnife.bind(this);
        // Configured once here, before any follow tap can reach ToastUtil.show.
        ToastUtil.setViews(R.layout.dialog_blank, R.drawable.th);
        ToastUtil.setGravity(Gravity.CENTER, 0, 0);
        // Supplies uid and loginId for both requests in this activity.
        shared = new SharedPreferencesUtil(this, "config");
        app_bar.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int i) {
                // The offset is 0 with the app bar fully expanded and grows negative as it
                // collapses, so linear appears as soon as any collapse starts.
                if (0.005 * (-i) > 0) {
                    linear.setVisibility(View.VISIBLE);
                }else {
                    linear.setVisibility(View.GONE);
                }
                // Fades linear in with the collapse: an offset of -100 gives alpha 0.5, and -200
                // gives 1.0.
                linear.setAlpha(0.005f * (-i));//渐变
            }
        });

        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both back icons route through onBackPressed, so any override of it applies to
                // each.
                onBackPressed();
            }
        });
        btn_back_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // followId stays "" until this request answers. Until then, a follow tap loads it again.
        details();

        but_followId.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a login no request is sent, and followId is left unchanged.
                if (!MyApplication.isLOGIN()) {
                    ToastUtil.show("请先登录");
                } else {
                    // followId "1" means already followed, so the tap sends type "2" to unfollow.
                    // Any other non-empty value sends type "1"; for example, followId "2" leads to
                    // addFans(lectureId, "1").
                    if (!followId.equals("")) {
                        if (followId.equals("1")) {
                            addFans(getIntent().getStringExtra("lectureId"), "2");
                        } else {
                            addFans(getIntent().getStringExtra("lectureId"), "1");
                        }
                    } else {
                        details();
                    }
                }
            }
        });
    }

    /**
     * Posts a follow (type "1") or an unfollow (type "2") for lectureId. Only a reply with status
     * "1" changes followId and the button and posts the event, so the screen and subscribers
     * switch together. Any other status shows the server's msg and keeps the old state. A reply
     * that is not JSON or lacks status only prints a stack trace.
     */
    public void addFans(final String lectureId, final String type) {
        String url = MyApplication.PORT + "/appinlet/teacher/addFans" ;  //关注老师
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("uid", shared.getString("uid"));
        map.put("loginId", shared.getString("loginId"));
        map.put("lectureId", lectureId);
        map.put("type", type);
        Xutils.getInstance().post(this, url, map, true, new Xutils.XCallBack() {
            @Override
            public void onResponse(String result) {
                try {
                    JSONObject json = new JSONObject(result);
                    Log.e("json", "" + json);
                    if (json.getString("status").equals("1")) {
                        // The new state comes from the requested type, not from the reply body:
                        // type "1" sets followId "1", and anything else sets "2".
                        if (type.equals("1")) {
                            followId = "1";
                            but_followId.setBackgroundDrawable(getResources().getDrawable(R.drawable.y_fllow));
                            // Carries lectureId and the new state to EventBus subscribers.
                            EventBus.getDefault().post(new GuanzhuEcent(lectureId, "1"));
                            ToastUtils.showLongToast(TutorDetailsActivity.this, "关注成功");
                        }else {
                            followId = "2";
                            but_followId.setBackgroundDrawable(getResources().getDrawable(R.drawable.follow));
                            EventBus.getDefault().post(new GuanzhuEcent(lectureId, "2"));
                            ToastUtils.showLongToast(TutorDetailsActivity.this, "取消关注成功");
                        }
                    } else {
                        ToastUtils.showLongToast(TutorDetailsActivity.this, json.getString("msg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Loads the tutor profile, the follow state and the tabs. Fields inside data are read with
     * optString, so a missing key shows as empty instead of aborting the whole update.
     */
    public void details() {
        String url = MyApplication.PORT + "/appinlet/teacher/details" ;  //讲师主页
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("uid", shared.getString("uid"));
        map.put("loginId", shared.getString("loginId"));
        map.put("lectureId", getIntent().getStringExtra("lectureId"));
        Xutils.getInstance().post(this, url, map, true, new Xutils.XCallBack() {
            @Override
            public void onResponse(String result) {
                try {
                    JSONObject json = new JSONObject(result);
                    // A missing status, or a data value that is not JSON object text, throws into
                    // the catch, which shows the retry toast. Only the keys inside data are
                    // optional.
                    if (json.getString("status").equals("1")) {
                        JSONObject data = new JSONObject(json.getString("data"));
                        String backPic = data.optString("back_pic");
                        String pic = data.optString("pic");
                        Log.e("piccc", "" + pic);
                        // Neither image is stored in the disk cache, so a changed picture at the
                        // same URL is fetched again. bg_activtys shows while loading and on
                        // failure.
                        RequestOptions options = new RequestOptions().error(R.drawable.bg_activtys).placeholder(R.drawable.bg_activtys).diskCacheStrategy(DiskCacheStrategy.NONE);
                        Glide.with(TutorDetailsActivity.this).load(backPic).apply(options).into(img_back_pic);
                        RequestOptions options1 = new RequestOptions();
                        // The avatar is cropped to a circle and falls back to the head drawable
                        // while loading or on error.
                        options1 = RequestOptions.circleCropTransform().error(R.drawable.head).placeholder(R.drawable.head).diskCacheStrategy(DiskCacheStrategy.NONE);
                        Glide.with(TutorDetailsActivity.this).load(pic).apply(options1).into(img_pic);
                        String lecturerName = data.optString("lecturer_name");
                        String lecturerTitle = data.optString("lecturer_title");
                        String fansNum = data.optString("fans_num");
                        // These values are unused; optString returns empty if the key is absent.
                        data.optString("like_num");
                        String lecturerDescribe = data.optString("lecturer_describe");
                        data.optString("lectureId");
                        String videoNum = data.optString("video_num");
                        data.optString("class_num");
                        // Overwrites the shared state that the follow tap reads. A missing key
                        // yields "", which makes the next tap call details again.
                        followId = data.optString("followId");
                        String address = data.optString("address");
                        String teacherInfo = data.optString("teacherInfo");
                        tv_skill_name.setText(lecturerName);
                        text_name.setText(lecturerName);
                        text_address.setText(address);
                        text_fans_num.setText(fansNum + " ");
                        text_lecturer_title.setText(lecturerTitle);
                        text_lecturer_describe.setText(lecturerDescribe);
                        // Only "1" shows the followed drawable; "", "2" and any other value show
                        // the follow drawable.
                        if (followId.equals("1")) {
                            but_followId.setBackgroundDrawable(getResources().getDrawable(R.drawable.y_fllow));
                        }else {
                            but_followId.setBackgroundDrawable(getResources().getDrawable(R.drawable.follow));
                        }
                        // Keeps up to three pages on each side alive, so with two tabs both stay
                        // loaded.
                        viewPager.setOffscreenPageLimit(3);//预加载数
                        // A new adapter is built on every successful details call, including
                        // repeats from the follow button. The first tab title embeds video_num, so
                        // "12" gives 短视频(12). teacherInfo and the lectureId go to the adapter.
                        viewPager.setAdapter(new MPagerAdapter(getSupportFragmentManager(),
                                new String[]{"短视频(" + videoNum + ")","个人资料"}, teacherInfo, getIntent().getStringExtra("lectureId")));
                        tabLayout.setupWithViewPager(viewPager);
                    }else {
                        ToastUtils.showLongToast(TutorDetailsActivity.this, json.getString("msg"));
                    }
                    // Logged after either status branch, but not when parsing throws first.
                    Log.e("json", "" + json);
                } catch (JSONException e) {
                    e.printStackTrace();
                    ToastUtils.showLongToast(TutorDetailsActivity.this, "加载失败，请重试");
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

}
