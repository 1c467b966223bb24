/*
 * Resets a password through a phone code. A Verify click posts the phone number to login_backcode;
 * on success it keeps the returned code and uid, hides Verify and runs a 60-second countdown. A
 * CommitFind click passes isNull and a password-match check, then posts uid, IMEI, phone, code and
 * new password to login_againpasswd. A successful reply logs the user in, saves their data to the
 * "config" preferences, posts MsgEvent(0) and closes the screen. Verify must succeed before
 * commit, because isNull rejects any code while none was received. The back icon and back key both
 * return to LoginActivity with type "1".
 */
package com.telvaren.View.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.telvaren.Controller.AtyContainer;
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
 * 找回密码
 */
public class FindPasswordActivity extends BaseActivity {
    private EditText PhoneNoFind, VerificationCode, NewPassword, MakeSurePassword;
    //手机号，验证码，新密码，确认密码
    private EditText[] edView;
    private Button CommitFind;//提交
    private TextView Verify, VerifyTime;//验证码
    private ImageView RegisterFirstBack;//返回按钮
    /**
     * Null until a successful Verify reply, and isNull rejects any submission while it is null.
     */
    private String code;//获取验证码返回的code
    private SharedPreferencesUtil shared;
    /**
     * Reused on each submit. The same five keys are overwritten every time, so no earlier values
     * linger.
     */
    private HashMap<String, Object> map = new HashMap<>();
    /**
     * Empty until a Verify reply supplies it. A submit sends whatever it holds.
     */
    private String uid = "";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_find_password);
        shared = new SharedPreferencesUtil(this, "config");
        InitView();
        Verify.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String phone = PhoneNoFind.getText().toString().trim();
                // The request goes out only when RegExp.isPhone returns false. A true result shows
                // the dialog instead, and isNull treats a true result from the RegExp checks as a
                // rejection too.
                if (!RegExp.isPhone(phone)) {
                    String url = MyApplication.PORT + "/appinlet/login_backcode";
                    // This local map hides the field, so the code request leaves the submission
                    // map untouched.
                    HashMap<String, Object> map = new HashMap<String, Object>();
                    map.put("register_phone", phone);
                    Xutils.getInstance().post(FindPasswordActivity.this, url, map, false, new Xutils.XCallBack() {
                        @Override
                        public void onResponse(String results) {
                            try {
                                JSONObject object = new JSONObject(results);
                                // getInt accepts status either as the number 1 or as the string
                                // "1".
                                if (object.getInt("status") == 1) {
                                    code = object.getString("code");
                                    Verify.setVisibility(View.GONE);
                                    Verify.setEnabled(false);
                                    Verify.setTextColor(getResources().getColor(R.color.word6));
                                    VerifyTime.setVisibility(View.VISIBLE);//如果返回的状态码正确，文本框设置为不可操作并开始计时
                                    uid = object.getString("uid");//返回的UID
                                    // The countdown starts only on success, so after a failure
                                    // Verify stays enabled for another try.
                                    timer.start();
                                } else {
                                    ToastUtils.showLongToast(FindPasswordActivity.this, "获取验证码失败");
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                ToastUtils.showLongToast(FindPasswordActivity.this, "获取验证码失败");
                            }
                        }
                    });
                } else {
                    RegExp.ShowDialog(FindPasswordActivity.this, "手机号不能为空或手机号不正确");//手机号为空或者不正确进行提示
                }
            }
        });
        CommitFind.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isNull()) {//校验输入内容
                    if (NewPassword.getText().toString().trim().equals(MakeSurePassword.getText().toString().trim())) {//判断两个密码是否一致
                        String url = MyApplication.PORT + "/appinlet/login_againpasswd";
                        map.put("uid", uid);//获取验证码返回的UID
                        map.put("telImei", shared.getString("imei"));//手机IMEI号
                        map.put("register_phone", PhoneNoFind.getText().toString().trim());//输入的手机号
                        map.put("code", VerificationCode.getText().toString());//验证码
                        // After the match check the confirm field equals the new-password field
                        // once trimmed, so either would send the same value.
                        map.put("passwd", MakeSurePassword.getText().toString().trim());
                        Xutils.getInstance().post(FindPasswordActivity.this, url, map, false, new Xutils.XCallBack() {
                            @Override
                            public void onResponse(String results) {
                                try {
                                    JSONObject object = new JSONObject(results);
                                    if (object.getString("status").equals("1")) {
                                        String info = object.getString("info");
                                        JSONObject join = new JSONObject(info);
                                        // A uid that is not numeric throws NumberFormatException,
                                        // which the JSONException handler below does not catch.
                                        MyApplication.setUID(Integer.valueOf(join.getString("uid")));
                                        MyApplication.setLOGIN(true);
                                        shared.putBoolean("login", true);
                                        shared.putString("loginId", join.getString("loginId"));
                                        shared.putString("uid", join.getString("uid"));
                                        ChangeMsg(join);
                                        // Posted after preferences are written, so subscribers
                                        // that read them see the new login.
                                        EventBus.getDefault().post(new MsgEvent(0));

                                        // Closes only this screen, while the back paths below open
                                        // LoginActivity.
                                        finish();
                                    } else {
                                        // Shows the server's msg text when status is not "1".
                                        ToastUtils.showLongToast(FindPasswordActivity.this, object.getString("msg"));
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                    ToastUtils.showLongToast(FindPasswordActivity.this, "找回密码失败");
                                }
                            }
                        });
                    } else {
                        ToastUtils.showLongToast(FindPasswordActivity.this, "两次输入的密码不一致");
                    }
                }
            }
        });
        RegisterFirstBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(FindPasswordActivity.this, LoginActivity.class);
                // Unlike the back key, this path does not finish the other tracked activities.
                intent.putExtra("type","1");
                startActivity(intent);//跳转到登录
                finish();
            }
        });
    }

    private void InitView() {
        PhoneNoFind = (EditText) findViewById(R.id.PhoneNoFind);
        VerificationCode = (EditText) findViewById(R.id.VerificationCode);
        NewPassword = (EditText) findViewById(R.id.NewPassword);
        MakeSurePassword = (EditText) findViewById(R.id.MakeSurePassword);
        CommitFind = (Button) findViewById(R.id.CommitFind);
        Verify = (TextView) findViewById(R.id.Verify);
        VerifyTime = (TextView) findViewById(R.id.VerifyTime);
        RegisterFirstBack = (ImageView) findViewById(R.id.RegisterFirstBack);
        edView = new EditText[]{PhoneNoFind, VerificationCode, NewPassword, MakeSurePassword};
    }

    /**
     * Runs 60000 ms with a tick every 1000 ms. Integer division shows whole seconds, so 59999 ms
     * remaining displays 59.
     */
    private CountDownTimer timer = new CountDownTimer(60000, 1000) {
        /**
         * 计时器
         */
        @Override
        public void onTick(long millisUntilFinished) {
            VerifyTime.setText(String.valueOf(millisUntilFinished / 1000) + "秒");
        }

        @Override
        public void onFinish() {
            // Restores Verify with its retry text and red colour so a new code can be requested.
            Verify.setVisibility(View.VISIBLE);
            VerifyTime.setVisibility(View.GONE);
            Verify.setText("重新获取");
            Verify.setTextColor(getResources().getColor(R.color.red));
            Verify.setEnabled(true);
        }
    };

    /**
     * Stores the whole info object under "info" in the same "config" file that holds uid and
     * loginId.
     */
    private void ChangeMsg(JSONObject object) {//将信息存，用SharedPreferencesUtil取，添加到user
        SharedPreferencesUtil infoShare = new SharedPreferencesUtil(this, "config");
        infoShare.putString("info", object.toString());//将用户信息保存在SharedPreferencesUtil
    }

    private boolean isNull() {
        // Labels follow edView's order from InitView. With the phone filled and the code blank,
        // the loop stops at i = 1 and names str[1].
        String[] str = {"手机号", "验证码", "新密码", "确认密码"};
        for (int i = 0; i < edView.length; i++) {//判断手机号、验证码等输入框是否为空
            if (edView[i].getText().toString().trim().equalsIgnoreCase("")) {
                RegExp.ShowDialog(this, str[i] + "不能为空");
                return false;
            }
        }
        if (RegExp.isPhone(PhoneNoFind.getText().toString().trim())) {
            RegExp.ShowDialog(this, "手机号格式不正确");
            return false;
        }
        String code = VerificationCode.getText().toString().trim();
        // Compares trimmed input with the server code, ignoring case. This runs before the format
        // check, so a wrong code gets this dialog first.
        if (this.code == null || !this.code.equalsIgnoreCase(code)) {
            RegExp.ShowDialog(this, "验证码不正确");
            return false;
        }
        // Like isPhone, a true result from isAutoCode or isPassword rejects the input.
        if (RegExp.isAutoCode(code)) {
            RegExp.ShowDialog(this, "验证码格式不正确");
            return false;
        }
        if (RegExp.isPassword(NewPassword.getText().toString().trim())) {
            RegExp.ShowDialog(this, "新密码格式不正确");
            return false;
        }
        if (RegExp.isPassword(MakeSurePassword.getText().toString().trim())) {
            RegExp.ShowDialog(this, "确认密码格式不正确");
            return false;
        }

        return true;
    }

    @Override
    protected void onDestroy() {
        // Cancels the countdown so no tick or finish callback touches views after destroy.
        timer.cancel();
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Intent intent = new Intent();
            intent.setClass(this, LoginActivity.class);
            intent.putExtra("type","1");
            startActivity(intent);//跳转到登录
            // Starts LoginActivity before finishing every tracked activity, then returns false so
            // super never handles the key.
            AtyContainer.getInstance().finishAllActivity();
            finish();
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }
}
