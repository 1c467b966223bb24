/*
 * Shows the user's current achievement counts from a server endpoint, and links to the history
 * screen and to a team detail screen. onCreate binds the views, registers clicks and calls
 * setindex once. The response fills the three counts, writes the same unit into three labels and
 * stores achievement_month. The detail button later passes achievement_month to
 * Team_order_numberActivity.
 */
package com.telvaren.View.activity.User;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.telvaren.Controller.MyApplication;
import com.telvaren.Model.Utils.SharedPreferencesUtil;
import com.telvaren.Model.Utils.Xutils;
import com.telvaren.R;
import com.telvaren.base.BaseActivity;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class Order_statisticsActivity extends BaseActivity implements View.OnClickListener {
    private ImageView incomOrderDeatilBack;
    private TextView Order_history;
    private TextView count_good_num, user_good_num, team_good_num, unit, unit_1, unit_2;
    private Button detail;
    /**
     * Stays "" until a successful response arrives. A detail tap before then, or after a failed
     * response, passes an empty string.
     */
    private String achievement_month = "";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        setContentView(R.layout.activity_order_statistics);
        incomOrderDeatilBack = (ImageView) findViewById(R.id.incomOrderDeatilBack);
        Order_history = (TextView) findViewById(R.id.Order_history);
        count_good_num = (TextView) findViewById(R.id.count_good_num);
        user_good_num = (TextView) findViewById(R.id.user_good_num);
        team_good_num = (TextView) findViewById(R.id.team_good_num);
        unit = (TextView) findViewById(R.id.unit);
        unit_1 = (TextView) findViewById(R.id.unit_1);
        unit_2 = (TextView) findViewById(R.id.unit_2);
        detail = (Button) findViewById(R.id.detail);
        incomOrderDeatilBack.setOnClickListener(this);
        Order_history.setOnClickListener(this);
        detail.setOnClickListener(this);
        setindex();

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.incomOrderDeatilBack:
                finish();
                break;
            // Opens the history screen without extras; that screen loads its own data.
            case R.id.Order_history:
                Intent intent = new Intent();
                intent.setClass(this, Order_historyActivity.class);
                startActivity(intent);
                break;
            case R.id.detail:
                Intent intent1 = new Intent();
                intent1.setClass(this, Team_order_numberActivity.class);
                intent1.putExtra("achievement_month", achievement_month);
                startActivity(intent1);
                break;
        }
    }
    /**
     * Posts uid and loginId read from the "config" preferences. On a non-"1" status or malformed
     * JSON, nothing on screen changes and no message is shown, so the labels keep their layout
     * text.
     */
    public void setindex() {
        SharedPreferencesUtil sWemp = new SharedPreferencesUtil(this, "config");
        String url = MyApplication.PORT + "/appinlet/RebateTeamAchievement/index";
        HashMap<String, Object> map = new HashMap<>();
        map.put("uid", sWemp.getString("uid"));
        map.put("loginId", sWemp.getString("loginId"));
        Xutils.getInstance().post(this, url, map, false, new Xutils.XCallBack() {
            @Override
            public void onResponse(String result) {
                try {
                    JSONObject json = new JSONObject(result);
                    Log.e("json", json + "");
                    if (json.getString("status").equals("1")) {
                        // data is read as a string and parsed into an object. A missing key
                        // throws, which skips the rest of the assignments; for example, a missing
                        // team_good_num also leaves achievement_month unset.
                        JSONObject arry = new JSONObject(json.getString("data"));
                        // One unit value is shown next to each of the three counts.
                        unit.setText(arry.getString("unit"));
                        unit_1.setText(arry.getString("unit"));
                        unit_2.setText(arry.getString("unit"));
                        count_good_num.setText(arry.getString("count_good_num"));
                        user_good_num.setText(arry.getString("user_good_num"));
                        team_good_num.setText(arry.getString("team_good_num"));
                        achievement_month = arry.getString("achievement_month");

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });

    }
}
