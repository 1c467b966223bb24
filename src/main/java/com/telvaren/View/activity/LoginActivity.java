package com.telvaren.View.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.telvaren.Controller.MyApplication;
import com.telvaren.Model.Utils.SharedPreferencesUtil;
import com.telvaren.Model.Utils.ToastUtils;
import com.telvaren.Model.Utils.Xutils;
import com.telvaren.R;
import com.telvaren.View.view.MsgEvent;
import com.telvaren.View.view.RegExp;
import com.telvaren.base.BaseActivity;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 登录
 */
public class LoginActivity extends BaseActivity {
    /**
     * The "type" extra tells where the login was asked for. "1" comes from the user tab (and from
     * the password screens): a successful login opens that tab. "0" comes from a web page: the
     * screen only closes and the page stays where it was.
     */
    private EditText LoginPhone, LoginPassword;  //手机号，密码
    private Button LoginCommit;                   //登录
    private TextView LoginForget;                 //忘记密码
    private ImageView LoginBack;                  //返回
    private SharedPreferencesUtil shared;
    private String type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        shared = new SharedPreferencesUtil(this, "config");
        type = getIntent().getStringExtra("type");
        InitView();
        LoginCommit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isNull()) {
                    Login();
                }
            }
        });
        LoginForget.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // FindPasswordActivity opens a new login screen when it is left, so this one
                // closes.
                Intent intent = new Intent();
                intent.setClass(LoginActivity.this, FindPasswordActivity.class);
                startActivity(intent);
                finish();
            }
        });
        LoginBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void InitView() {
        LoginPhone = (EditText) findViewById(R.id.LoginPhone);
        LoginPassword = (EditText) findViewById(R.id.LoginPassword);
        LoginCommit = (Button) findViewById(R.id.LoginCommit);
        LoginForget = (TextView) findViewById(R.id.LoginForget);
        LoginBack = (ImageView) findViewById(R.id.LoginBack);
    }

    /**
     * Checks run in this order and only the first failure is shown. isPhone and isPassword
     * return true for a bad format.
     */
    private boolean isNull() {
        String phone = LoginPhone.getText().toString().trim();
        String password = LoginPassword.getText().toString().trim();
        if (phone.equals("")) {
            RegExp.ShowDialog(this, "手机号不能为空");
            return false;
        }
        if (RegExp.isPhone(phone)) {
            RegExp.ShowDialog(this, "手机号格式不正确");
            return false;
        }
        if (password.equals("")) {
            RegExp.ShowDialog(this, "密码不能为空");
            return false;
        }
        if (RegExp.isPassword(password)) {
            RegExp.ShowDialog(this, "密码格式为6到12位下划线、数字或者小写字母");
            return false;
        }
        return true;
    }

    /**
     * On status "1" the session is stored the same way FindPasswordActivity stores it: uid,
     * loginId and login in "config", the whole info object under "info" (read by UserUtils), and
     * the flag in MyApplication. Any other status shows the server's msg.
     */
    private void Login() {
        String url = MyApplication.PORT + "/appinlet/login";
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("register_phone", LoginPhone.getText().toString().trim());
        map.put("passwd", LoginPassword.getText().toString().trim());
        map.put("telImei", shared.getString("imei"));//手机IMEI号
        Xutils.getInstance().post(LoginActivity.this, url, map, true, new Xutils.XCallBack() {
            @Override
            public void onResponse(String results) {
                try {
                    JSONObject object = new JSONObject(results);
                    if (object.getString("status").equals("1")) {
                        String info = object.getString("info");
                        JSONObject join = new JSONObject(info);
                        MyApplication.setUID(Integer.valueOf(join.getString("uid")));
                        MyApplication.setLOGIN(true);
                        shared.putBoolean("login", true);
                        shared.putString("loginId", join.getString("loginId"));
                        shared.putString("uid", join.getString("uid"));
                        shared.putString("info", join.toString());//用户信息
                        if ("1".equals(type)) {
                            // The password screens close every activity before opening this one,
                            // so the main screen is started again when it is gone.
                            if (MainActivity.Main == null || ((Activity) MainActivity.Main).isFinishing()) {
                                Intent intent = new Intent();
                                intent.setClass(LoginActivity.this, MainActivity.class);
                                intent.putExtra("page", "3");
                                startActivity(intent);
                            } else {
                                EventBus.getDefault().post(new MsgEvent(0));
                            }
                        }
                        finish();
                    } else {
                        ToastUtils.showLongToast(LoginActivity.this, object.getString("msg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    ToastUtils.showLongToast(LoginActivity.this, "登录失败，请稍后重试");
                }
            }
        });
    }
}
