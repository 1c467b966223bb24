package com.telvaren.View.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.telvaren.Controller.AtyContainer;
import com.telvaren.R;
import com.telvaren.View.WebViewActivity;
import com.telvaren.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Payment result screen. "MSG" holds the title, the message, the button text and the class name
 * of the screen to go back to, as for ConfirmActivity. When "is_show" is "1" the egg activity
 * entry is shown and opens "weburl".
 */
public class Pay_successActivity extends BaseActivity {
    private TextView TopText, CenterText;
    private Button BottomButton;//返回按钮
    private ImageView ConfirmBack;//右上角叉
    private Button EggActivity;//活动入口
    private String className;
    private String weburl;
    private List<String> list = new ArrayList<>();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_success);
        InitView();
        list = getIntent().getStringArrayListExtra("MSG");
        TopText.setText(list.get(0));
        CenterText.setText(list.get(1));
        BottomButton.setText(list.get(2));
        className = list.get(3);
        // The extras are absent when the order was created and paid in one step, so the entry
        // stays hidden then.
        weburl = getIntent().getStringExtra("weburl");
        if ("1".equals(getIntent().getStringExtra("is_show"))) {
            EggActivity.setVisibility(View.VISIBLE);
        } else {
            EggActivity.setVisibility(View.GONE);
        }
        EggActivity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(Pay_successActivity.this, WebViewActivity.class);
                intent.putExtra("luckyUrl", weburl);
                startActivity(intent);
            }
        });
        ConfirmBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goBack();
            }
        });
        BottomButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goBack();
            }
        });
    }

    /**
     * Closes every tracked screen and opens the one named in "MSG".
     */
    private void goBack() {
        Intent intent = new Intent();
        try {
            intent.setClass(Pay_successActivity.this, Class.forName(className));
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        AtyContainer.getInstance().finishAllActivity();
        startActivity(intent);
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            goBack();
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void InitView() {
        TopText = (TextView) findViewById(R.id.TopText);
        CenterText = (TextView) findViewById(R.id.CenterText);
        BottomButton = (Button) findViewById(R.id.BottomButton);
        ConfirmBack = (ImageView) findViewById(R.id.ConfirmBack);
        EggActivity = (Button) findViewById(R.id.EggActivity);
    }
}
