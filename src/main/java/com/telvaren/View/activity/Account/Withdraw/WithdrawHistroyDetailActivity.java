/*
 * Shows the details of one withdrawal record whose id comes from the "id" intent extra. onCreate
 * binds the views and calls getDetail, which posts that id with the stored uid and loginId and
 * fills the views from the response's data object. The review-time and remark rows are shown or
 * hidden by check_status, and both timestamps are formatted with getDateStringByTimeSTamp.
 */
package com.telvaren.View.activity.Account.Withdraw;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.telvaren.Controller.MyApplication;
import com.telvaren.Model.Utils.SharedPreferencesUtil;
import com.telvaren.Model.Utils.Xutils;
import com.telvaren.R;
import com.telvaren.base.BaseActivity;
import com.lixue.aibei.autolayoutlib.AutoLinearLayout;
import com.lixue.aibei.autolayoutlib.AutoRelativeLayout;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class WithdrawHistroyDetailActivity extends BaseActivity {



    /**
     * Record id from the intent, sent as "id" in the detail request.
     */
    private String id;
    private ImageView Back;
    private TextView Type;
    private TextView Money;
    private TextView BankCard;
    private TextView Time;
    private TextView CheckTime;
    private TextView Explain;
    private AutoLinearLayout ExplainLayout;
    private AutoRelativeLayout CheckLayout;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_withdraw_detail);
        InitView();
        id = getIntent().getStringExtra("id");
        getDetail(id);

        Back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * The views are filled inside onResponse; a JSON error at any step prints it and shows a
     * failure toast, leaving views already set as they are.
     */
    private void getDetail(String id){
        SharedPreferencesUtil shared= new SharedPreferencesUtil(this,"config");
        String port= MyApplication.PORT+"/appinlet/getDetail";
        HashMap<String ,Object> map=new HashMap<String ,Object>();
        map.put("id",id);
        map.put("uid",shared.getString("uid"));
        map.put("loginId",shared.getString("loginId"));
        Xutils.getInstance().post(this, port, map, false, new Xutils.XCallBack() {
            @Override
            public void onResponse(String result) {
                try {
                    JSONObject object=new JSONObject(result);
                    // The data field is read as text and parsed again into its own object.
                    String ojb=object.getString("data");
                    JSONObject data=new JSONObject(ojb);
                    //标题
                    Type.setText("奖金提现");
                    //提现金额
                    Money.setText("￥"+data.getString("money"));
                    //银行卡号
                    BankCard.setText("******"+data.getString("bank_code").substring(data.getString("bank_code").length()-4,data.getString("bank_code").length()));
                    //申请时间
                    String time=getDateStringByTimeSTamp(Long.valueOf(data.getString("apply_time")),"yyyy年MM月dd日 HH:mm:ss");
                    Time.setText(time);
                    //审核状态
                    switch (data.getInt("check_status")){
                        // Status 0 hides both the remark and review-time rows; statuses other than
                        // 0, 1 and 2 leave the rows as the layout defines them.
                        case 0:
                            //审核说明
                            ExplainLayout.setVisibility(View.GONE);
                            //审批时间
                            CheckLayout.setVisibility(View.GONE);
                            break;
                        // Statuses 1 and 2 are handled identically: both rows shown, check_time
                        // formatted, and the remark row hidden again when check_remark is empty.
                        case 1:
                            //审核说明
                            ExplainLayout.setVisibility(View.VISIBLE);
                            //审批时间
                            CheckLayout.setVisibility(View.VISIBLE);
                            String time1=getDateStringByTimeSTamp(Long.valueOf(data.getString("check_time")),"yyyy年MM月dd日 HH:mm:ss");
                            CheckTime.setText(time1);
                            if (!data.getString("check_remark").equalsIgnoreCase("")){
                                Explain.setText(data.getString("check_remark"));
                            }else {
                                ExplainLayout.setVisibility(View.GONE);
                            }
                            break;
                        case 2:
                            //审核说明
                            ExplainLayout.setVisibility(View.VISIBLE);
                            //审批时间
                            CheckLayout.setVisibility(View.VISIBLE);
                           String time2=getDateStringByTimeSTamp(Long.valueOf(data.getString("check_time")),"yyyy年MM月dd日 HH:mm:ss");
                            CheckTime.setText(time2);
                            if (!data.getString("check_remark").equalsIgnoreCase("")){
                                Explain.setText(data.getString("check_remark"));
                            }else {
                                ExplainLayout.setVisibility(View.GONE);
                            }
                            break;

                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(WithdrawHistroyDetailActivity.this, "获取提现详情失败", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
    private void InitView() {
        Back = (ImageView) findViewById(R.id.Back);
        Type = (TextView) findViewById(R.id.Type);
        Money = (TextView) findViewById(R.id.Money);
        BankCard = (TextView) findViewById(R.id.BankCard);
        Time = (TextView) findViewById(R.id.Time);
        CheckTime = (TextView) findViewById(R.id.CheckTime);
        Explain = (TextView) findViewById(R.id.Explain);
        ExplainLayout = (AutoLinearLayout) findViewById(R.id.ExplainLayout);
        CheckLayout = (AutoRelativeLayout) findViewById(R.id.CheckLayout);
    }

    /**
     * 时间戳转换成字符窜
     */
    public static String getDateStringByTimeSTamp(Long time, String pattern) {
        // Input is seconds since the epoch; multiplying by 1000 gives the milliseconds Date
        // expects, e.g. 86400 becomes 86400000, one day after the epoch.
        Date date = new Date(time * 1000);
        // Uses the device's default time zone and locale, so the same timestamp can print a
        // different clock time on another device.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(pattern);
        return simpleDateFormat.format(date);
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is handled by finishing directly and returning false, so the base class's key
        // handling is skipped for this key.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }
}
