/*
 * Collects a six-digit payment password in two passes on one screen, then either hands it back to
 * the calling screen or saves it on the server. onCreate wires up the password box, the next/save
 * button and the back arrow. The first press of the button stores the entry in FristPwd, clears
 * the box and switches the labels to the confirm step. The second press compares the new entry
 * with the stored one. If an "amend" extra was supplied, the matched password is returned as the
 * "password" extra with result code 2; otherwise setPWD posts it and returns result code 1 once
 * the response arrives.
 */
package com.telvaren.View.activity.User;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.telvaren.Controller.MyApplication;
import com.telvaren.Model.Utils.SharedPreferencesUtil;
import com.telvaren.Model.Utils.ToastUtils;
import com.telvaren.Model.Utils.Xutils;
import com.telvaren.R;
import com.telvaren.View.activity.User.OldUser.OlderUpdatePhotoActivity;
import com.telvaren.View.view.PayPwdEditText;
import com.telvaren.View.view.RegExp;
import com.telvaren.base.BaseActivity;

import java.util.HashMap;

/**
 * 设置支付密码
 */

public class SetPayPassworkActivity extends BaseActivity {
    private Button SetPasswordNext;
    private PayPwdEditText payPwdEditText;
    /**
     * Tracks which step is showing: false while the first entry is awaited, true once it has been
     * stored and the confirm entry is expected.
     */
    private boolean isIdentical = false;//first false second true
    /**
     * Pwd starts empty so the button's length check works before any entry has finished; FristPwd
     * holds the first entry for the later comparison.
     */
    private String FristPwd, Pwd = "";
    private TextView TopText, ErrorTips;
    /**
     * Non-null only when the starting Intent carries an "amend" extra, and it decides whether the
     * confirmed password is returned to the caller or posted to the server.
     */
    private String amend;
    private ImageView SPBank;

    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        setContentView(R.layout.activity_set_pay_password);
        InitView();
        amend = getIntent().getStringExtra("amend");
        payPwdEditText.initStyle(R.drawable.edit_num_bg, 6, 1f, R.color.word9, R.color.word9, 20);
        payPwdEditText.setOnTextFinishListener(new PayPwdEditText.OnTextFinishListener() {
            @Override
            public void onFinish(String str) { //密码输入框输完后调用
                // Pwd is updated only here, so the button's length check reads the last finished
                // entry.
                Pwd = str;
            }
        });
        payPwdEditText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ErrorTips.setText("");
            }
        });
        SetPasswordNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //first input
                if (Pwd.length() > 5) {
                    if (!isIdentical) {
                        isIdentical = true;
                        FristPwd = payPwdEditText.getPwdText();
                        payPwdEditText.clearText();
                        TopText.setText("确认支付密码");
                        SetPasswordNext.setText("保存");
                        ErrorTips.setText("");
                    } else {
                        //second input
                        if (FristPwd.equalsIgnoreCase(payPwdEditText.getPwdText())) { //两次密码输入一致
                            if(amend!=null) {
                                Intent intent = new Intent();
                                intent.setClass(SetPayPassworkActivity.this, OlderUpdatePhotoActivity.class);
                                intent.putExtra("password", FristPwd);
                                // Result code 2 with the "password" extra lets the caller use the
                                // password itself; no request is sent in this branch.
                                setResult(2, intent);
                                finish();
                            }else{
                                setPWD();//设置支付密码
                            }
                        } else {
                            ErrorTips.setText("两次密码输入不一致！");
                            payPwdEditText.clearText();
                        }
                    }
                } else {
                    RegExp.ShowDialog(SetPayPassworkActivity.this, "请输入完整的6位数字密码");
                }
            }
        });
        SPBank.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void InitView() {
        SetPasswordNext = (Button) findViewById(R.id.SetPasswordNext); //下一步
        payPwdEditText = (PayPwdEditText) findViewById(R.id.SetPasswordEdit); //密码输入框
        TopText = (TextView) findViewById(R.id.TopText); //验证或输入支付密码提示
        ErrorTips = (TextView) findViewById(R.id.ErrorTips); //错误提示输入
        SPBank = (ImageView) findViewById(R.id.SPBank); //返回
    }

    /**
     * 设置支付密码
     */
    private void setPWD() {
        // Reads uid and loginId from the "config" preferences; they identify the user to the
        // endpoint alongside the new password.
        SharedPreferencesUtil share = new SharedPreferencesUtil(SetPayPassworkActivity.this, "config");
        String url = MyApplication.PORT + "/appinlet/userset_paypwd";
        HashMap<String, Object> rmap = new HashMap<>();
        rmap.put("uid", share.getString("uid"));
        rmap.put("loginId", share.getString("loginId"));
        rmap.put("pay_passwd", FristPwd);  //设置支付密码
        // The callback shows a success toast, sets result code 1 and finishes, so the caller
        // learns of a save only through that code.
        Xutils.getInstance().post(SetPayPassworkActivity.this, url, rmap, false, new Xutils.XCallBack() {
            @Override
            public void onResponse(String result) {
                ToastUtils.showLongToast(SetPayPassworkActivity.this, "支付密码修改成功！");
                setResult(1, new Intent());
                finish();
            }
        });
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back closes the screen without setting a result, and returning false skips the default
        // back handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

}
