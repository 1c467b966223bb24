/*
 * Shows where an upgrade application stands. onCreate reads a "grade" extra and an "id" extra, and
 * for each one present it posts a request built from the uid and loginId saved in the "config"
 * preferences. Both response handlers take the first object of the JSON "data" array and pass it
 * to showMsg. showMsg first draws the waiting state, then switches to success or failure according
 * to check_status. If both extras are present, both requests run, and whichever response arrives
 * last decides what the screen shows.
 */
package com.telvaren.View.activity.Upgrade;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.telvaren.Controller.MyApplication;
import com.telvaren.Model.Utils.SharedPreferencesUtil;
import com.telvaren.Model.Utils.Xutils;
import com.telvaren.R;
import com.telvaren.base.BaseActivity;
import com.lixue.aibei.autolayoutlib.AutoLinearLayout;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ApplicationStatusAcitvity extends BaseActivity {
    private ImageView AppStatusBack;
    private TextView wait, textView1, status, textView2, cause, text1, text2;
    /**
     * The grade the user applied for. It comes from the "grade" extra, is sent as prepare_grade,
     * and only checkupgrade reads it.
     */
    private String Grade;
    private AutoLinearLayout cause_of_failure;
    private ImageView pic1, pic2;
    /**
     * Wrapper for the "config" preferences file. Each request method creates a fresh one before
     * reading uid and loginId.
     */
    private SharedPreferencesUtil shared;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_application_status);
        // Views must be bound first, because the request callbacks below write straight into these
        // fields.
        InitView();
        Intent intent = getIntent();
        // With a grade, the status is fetched through user_grade_check. The id check below uses
        // upgrade_details instead, and the two checks are independent of each other.
        if (intent.getStringExtra("grade") != null) {
            Grade = intent.getStringExtra("grade");
            checkupgrade();
        }
        String id = intent.getStringExtra("id");
        if (intent.getStringExtra("id") != null) {
            checkdetails(id);
        }

        AppStatusBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void checkupgrade() {
        shared = new SharedPreferencesUtil(this, "config");
        String url = MyApplication.PORT + "/appinlet/UserGradeLink/user_grade_check";
        HashMap<String, Object> params = new HashMap<>();
        params.put("uid", shared.getString("uid"));
        params.put("loginId", shared.getString("loginId"));
        // page is sent as 0 on every call, and nothing here asks for further pages.
        params.put("page", 0);
        params.put("prepare_grade", Grade);
        Xutils.getInstance().post(this, url, params, false, new Xutils.XCallBack() {

            @Override
            public void onResponse(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    Log.e("json", "" + jsonObject);
                    // "data" holds a JSON array as a string, and only element 0 is shown. An empty
                    // array makes get(0) throw JSONException, which is printed and leaves the
                    // screen unchanged.
                    JSONArray array = new JSONArray(jsonObject.getString("data"));
                    JSONObject object = new JSONObject(array.get(0).toString());
                    showMsg(object);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });


    }

    /**
     * Same flow as checkupgrade, but keyed by a record id, and the response is parsed without
     * being logged.
     */
    private void checkdetails(String id) {
        shared = new SharedPreferencesUtil(this, "config");
        String url = MyApplication.PORT + "/appinlet/UserGradeLink/upgrade_details";
        HashMap<String, Object> params = new HashMap<>();
        params.put("uid", shared.getString("uid"));
        params.put("loginId", shared.getString("loginId"));
        params.put("id", id);
        Xutils.getInstance().post(this, url, params, false, new Xutils.XCallBack() {
            @Override
            public void onResponse(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    String data = jsonObject.getString("data");
                    JSONArray array = new JSONArray(data);
                    JSONObject object = new JSONObject(array.get(0).toString());
                    showMsg(object);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Fills the two-step timeline from one application record. application_time is always shown,
     * while check_time is shown only when check_status is "1" or "2". A missing field throws
     * JSONException and stops partway, so views set before that point keep their new values.
     */
    private void showMsg(JSONObject object) {
        try {
            // Times arrive as seconds in a string. For example, "1500000000" becomes a Date at
            // 1500000000000 ms and is formatted in the device's default time zone.
            String s = getDateStringByTimeSTamp(Long.valueOf(object.getString("application_time")), "yyyy年MM月dd日 HH:mm");
            textView1.setText(s);
            // The waiting state is set first. Any other check_status, such as "0", leaves this
            // waiting state as the final display.
            pic1.setImageDrawable(getResources().getDrawable(R.drawable.s3));
            wait.setText("请等待联合创始人审核");
            if (object.getString("check_status").equals("1")) {
                String s1 = getDateStringByTimeSTamp(Long.valueOf(object.getString("check_time")), "yyyy年MM月dd日 HH:mm");
                textView2.setText(s1);
                wait.setText("升级成功");
                pic1.setImageDrawable(getResources().getDrawable(R.drawable.s2));
                pic2.setImageDrawable(getResources().getDrawable(R.drawable.s5));
                status.setText("恭喜您，升级成功!");
                status.setVisibility(View.VISIBLE);
                // check_type 1 keeps step one as set above. Any other value rewrites step one to
                // say the review timed out and moved to the back office.
                int account = Integer.valueOf(object.getString("check_type"));
                if (account == 1) {
                    text2.setText("联合创始人审核完成");
                } else {
                    text1.setText("联合创始人超时未审，后台审核中");
                    text2.setText("后台审核完成");
                }

            } else if (object.getString("check_status").equals("2")) {
                pic1.setImageDrawable(getResources().getDrawable(R.drawable.s2));
                pic2.setImageDrawable(getResources().getDrawable(R.drawable.s5));
                String s2 = getDateStringByTimeSTamp(Long.valueOf(object.getString("check_time")), "yyyy年MM月dd日 HH:mm");
                textView2.setText(s2);
                // An empty reason hides the failure-cause box, so no blank row appears.
                if (object.getString("check_reason").equalsIgnoreCase("")) {
                    cause_of_failure.setVisibility(View.GONE);
                } else {
                    cause_of_failure.setVisibility(View.VISIBLE);
                    cause.setText(object.getString("check_reason"));
                }

                status.setVisibility(View.VISIBLE);
                wait.setText("升级失败");
                int account = Integer.valueOf(object.getString("check_type"));
                if (account == 1) {
                    text2.setText("联合创始人审核完成");
                    status.setText("升级失败，总代审核未通过!");
                } else {
                    text1.setText("联合创始人超时未审，后台审核中");
                    text2.setText("后台审核完成");
                    status.setText("升级失败，后台审核未通过!");
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Multiplies by 1000 because callers pass Unix seconds. A new SimpleDateFormat is built on
     * each call, so no formatter state is shared between calls.
     */
    public static String getDateStringByTimeSTamp(Long time, String partten) {
        Date date = new Date(time * 1000);
        SimpleDateFormat sdf = new SimpleDateFormat(partten);
        return sdf.format(date);
    }

    /**
     * Must run after setContentView. findViewById returns null for any id missing from the
     * inflated layout.
     */
    private void InitView() {
        textView1 = (TextView) findViewById(R.id.textView1);
        textView2 = (TextView) findViewById(R.id.textView2);
        pic1 = (ImageView) findViewById(R.id.pic1);
        pic2 = (ImageView) findViewById(R.id.pic2);
        cause_of_failure = (AutoLinearLayout) findViewById(R.id.cause_of_failure);
        cause = (TextView) findViewById(R.id.cause);
        status = (TextView) findViewById(R.id.status);
        wait = (TextView) findViewById(R.id.wait);
        text1 = (TextView) findViewById(R.id.text1);
        text2 = (TextView) findViewById(R.id.text2);
        AppStatusBack = (ImageView) findViewById(R.id.AppStatusBack);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key finishes the activity directly and returns false, so the event is not
        // passed to the superclass handler.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            return false;
        } else
            return super.onKeyDown(keyCode, event);
    }
}
