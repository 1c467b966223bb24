/*
 * Shows a web page in a WebView, chosen by the "Type" extra. "service", "upgrade" and "postage"
 * load bundled HTML assets. "certificate" loads MyApplication.USER_PORT followed by the stored
 * uid. "Notification" loads the "Url" extra. Any other value is itself treated as the address of a
 * query page. JavaScript and DOM storage are on, file access is off, and WebView caches are
 * cleared each time the screen is created. Both the back image and the Back key close the screen.
 */
package com.telvaren.View.activity.User;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.URLUtil;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.telvaren.Controller.MyApplication;
import com.telvaren.Model.Utils.SharedPreferencesUtil;
import com.telvaren.R;
import com.telvaren.base.BaseActivity;

/**
 * @where 协议界面展示
 */
public class UserProtocolActivity extends BaseActivity {

    private WebView userweb;
    private SharedPreferencesUtil shared;
    private TextView TitleText;
    private ImageView WebBack;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_userprotocol);
        shared = new SharedPreferencesUtil(this, "config");
        Intent intent = getIntent();
        String type = intent.getStringExtra("Type");
        userweb = (WebView) findViewById(R.id.userweb);
        WebBack = (ImageView) findViewById(R.id.WebBack);
        TitleText = (TextView) findViewById(R.id.TitleText);
        WebSettings SettingWeb = userweb.getSettings();
        SettingWeb.setLoadWithOverviewMode(true);
        //是下面俩个配合使用
        SettingWeb.setUseWideViewPort(true);
        SettingWeb.setJavaScriptEnabled(true);//支持js
        SettingWeb.setJavaScriptCanOpenWindowsAutomatically(false);//不允许js自动打开新窗口
        SettingWeb.setAllowFileAccess(false);//不允许访问本地文件（不影响 android_asset）
        SettingWeb.setSupportZoom(true);
        SettingWeb.setBuiltInZoomControls(true);
        SettingWeb.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        SettingWeb.setDomStorageEnabled(true);
        SettingWeb.setDatabaseEnabled(true);
        // This later call replaces the LOAD_CACHE_ELSE_NETWORK mode set above, so pages load
        // without the cache.
        userweb.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        //清除数据库缓存
        this.deleteDatabase("WebView.db");
        this.deleteDatabase("WebViewCache.db");
        userweb.clearCache(true);
        //清除表单的数据
        userweb.clearFormData();
        //清除app的缓存目录
        this.getCacheDir().delete();
        userweb.setWebChromeClient(new WebChromeClient());
        // With no Type extra, nothing is loaded and the title keeps its layout text.
        if (type != null) {
            if (type.equals("service")) {
                userweb.loadUrl("file:///android_asset/ServiceAgreement.html");
                TitleText.setText("用户协议");
            } else if (type.equals("upgrade")) {
                userweb.loadUrl("file:///android_asset/UpgradePolicy.html");
                TitleText.setText("升级政策");
            } else if (type.equals("postage")) {
                userweb.loadUrl("file:///android_asset/RulesPostage.html");
                TitleText.setText("邮费生成规则");
            } else if (type.equals("certificate")) {
                TitleText.setText("授权证书");
                // The certificate address is USER_PORT with the uid appended directly, so
                // USER_PORT must already end where the uid belongs.
                userweb.loadUrl(MyApplication.USER_PORT + shared.getString("uid"));
                Log.e("userweb", MyApplication.USER_PORT + shared.getString("uid"));
            } else if (type.equals("Notification")) {
                TitleText.setText("公司公告");
                // URLUtil.isNetworkUrl accepts only http and https addresses. A missing or other
                // URL leaves the page blank with just the title set.
                String url = intent.getStringExtra("Url");
                if (URLUtil.isNetworkUrl(url)) {
                    userweb.loadUrl(url);
                }
            } else {
                // In this fallback branch the Type value itself is the address. It is loaded only
                // if it is an http or https URL.
                TitleText.setText("防伪查询");
                Log.e("type", type);
                if (URLUtil.isNetworkUrl(type)) {
                    userweb.loadUrl(type);
                }
                // Makes a JavascriptCloseInterface object available to page scripts under the name
                // "query". Only this fallback branch registers it.
                userweb.addJavascriptInterface(new JavascriptCloseInterface(), "query");
                // Set only in this branch, so every link the page follows is intercepted. http and
                // https links load in this same WebView, and anything else is dropped. Returning
                // true stops the WebView from handling the link itself.
                userweb.setWebViewClient(new WebViewClient() {
                    @Override
                    public boolean shouldOverrideUrlLoading(WebView view, String url) {
                        if (URLUtil.isNetworkUrl(url)) {
                            view.loadUrl(url);
                        }
                        return true;
                    }
                });
            }
        }
        WebBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back closes the screen at once instead of stepping back through the WebView history.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    class JavascriptCloseInterface {
        @JavascriptInterface
        public void query() {
        }
    }

}
