/*
 * Asks for an SMS verification code and checks it with the server before moving the user to the
 * next step. The actionType extra from the launching intent selects the flow. With
 * "register_phone", the screen is relabelled for changing the phone number, the code goes to
 * usermodifyphone_first, and success opens User_true_passwordActivity. Any other value sends the
 * code to Common_checkcode with codeName "mpay_pwd", and success opens SetPayPassworkActivity.
 * Requesting a code starts a 60-second countdown that disables the request button, while a text
 * watcher enables the Next button once the code is long enough. Every request reads uid and
 * loginId from the "config" preferences.
 */
package com.telvaren.View.activity.User;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.telvaren.Controller.MyApplication;
import com.telvaren.Model.Utils.SharedPreferencesUtil;
import com.telvaren.Model.Utils.ToastUtils;
import com.telvaren.Model.Utils.UserUtils;
import com.telvaren.Model.Utils.Xutils;
import com.telvaren.R;
import com.telvaren.View.view.RegExp;
import com.telvaren.base.BaseActivity;
import com.lixue.aibei.autolayoutlib.AutoLinearLayout;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class UserChangePasswordActvity extends BaseActivity {

    private ImageView CPBack;
    private TextView ErrorText;
    private TextView OldPhoneText;
    private TextView CHangePhoneTime;
    private Button ChangePayPwdNext;
    private EditText PhoneVerificationCodeEdit;
    private TextView GetPhoneVerificationCode;
    private TextView TitleText;
    private SharedPreferencesUtil sharedPreferencesUtil;
    private String actionType = "";
    private TextView phone;
    private AutoLinearLayout Rightlayout;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_password);
        IninView();
        // The stored register_phone value shown here is read back from the view and sent as
        // register_phone by both verification requests.
        OldPhoneText.setText(UserUtils.GetUser(this, "register_phone"));
        actionType = getIntent().getStringExtra("actionType");
        // Only "register_phone" relabels the screen. Any other value keeps the layout's own label
        // and title and leads to the payment-password check.
        if (actionType.equals("register_phone")) {
            phone.setText("原手机号");
            TitleText.setText("更换手机号");
        }
        // The order matters. The view swaps to the countdown text and the timer starts. The layout
        // is then disabled so a second tap cannot start another request until the timer's onFinish
        // re-enables it. The code request is sent without waiting for its result.
        Rightlayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GetPhoneVerificationCode.setVisibility(View.GONE);
                CHangePhoneTime.setVisibility(View.VISIBLE);
                timer.start();
                Rightlayout.setEnabled(false);
                getCode();
            }
        });
        ChangePayPwdNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // isNull returns true only when the code passes both of its checks. Only then is
                // one of the two verification requests sent.
                if (isNull()) {

                    if (actionType.equals("register_phone")) {
                        usermodifyphone_first();

                    } else {
                        Check();
                    }

                }
            }
        });

        CPBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The button's starting state comes from the layout until the first edit triggers this
        // watcher.
        PhoneVerificationCodeEdit.addTextChangedListener(textWatcher);
    }

    private void IninView() {
        phone = (TextView) findViewById(R.id.phone);
        CPBack = (ImageView) findViewById(R.id.CPBack);
        ErrorText = (TextView) findViewById(R.id.ErrorText);
        OldPhoneText = (TextView) findViewById(R.id.OldPhoneText);
        Rightlayout = (AutoLinearLayout) findViewById(R.id.rightlayout);
        CHangePhoneTime = (TextView) findViewById(R.id.CHangePhoneTime);
        ChangePayPwdNext = (Button) findViewById(R.id.ChangePayPwdNext);
        GetPhoneVerificationCode = (TextView) findViewById(R.id.GetPhoneVerificationCode);
        PhoneVerificationCodeEdit = (EditText) findViewById(R.id.PhoneVerificationCodeEdit);
        TitleText = (TextView) findViewById(R.id.TitleText);
    }

    /**
     * Enables the Next button and switches it to the red background once the untrimmed text
     * exceeds five characters. For example, "12345" keeps it disabled and grey, while "123456"
     * enables it.
     */
    TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            if (s.length() > 5) {
                ChangePayPwdNext.setEnabled(true);
                ChangePayPwdNext.setBackgroundDrawable(getResources().getDrawable(R.drawable.frame_btn_bg_red_all));
            } else {
                ChangePayPwdNext.setEnabled(false);
                ChangePayPwdNext.setBackgroundDrawable(getResources().getDrawable(R.drawable.frame_btn_bg_gray_ff9d9d));
            }
        }
    };

    /**
     * Runs for 60,000 ms with a tick every 1,000 ms. Integer division gives whole seconds, so
     * 59,400 ms left shows as 59s.
     */
    private CountDownTimer timer = new CountDownTimer(1000 * 60, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
            CHangePhoneTime.setText("重新获取" + String.valueOf(millisUntilFinished / 1000) + "s");
        }

        @Override
        public void onFinish() {
            // Fires a full minute after each tap, whatever the request returned. It re-enables the
            // request layout, shows a timeout message and brings back the red re-request link.
            Rightlayout.setEnabled(true);
            ErrorText.setVisibility(View.VISIBLE);
            ErrorText.setText("验证码超时，请重新获取验证码");
            CHangePhoneTime.setVisibility(View.GONE);
            GetPhoneVerificationCode.setVisibility(View.VISIBLE);
            GetPhoneVerificationCode.setText("重新获取");
            GetPhoneVerificationCode.setTextColor(getResources().getColor(R.color.red));
        }
    };

    /**
     * Returns false after telling the user why, in two cases. The first is a blank code after
     * trimming, which shows a toast. The second is when RegExp.isAutoCode returns true for the
     * trimmed code, which shows a dialog.
     */
    private boolean isNull() {
        if (PhoneVerificationCodeEdit.getText().toString().trim().equalsIgnoreCase("")) {
            ToastUtils.showLongToast(UserChangePasswordActvity.this, "请输入验证码");
            return false;
        }
        if (RegExp.isAutoCode(PhoneVerificationCodeEdit.getText().toString().trim())) {
            RegExp.ShowDialog(UserChangePasswordActvity.this, "验证码格式不正确");
            return false;
        }
        return true;
    }

    /**
     * 获取验证码
     */
    private void getCode() {
        // The actionType sent here matches the flow chosen in onCreate. Only status 1 produces
        // feedback. Any other status, or a reply that fails JSON parsing, is silent apart from the
        // printed stack trace.
        SharedPreferencesUtil sharedPreferencesUtil1 = new SharedPreferencesUtil(this, "config");
        String url = MyApplication.PORT + "/appinlet/usersend_code";
        HashMap<String, Object> params = new HashMap<>();
        params.put("uid", sharedPreferencesUtil1.getString("uid"));
        params.put("loginId", sharedPreferencesUtil1.getString("loginId"));
        params.put("actionType", actionType);
        Xutils.getInstance().post(this, url, params, false, new Xutils.XCallBack() {
            @Override
            public void onResponse(String result) {
                try {
                    JSONObject object = new JSONObject(result);
                    if (object.getInt("status") == 1) {
                        ToastUtils.ToastMessage(UserChangePasswordActvity.this, "验证码已发送");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }


    /**
     * Verifies the code for the payment-password flow. On status 1 it opens SetPayPassworkActivity
     * and finishes, so Back does not return here. Any other status shows a code error toast.
     */
    private void Check() {
        sharedPreferencesUtil = new SharedPreferencesUtil(this, "config");
        String url = MyApplication.PORT + "/appinlet/Common_checkcode";
        HashMap<String, Object> params = new HashMap<>();
        params.put("uid", sharedPreferencesUtil.getString("uid"));
        params.put("loginId", sharedPreferencesUtil.getString("loginId"));
        params.put("codeName", "mpay_pwd");
        params.put("code", PhoneVerificationCodeEdit.getText().toString().trim());
        // getText returns a CharSequence, which is put into the Object-valued map as is.
        params.put("register_phone", OldPhoneText.getText());
        Xutils.getInstance().post(this, url, params, false, new Xutils.XCallBack() {
            @Override
            public void onResponse(String result) {
                try {
                    JSONObject object = new JSONObject(result);
                    if (object.getInt("status") == 1) {
                        Intent intent = new Intent();
                        intent.setClass(UserChangePasswordActvity.this, SetPayPassworkActivity.class);
                        startActivity(intent);
                        finish();
                    } else {
                        ToastUtils.ToastMessage(UserChangePasswordActvity.this, "验证码错误");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }


    /**
     * Mirrors Check for the phone-change flow. It uses a different endpoint, sends no codeName,
     * and on status 1 opens User_true_passwordActivity.
     */
    private void usermodifyphone_first() {
        sharedPreferencesUtil = new SharedPreferencesUtil(this, "config");
        String url = MyApplication.PORT + "/appinlet/usermodifyphone_first";
        HashMap<String, Object> params = new HashMap<>();
        params.put("uid", sharedPreferencesUtil.getString("uid"));
        params.put("loginId", sharedPreferencesUtil.getString("loginId"));
        params.put("code", PhoneVerificationCodeEdit.getText().toString().trim());
        params.put("register_phone", OldPhoneText.getText());
        Xutils.getInstance().post(this, url, params, false, new Xutils.XCallBack() {
            @Override
            public void onResponse(String result) {
                try {
                    JSONObject object = new JSONObject(result);
                    if (object.getInt("status") == 1) {
                        Intent intent = new Intent();
                        intent.setClass(UserChangePasswordActvity.this, User_true_passwordActivity.class);
                        startActivity(intent);
                        finish();
                    } else {
                        ToastUtils.ToastMessage(UserChangePasswordActvity.this, "验证码错误");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Cancelling first stops pending ticks and onFinish from updating views of a destroyed
        // activity.
        timer.cancel();
        super.onDestroy();
    }


}
