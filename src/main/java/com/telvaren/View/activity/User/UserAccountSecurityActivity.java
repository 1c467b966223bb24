/*
 * Lists account security options and routes each to an edit screen. Changing the phone and
 * changing the payment password both open UserChangePasswordActvity, told apart by the
 * "actionType" extra ("register_phone" or "pay_pwd"). Changing the login password opens
 * UserChangeLoginPasswordActivity with no extra. The back image and the back key both finish the
 * activity.
 */
package com.telvaren.View.activity.User;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;

import com.telvaren.R;
import com.telvaren.base.BaseActivity;
import com.lixue.aibei.autolayoutlib.AutoRelativeLayout;

public class UserAccountSecurityActivity extends BaseActivity implements View.OnClickListener {
    private AutoRelativeLayout ChangePhoneLayout;
    private AutoRelativeLayout ModificationPayPasswordLayout;
    private AutoRelativeLayout ModificationLoginPasswordLayout;
    private ImageView accountBack;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_security);

        // Must run before the listeners are attached, since it fills the fields they are set on.
        InitView();

        ChangePhoneLayout.setOnClickListener(this);
        ModificationPayPasswordLayout.setOnClickListener(this);
        ModificationLoginPasswordLayout.setOnClickListener(this);
        accountBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }


    /**
     * 控件初始化
     */
    private void InitView() {
        ChangePhoneLayout = findViewById(R.id.ChangePhone);
        ModificationPayPasswordLayout = findViewById(R.id.ModificationPayPassword);
        ModificationLoginPasswordLayout = findViewById(R.id.ModificationLoginPassword);
        accountBack=findViewById(R.id.accountBack);
    }

    @Override
    public void onClick(View v) {
        // One variable serves all cases and each case builds a fresh Intent; clicks from any other
        // view match no case and do nothing.
        Intent Intent;
        switch (v.getId()) {
            case R.id.ChangePhone:
                Intent = new Intent();
                Intent.setClass(UserAccountSecurityActivity.this, UserChangePasswordActvity.class);
                Intent.putExtra("actionType", "register_phone");
                startActivity(Intent);
                break;
            case R.id.ModificationPayPassword:
                Intent = new Intent();
                Intent.setClass(UserAccountSecurityActivity.this, UserChangePasswordActvity.class);
                Intent.putExtra("actionType", "pay_pwd");
                startActivity(Intent);
                break;
            case R.id.ModificationLoginPassword:
                Intent = new Intent();
                Intent.setClass(UserAccountSecurityActivity.this, UserChangeLoginPasswordActivity.class);
                startActivity(Intent);
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            // Finishes and returns false, so the back key event is reported as not handled here;
            // every other key goes to the default handling.
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }
}
