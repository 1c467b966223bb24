/*
 * Shows the price total for a meeting signup and submits a paid application for the list of
 * subordinates passed in with it. The total is the per-person price multiplied by the size of the
 * "Sub" list. Paying first asks the server whether a pay password exists, then opens either the
 * password entry page or a dialog that leads to the set-password page. Those pages report back
 * through onActivityResult, which branches on resultCode: 1 repeats the password check and 0
 * builds the order with the entered password and posts it. The server's status then selects the
 * success page, a rate-change dialog that saves the new coin rate, or a toast naming rejected
 * agents (looked up in ApplyActivity.Sbulist) before the page closes.
 */
package com.telvaren.View.activity.MeetingActivities.AdActivitys;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.telvaren.Controller.DES3;
import com.telvaren.Controller.MyApplication;
import com.telvaren.Model.Utils.SharedPreferencesUtil;
import com.telvaren.Model.Utils.ToastUtils;
import com.telvaren.Model.Utils.UserUtils;
import com.telvaren.Model.Utils.Xutils;
import com.telvaren.Model.entity.ApplyActivitys;
import com.telvaren.Model.entity.subordinate;
import com.telvaren.R;
import com.telvaren.View.activity.PutPasswordActivity;
import com.telvaren.View.activity.User.SetPayPassworkActivity;
import com.telvaren.View.view.DialogUtils;
import com.telvaren.base.BaseActivity;

import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

