package com.telvaren.View.activity.Query;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.telvaren.Model.Utils.ToastUtils;
import com.telvaren.R;
import com.telvaren.View.activity.User.UserProtocolActivity;
import com.telvaren.base.BaseActivity;

/**
 * 防伪扫码
 */
public class ScannerActivity extends BaseActivity {
    /**
     * Stands in for the camera scanner of the anti-forgery check: the code is typed into
     * ScannerCode, or arrives ready in the starting intent as "result". The product's code is the
     * address of its anti-forgery page, which UserProtocolActivity opens when it gets that address
     * as its "Type" (the 防伪查询 page); this screen then closes.
     */
    private EditText ScannerCode;
    private Button ScannerSure;
    private ImageView ScannerBack;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scanner);
        ScannerCode = (EditText) findViewById(R.id.ScannerCode);
        ScannerSure = (Button) findViewById(R.id.ScannerSure);
        ScannerBack = (ImageView) findViewById(R.id.ScannerBack);
        String result = getIntent().getStringExtra("result");
        if (result != null && !result.equals("")) {
            Query(result);
            return;
        }
        ScannerSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String code = ScannerCode.getText().toString().trim();
                if (code.equals("")) {
                    ToastUtils.ToastMessage(ScannerActivity.this, "请扫描产品防伪码！");
                } else {
                    Query(code);
                }
            }
        });
        ScannerBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void Query(String code) {
        Intent intent = new Intent();
        intent.setClass(this, UserProtocolActivity.class);
        intent.putExtra("Type", code);
        startActivity(intent);
        finish();
    }
}
