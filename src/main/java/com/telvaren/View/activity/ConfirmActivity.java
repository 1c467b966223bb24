/*
 * Shows a confirmation screen filled from the "MSG" string-list extra: index 0 is the top text, 1
 * the centre text, 2 the button label, 3 the fully qualified class of the activity to open next,
 * and an optional 4 kept in BackName. The bottom button, the close icon and the back key all do
 * the same thing. Each builds an Intent for that class by name, finishes every activity tracked by
 * AtyContainer, starts the target and finishes this screen.
 */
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
import com.telvaren.View.activity.Product.IncomOrder.IncomingOrdersActivity;
import com.telvaren.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public class ConfirmActivity extends BaseActivity {
    private TextView TopText, CenterText;
    private Button BottomButton;//返回按钮
    private ImageView ConfirmBack;//右上角叉

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_confirm);
        InitView();
        // At least four entries are required. A shorter list throws IndexOutOfBoundsException
        // here, and a missing extra gives a null list.
        list = getIntent().getStringArrayListExtra("MSG");
        TopText.setText(list.get(0));
        CenterText.setText(list.get(1));
        BottomButton.setText(list.get(2));
        className = list.get(3);
        if(list.size()>4){
            BackName=list.get(4);
        }
        // When the target is IncomingOrdersActivity, its still-open static instance is finished
        // now, so the later start opens a fresh one.
        if (className.equalsIgnoreCase("com.telvaren.View.activity.Product.IncomOrder.IncomingOrdersActivity")) {
            if (IncomingOrdersActivity.IncomimgOrder != null) {

                IncomingOrdersActivity.IncomimgOrder.finish();
            }

        }

        ConfirmBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();

                try {
                    // If the class name does not resolve, the exception is only printed and the
                    // Intent is left without a target class.
                    intent.setClass(ConfirmActivity.this, Class.forName(className));
                } catch (ClassNotFoundException e) {
                    e.printStackTrace();
                }
                AtyContainer.getInstance().finishAllActivity();
                startActivity(intent);
                finish();

            }
        });

    }

    private String BackName;
    private String className;
    private List<String> list = new ArrayList<>();

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Intent intent = new Intent();

            try {
                intent.setClass(this, Class.forName(className));
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            }
            // Tracked activities are finished before the new one starts, so only the target
            // remains.
            AtyContainer.getInstance().finishAllActivity();
            startActivity(intent);
            finish();
            // Returning false after finishing here means super's back handling is never reached.
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void InitView() {
        TopText = (TextView) findViewById(R.id.TopText);
        CenterText = (TextView) findViewById(R.id.CenterText);
        BottomButton = (Button) findViewById(R.id.BottomButton);
        ConfirmBack = (ImageView) findViewById(R.id.ConfirmBack);

        BottomButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();

                try {
                    intent.setClass(ConfirmActivity.this, Class.forName(className));
                } catch (ClassNotFoundException e) {
                    e.printStackTrace();
                }
                AtyContainer.getInstance().finishAllActivity();
                startActivity(intent);
                finish();

            }
        });
    }

}
