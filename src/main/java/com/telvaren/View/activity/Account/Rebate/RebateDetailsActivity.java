/*
 * Fills a read-only rebate detail screen from a Rebate that arrives in the starting intent,
 * wrapped in a HasMap under "rebate", and picks which timestamp to show from the "status" extra.
 * InitView binds every view before onCreate reads the intent, since each setText call below needs
 * them. The one helper turns a timestamp in seconds into local text; it is public static and keeps
 * no state.
 */
package com.telvaren.View.activity.Account.Rebate;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.telvaren.Controller.HasMap;
import com.telvaren.Model.entity.Rebate;
import com.telvaren.R;
import com.telvaren.base.BaseActivity;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 管理奖金详情
 */
public class RebateDetailsActivity extends BaseActivity {
    /**
     * Shows one management-rebate row passed by FixedRewardActivity. The "status" extra is the
     * tab it came from: "0" (全品) shows add_rebate_time, anything else create_rebate_time, the
     * same choice the list rows make. No request is made.
     */
    private TextView RebateTitle, RebateName, RebateTime, RebateTotal, RebateType, RebateReason, RebateOrigin, RebateChange;
    private ImageView RebateBack;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rebate_details);
        InitView();
        // A missing "status" is null, which fails the "0" test below, so the screen then shows
        // create_rebate_time.
        String status = getIntent().getStringExtra("status");
        HasMap hasMap = (HasMap) getIntent().getExtras().get("rebate");
        if (hasMap != null) {
            // No request is made: every field shown comes from this one object.
            Rebate rebate = hasMap.getRebate();
            // The month title is built like the list row: "[name]yyyy年MM月管理奖金".
            String month = getDateStringByTimeSTamp(Long.valueOf(rebate.getAdd_rebate_time()), "yyyy年MM月");
            RebateTitle.setText("[" + rebate.getRebate_name() + "]" + month + "管理奖金");
            RebateName.setText(rebate.getRebate_name());
            if ("0".equals(status)) {
                RebateTime.setText(getDateStringByTimeSTamp(Long.valueOf(rebate.getAdd_rebate_time()), "yyyy年MM月dd日 HH:mm:ss"));
            } else {
                RebateTime.setText(getDateStringByTimeSTamp(Long.valueOf(rebate.getCreate_rebate_time()), "yyyy年MM月dd日 HH:mm:ss"));
            }
            RebateTotal.setText(rebate.getTotal_rebate_icons() + "枚");
            // The coin-log fields are optional in the answer; absent ones leave their row empty.
            RebateType.setText(rebate.getType_name());
            RebateReason.setText(rebate.getChange_reason());
            if (rebate.getOrigin_coin() != null) {
                RebateOrigin.setText(rebate.getOrigin_coin() + "枚");
            }
            if (rebate.getChange_coin() != null) {
                // A null sign adds nothing, so sign "+" with change 20 reads "+20枚", and no sign
                // reads "20枚".
                RebateChange.setText((rebate.getSign() == null ? "" : rebate.getSign()) + rebate.getChange_coin() + "枚");
            }
        }
        RebateBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void InitView() {
        RebateTitle = (TextView) findViewById(R.id.RebateTitle);
        RebateName = (TextView) findViewById(R.id.RebateName);
        RebateTime = (TextView) findViewById(R.id.RebateTime);
        RebateTotal = (TextView) findViewById(R.id.RebateTotal);
        RebateType = (TextView) findViewById(R.id.RebateType);
        RebateReason = (TextView) findViewById(R.id.RebateReason);
        RebateOrigin = (TextView) findViewById(R.id.RebateOrigin);
        RebateChange = (TextView) findViewById(R.id.RebateChange);
        RebateBack = (ImageView) findViewById(R.id.RebateBack);
    }

    //时间戳转换成字符窜
    public static String getDateStringByTimeSTamp(Long timestamp, String format) {
        // The timestamp is in seconds, and Date takes milliseconds, so 1000 seconds becomes
        // 1,000,000 ms.
        Date date = new Date(timestamp * 1000);
        // A new SimpleDateFormat is built on each call with the device's default time zone and
        // locale, so one timestamp can print as a different day or hour on devices set to other
        // zones.
        return new SimpleDateFormat(format).format(date);
    }
}
