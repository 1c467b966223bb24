/*
 * Reads the picked dealers and the meeting from the intent, then shows the meeting name, a head
 * count and one inflated row per dealer. It passes the same objects on to the payment screen.
 */
package com.telvaren.View.activity.MeetingActivities.AdActivitys;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telvaren.Model.entity.ApplyActivitys;
import com.telvaren.Model.entity.subordinate;
import com.telvaren.R;
import com.telvaren.base.BaseActivity;

import java.io.Serializable;
import java.util.List;

/**
 * 确认与会经销商信息
 */
public class ConfirmationAgencyActivity extends BaseActivity {
    /**
     * Lists the dealers picked in ApplyActivity ("Sub") for the meeting in "Apply", one row each,
     * and hands both on unchanged to PayAdActivity. Going back keeps the picks, so they can still
     * be changed.
     */
    private TextView AgencyMeetingName, AgencyNum;
    private LinearLayout AgencyLayout;
    private Button AgencySure;
    private ImageView AgencyBack;
    /**
     * The dealers shown here, in the order the extra held them. The same list is forwarded
     * unchanged.
     */
    private List<subordinate> list;
    private ApplyActivitys apply;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_confirmation_agency);
        // The views must be found before the texts and rows below are filled.
        AgencyMeetingName = (TextView) findViewById(R.id.AgencyMeetingName);
        AgencyNum = (TextView) findViewById(R.id.AgencyNum);
        AgencyLayout = (LinearLayout) findViewById(R.id.AgencyLayout);
        AgencySure = (Button) findViewById(R.id.AgencySure);
        AgencyBack = (ImageView) findViewById(R.id.AgencyBack);
        list = (List<subordinate>) getIntent().getSerializableExtra("Sub");
        apply = (ApplyActivitys) getIntent().getSerializableExtra("Apply");
        AgencyMeetingName.setText(apply.getActivity_Name());
        // The count is the number of rows: for 3 dealers it reads 总计：3人.
        AgencyNum.setText("总计：" + list.size() + "人");
        // Rows are added in list order, each with labelled authorization number, sex, phone and
        // WeChat.
        for (subordinate sub : list) {
            View view = LayoutInflater.from(this).inflate(R.layout.item_confirmation_agency, null);
            ((TextView) view.findViewById(R.id.AgencyName)).setText(sub.getName());
            ((TextView) view.findViewById(R.id.AgencyAuthorization)).setText("授权号：" + sub.getAuthorization());
            ((TextView) view.findViewById(R.id.AgencySex)).setText("性别：" + sub.getSex());
            ((TextView) view.findViewById(R.id.AgencyPhone)).setText("手机号：" + sub.getPhone());
            ((TextView) view.findViewById(R.id.AgencyWechat)).setText("微信号：" + sub.getWechat());
            // The layout grows with the list: AgencyLayout holds every row at once rather than
            // recycling views.
            AgencyLayout.addView(view);
        }
        AgencySure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                // The cast holds because the list was itself read with getSerializableExtra.
                bundle.putSerializable("Sub", (Serializable) list);
                bundle.putSerializable("Apply", apply);
                intent.putExtras(bundle);
                intent.setClass(ConfirmationAgencyActivity.this, PayAdActivity.class);
                // This screen is not finished, so backing out of PayAdActivity returns here with
                // the same rows.
                startActivity(intent);
            }
        });
        AgencyBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