//提交报名单的页面
public class PayAdActivity extends BaseActivity implements DialogUtils.OneOnclick {
    private Button Pay;
    private TextView ApplyMoney;
    private TextView Amount;
    private TextView Name;
    private ApplyActivitys apply;
    private ImageView Back;
    /**
     * The subordinates being signed up; its size is the head count used in every total, and each
     * entry becomes one applyLists element.
     */
    private List<subordinate> list;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_ad);
        InitView();
        // Both extras are used right away to fill the labels, so the caller must pass "Sub" and
        // "Apply".
        list = (List<subordinate>) getIntent().getSerializableExtra("Sub");
        apply = (ApplyActivitys) getIntent().getSerializableExtra("Apply");
        Name.setText(apply.getActivity_Name());
        // This pattern forces two decimals and drops a zero integer part: price "150" for 3 people
        // gives 450.0, shown as "450.00", while 0.5 would show as ".50".
        DecimalFormat decimalFormat = new DecimalFormat("#############.00");

        ApplyMoney.setText("￥" + decimalFormat.format(Double.valueOf(apply.getOneperson_Price()) * list.size()));
        Amount.setText("总计：" + list.size() + "人");
        Pay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Paying always goes through the pay-password check first; the order is submitted
                // only after PutPasswordActivity returns.
                HasPwd();
            }
        });
        Back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Without result data there is no password to submit, so both branches are skipped.
        if (data == null) {
            return;
        }
        // The branch is chosen by resultCode, not requestCode, so it depends on what the launched
        // page sets.
        switch (resultCode) {
            //设置支付密码
            case 1:
                HasPwd();
                break;
            //确认报名
            case 0:
                // Any failure while building the request, such as a coin_money value that
                // Integer.valueOf cannot parse or a JSON error, is caught at the bottom, and then
                // no request is sent.
                try {
                    //获取用户唯一登陆id
                    SharedPreferencesUtil sharedPreferences = new SharedPreferencesUtil(this, "config");
                    //联系人信息
                    String RealName = UserUtils.GetUser(this, "real_name");
                    String Certificate = UserUtils.GetUser(this, "certificate");
                    String Wechat = UserUtils.GetUser(this, "wei_xin");
                    String Phone = UserUtils.GetUser(this, "register_phone");
                    //兑换比率
                    String UserCount = UserUtils.GetUser(this, "coin_money");
                    DecimalFormat decimalFormat=new DecimalFormat("#############.00");
                    String Total_prie=decimalFormat.format(Double.valueOf(apply.getOneperson_Price()) * list.size());
                    // The coin total multiplies the money total by the integer exchange rate:
                    // price "100", 2 people and coin_money "10" give totalPrices "200.00" and
                    // totalIcons "2000.00".
                    String Total_icons=decimalFormat.format(Double.valueOf(apply.getOneperson_Price()) * list.size()*Integer.valueOf(UserCount));
                    // The password extra is passed through DES3.decode before it is sent as
                    // payPwd.
                    String Pwd = DES3.decode(data.getStringExtra("password"));
                    Map<String, Object> params = new HashMap<>();
                    params.put("linkUid", sharedPreferences.getString("uid"));
                    params.put("loginId", sharedPreferences.getString("loginId"));
                    params.put("meetingId", apply.getId());
                    params.put("linkRealName", RealName);
                    params.put("linkCertificate", Certificate);
                    params.put("linkWeixin", Wechat);
                    params.put("linkPhone", Phone);
                    // apply's phone field, which ConfirmationMsgActivity fills with a backup
                    // number when one is entered, is sent as linkBackPhone.
                    params.put("linkBackPhone", apply.getPhone());
                    params.put("totalPrices", Total_prie);
                    params.put("totalIcons", Total_icons);
                    params.put("payPwd", Pwd);
                    //遍历报名单集合
                    JSONArray jsonArray = new JSONArray();
                    for (int i = 0; i < list.size(); i++) {
                        JSONObject object = new JSONObject();
                        object.put("agentUid", list.get(i).getUid());
                        object.put("agentRealName", list.get(i).getName());
                        object.put("agentCertificate", list.get(i).getAuthorization());
                        object.put("agentWeixin", list.get(i).getWechat());
                        object.put("agentPhone", list.get(i).getPhone());
                        // Sex is sent as a code: "男" maps to "1", and any other value, including
                        // an empty one, maps to "2".
                        String Sex = list.get(i).getSex().equalsIgnoreCase("男") ? "1" : "2";
                        object.put("agentSex", Sex);
                        object.put("agentGrade", list.get(i).getGrade());
                        jsonArray.put(object);
                    }
                    params.put("applyLists", jsonArray);
                    String url = MyApplication.PORT + "/appinlet/Meeting/pay_order";
                    // The reply is handled asynchronously, and its integer status picks one of the
                    // cases below.
                    Xutils.getInstance().post(this, url, params, false, new Xutils.XCallBack() {
                        @Override
                        public void onResponse(String response) {
                            try {
                                JSONObject object=new JSONObject(response);
                                switch (object.getInt("status")) {
                                    // status: 1-报名成功 2-兑换比率改变 3-担保人已被取消授权 4-担保人已报名 5-担保人不是下级
                                    case 1:
                                        // On success, ApplySucceed is opened with the application
                                        // and the head count as a string, and this page closes.
                                        Intent intent = new Intent();
                                        Bundle bundle = new Bundle();
                                        bundle.putSerializable("Apply", apply);
                                        bundle.putString("Num", String.valueOf(list.size()));
                                        intent.putExtras(bundle);
                                        intent.setClass(PayAdActivity.this, ApplySucceed.class);
                                        startActivity(intent);
                                        finish();
                                        break;
                                    case 3:
                                        // For status 3 the info text is searched for each uid in
                                        // ApplyActivity.Sbulist (a static list held by that
                                        // class), not in this page's list. Matching names are
                                        // joined with commas and the last comma is cut, so "A,B,"
                                        // becomes "[A,B]" and no match gives "[]".
                                        String data3=object.getString("info");
                                        String Name3="";
                                        for(int i=0;i<ApplyActivity.Sbulist.size();i++){
                                            if(data3.indexOf(ApplyActivity.Sbulist.get(i).getUid())==-1){
                                               continue;
                                            }else {
                                                Name3+=ApplyActivity.Sbulist.get(i).getName()+",";
                                            }
                                        }
                                        ToastUtils.ToastMessage(PayAdActivity.this,"提交的报名单中["+(Name3.isEmpty()?"":Name3.substring(0,Name3.length()-1))+"]已被取消授权,请重新选择！");
                                        finish();
                                        break;
                                    case 4:
                                        String data4=object.getString("info");
                                        // Status 4 carries JSON whose done_uids field is itself a
                                        // JSON array string. Each element is compared
                                        // case-insensitively with each Sbulist uid, so a name is
                                        // added once per matching element.
                                        JSONObject object4=new JSONObject(data4);
                                        JSONArray arr=new JSONArray(object4.getString("done_uids"));
                                        String Name4="";
                                        for(int i=0;i<ApplyActivity.Sbulist.size();i++){
                                            for(int j=0;j<arr.length();j++){
                                                if(arr.get(j).toString().equalsIgnoreCase(ApplyActivity.Sbulist.get(i).getUid())){
                                                    Name4+=ApplyActivity.Sbulist.get(i).getName()+",";
                                                }
                                            }
                                        }
                                        ToastUtils.ToastMessage(PayAdActivity.this,"提交的报名单中["+(Name4.isEmpty()?"":Name4.substring(0,Name4.length()-1))+"]已经报名,请重新选择！");
                                        finish();
                                        break;
                                    case 5:
                                        // Status 5 repeats the status 3 text search against
                                        // Sbulist; only the toast wording differs.
                                        String data5=object.getString("info");
                                        String Name5="";
                                        for(int i=0;i<ApplyActivity.Sbulist.size();i++){
                                            if(data5.indexOf(ApplyActivity.Sbulist.get(i).getUid())==-1){
                                                continue;
                                            }else {
                                                Name5+=ApplyActivity.Sbulist.get(i).getName()+",";
                                            }
                                        }
                                        ToastUtils.ToastMessage(PayAdActivity.this,"提交的报名单中["+(Name5.isEmpty()?"":Name5.substring(0,Name5.length()-1))+"]已经不是您的下级代理,请重新选择！");
                                        finish();
                                        break;
                                    case 2:
                                        // Status 2 does not close the page here; the new cm_rate
                                        // is handed to the dialog, which saves it and finishes
                                        // when confirmed.
                                        String data=object.getString("info");
                                        JSONObject object1=new JSONObject(data);
                                        showDialog(object1.getString("cm_rate"));
                                        break;
                                }
                            } catch (JSONException e) {
                                // A malformed reply is only logged. Statuses outside 1 to 5 match
                                // no case, so nothing happens and the page stays open.
                                e.printStackTrace();
                            }
                        }
                    });

                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    private void InitView() {
        Pay = (Button) findViewById(R.id.Pay);
        ApplyMoney = (TextView) findViewById(R.id.ApplyMoney);
        Amount = (TextView) findViewById(R.id.Amount);
        Name = (TextView) findViewById(R.id.Name);
        Back = (ImageView) findViewById(R.id.Back);
    }


    /**
     * 兑换比率改变的Dialog
     */
    private void showDialog(final String coin) {

        // 实例化Dialog
        final Dialog dialog = new Dialog(this, R.style.Tips);
        //调入布局
        final View view = LayoutInflater.from(this).inflate(R.layout.dialog_twobtn,null);
        WindowManager windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        //设置最小宽度和高度
        view.setMinimumWidth((int) (windowManager.getDefaultDisplay().getWidth()*0.5d));
        view.setMinimumHeight((int) (windowManager.getDefaultDisplay().getHeight()*0.2d));
        //设置dialog背景
        dialog.getWindow().setBackgroundDrawable(getResources().getDrawable(R.drawable.dialog_frame_layout));
        //调dialog的内容布局
        dialog.setContentView(view);
        dialog.show();
        final Button rightB = (Button)view.findViewById(R.id.RightButton);
        final Button leftB=(Button) view.findViewById(R.id.LeftButton);
        final TextView tv_task_title=(TextView)view.findViewById(R.id.Msg);
        final TextView title=(TextView)view.findViewById(R.id.Title);
        tv_task_title.setText("人民币与聚米币的兑换比率发生改变，请重新报名！");
        rightB.setText("确定");
        title.setText("提示");
        // The left button is hidden, which leaves confirm as the only button in this dialog.
        leftB.setVisibility(View.GONE);

        rightB.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Storing the server's rate as coin_money means the next attempt computes
                // totalIcons and the PutPasswordActivity total with the new rate.
                UserUtils.ChangeUser(PayAdActivity.this,"coin_money",coin);
                dialog.dismiss();
                finish();
            }
        });
    }

    /**
     * 查询是否已设置支付密码：已设置则跳转输入支付密码页面，未设置则提示前往设置
     */
    private void HasPwd() {
        SharedPreferencesUtil sharedPreferences = new SharedPreferencesUtil(this, "config");
        String url = MyApplication.PORT + "/appinletu/serhas_paypwd";
        Map<String, Object> params = new HashMap<>();
        // The check sends the same uid and loginId from the "config" preferences that the order
        // request uses.
        params.put("uid", sharedPreferences.getString("uid"));
        params.put("loginId", sharedPreferences.getString("loginId"));
        Xutils.getInstance().post(this, url, params, false, new Xutils.XCallBack() {


            @Override
            public void onResponse(String response) {
                try {
                    JSONObject object = new JSONObject(response);
                    int status = Integer.valueOf(object.getString("status"));
                    UserUtils.GetUser(PayAdActivity.this, "grade_id");
                    switch (status) {
                        case 1:
                            DecimalFormat decimalFormat = new DecimalFormat("#############.00");
                            int num = Integer.valueOf(UserUtils.GetUser(PayAdActivity.this, "coin_money"));
                            Intent intent = new Intent();
                            intent.setClass(PayAdActivity.this, PutPasswordActivity.class);
                            // The coin total shown on the password page is computed the same way
                            // as totalIcons in the order: 200.00 in money at rate 10 gives
                            // "2000.00".
                            intent.putExtra("Total_icons",decimalFormat.format(Double.valueOf(apply.getOneperson_Price()) * list.size()*num));
                            intent.putExtra("Prot","AdActivity");
                            intent.putExtra("type","2");
                            // Request code 0 is not checked on return; the result code set by
                            // PutPasswordActivity selects the submit branch.
                            startActivityForResult(intent, 0);
                            break;
                        case 2:
                            Map<String, Object> params = new HashMap<>();
                            params.put("title", "您还未设置支付密码");
                            params.put("msg", "请前往设置支付密码");
                            params.put("right", "前往设置");
                            // Status 2 shows a one-button dialog built with this activity; One,
                            // further down, is this class's DialogUtils.OneOnclick callback.
                            new DialogUtils(PayAdActivity.this, params).showOneDialog();
                            break;
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }
    @Override
    public void One(View view) {
        Intent intent = new Intent();
        intent.setClass(this, SetPayPassworkActivity.class);
        // Uses request code 1; a returned result code of 1 makes onActivityResult run HasPwd again
        // so the password check is repeated.
        startActivityForResult(intent, 1);
    }
}
