/*
 * Fills the detail views once in onCreate from the intent's Postage and its separate status extra.
 * That extra, not a field read from the object, chooses between the pending layout and the checked
 * layout. Both timestamps go through getDateStringByTimeSTamp, which treats them as seconds.
 */
package com.telvaren.View.activity.Account.Postage.ReceivePostageHistory;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.telvaren.Model.entity.Postage;
import com.telvaren.R;
import com.telvaren.View.activity.User.UserCenterActivity;
import com.telvaren.base.BaseActivity;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 邮费申领详情
 */
public class ReceivePostageDetailsActivity extends BaseActivity {
    /**
     * Shows one postage claim from the bundle's "details". With "status" "0" the claim is still
     * under review and has no check fields, so the check block stays hidden. Status "1" is a
     * claimed postage, labelled 已废弃 when can_upd is "3", as in the claim list. No request is
     * made.
     */
    private TextView DetailsNumbers, DetailsTime, DetailsMoney, DetailsRemarks, DetailsStatus, DetailsCheckTime, DetailsAdminRemarks;
    private ImageView DetailsImg, DetailsBack;
    private View CheckLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_receive_postage_details);
        InitView();
        // getExtras() must be non-null and must hold "details", or the getters that follow throw.
        Postage postage = (Postage) getIntent().getExtras().getSerializable("details");
        String status = getIntent().getStringExtra("status");
        // The count is the number of comma-separated parts: "a,b,c" gives 3, and an empty string
        // still splits into one part, so it shows [1单].
        String[] split = postage.getExpress_numbers().split(",");
        DetailsNumbers.setText("[" + split.length + "单]" + postage.getExpress_numbers());
        // addtime must be a decimal string; Long.valueOf throws on anything else, including an
        // empty value.
        DetailsTime.setText(getDateStringByTimeSTamp(Long.valueOf(postage.getAddtime()), "yyyy年MM月dd日 HH:mm:ss"));
        DetailsMoney.setText("￥" + postage.getPostage_money());
        DetailsRemarks.setText(postage.getRemarks());
        UserCenterActivity.display(DetailsImg, postage.getExpress_img(), false);
        // The status is compared without regard to case, which for "0" and "1" is the same as
        // equals.
        if (status.equalsIgnoreCase("0")) {
            DetailsStatus.setText("审核中");
            CheckLayout.setVisibility(View.GONE);
        } else {
            if (status.equalsIgnoreCase("1")) {
                // can_upd is read only outside the "0" branch because only checked rows fill it.
                DetailsStatus.setText(postage.getCan_upd().equalsIgnoreCase("3") ? "已废弃" : "已申领");
            } else {
                // Any status other than "0" or "1" is shown as 审核未通过 and still shows the check
                // block.
                DetailsStatus.setText("审核未通过");
            }
            CheckLayout.setVisibility(View.VISIBLE);
            // check_time, like addtime, is in seconds and must parse as a long.
            DetailsCheckTime.setText(getDateStringByTimeSTamp(Long.valueOf(postage.getCheck_time()), "yyyy年MM月dd日 HH:mm:ss"));
            DetailsAdminRemarks.setText(postage.getRemarks_admin());
        }
        DetailsBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void InitView() {
        DetailsNumbers = (TextView) findViewById(R.id.DetailsNumbers);
        DetailsTime = (TextView) findViewById(R.id.DetailsTime);
        DetailsMoney = (TextView) findViewById(R.id.DetailsMoney);
        DetailsRemarks = (TextView) findViewById(R.id.DetailsRemarks);
        DetailsStatus = (TextView) findViewById(R.id.DetailsStatus);
        DetailsCheckTime = (TextView) findViewById(R.id.DetailsCheckTime);
        DetailsAdminRemarks = (TextView) findViewById(R.id.DetailsAdminRemarks);
        DetailsImg = (ImageView) findViewById(R.id.DetailsImg);
        DetailsBack = (ImageView) findViewById(R.id.DetailsBack);
        CheckLayout = findViewById(R.id.CheckLayout);
    }

    //时间戳转换成字符窜
    public static String getDateStringByTimeSTamp(Long timestamp, String format) {
        // Seconds are multiplied by 1000 because Date takes milliseconds, so 1600000000 becomes
        // 1600000000000. Unboxing a null Long throws, and SimpleDateFormat uses the device's
        // default locale and time zone.
        Date date = new Date(timestamp * 1000);
        return new SimpleDateFormat(format).format(date);
    }
}
