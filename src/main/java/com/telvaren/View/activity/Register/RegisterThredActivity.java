/*
 * Third registration step: collects a login account, checked against a WeChat-ID rule, and a
 * password entered twice, then asks the server whether the account may be used. The Register
 * arrives in a HasMap under "KEY". Local validation in isNull must pass before CheckWechat is
 * called. Only a status 1 reply sets weixin and rpasswd on register; the same object is then
 * rewrapped under "KEY" for RegisterFourthActivity.
 */
package com.telvaren.View.activity.Register;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.telvaren.Controller.HasMap;
import com.telvaren.Controller.MyApplication;
import com.telvaren.Model.Utils.Xutils;
import com.telvaren.Model.entity.Register;
import com.telvaren.R;
import com.telvaren.View.view.RegExp;
import com.telvaren.base.BaseActivity;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class RegisterThredActivity extends BaseActivity {

    private EditText Wechat, Password, PasswordAgain;
    /**
     * The order matches the tip labels in isNull, so index i names the field that is empty.
     */
    private EditText[] edView;
    private Button RegisterFourth;
    private ImageView RegisterThredBack;
    private Register register;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register_3);
        InitView();
        HasMap hasMap = (HasMap) getIntent().getExtras().get("KEY");
        register = hasMap.getRegister();
        RegisterFourth.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isNull()) {
                    CheckWechat(Wechat.getText().toString().trim());
                }
            }
        });


        RegisterThredBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void InitView() {
        Wechat = (EditText) findViewById(R.id.Wechat);
        Password = (EditText) findViewById(R.id.passwordNo);
        PasswordAgain = (EditText) findViewById(R.id.passwordAgain);
        RegisterFourth = (Button) findViewById(R.id.RegisterFourth);
        RegisterThredBack = (ImageView) findViewById(R.id.RegisterThredBack);
        edView = new EditText[]{Wechat, Password, PasswordAgain};
    }

    /**
     * Returns true only when all three fields are non-blank, neither RegExp check returns true,
     * and the two passwords match. A true return from RegExp.isWechat or RegExp.isPassword is
     * treated as invalid input. The first rule that fails shows its dialog and stops the checks.
     */
    private boolean isNull() {
        String[] tip = {"登陆账号", "密码", "确认密码"};
        for (int i = 0; i < edView.length; i++) {
            // Input is trimmed, so a field holding only spaces counts as empty.
            if (edView[i].getText().toString().trim().equalsIgnoreCase("")) {
                RegExp.ShowDialog(this, tip[i] + "不能为空");
                return false;
            }
        }
        if (RegExp.isWechat(Wechat.getText().toString().trim())) {
            RegExp.ShowDialog(this, "微信号格式不正确");
            return false;
        }
        String psd = Password.getText().toString().trim();
        if (RegExp.isPassword(psd)) {
            RegExp.ShowDialog(this, "密码格式为6到12位下划线、数字或者小写字母");
            return false;
        }
        String psdAgain = PasswordAgain.getText().toString().trim();
        if (RegExp.isPassword(psdAgain)) {
            RegExp.ShowDialog(this, "密码格式为6到12位下划线、数字或者小写字母");
            return false;
        }
        if (!psd.equals(psdAgain)) {
            RegExp.ShowDialog(this, "两次密码输入不一致");
            return false;
        }
        return true;
    }

    /**
     * Wraps the updated Register in a new HasMap under "KEY", the key RegisterFourthActivity
     * reads.
     */
    private void ThreePage() {
        Intent intent = new Intent();
        intent.setClass(this, RegisterFourthActivity.class);
        HasMap hasMap = new HasMap();
        hasMap.setRegister(register);
        Bundle bundle = new Bundle();
        bundle.putSerializable("KEY", hasMap);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    /**
     * 校验微信
     *
     * @param weixin
     */
    private void CheckWechat(String weixin) {
        String url = MyApplication.PORT + "/appinlet/Common_only_weiorid";
        HashMap<String, Object> map = new HashMap<>();
        map.put("wei_xin", weixin);
        Xutils.getInstance().post(this, url, map, false, new Xutils.XCallBack() {
            @Override
            public void onResponse(String result) {
                try {
                    JSONObject object = new JSONObject(result);
                    int status = object.getInt("status");
                    if (status == 1) {
                        // The values are read from the fields again when the reply arrives. After
                        // isNull, PasswordAgain equals Password, so either field gives the same
                        // password.
                        register.setWeixin(Wechat.getText().toString().trim());
                        register.setRpasswd(PasswordAgain.getText().toString().trim());
                        ThreePage();
                    } else {
                        RegExp.ShowDialog(RegisterThredActivity.this, "登陆账号校验未通过");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // An unparsable reply shows a data-error dialog, and the user stays on this
                    // screen.
                    RegExp.ShowDialog(RegisterThredActivity.this, "服务器返回数据异常");
                }
            }
        });

    }
}
