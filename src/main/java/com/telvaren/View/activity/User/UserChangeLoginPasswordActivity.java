/*
 * Lets the signed-in user change the login password. The three fields are first checked locally;
 * when they pass, the old and new passwords are posted together with the stored uid and loginId. A
 * successful response ends the session, closes the open activities and sends the user to
 * LoginActivity. Any other outcome shows a message in ErrorText, and tapping a field hides that
 * message again.
 */
package com.telvaren.View.activity.User;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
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
import com.telvaren.View.activity.LoginActivity;
import com.telvaren.View.view.RegExp;
import com.telvaren.base.BaseActivity;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class UserChangeLoginPasswordActivity extends BaseActivity implements View.OnClickListener {
    private EditText OldEdit;
    private EditText NewEdit;
    private EditText Confirm;
    private TextView ErrorText;
    private Button Finish;
    private ImageView ChangePwdBack;

    private AlertDialog dialog;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_login_password);
        InitView();
        Finish.setOnClickListener(this);
        // Clicks on the three input fields are registered only so that onClick can hide a stale
        // error message.
        OldEdit.setOnClickListener(this);
        NewEdit.setOnClickListener(this);
        Confirm.setOnClickListener(this);
        ChangePwdBack.setOnClickListener(this);
    }

    private void InitView() {
        OldEdit = (EditText) findViewById(R.id.OldPassword);
        NewEdit = (EditText) findViewById(R.id.NewPassword);
        Confirm = (EditText) findViewById(R.id.ConfirmPassword);
        ErrorText = (TextView) findViewById(R.id.ErrorText);
        // The submit button uses the ChangePhoneNext id, so onClick matches that id to start
        // submission.
        Finish = (Button) findViewById(R.id.ChangePhoneNext);
        ChangePwdBack = (ImageView) findViewById(R.id.ChangePwdBack);
    }
    /**
     * The checks run in a fixed order, and the first one that fails sets ErrorText and returns
     * false, so only one message shows at a time. For example, old "abc123" with new "abc123"
     * stops at the first check, before any format check runs. A true result from RegExp.isPassword
     * is treated as a failure for the matching field.
     */
    private boolean ComparePassword() {
        String oldPassword = OldEdit.getText().toString();
        String newPassword = NewEdit.getText().toString();
        String confirmPassword = Confirm.getText().toString();
        if (oldPassword.equals(newPassword)) {
            ErrorText.setVisibility(View.VISIBLE);
            ErrorText.setText("新密码与原密码不能一致");
            return false;
        } else if (!newPassword.equals(confirmPassword)) {
            ErrorText.setVisibility(View.VISIBLE);
            ErrorText.setText("新密码与确认密码不一致，请重新输入");
            return false;
        } else if (RegExp.isPassword(oldPassword)){
            ErrorText.setVisibility(View.VISIBLE);
            ErrorText.setText("原密码格式为6到12位下划线、数字或者小写字母");
            return false;
        } else if (RegExp.isPassword(newPassword)){
            ErrorText.setVisibility(View.VISIBLE);
            ErrorText.setText("新密码格式为6到12位下划线、数字或者小写字母");
            return false;
        } else if (RegExp.isPassword(confirmPassword)){
            ErrorText.setVisibility(View.VISIBLE);
            ErrorText.setText("确认新密码格式为6到12位下划线、数字或者小写字母");
            return false;
        }
        return true;
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.OldPassword:
                ErrorText.setVisibility(View.GONE);
                break;
            case R.id.NewPassword:
                ErrorText.setVisibility(View.GONE);
                break;
            case R.id.ConfirmPassword:
                ErrorText.setVisibility(View.GONE);
                break;
            case R.id.ChangePwdBack:
                finish();
                break;

            case R.id.ChangePhoneNext:
                // Nothing is sent to the server unless every local check in ComparePassword
                // passes.
                if (ComparePassword()){
                    changeloginpwe();
                }

                break;
        }
    }
    /**
     * Posts uid and loginId from the config preferences, plus the old and new passwords exactly as
     * typed, to usermodifylogin_pwd. The response decides whether the session ends or the user
     * stays on this screen.
     */
    private void changeloginpwe() {
        SharedPreferencesUtil sharedPreferencesUtil = new SharedPreferencesUtil(this, "config");
        String port = MyApplication.PORT + "/appinlet/usermodifylogin_pwd";
        String uid = sharedPreferencesUtil.getString("uid");
        String loginId = sharedPreferencesUtil.getString("loginId");
        HashMap<String, Object> map = new HashMap<>();
        map.put("uid", uid);
        map.put("loginId", loginId);
        map.put("old_pwd",OldEdit.getText().toString());
        map.put("new_pwd",NewEdit.getText().toString());
        Xutils.getInstance().post(this, port, map, false, new Xutils.XCallBack() {
            @Override
            public void onResponse(String s) {
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    String status = jsonObject.getString("status");
                    // Only status "1" leaves this screen. Any other status, or a parse error, leaves
                    // the user on this screen with an error message.
                    if (status.equalsIgnoreCase("1")) {
                        Intent intent = new Intent();
                        intent.setClass(UserChangeLoginPasswordActivity.this, LoginActivity.class);
                        intent.putExtra("type","1");
                        // The login state is cleared in both MyApplication and the config
                        // preferences before LoginActivity starts, so the new screen starts from a
                        // logged-out state. finishAllActivity closes the activities held by
                        // AtyContainer, and finish is still called on this screen afterwards.
                        MyApplication.setLOGIN(false);
                        AtyContainer.getInstance().finishAllActivity();
                        SharedPreferencesUtil sharedPreferencesUtil = new SharedPreferencesUtil(UserChangeLoginPasswordActivity.this, "config");
                        sharedPreferencesUtil.putBoolean("login",false);
                        startActivity(intent);
                        ToastUtils.showLongToast(UserChangeLoginPasswordActivity.this,"密码修改成功，请重新登录");
                        finish();
                    } else {
                        ErrorText.setVisibility(View.VISIBLE);
                        ErrorText.setText("密码修改失败，请重试");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    ErrorText.setVisibility(View.VISIBLE);
                    ErrorText.setText("密码修改失败，请重试");
                }

            }
        });
    }
    private Handler mHandler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if(msg.what==1){
                dialog.dismiss();
            }
        }
    };

}
