/*
 * Shows the about page. The back image finishes the activity, the version row opens
 * VersionDetailsActivity, and the agreement row opens UserProtocolActivity with the extra "Type"
 * set to "service".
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

public class UserAboutActivity extends BaseActivity {

    private AutoRelativeLayout VersionLayout;
    private AutoRelativeLayout AgreementLayout;
    private ImageView AbuouBack;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_about);

        // Must run before the listeners below are attached, since it fills the fields they are set
        // on.
        InitView();

        VersionLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent =new Intent();
                intent.setClass(UserAboutActivity.this,VersionDetailsActivity.class);
                startActivity(intent);
            }
        });

        AbuouBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        AgreementLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent();
                intent.setClass(UserAboutActivity.this, UserProtocolActivity.class);
                intent.putExtra("Type","service");
                startActivity(intent);
            }
        });
    }


    /**
     * 控件初始化
     */
    private void InitView() {
        VersionLayout = findViewById(R.id.VersionLayout);
        AgreementLayout = findViewById(R.id.AgreementLayout);
        AbuouBack=findViewById(R.id.AbuouBack);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Passes every key, back included, to the default handling.
        return super.onKeyDown(keyCode, event);
    }
}
