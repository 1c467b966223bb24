/*
 * Base activity that, on creation, asks ImmersionBar for dark status-bar icons, registers itself
 * with AtyContainer, records its class name, adds an Android log adapter to Logger and locks
 * portrait orientation. onDestroy removes it from AtyContainer, so it is registered for as long as
 * it lives. Subclasses get helpers to attach the windmill pull-to-refresh headers and a hidden
 * load-more footer, and to fill an error layout by a negative code. A further helper shows a
 * two-button registration confirmation dialog. Both of its buttons empty the clipboard: cancel
 * sends a broadcast, and register opens RegisterFristActivity with the given code.
 */
package com.telvaren.base;

import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import com.gyf.immersionbar.ImmersionBar;
import com.telvaren.Controller.AtyContainer;
import com.telvaren.Controller.MyApplication;
import com.telvaren.R;
import com.telvaren.View.activity.Register.RegisterFristActivity;
import com.telvaren.View.view.ISLoadMoreFooterView;
import com.telvaren.View.view.WindmillHeader;
import com.telvaren.View.view.WindmillHeader1;
import com.lixue.aibei.autolayoutlib.AutoLayoutActivity;
import com.orhanobut.logger.AndroidLogAdapter;
import com.orhanobut.logger.Logger;

import in.srain.cube.views.loadmore.LoadMoreListViewContainer;
import in.srain.cube.views.ptr.PtrFrameLayout;

/**
 * Activity基类
 *
 */
public class BaseActivity extends AutoLayoutActivity {
    public Unbinder unbinder;
    /**
     * Fully qualified class name of the concrete subclass, set in onCreate, for example
     * "com.telvaren.base.BaseActivity" when not subclassed.
     */
    public String Name;
    /**
     * Static, so one value is shared by every activity instance rather than held per screen.
     */
    public static int isNetWorkConnected;
    private Context context;
    /**
     * Holds the builder of the dialog currently shown by showTwoDialog; either button handler sets
     * it back to null after dismissing.
     */
    private AlertDialog.Builder builder;
    /**
     * Looked up from the system service inside each dialog button handler rather than in onCreate.
     */
    private ClipboardManager clipboard;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Runs after super.onCreate so the window exists before the status bar is styled.
        ImmersionBar.with(this)
                .statusBarDarkFont(true, 0.2f)
                .init();

