/*
 * Screen for changing the account's phone number: the user types a new number and an SMS code,
 * taps the right-hand layout to request a code, then taps the next button to submit both. Two text
 * watchers re-check both fields after each edit and switch the next button between enabled red and
 * disabled gray. One 60-second timer drives the resend countdown. Both requests read uid and
 * loginId from the "config" preferences and post through Xutils, and a successful submit closes
 * every activity tracked by AtyContainer.
 */
package com.telvaren.View.activity.User;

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

import com.telvaren.Controller.AtyContainer;
import com.telvaren.Controller.MyApplication;
import com.telvaren.Model.Utils.SharedPreferencesUtil;
import com.telvaren.Model.Utils.ToastUtils;
import com.telvaren.Model.Utils.Xutils;
import com.telvaren.R;
import com.telvaren.View.view.RegExp;
import com.telvaren.base.BaseActivity;
import com.lixue.aibei.autolayoutlib.AutoLinearLayout;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class User_true_passwordActivity extends BaseActivity {
    private Button ChangePayPwdNext;
    private ImageView CPBack;
    private AutoLinearLayout rightlayout;
    private TextView GetPhoneVerificationCode;
    private TextView CHangePhoneTime;
    private TextView ErrorText;
    private EditText PhoneVerificationCodeEdit;
    private EditText text_phone;
    private SharedPreferencesUtil sharedPreferencesUtil;
    /**
     * Runs after each edit of the code field. It enables the button only when the code has at
     * least 6 characters and the phone field at least 11; for example, a 6-character code with a
     * 10-digit number leaves it disabled and gray.
     */
    TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        }
        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        }
        @Override
        public void afterTextChanged(Editable editable) {
            if (editable.length() > 5 && text_phone.length()>10) {
                ChangePayPwdNext.setEnabled(true);
                ChangePayPwdNext.setBackgroundDrawable(getResources().getDrawable(R.drawable.frame_btn_bg_red_all));
            } else {
                ChangePayPwdNext.setEnabled(false);
                ChangePayPwdNext.setBackgroundDrawable(getResources().getDrawable(R.drawable.frame_btn_bg_gray_ff9d9d));
            }
        }
    };
    /**
     * Mirrors textWatcher for the phone field with the same two thresholds, so whichever field was
     * edited last decides the button state, using the current length of the other field.
     */
    TextWatcher textWatchers = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        }
        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        }
        @Override
        public void afterTextChanged(Editable editable) {
            if (editable.length() > 10 && PhoneVerificationCodeEdit.length()>5) {
                ChangePayPwdNext.setEnabled(true);
                ChangePayPwdNext.setBackgroundDrawable(getResources().getDrawable(R.drawable.frame_btn_bg_red_all));
            } else {
                ChangePayPwdNext.setEnabled(false);
                ChangePayPwdNext.setBackgroundDrawable(getResources().getDrawable(R.drawable.frame_btn_bg_gray_ff9d9d));
            }
        }
    };

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_true_password);
        initview();
        CPBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // When RegExp.isPhone returns true for the trimmed number, only a toast is shown.
        // Otherwise the countdown starts and the layout is disabled before the request goes out,
        // so further taps are ignored until onFinish re-enables it, even if the request itself
        // fails.
        rightlayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(RegExp.isPhone(text_phone.getText().toString().trim())){
                    ToastUtils.showLongToast(User_true_passwordActivity.this,"手机号格式不正确");
                }else{
                    GetPhoneVerificationCode.setVisibility(View.GONE);
                    CHangePhoneTime.setVisibility(View.VISIBLE);
                    timer.start();
                    rightlayout.setEnabled(false);
                    getCode();
                }

            }
        });
        // Submission goes ahead only when isNull passes; the watchers check lengths alone, not
        // formats.
        ChangePayPwdNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(isNull()) {
                    usermodifyphone_done();
                }
            }
        });
       // Watchers are attached after initview, so both field references exist when
       // afterTextChanged reads the other field.
       PhoneVerificationCodeEdit.addTextChangedListener(textWatcher);
       text_phone.addTextChangedListener(textWatchers);
    }

    /**
     * Sixty-second countdown ticking once a second, created with the activity and reused by every
     * code request. Nothing cancels it before onDestroy, so it always runs its full minute while
     * the screen stays open.
     */
    private CountDownTimer timer = new CountDownTimer(60000, 1000) {

        @Override
        public void onFinish() {
            rightlayout.setEnabled(true);
            ErrorText.setVisibility(View.VISIBLE);
            ErrorText.setText("验证码超时，请重新获取验证码");
            CHangePhoneTime.setVisibility(View.GONE);
            GetPhoneVerificationCode.setVisibility(View.VISIBLE);
            GetPhoneVerificationCode.setText("重新获取");
            GetPhoneVerificationCode.setTextColor(getResources().getColor(R.color.red));
            rightlayout.setEnabled(true);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Shows whole seconds left, truncated: 59,400 ms remaining shows 59s.
            CHangePhoneTime.setText("重新获取" + String.valueOf(millisUntilFinished / 1000) + "s");
        }
    };

    @Override
    protected void onDestroy() {
        timer.cancel();
        super.onDestroy();
    }

    /**
     * Binds the view fields. It must run after setContentView and before any listener is attached,
     * because onCreate dereferences these fields right away.
     */
    public  void  initview(){
        CPBack=(ImageView)findViewById(R.id.CPBack);
        text_phone=(EditText)findViewById(R.id.text_phone);
        PhoneVerificationCodeEdit=(EditText)findViewById(R.id.PhoneVerificationCodeEdit);
        ChangePayPwdNext=(Button)findViewById(R.id.ChangePayPwdNext);
        rightlayout =(AutoLinearLayout)findViewById(R.id.rightlayout);
        GetPhoneVerificationCode = (TextView) findViewById(R.id.GetPhoneVerificationCode);
        CHangePhoneTime = (TextView) findViewById(R.id.CHangePhoneTime);
        ErrorText = (TextView) findViewById(R.id.ErrorText);
    }
    /**
     * Asks the server to send a code for the typed number, tagged with actionType "new_phone". The
     * number is read when this request is built, while the later submit sends whatever the field
     * holds at that time.
     */
    private void getCode() {
        SharedPreferencesUtil util = new SharedPreferencesUtil(this, "config");
        String url = MyApplication.PORT + "/appinlet/usersend_code";
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("uid", util.getString("uid"));
        params.put("loginId", util.getString("loginId"));
        params.put("new_phone", text_phone.getText().toString().trim());
        params.put("actionType", "new_phone");
        Xutils.getInstance().post(this, url, params, false, new Xutils.XCallBack() {
            @Override
            public void onResponse(String result) {
                JSONObject order_object = null;
                try {
                    order_object = new JSONObject(result);
                    int status = order_object.getInt("status");
                    // Status 1 shows "验证码已发送"; any other status shows the reply's msg, and an
                    // unparsable reply is only logged.
                    if (status == 1) {
                        ToastUtils.ToastMessage(User_true_passwordActivity.this, "验证码已发送");
                    } else {
                        ToastUtils.ToastMessage(User_true_passwordActivity.this, order_object.getString("msg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Sends the typed code and new number with the stored uid and loginId. The preferences helper
     * is kept in the sharedPreferencesUtil field, whereas getCode uses a local one.
     */
    private void usermodifyphone_done(){
        sharedPreferencesUtil = new SharedPreferencesUtil(this, "config");
        String url =MyApplication.PORT+"/appinlet/usermodifyphone_done";
        HashMap<String, Object> params =new HashMap<String, Object>();
        params.put("uid",sharedPreferencesUtil.getString("uid"));
        params.put("loginId",sharedPreferencesUtil.getString("loginId"));
        params.put("code",PhoneVerificationCodeEdit.getText().toString().trim());
        params.put("new_phone",text_phone.getText().toString().trim());
        Xutils.getInstance().post(this, url, params, false, new Xutils.XCallBack() {
            @Override
            public void onResponse(String result) {
                // On a reply with status 1, every activity tracked by AtyContainer is closed,
                // along with this one. Any other reply shows a message and keeps the screen open.
                try {
                    if (new JSONObject(result).getInt("status") == 1) {
                        AtyContainer.getInstance().finishAllActivity();
                        finish();
                    } else {
                        ToastUtils.showLongToast(User_true_passwordActivity.this, "修改失败");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }
    /**
     * Returns true when input may be submitted. It returns false for an empty code, or when
     * RegExp.isAutoCode or RegExp.isPhone returns true, each with its own message; only the
     * code-format case uses a dialog instead of a toast.
     */
    private boolean isNull(){
        if(PhoneVerificationCodeEdit.getText().toString().trim().equalsIgnoreCase("")){
            ToastUtils.showLongToast(User_true_passwordActivity.this,"请输入验证码");
            return false;
        }else if(RegExp.isAutoCode(PhoneVerificationCodeEdit.getText().toString().trim())){
            RegExp.ShowDialog(User_true_passwordActivity.this, "验证码格式不正确");
            return false;
        }else if(RegExp.isPhone(text_phone.getText().toString().trim())){
            ToastUtils.showLongToast(User_true_passwordActivity.this,"手机号格式不正确");
            return false;
        } else
            return true;
    }
}
