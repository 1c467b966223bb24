/*
 * First registration step: takes an invitation code from the "code" extra, asks the server who
 * issued it, and shows that referrer's name and certificate for the user to confirm. A status 1
 * reply fills refer_uid, refer_name and grade on a new Register; the code itself is stored with
 * setCode. Continuing is allowed only after both referrer fields are set. The Register is then
 * passed on as a Serializable extra, together with the referrer's userGrade. The back icon and the
 * hardware back key both close every activity tracked by AtyContainer.
 */
package com.telvaren.View.activity.Register;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.telvaren.Controller.AtyContainer;
import com.telvaren.Controller.MyApplication;
import com.telvaren.Model.Utils.ToastUtils;
import com.telvaren.Model.Utils.Xutils;
import com.telvaren.Model.entity.Register;
import com.telvaren.R;
import com.telvaren.base.BaseActivity;
import com.lixue.aibei.autolayoutlib.AutoLinearLayout;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class RegisterFristActivity extends BaseActivity {
    private ImageView RegisterFirstBack;
    private TextView TopText, RealName, CertificateCode, NullText;
    private Button RegisterFirst;
    private AutoLinearLayout NullLayout, ConfirmMsgLayout;
    private Register register;
    private String certificate;
    /**
     * Can_grade holds the server's userGrade and is forwarded as the "Grade" extra. Grade holds
     * the separate grade field from the same reply.
     */
    private String Grade="",Can_grade;
    private String agencyType = "";
    private String linkId = "";
    private String link_name = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register_1);
        InitView();
        register = new Register();
        String code=getIntent().getStringExtra("code");
        // A missing or empty code shows a toast and ends this screen at once.
        if(code!=null&&!code.equalsIgnoreCase("")){
            // Anything before the first "star" is dropped. For example, "copy: star12 " becomes
            // "star12 ", and then "star12" after trim. When "star" is absent, the code is only
            // trimmed.
            int start=code.indexOf("star");
            if(start>=0){
                code=code.substring(start);
            }
            code=code.trim();
            getMsg(code);
            // setCode runs before the server replies. The code is later sent as invitation_code.
            register.setCode(code);
        }else{
            ToastUtils.ToastMessage(RegisterFristActivity.this,"验证码获取失败，请重新获取！");
            finish();
        }
        RegisterFirstBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AtyContainer.getInstance().finishAllActivity();
                finish();
            }
        });
        RegisterFirst.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OnePage(register);
            }
        });


    }

    private void InitView() {
        RegisterFirstBack = (ImageView) findViewById(R.id.RegisterFirstBack);
        NullLayout = (AutoLinearLayout) findViewById(R.id.NullLayout);
        ConfirmMsgLayout = (AutoLinearLayout) findViewById(R.id.ConfirmMsgLayout);
        TopText = (TextView) findViewById(R.id.TopText);
        RealName = (TextView) findViewById(R.id.RealName);
        CertificateCode = (TextView) findViewById(R.id.CertificateCode);
        RegisterFirst = (Button) findViewById(R.id.RegisterFirst);
        NullText = (TextView) findViewById(R.id.NullText);
    }

    private void OnePage(Register register) {
        // Both fields are set only by a status 1 reply in getMsg. Tapping before that reply, or
        // after a failed lookup, shows the error layout instead of moving on.
        if (register.getRefer_uid()!=null&& register.getRefer_name()!=null) {
            Intent intent = new Intent();
            intent.setClass(this, RegisterSceondActivity.class);
            Bundle bundle = new Bundle();
            bundle.putSerializable("register", register);
            intent.putExtra("Grade",Can_grade);
            intent.putExtras(bundle);
            startActivity(intent);
        }else{
            NullLayout.setVisibility(View.VISIBLE);
            ConfirmMsgLayout.setVisibility(View.GONE);
            NullText.setText("获取信息失败，请重新复制验证码进行注册");
            TopText.setText("确认上家信息");
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {//点击返回键退出应用程序
        // The back key closes every tracked activity instead of returning to a previous screen.
        if ((keyCode == KeyEvent.KEYCODE_BACK)) {
            AtyContainer.getInstance().finishAllActivity();
            finish();
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 解码获取信息
     */
    private void getMsg(String code) {
        String url = MyApplication.PORT + "/appinlet/UserBase/getReadCode";
        HashMap<String, Object> map = new HashMap<>();
        map.put("uid_code_model", code);
        Xutils.getInstance().post(this, url, map, true, new Xutils.XCallBack() {
            @Override
            public void onResponse(String result) {
                try {
                    JSONObject object = new JSONObject(result);
                    // Status 1 fills the labels and register. Status 0 switches to the error
                    // layout with the server's msg. Other values change nothing. A missing field
                    // throws partway through, and the setters already run stay applied.
                    int status = object.getInt("status");
                    Log.e("json", object + "");
                    switch (status) {
                        case 1:
                            String data = object.getString("data");
                            JSONObject object1 = new JSONObject(data);
                            Can_grade=object1.getString("userGrade");
                            CertificateCode.setText(object1.getString("certificate"));
                            RealName.setText(object1.getString("realname"));
                            register.setRefer_uid(object1.getString("topId"));
                            register.setRefer_name(object1.getString("realname"));
                            register.setGrade(object1.getString("userGrade"));
                            Grade=object1.getString("grade");
                            break;
                        case 0:
                            NullLayout.setVisibility(View.VISIBLE);
                            ConfirmMsgLayout.setVisibility(View.GONE);
                            NullText.setText(object.getString("msg"));
                            Log.e("msg",NullText.getText().toString());
                            TopText.setText("确认上家信息");
                            break;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
