package com.telvaren.View.activity.Account.Postage;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.telvaren.Model.Utils.ToastUtils;
import com.telvaren.R;
import com.telvaren.base.BaseActivity;

/**
 * 扫描快递单号
 */
public class ScanBarcodeActivity extends BaseActivity {
    /**
     * Stands in for the camera scanner: the code is typed into ScanCode, or arrives ready in the
     * starting intent as "result". Either way it goes back as "result" together with the
     * caller's "num" ("0" for the dialog, otherwise the row index), which the caller uses to
     * place it.
     */
    private EditText ScanCode;
    private Button ScanSure;
    private ImageView ScanBack;
    private String num;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scan_barcode);
        ScanCode = (EditText) findViewById(R.id.ScanCode);
        ScanSure = (Button) findViewById(R.id.ScanSure);
        ScanBack = (ImageView) findViewById(R.id.ScanBack);
        num = getIntent().getStringExtra("num");
        String result = getIntent().getStringExtra("result");
        if (result != null && !result.equals("")) {
            backResult(result);
            return;
        }
        ScanSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String code = ScanCode.getText().toString().trim();
                if (code.equals("")) {
                    ToastUtils.ToastMessage(ScanBarcodeActivity.this, "请输入快递单号！");
                } else {
                    backResult(code);
                }
            }
        });
        // Leaving without a code returns no data, and the caller keeps its rows as they are.
        ScanBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void backResult(String code) {
        Intent intent = new Intent();
        intent.putExtra("result", code);
        intent.putExtra("num", num);
        setResult(RESULT_OK, intent);
        finish();
    }
}
