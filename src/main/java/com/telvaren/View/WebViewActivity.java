/*
 * Shows the web page named by the "luckyUrl" intent extra in a WebView and keeps every link inside
 * that WebView. When a page on the same host as the starting URL finishes loading and the app is
 * logged in, it calls the page's navButtonAction function with the stored uid and loginId. Pages
 * can call postMessage on the "chuangke" JavaScript object, which opens a two-button dialog that
 * offers to start LoginActivity. The back key walks the WebView history before it leaves the
 * screen, and onDestroy detaches and destroys the WebView.
 */
package com.telvaren.View;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.telvaren.Controller.MyApplication;
import com.telvaren.Model.Utils.SharedPreferencesUtil;
import com.telvaren.R;
import com.telvaren.View.activity.LoginActivity;
import com.telvaren.base.BaseActivity;

public class WebViewActivity extends BaseActivity {
    @BindView(R.id.wb)
    WebView webView;
    @BindView(R.id.iv_back)
    ImageView iv_back;
    /**
     * Starting URL from the intent. onPageFinished compares its host with each finished page, and
     * its own url parameter hides this field, which is why that code reads
     * WebViewActivity.this.url.
     */
    String url;

    private SharedPreferencesUtil shared;
    /**
     * Built once in onCreate, so a uid or loginId written to preferences after that is not
     * reflected in the script.
     */
    String jsStr="";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview);
        ButterKnife.bind(this);
        shared=new SharedPreferencesUtil(this,"config");
        url=getIntent().getStringExtra("luckyUrl");
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });


        // Builds a javascript: URL that passes uid and loginId as single-quoted string arguments;
        // uid 42 and loginId abc give javascript:navButtonAction('42','abc').
        jsStr="javascript:navButtonAction('" + shared.getString("uid") + "','" + shared.getString("loginId") + "')";


        // Settings are applied before the first loadUrl, so JavaScript is already on for the
        // starting page.
        initWebSetting();
        webView.setWebChromeClient(new WebChromeClient());
        webView.loadUrl(url);
        webView.addJavascriptInterface(new JavascriptCloseInterface(), "chuangke");
        webView.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Loading the URL here and returning true keeps each navigation inside this
                // WebView rather than handing it to another app.
                webView.loadUrl(url);
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);

                //已登录时把用户信息传给页面，只传给打开的那个站点
                if(MyApplication.isLOGIN() && TextUtils.equals(Uri.parse(WebViewActivity.this.url).getHost(), Uri.parse(url).getHost())){
                    webView.evaluateJavascript(jsStr, new ValueCallback<String>() {
                        @Override
                        public void onReceiveValue(String s) {
                            // Logs whatever value the script returned.
                            Log.e("zj123", "是否成功：" + s);
                        }
                    });
                }

            }

        });


    }

    /**
     * Non-cancelable prompt. Only the cancel button dismisses it, and the login button starts
     * LoginActivity with type "0".
     */
    private void initDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this,R.style.mdialog);
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_twobtn, null);
        builder.setView(view);
        builder.setCancelable(false);
        // btnLeft holds the view with id RightButton and btnRight holds LeftButton, so the login
        // text and red colour end up on RightButton.
        Button btnLeft = (Button) view.findViewById(R.id.RightButton);
        Button btnRight = (Button) view.findViewById(R.id.LeftButton);
        btnLeft.setTextColor(getResources().getColor(R.color.red));
        btnRight.setTextColor(getResources().getColor(R.color.blue));
        TextView tvTitle = (TextView) view.findViewById(R.id.Title);
        TextView tvMsg = (TextView) view.findViewById(R.id.Msg);
        tvMsg.setText("您是否登录账号？");

        tvTitle.setText("提示");
        btnLeft.setText("登录");
        btnRight.setText("取消");
        // show() creates and displays the dialog in one step. The result is final so the cancel
        // listener can dismiss it.
        final AlertDialog dia = builder.show();
        btnRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dia.dismiss();
            }
        });
        btnLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(WebViewActivity.this, LoginActivity.class);
                intent.putExtra("type","0");
                startActivity(intent);

            }
        });

    }

    class JavascriptCloseInterface {

        @JavascriptInterface
        public void postMessage(String msg) {
            // Bridge calls arrive on a background thread; the dialog is built on the main thread.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    initDialog();
                }
            });
            // The message is only logged. Any call opens the dialog whatever the content.
            Log.e("zj123", "是否登录：" + msg);

        }
    }


    private void initWebSetting1() {
        WebSettings webSettings=  webView.getSettings();
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(false);
        webSettings.setAllowFileAccess(true);
        webSettings.setSupportZoom(false);//设置是否支持缩放功能
        webSettings.setBuiltInZoomControls(true);
        webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        webSettings.setDomStorageEnabled(true);
        webSettings.setDatabaseEnabled(true);
        // Overrides the LOAD_CACHE_ELSE_NETWORK set above, so this method ends with LOAD_NO_CACHE.
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);

    }

    private void initWebSetting() {
        WebSettings webSettings = webView.getSettings();
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setJavaScriptEnabled(true);
        // SINGLE_COLUMN reflows content to the screen width.
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(false);
        webSettings.setAllowFileAccess(true);
        webSettings.setSupportZoom(false);//设置是否支持缩放功能
        webSettings.setBuiltInZoomControls(true);
        //设置DOMStorage是否可用。DOMStorage   是一种比 Cookie（4K限制）,提供更大存储空间 的技术。
        webSettings.setDomStorageEnabled(true);
        webSettings.setDatabaseEnabled(true);
        /**
         * Webview在安卓5.0之前默认允许其加载混合网络协议内容
         * 在安卓5.0之后，默认不允许加载http与https混合内容，需要设置webview允许其加载混合网络协议内容
         */
        if (Build.VERSION.SDK_INT >= 21) {
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
//        LOAD_CACHE_ONLY: //不使用网络，只读取本地缓存数据
//        LOAD_DEFAULT: （默认）根据cache-control决定是否从网络上取数据。
//        LOAD_NO_CACHE: 不使用缓存，只从网络获取数据.
//        LOAD_CACHE_ELSE_NETWORK，只要本地有，无论是否过期，或者no-cache，都使用缓存中的数据。
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE); //不使用缓存，只从网络获取数据。

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Goes back a page while there is WebView history. Otherwise default handling closes
            // the activity.
            if (webView.canGoBack()) {
                webView.goBack();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        if (webView != null) {
            ((ViewGroup)webView.getParent()).removeView(webView);
            webView.destroy();
            webView = null;
        }
        super.onDestroy();
    }
}
