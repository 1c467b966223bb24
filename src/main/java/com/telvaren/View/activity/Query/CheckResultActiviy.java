/*
 * Shows the result of an authorization lookup. The presence of a Url extra decides which result
 * appears. With a Url, the success block is shown, the failure image is hidden, and the page at
 * that address loads into the WebView. Without one, the failure image and a not-authorized message
 * are shown. The back icon finishes the screen.
 */
package com.telvaren.View.activity.Query;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.telvaren.R;
import com.telvaren.base.BaseActivity;
import com.lixue.aibei.autolayoutlib.AutoLinearLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 展示查询结果
 */
public class CheckResultActiviy extends BaseActivity {
    private List<HashMap<String,Object>> list = new ArrayList<>();
    private AutoLinearLayout SuccessMsg;
    private TextView ResultMsg;
    private ImageView checkBack;
    private WebView certificate;
    private ImageView ResultImg;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_check_result);
        // InquiryQueryActivity passes this extra only when the server reports status "1".
        // Otherwise it starts this screen without it.
        String Usl = this.getIntent().getStringExtra("Url");
        ResultImg = (ImageView) findViewById(R.id.ResultImg);
        SuccessMsg = (AutoLinearLayout) findViewById(R.id.Success);
        ResultMsg = (TextView) findViewById(R.id.ResultMsg);
        certificate = (WebView)findViewById(R.id.certificate);
        checkBack = (ImageView)findViewById(R.id.checkBack);
        WebSettings settings = certificate.getSettings();
        // Together with the wide viewport below, this zooms the loaded page out so its full width
        // fits the WebView.
        settings.setLoadWithOverviewMode(true); //缩小内容以适应屏幕宽度
        settings.setUseWideViewPort(true);
        // Only null counts as failure. An empty string still takes the success branch and is
        // passed to loadUrl.
        if (Usl != null){
            SuccessMsg.setVisibility(View.VISIBLE);
            ResultImg.setVisibility(View.GONE);
            ResultMsg.setText("该账号已经获得授权");
            certificate.loadUrl(Usl);
        }else {
            SuccessMsg.setVisibility(View.GONE);
            ResultImg.setVisibility(View.VISIBLE);
            ResultMsg.setText("该账号未获得授权");
        }

        checkBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
