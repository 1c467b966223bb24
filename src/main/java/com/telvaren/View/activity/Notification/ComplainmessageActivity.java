/*
 * Fills the complaint screen from intent extras alone. The type name, complaint text and reply
 * text go straight into their views, while the reply time, sent as seconds, is turned into a local
 * date string by getDateStringByTimeSTamp. The back image only finishes the activity.
 */
package com.telvaren.View.activity.Notification;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.telvaren.R;
import com.telvaren.base.BaseActivity;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 投诉回复详情
 */
public class ComplainmessageActivity extends BaseActivity {
    /**
     * Shows one complaint and its reply as passed by NotificationFragment. No request is made.
     */
    private TextView ComplainType, ComplainContent, ReplyContent, ReplyTime;
    private ImageView ComplainBack;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_complain_message);
        ComplainType = (TextView) findViewById(R.id.ComplainType);
        ComplainContent = (TextView) findViewById(R.id.ComplainContent);
        ReplyContent = (TextView) findViewById(R.id.ReplyContent);
        ReplyTime = (TextView) findViewById(R.id.ReplyTime);
        ComplainBack = (ImageView) findViewById(R.id.ComplainBack);

        ComplainType.setText(getIntent().getStringExtra("complain_type_name"));
        ComplainContent.setText(getIntent().getStringExtra("complain_content"));
        ReplyContent.setText(getIntent().getStringExtra("reply_content"));
        // The time is Unix seconds as text, like the other message times.
        String time = getIntent().getStringExtra("replay_time");
        // An absent or empty time leaves the view as the layout set it; any other value must be
        // digits for Long.valueOf.
        if (time != null && !time.equals("")) {
            ReplyTime.setText(getDateStringByTimeSTamp(Long.valueOf(time), "yyyy年MM月dd日 HH:mm:ss"));
        }
        ComplainBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    //时间戳转换成字符窜
    public static String getDateStringByTimeSTamp(Long timestamp, String format) {
        // Seconds become milliseconds for Date, e.g. 60 becomes 60000; SimpleDateFormat then uses
        // the device's default locale and time zone.
        Date date = new Date(timestamp * 1000);
        return new SimpleDateFormat(format).format(date);
    }
}