        // Pairs with removeActivity in onDestroy; skipping either leaves AtyContainer out of step
        // with the live activities.
        AtyContainer.getInstance().addActivity(this);//添加到活动管理器
        Name = this.getClass().getName();
        Logger.addLogAdapter(new AndroidLogAdapter());//Log
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);//竖屏
    }

    /**
     * 集成上拉下拉控件 默认样式  分两种，有footview和无footview
     */
    public void integralUseDefaultHeader(PtrFrameLayout ptrFrame, LoadMoreListViewContainer loadMoreListViewContainer) {
        // ptrFrame头部样式
        WindmillHeader header = new WindmillHeader(this);
        // The header serves both as the visible view and as a UI handler, so it receives the
        // frame's pull and refresh state callbacks.
        ptrFrame.setHeaderView(header);
        ptrFrame.addPtrUIHandler(header);

        // Passing null sets up only the refresh header, for lists without load-more.
        if (loadMoreListViewContainer != null) {
            //脚部样式
            ISLoadMoreFooterView footer = new ISLoadMoreFooterView(this);
            // The footer starts hidden and only becomes visible through the container's load-more
            // callbacks.
            footer.setVisibility(View.GONE);
            loadMoreListViewContainer.setLoadMoreView(footer);
            loadMoreListViewContainer.setLoadMoreUIHandler(footer);
        }
    }

    /**
     * Same wiring as integralUseDefaultHeader, but uses the WindmillHeader1 header style.
     */
    public void integralUseDefaultHeader_1(PtrFrameLayout ptrFrame, LoadMoreListViewContainer loadMoreListViewContainer) {
        WindmillHeader1 header = new WindmillHeader1(this);
        ptrFrame.setHeaderView(header);
        ptrFrame.addPtrUIHandler(header);
        if (loadMoreListViewContainer != null) {
            ISLoadMoreFooterView footer = new ISLoadMoreFooterView(this);
            footer.setVisibility(View.GONE);
            loadMoreListViewContainer.setLoadMoreView(footer);
            loadMoreListViewContainer.setLoadMoreUIHandler(footer);
        }
    }

    /**
     * CODE=-102 图标error_null，msg为空时显示"页面错误，请重试"
     * CODE=-101 图标error_bg，msg为空时显示"页面错误，请重试"
     * CODE=-100 图标ztt，msg为空时显示"无相关内容展示"
     */
    public void showErrorLayout(View view, View.OnClickListener OnClickListener, int CODE, String msg) {
        // Codes other than -100, -101 and -102 fall through with no default, leaving the layout
        // untouched. For example, CODE -101 with an empty msg shows error_bg with "页面错误，请重试".
        switch (CODE) {
            case -102: {
                setErrorLayout(view, R.drawable.error_null, TextUtils.isEmpty(msg) ? "页面错误，请重试" : msg, OnClickListener);
                break;
            }
            case -101: {
                setErrorLayout(view, R.drawable.error_bg, TextUtils.isEmpty(msg) ? "页面错误，请重试" : msg, OnClickListener);
                break;
            }
            case -100: {
                setErrorLayout(view, R.drawable.ztt, TextUtils.isEmpty(msg) ? "无相关内容展示" : msg, OnClickListener);
                break;
            }
        }
    }

    /**
     * The view must contain errorImageView, detailTextView and errorReloadBtn, or the casts and
     * lookups fail.
     */
    private void setErrorLayout(View view, int p, String str, View.OnClickListener OnClickListener) {
        ((ImageView) view.findViewById(R.id.errorImageView)).setImageDrawable(getResources().getDrawable(p));
        ((TextView) view.findViewById(R.id.detailTextView)).setText(str);
        // A null listener keeps whatever click listener the reload button already had.
        if (OnClickListener != null)
            view.findViewById(R.id.errorReloadBtn).setOnClickListener(OnClickListener);
    }

    /**
     * Code is only used on the register path, where it is passed on as the "code" extra.
     */
    public void showTwoDialog(final String Code) {
        builder = new AlertDialog.Builder(this); // 创建AlertDialog.Builder对象

        View viewDialog = LayoutInflater.from(this).inflate(R.layout.dialog_twobtn, null);

        builder.setView(viewDialog);

        // Not cancelable, so back or outside taps do nothing and only the two buttons can close
        // the dialog.
        builder.setCancelable(false);

        Button RightButton = (Button) viewDialog.findViewById(R.id.RightButton);
        Button LeftButton = (Button) viewDialog.findViewById(R.id.LeftButton);
        TextView Title = (TextView) viewDialog.findViewById(R.id.Title);
        TextView Msg = (TextView) viewDialog.findViewById(R.id.Msg);

        Title.setText("注册 ");
        Msg.setText("确定要使用该关注码注册吗？");
        RightButton.setText("注册");
        LeftButton.setText("取消");
        // show() both creates and displays the dialog. Listeners are attached afterwards on the
        // already inflated views, so they still take effect.
        final AlertDialog dia = builder.show(); // 显示对话框

        LeftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The cancel path replaces the clipboard with an empty plain-text clip and calls
                // the empty Click hook. It then sets the application sequence to "Ad" and
                // broadcasts the action "ll".
                dia.dismiss();
                clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData clip = ClipData.newPlainText("text", "");
                clipboard.setPrimaryClip(clip);
                Click();
                MyApplication.setSequence("Ad");
                Intent intent1 = new Intent();
                intent1.setAction("ll");
                //发送广播
                sendBroadcast(intent1);
                builder = null;
            }
        });
        RightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The register path empties the clipboard the same way, then starts
                // RegisterFristActivity with Code under the "code" key.
                dia.dismiss();
                builder = null;
                clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData clip = ClipData.newPlainText("text", "");
                clipboard.setPrimaryClip(clip);
                Intent intent = new Intent();
                intent.putExtra("code", Code);
                // Logs the code at error level under the tag "json".
                Log.e("json", Code);
                intent.setClass(BaseActivity.this, RegisterFristActivity.class);
                startActivity(intent);
            }
        });
    }

    /**
     * Empty static hook called from the cancel button handler; it currently has no effect.
     */
    public static void Click() {

    }

    /**
     * Activity创建或者从被覆盖、后台重新回到前台时被调用
     */
    @Override
    protected void onStart() {
        // These lifecycle overrides only delegate to super and add no behavior.
        super.onStart();
    }

    /**
     * Activity从后台重新回到前台时被调用
     */
    @Override
    protected void onRestart() {
        super.onRestart();
    }

    /**
     * Activity创建或者从被覆盖、后台重新回到前台时被调用
     */
    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Activity被覆盖到下面或者锁屏时被调用
     */
    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * 退出当前Activity或者跳转到新Activity时被调用
     */
    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * 退出当前Activity时被调用,调用之后Activity就结束了
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Runs after super.onDestroy, undoing the registration made in onCreate.
        AtyContainer.getInstance().removeActivity(this);//在活动管理器中移除
    }

}
