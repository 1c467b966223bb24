/*
 * Fetches the user's grade-3 upgrade check once in onCreate and maps the answer onto three text
 * views: a pending notice, a success notice with review time and instruction, or a
 * passed-but-not-bought notice. Credentials come from the "config" preferences. The details button
 * and back image are wired before the request, so they work while it runs.
 */
package com.telvaren.View.activity.Notification;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.telvaren.Controller.MyApplication;
import com.telvaren.Model.Utils.SharedPreferencesUtil;
import com.telvaren.Model.Utils.Xutils;
import com.telvaren.R;
import com.telvaren.View.activity.Upgrade.ApplicationJuMiAcitvity;
import com.telvaren.base.BaseActivity;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 联合创始人升级消息
 */
public class UpgradeJMMsgActivity extends BaseActivity {
    /**
     * Opened from a message with link_type 7. It shows where the user's own 联合创始人 (grade 3)
     * application stands, using the same check as ApplicationJuMiAcitvity, and the button opens
     * that progress screen.
     */
    private TextView UpgradeMsgStatus, UpgradeMsgTime, UpgradeMsgInstruction;
    private Button UpgradeMsgDetails;
    private ImageView UpgradeMsgBack;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_upgrade_jm_msg);
        UpgradeMsgStatus = (TextView) findViewById(R.id.UpgradeMsgStatus);
        UpgradeMsgTime = (TextView) findViewById(R.id.UpgradeMsgTime);
        UpgradeMsgInstruction = (TextView) findViewById(R.id.UpgradeMsgInstruction);
        UpgradeMsgDetails = (Button) findViewById(R.id.UpgradeMsgDetails);
        UpgradeMsgBack = (ImageView) findViewById(R.id.UpgradeMsgBack);
        UpgradeMsgDetails.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(UpgradeJMMsgActivity.this, ApplicationJuMiAcitvity.class);
                startActivity(intent);
            }
        });
        UpgradeMsgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Called after the views are looked up, since the callback writes into them.
        getMsg();
    }

    /**
     * "data" is an object {admin_check, status, admin_check_time, instruction}. admin_check "0"
     * is still under review; with "1" the application passed and status "1" means the upgrade is
     * done.
     */
    private void getMsg() {
        SharedPreferencesUtil shared = new SharedPreferencesUtil(this, "config");
        String url = MyApplication.PORT + "/appinlet/UserGradeLink/user_grade_check";
        HashMap<String, Object> params = new HashMap<>();
        // uid and loginId come from the "config" preferences, as in the order detail request.
        params.put("uid", shared.getString("uid"));
        params.put("loginId", shared.getString("loginId"));
        params.put("page", 1);
        params.put("prepare_grade", 3);
        Xutils.getInstance().post(this, url, params, false, new Xutils.XCallBack() {
            @Override
            public void onResponse(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // "data" is read as text and parsed again, so both an object and an object
                    // encoded as a string work.
                    JSONObject data = new JSONObject(jsonObject.getString("data"));
                    // Cases are checked in order, and admin_check "0" wins regardless of status.
                    // For example, admin_check "1" with status "0" falls to the last branch and
                    // shows the buy prompt. Only the success branch fills the time and
                    // instruction.
                    if (data.getString("admin_check").equals("0")) {
                        UpgradeMsgStatus.setText("您的联合创始人升级申请正在审核中");
                    } else if (data.getString("status").equals("1")) {
                        UpgradeMsgStatus.setText("升级成功");
                        // admin_check_time is in seconds; the helper below multiplies it by 1000.
                        UpgradeMsgTime.setText(getDateStringByTimeSTamp(Long.valueOf(data.getString("admin_check_time")), "yyyy年MM月dd日 HH:mm:ss"));
                        UpgradeMsgInstruction.setText(data.getString("instruction"));
                    } else {
                        UpgradeMsgStatus.setText("您的升级申请已通过审核，请购买产品");
                    }
                } catch (JSONException e) {
                    // A missing key or bad JSON is only logged. Views already set by then keep
                    // their text, and the rest stay as laid out.
                    e.printStackTrace();
                }
            }
        });
    }

    //时间戳转换成字符窜
    public static String getDateStringByTimeSTamp(Long timestamp, String format) {
        // Same conversion as the complaint screen: seconds times 1000, formatted in the device's
        // default time zone.
        Date date = new Date(timestamp * 1000);
        return new SimpleDateFormat(format).format(date);
    }
}
