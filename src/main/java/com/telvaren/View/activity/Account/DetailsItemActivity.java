/*
 * Shows one account-change record passed as a HasMap in the "details" extra: its type, reason, the
 * coin amount before the change, the signed change and the time. getDateStringByTimeSTamp formats
 * the record's timestamp, which is in seconds, and the back icon closes the screen.
 */
package com.telvaren.View.activity.Account;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.telvaren.Controller.HasMap;
import com.telvaren.Model.entity.AccountDetails;
import com.telvaren.R;
import com.telvaren.base.BaseActivity;
import com.lixue.aibei.autolayoutlib.AutoLinearLayout;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class DetailsItemActivity extends BaseActivity {

    private AccountDetails details;
    private List<String> list = new ArrayList<String>();
    private TextView TitleText, Explain, Type, Origin, Change, Time;
    private ImageView Back;
    private AutoLinearLayout WithdrawViews;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_details_item);
        InitView();
        // getExtras() is dereferenced directly, so the activity must be started with extras; only
        // a null "details" entry is handled.
        HasMap hasMap = (HasMap) getIntent().getExtras().get("details");
        if (hasMap != null) {
            details = hasMap.getDetails();
            TitleText.setText(details.getType_name() + "详情");
            Explain.setText(details.getChange_reason());
            Type.setText(details.getType_name());
            Origin.setText(details.getOrigin_coin() + "枚");
            // The sign is prepended as stored, e.g. sign "+" and change 5 show "+5枚".
            Change.setText(details.getSign() + details.getChange_coin() + "枚");
            // add_time is parsed as a whole number of seconds; text that is not a long throws
            // NumberFormatException.
            String time = getDateStringByTimeSTamp(Long.valueOf(details.getAdd_time()), "yyyy年MM月dd日 HH:mm:ss");
            Time.setText(time);

        }
        Back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DetailsItemActivity.this.finish();
            }
        });
    }

    /**
     * Multiplies seconds by 1000 and formats with the device's default locale and time zone; for
     * example 0 becomes "1970年01月01日 08:00:00" on a device set to UTC+8. A null argument throws on
     * unboxing.
     */
    public static String getDateStringByTimeSTamp(Long timestamps, String dataFormat) {


        final long time = timestamps * 1000;// 秒转换为毫秒
        final Date date = new Date(time); // 转换为date

        SimpleDateFormat sdf = new SimpleDateFormat(dataFormat);
        String timeString = sdf.format(date);

        return timeString;

    }

    /**
     * Binds the view fields that onCreate fills; it must run before the record is shown.
     */
    private void InitView() {
        TitleText = (TextView) findViewById(R.id.TitleText);
        Explain = (TextView) findViewById(R.id.Explain);
        Type = (TextView) findViewById(R.id.Type);
        Origin = (TextView) findViewById(R.id.Origin);
        Change = (TextView) findViewById(R.id.Change);
        Time = (TextView) findViewById(R.id.Time);
        Back = (ImageView) findViewById(R.id.Back);
    }

}
