/*
 * Hosts the app's four bottom-tab pages and runs the startup checks behind them. onCreate builds
 * or reuses the tab fragments and wires a MagicIndicator tab bar through FragmentContainerHelper.
 * It also shows a privacy dialog until the user accepts. Acceptance, and each later resume, calls
 * stopServes, which either shows a banner dialog or runs initVersion. initVersion compares the
 * server version with assets/version.txt and then either offers an APK download (DownloadTask,
 * then update) or looks in the clipboard for a registration code. Separately, getVersion compares
 * cached catalog versions and, when they differ, chains getproduct, Product and getHome to refill
 * the local product database and the stored home-page data.
 */
package com.telvaren.View.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.FileProvider;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.RequiresApi;

import com.telvaren.Controller.MyApplication;
import com.telvaren.Model.DatabaseHelper.DatabasesMethod;
import com.telvaren.Model.DatabaseHelper.JuMiDatabaseHelper;
import com.telvaren.Model.Utils.SharedPreferencesUtil;
import com.telvaren.Model.Utils.ToastUtils;
import com.telvaren.Model.Utils.UUidUtils;
import com.telvaren.Model.Utils.Xutils;
import com.telvaren.Model.entity.Product;
import com.telvaren.Model.entity.Product.ProductsBean;
import com.telvaren.R;
import com.telvaren.View.activity.CreatingClassroom.ClassRoomFragment_1;
import com.telvaren.View.activity.Creation_circle.CreateEnjoyFragment;
import com.telvaren.View.activity.Product.ProductActivity;
import com.telvaren.View.activity.Query.QueryActivity;
import com.telvaren.View.activity.Register.RegisterFristActivity;
import com.telvaren.View.activity.User.UserPageActivity;
import com.telvaren.View.view.AdDialog;
import com.telvaren.View.view.CommonProgressDialog;
import com.telvaren.View.view.DialogUtils;
import com.telvaren.View.view.KeyBordStateUtil;
import com.telvaren.View.view.MsgEvent;
import com.telvaren.View.view.callback.IkeyBoardCallback;
import com.telvaren.View.view.core.KeyBoardEventBus;
import com.telvaren.base.BaseActivity;
import com.telvaren.event.ReadEvent;
import com.telvaren.event.ViewGoneEvent;
import com.lixue.aibei.autolayoutlib.AutoLinearLayout;
import com.lixue.aibei.autolayoutlib.AutoRelativeLayout;
import com.orhanobut.logger.Logger;
import com.video.player.lib.manager.VideoPlayerManager;
import com.yanzhenjie.alertdialog.AlertDialog;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.PermissionNo;
import com.yanzhenjie.permission.PermissionYes;
import com.yanzhenjie.permission.Rationale;
import com.yanzhenjie.permission.RationaleListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import net.lucode.hackware.magicindicator.FragmentContainerHelper;
import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.CommonPagerTitleView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements IkeyBoardCallback so that keyboard events delivered through KeyBoardEventBus can hide
 * and restore the bottom tab bar. Registration for these callbacks happens in onCreate.
 */
public class MainActivity extends BaseActivity implements IkeyBoardCallback{


    /**
     * Static reference to the current instance, assigned in onCreate. initVersion uses it as the
     * request context and to reach the class loader that reads assets/version.txt.
     */
    public static Context Main;
    /**
     * The shop tab fragment at index 0. getHome calls activityChangeFragment on it once new home
     * data has been stored.
     */
    private ProductActivity Product;
    /**
     * Container of the bottom tab bar. It is hidden while the soft keyboard is up, both by the
     * KeyBordStateUtil listener and by the IkeyBoardCallback methods.
     */
    private AutoRelativeLayout rl_bo;
    /**
     * Loading dialog for the catalog refresh. ProductMsg creates it once, and every ending of the
     * getproduct, Product and getHome chain dismisses it.
     */
    private Dialog dialogs;
    private UserPageActivity userPage;
    /**
     * Tab labels. getCount returns this array's length, so buttonImg and buttonImgGray need an
     * entry for every index here.
     */
    private String[] buttonName = {"创客购", "创课堂", "创享圈", "我的"};
    /**
     * Icons for the selected tab, indexed in the same order as buttonName.
     */
    private int[] buttonImg = {R.drawable.icon_home_p, R.drawable.icon_red_pre, R.drawable.icon_crile_pre, R.drawable.icon_pe_pr};
    /**
     * Icons for unselected tabs, indexed in the same order as buttonName.
     */
    private int[] buttonImgGray = {R.drawable.icon_home, R.drawable.icon_red, R.drawable.icon_crile, R.drawable.icon_pe};
    /**
     * Tab pages in tab order. switchPages indexes this list and also builds each page's fragment
     * tag from that index.
     */
    private List<Fragment> mFragments = new ArrayList<Fragment>();
    /**
     * Keeps the MagicIndicator's highlighted tab in step with the shown page. Every switchPages
     * call in this class is paired with a handlePageSelected call on this helper.
     */
    private FragmentContainerHelper mFragmentContainerHelper = new FragmentContainerHelper();
    /**
     * The page that switchPages showed last. onKeyDown and the MsgEvent handler check its type to
     * decide where back or an event leads.
     */
    private Fragment fragment;
    /**
     * Intent extra key. onNewIntent finishes this activity when an incoming intent carries this
     * extra as true.
     */
    public static final String EXIST = "exist";
    /**
     * Index of the last tapped tab, recorded even when a tap does not switch pages. It is also the
     * page shown at start when no page extra is given.
     */
    private int Page = 0;//主面板中涵盖的页面变量

    /*************************** 软件版本更新专用 *******************/
    private static boolean isExit;
    /**
     * 1 while an update dialog or download is pending. It blocks further dialogs until update()
     * or a failed download resets it.
     */
    private int updateFlag = 0;
    /**
     * Download progress dialog. ShowDialog assigns it before starting DownloadTask because
     * onPreExecute, onProgressUpdate and onPostExecute all use it.
     */
    private CommonProgressDialog pBar;
    /**
     * File name of the downloaded APK in the external storage root. DownloadTask writes to this
     * path and update reads the same path.
     */
    private static final String DOWNLOAD_NAME = "channelWe";
    private KeyBordStateUtil keyBordStateUtil;
    /**
     * Hides the bottom bar while the soft keyboard is shown and restores it when the keyboard
     * hides. onCreate attaches it after the layout is set.
     */
    private KeyBordStateUtil.onKeyBordStateListener mOnKeyBordStateListener = new KeyBordStateUtil.onKeyBordStateListener() {
        @Override
        public void onSoftKeyBoardShow(int keyboardHeight) {
            rl_bo.setVisibility(View.GONE);
        }

        @Override
        public void onSoftKeyBoardHide() {
            rl_bo.setVisibility(View.VISIBLE);
        }
    };
    /**
     * Its only message comes from exit, posted with a 2000 ms delay, and ends the window for a
     * second back press.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            isExit = false;
        }
    };
    /**
     * True when stopServes received a non-empty banner URL. While it is true, onUserLeaveHint ends
     * the whole process.
     */
    private Boolean Serves = false;
    /**
     * Wrapper over the "config" preferences. It holds the privacy flag, the device id, the cached
     * data versions, the stored app version and the product count.
     */
    private SharedPreferencesUtil shared;//共用参数
    /**
     * The full-screen privacy dialog. It is created in onCreate before anything else uses it,
     * because onKeyDown calls isShowing on it for every key.
     */
    private Dialog dialog;
    /**
     * Builder of the registration-code dialog. It is non-null while that dialog is open, which
     * keeps initVersion from opening a second one; both of the dialog's buttons reset it to null.
     */
    private android.app.AlertDialog.Builder builder;
    /**
     * Copied from the latest ViewGoneEvent and cleared by onKeyDown while the privacy dialog is
     * showing.
     */
    private boolean istrue = false;
    /**
     * View carried by the latest ViewGoneEvent. onKeyDown hides it on key presses that arrive
     * while the privacy dialog is showing.
     */
    private AutoLinearLayout auto;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Subscribes the onEvent handlers to EventBus and the keyboard callbacks to
        // KeyBoardEventBus before any page is created.
        EventBus.getDefault().register(this);
        KeyBoardEventBus.getDefault().register(this);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);//强制竖屏
        setContentView(R.layout.activity_main);
        // Main is set here, before any network callback that reads it can run.
        Main = MainActivity.this;
        rl_bo = findViewById(R.id.rl_bo);
        // shared must exist before initImei runs, because initImei writes the device id into it.
        shared = new SharedPreferencesUtil(Main, "config");//共用参数
        initImei();
        dialog = new Dialog(this, R.style.MyDialog);
        // The privacy dialog reappears on every launch until the Privacy key holds "true", and
        // only the accept button writes that value.
        if (!shared.getString("Privacy").equals("true")) {
            dialog();
        }
        // Fragments are reused from the fragment manager when the activity is restored; tabs are built each time.
        initFragments();
        // The tab bar is built after the fragment list, because its click handlers call
        // switchPages on that list straight away.
        initMagicIndicator1();
        Intent intent = getIntent();
        // A "page" extra picks the first tab. It must be a decimal tab index from 0 to 3:
        // Integer.valueOf throws on other text, and the list lookup in switchPages throws on other
        // numbers. For example, "2" opens the third tab.
        if (intent.getStringExtra("page") != null) {
            int page = Integer.valueOf(intent.getStringExtra("page"));
            switchPages(page);
            // Moves the tab highlight to the page that was just shown.
            mFragmentContainerHelper.handlePageSelected(page);
        } else {
            switchPages(Page);
            mFragmentContainerHelper.handlePageSelected(Page);
        }

        // Starts the layout-based keyboard listener, which hides and restores rl_bo.
        keyBordStateUtil = new KeyBordStateUtil(this);
        keyBordStateUtil.addOnKeyBordStateListener(mOnKeyBordStateListener);
    }
    @Override
    public void onKeyBoardShow() {
        Log.e("linhaoyu","true");
        rl_bo.setVisibility(View.GONE);
    }
    @Override
    public void onKeyBoardHidden() {
        // Reverses onKeyBoardShow and brings the tab bar back.
        Log.e("linhaoyu","false");
        rl_bo.setVisibility(View.VISIBLE);
    }

    /**
     * 同意弹窗
     */
    public void dialog() {
        View view = LayoutInflater.from(this).inflate(R.layout.layout_xieyi, null);
        // Puts the activity into full screen while the privacy dialog is up; the accept handler
        // clears this flag again.
        getWindow().setFlags(
                android.view.WindowManager.LayoutParams.FLAG_FULLSCREEN,
                android.view.WindowManager.LayoutParams.FLAG_FULLSCREEN);//全屏
        WebView webView = view.findViewById(R.id.web);
        Button trues = view.findViewById(R.id.trues);
        Button dismiss = view.findViewById(R.id.dismiss);
        dialog.setContentView(view);
        // Neither back nor an outside tap closes the dialog, so the accept button is the only way
        // out.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.START);
        dialog.show();
        // The size is applied after show, once the dialog window exists, and stretches the dialog
        // to the full display width and height.
        Display d = getWindowManager().getDefaultDisplay(); //为获取屏幕宽、高
        android.view.WindowManager.LayoutParams p = dialog.getWindow().getAttributes();
        p.width = d.getWidth(); //宽度设置为屏幕
        p.height = d.getHeight(); //高度设置为屏幕
        dialog.getWindow().setAttributes(p);
        WebSettings mWebSettings = webView.getSettings();
        mWebSettings.setLoadWithOverviewMode(true);
        // 设置WebView是否使用预览模式加载界面。
        mWebSettings.setUseWideViewPort(true);
        // JavaScript is enabled so the policy page can run script and reach the "chuangke"
        // interface added below.
        mWebSettings.setJavaScriptEnabled(true); //支持js
        mWebSettings.setJavaScriptCanOpenWindowsAutomatically(false); // 不允许通过JS自动打开新窗口
        mWebSettings.setAllowFileAccess(true);//设置可以访问文件
        mWebSettings.setSupportZoom(false);//不支持缩放
        mWebSettings.setBuiltInZoomControls(true);//是否显示缩放按钮，默认false
        mWebSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);//设置 缓存模式
        //开启 DOM storage API 功能
        mWebSettings.setDomStorageEnabled(true);
        //开启 database storage API 功能
        mWebSettings.setDatabaseEnabled(true);
        //缓存
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        // Deletes the WebView databases and cached data before the policy page loads.
        MainActivity.this.deleteDatabase("WebView.db");
        MainActivity.this.deleteDatabase("WebViewCache.db");
        webView.clearCache(true);
        webView.clearFormData();
        MainActivity.this.getCacheDir().delete();
        webView.setWebChromeClient(new WebChromeClient());
        // The policy text comes from a bundled asset, not from the network.
        webView.loadUrl("file:///android_asset/privacyPolicy.html");
        //支持自定义函数
        webView.addJavascriptInterface(new com.telvaren.View.activity.MainActivity.JavascriptCloseInterface(), "chuangke");
        webView.setWebViewClient(new WebViewClient() {
            // Every link the page follows is loaded in this same WebView instead of being handed
            // to another app.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }
        });
        //同意
        trues.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Accepting leaves full screen, records consent so that onCreate skips the dialog
                // and onResume runs stopServes, closes the dialog and starts the service check at
                // once.
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                shared.putString("Privacy", "true");
                dialog.dismiss();
                stopServes();
            }
        });
        //不同意
        dismiss.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Declining only opens an explanation dialog whose two buttons both just close it,
                // so the privacy dialog stays open underneath.
                android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(MainActivity.this);
                View bu = LayoutInflater.from(MainActivity.this).inflate(R.layout.dialog_twobtn, null);
                builder.setView(bu);
                builder.setCancelable(false);
                Button RightButton = (Button) bu.findViewById(R.id.RightButton);
                Button LeftButton = (Button) bu.findViewById(R.id.LeftButton);
                TextView Title = (TextView) bu.findViewById(R.id.Title);
                TextView Msg = (TextView) bu.findViewById(R.id.Msg);
                Title.setText("隐私协议");
                Msg.setText("您需同意《" + "聚米创客隐私政策" + "》方可使用本软件");
                RightButton.setText("我知道了");
                LeftButton.setText("取消 ");
                android.app.AlertDialog dialog = builder.show();
                LeftButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                RightButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
            }
        });
    }

    /**
     * 切換頁碼
     *
     * @param position 位置
     */
    private void switchPages(int position) {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        int size = mFragments.size();
        // Hides every page except the target. Pages that were never added are skipped, because
        // only an added fragment can be hidden.
        for (int i = 0; i < size; i++) {
            if (i == position) {
                continue;
            }
            fragment = mFragments.get(i);
            if (fragment.isAdded()) {
                ft.hide(fragment);//隱藏
            }
        }
        // The target page is shown if it was added before; otherwise it is added with the tag
        // "page" plus its index, which is the tag restoredPage searches for when the activity is
        // recreated.
        fragment = mFragments.get(position);
        if (fragment.isAdded()) {
            ft.show(fragment);
        } else {
            ft.add(R.id.fragment_container, fragment, "page" + position);
        }
        // commitAllowingStateLoss lets a switch go through even after state has been saved, for
        // example from an EventBus handler. executePendingTransactions applies the change at once,
        // so isAdded is already current for the next switch.
        ft.commitAllowingStateLoss();
        getSupportFragmentManager().executePendingTransactions();
    }

    /**
     * 加载主面板内fragment页面
     */
    private void initFragments() {
        // The shop page is kept in the Product field as well as the list, because getHome calls it
        // directly.
        Product = restoredPage(0, new ProductActivity());
        new QueryActivity();
        ClassRoomFragment_1 classRoom = restoredPage(1, new ClassRoomFragment_1());
        CreateEnjoyFragment createEnjoy = restoredPage(2, new CreateEnjoyFragment());
        userPage = restoredPage(3, new UserPageActivity());
        // The list order must match the order of buttonName, because tab index i selects
        // mFragments.get(i).
        mFragments.add(Product);
        mFragments.add(classRoom);
        mFragments.add(createEnjoy);
        mFragments.add(userPage);
    }

    @SuppressWarnings("unchecked")
    private <T extends Fragment> T restoredPage(int position, T fresh) {
        // Looks up the fragment under the tag that switchPages gave this position.
        Fragment f = getSupportFragmentManager().findFragmentByTag("page" + position);
        // The stored fragment is used only if it is an instance of the fresh fragment's class;
        // otherwise, including when nothing is stored, the fresh one is returned. For example, a
        // UserPageActivity found under "page3" is reused, and the fresh copy is dropped.
        return fresh.getClass().isInstance(f) ? (T) f : fresh;
    }

    @SuppressLint("NewApi")
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    private void initMagicIndicator1() {
        MagicIndicator magicIndicator = findViewById(R.id.MagicIndicator);
        CommonNavigator commonNavigator = new CommonNavigator(this);
        // Adjust mode spreads the four titles evenly across the bar.
        commonNavigator.setAdjustMode(true);

        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return buttonName.length;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                CommonPagerTitleView commonPagerTitleView = new CommonPagerTitleView(context);
                LayoutInflater inflater = LayoutInflater.from(context);
                // Each title is inflated from main_bottom_layout and starts with the
                // selected-state icon and the label for its index.
                View view = inflater.inflate(R.layout.main_bottom_layout, null);
                final ImageView title_img = view.findViewById(R.id.title_img);
                final TextView title_text = view.findViewById(R.id.title_text);
                title_img.setImageResource(buttonImg[index]);
                title_text.setText(buttonName[index]);
                commonPagerTitleView.setContentView(view);
                //第3个按钮都不能随意点，需要判断是否登陆。
                commonPagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Page records the tap even when the login redirect below keeps the
                        // current page on screen.
                        Page = index;
                        // The user tab needs a login. Without one, the tap opens LoginActivity
                        // with type "1", and neither the page nor the highlight changes.
                        if (index == 3) {
                            if (!MyApplication.isLOGIN()) {
                                //跳转到登陆页面
                                Intent intent = new Intent();
                                intent.setClass(MainActivity.this, LoginActivity.class);
                                intent.putExtra("type", "1");
                                startActivity(intent);
                            } else {
                                switchPages(3);
                                mFragmentContainerHelper.handlePageSelected(index);
                            }
                        } else {
                            switchPages(index);
                            mFragmentContainerHelper.handlePageSelected(index);
                            // Tapping the shop tab runs the catalog version check again, but only
                            // while getFristone still returns "one".
                            if (index == 0) {
                                if (MyApplication.getFristone().equals("one")) {
                                    getVersion();
                                }
                            }
                        }
                    }
                });
                commonPagerTitleView.setOnPagerTitleChangeListener(new CommonPagerTitleView.OnPagerTitleChangeListener() {
                    @Override
                    public void onSelected(int index, int totalCount) {
                        // A selected title turns red and shows the coloured icon; a deselected one
                        // switches to button_text_color and the gray icon.
                        title_text.setTextColor(getResources().getColor(R.color.red));
                        title_img.setImageResource(buttonImg[index]);
                    }

                    @Override
                    public void onDeselected(int index, int totalCount) {
                        title_text.setTextColor(getResources().getColor(R.color.button_text_color));
                        title_img.setImageResource(buttonImgGray[index]);
                    }

                    @Override
                    public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) {

                    }

                    @Override
                    public void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) {
                    }
                });
                return commonPagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                // Returning null means no indicator line is drawn under the tabs.
                return null;
            }
        });
        magicIndicator.setNavigator(commonNavigator);
        // After this attach, every handlePageSelected call drives the onSelected and onDeselected
        // callbacks above.
        mFragmentContainerHelper.attachMagicIndicator(magicIndicator);
    }

    /**
     * 监听返回按钮
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // While the privacy dialog is showing, any key hides the view from ViewGoneEvent and
        // clears istrue, and then falls through to the default key handling.
        if (!dialog.isShowing()) {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                // When the player manager's isBackPressed(false) returns false, back moves to tab
                // 1. Otherwise back on the shop page starts the two-press exit, and back on any
                // other page returns to the shop page.
                if (!VideoPlayerManager.getInstance().isBackPressed(false)) {
                    Log.e("qqqqqqqqq", "qwertyuiop[");
                    getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                    mFragmentContainerHelper.handlePageSelected(1, false);
                    switchPages(1);

                } else {
                    Log.e("linhaoyurr", "" + VideoPlayerManager.getInstance().isBackPressed(false));
                    if (fragment != null && fragment instanceof ProductActivity) {
                        exit();
                    } else {
                        mFragmentContainerHelper.handlePageSelected(0, false);
                        switchPages(0);
                        Page = 0;
                    }
                }
                // Back is handled fully here in both branches and never reaches super.onKeyDown.
                return false;
            }
        }else{
            auto.setVisibility(View.GONE);
            istrue = false;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onBackPressed() {
        // The default back handling runs only when the player manager's isBackPressed() returns
        // true.
        if (VideoPlayerManager.getInstance().isBackPressed()) {
            super.onBackPressed();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (intent != null) {
            // Lets another screen close this one by starting it with EXIST set to true.
            boolean isExist = intent.getBooleanExtra(EXIST, false);
            if (isExist) {
                // 关闭当前页面  退出页面
                finish();
            }
        }
    }

    private void exit() {
        // The first press shows a hint and schedules isExit to reset after 2000 ms. A second press
        // inside that window finishes the activity and ends the process with System.exit(0).
        if (!isExit) {
            isExit = true;
            ToastUtils.showLongToast(this, "再按一次退出程序");
            mHandler.sendEmptyMessageDelayed(0, 2000);
        } else {
            finish();
            System.exit(0);
        }
    }

    public void getVersion() {
        shared = new SharedPreferencesUtil(this, "config");//共用参数
        String product = MyApplication.PORT + "/appinlet/Common_versions";
        HashMap<String, Object> map = new HashMap<>();

        // Asks the server for its current product-data and home-data versions; the reply is
        // compared with the versions that getHome last stored.
        Xutils.getInstance().post(this, product, map, true, new Xutils.XCallBack() {
            @Override
            public void onResponse(String result) {
                try {
                    JSONObject obj = new JSONObject(result);
                    if (obj.getInt("status") == 1) {
                        String info = obj.getString("info");
                        JSONObject jsonObject = new JSONObject(info);
                        String product_version = jsonObject.getString("productVesion");
                        String home_version = jsonObject.getString("homeVersion");

                        String home = shared.getString("home");

                        // Both data versions must match the stored ones, and the stored app
                        // versionName must equal the installed one; only then does Table check the
                        // local database, and otherwise ProductMsg reloads everything. For
                        // example, after an app upgrade "versions" still holds the old name, so
                        // the catalog is reloaded even when both data versions match.
                        if (product_version.equalsIgnoreCase(shared.getString("procuct")) && home_version.equalsIgnoreCase(home)) {
                            PackageManager packageManager = getPackageManager();
                            PackageInfo packageInfo = packageManager.getPackageInfo(getPackageName(), 0);
                            String pkName = packageInfo.versionName;
                            String app = shared.getString("versions");
                            if (app.equals(pkName)) {
                                Table(product_version, home_version);
                            } else {
                                ProductMsg(product_version, home_version);
                            }
                        } else {
                            ProductMsg(product_version, home_version);
                        }
                    } else {
                        // For any status other than 1, the server message is shown and Fristone is
                        // set to "two", which stops onResume and the shop tab from calling this
                        // again.
                        ToastUtils.showLongToast(MainActivity.this, obj.getString("msg"));
                        MyApplication.setFristone("two");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();

                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    public void Table(String product_version, String home_version) {
        // Opens JUMI.db at schema version 1 only to count the rows in PRODUCT, and closes it
        // before deciding what to do.
        JuMiDatabaseHelper dbHelper = new JuMiDatabaseHelper(this, "JUMI.db", null, 1);
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        Cursor cursor = db.rawQuery("select * from PRODUCT", null);
        int count = cursor.getCount();
        cursor.close();
        db.close();
        // An empty table, or a row count that differs from the "length" saved by Product, triggers
        // a reload after home_1 is set to "-1". For example, a stored length of 6 with 4 rows
        // found means a reload. A matching count only sets Fristone to "two".
        if ((count == 0 || count != shared.getInt("length"))) {
            shared.putString("home_1", "-1");
            ProductMsg(product_version, home_version);
        } else {
            MyApplication.setFristone("two");

        }
    }

    @Override
    protected void onUserLeaveHint() {
        // While a banner URL from stopServes applies, pressing home ends the process instead of
        // leaving the app running in the background.
        if (Serves) {
            finish();
            System.exit(0);
        }
        super.onUserLeaveHint();

    }

    /*
     *banner广告提示停服接口
     */
    private void stopServes() {
        String url = MyApplication.SERVICE_PORT + "/index/Stateserve/stopServicePic";
        HashMap<String, Object> params = new HashMap<>();
        Xutils.getInstance().post(this, url, params, true, new Xutils.XCallBack() {
            @Override
            public void onResponse(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    Logger.json(result);
                    // Status "1" with an empty data field lets the version check go ahead. A
                    // non-empty data field is an image URL, which sets Serves and is shown in an
                    // AdDialog that cannot be dismissed.
                    if (jsonObject.optString("status").equals("1")) {
                        String url = jsonObject.optString("data");
                        if (TextUtils.isEmpty(url)) {
                            Serves = false;
                            initVersion();//执行检测版本接口
                        } else {
                            Serves = true;
                            initDialog(url);
                        }
                    } else {
                        ToastUtils.showLongToast(MainActivity.this, jsonObject.getString("msg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        });
    }

    private void initDialog(String url) {
        AdDialog mDialog = new AdDialog(this, url);
        //必须先加载布局，后设置
        mDialog.onCreateView();
        mDialog.setUiBeforShow();
        // The banner dialog can be closed neither by an outside tap nor by back.
        mDialog.setCanceledOnTouchOutside(false);
        mDialog.setCancelable(false);
        mDialog.show();
    }



    private void initVersion() {

        String postCard = MyApplication.PORT + "/appinlet/Common/upgrade_version";
        HashMap<String, Object> map = new HashMap<>();

        // The request is posted with Main as the context and false as the fourth argument, unlike
        // the other requests in this class.
        Xutils.getInstance().post(Main, postCard, map, false, new Xutils.XCallBack() {
            @Override
            public void onResponse(String result) {
                try {
                    JSONObject json = new JSONObject(result);
                    if (json.getString("status").equals("1")) {
                        // The remote version with its dots removed, for example "1.2.3" becomes
                        // "123"; it is only used for the number passed to getVersion(int, double).
                        String version = json.getString("version").replace(".", "");
                        String obj1;
                        AssetManager am = getAssets();
                        // The asset is opened and closed once through AssetManager; the text is
                        // then read from the class-loader path "assets/version.txt".
                        InputStream is = am.open("version.txt");
                        is.close();
                        is = Main.getClass().getClassLoader().getResourceAsStream("assets/version.txt");
                        // Reads the whole stream in 1024-byte chunks, and each chunk is decoded to
                        // text on its own with the default charset.
                        byte[] buffer = new byte[1024];
                        int len = -1;
                        StringBuilder str = new StringBuilder("");
                        try {
                            while ((len = is.read(buffer)) != -1) {
                                str.append(new String(buffer, 0, len));
                            }
                        } finally {
                            is.close();
                        }
                        obj1 = str.toString();
                        // Keeps the text after the first colon; with no colon, indexOf gives -1
                        // and the whole text is kept. For example, "version:1.2.3\n" becomes
                        // "1.2.3" after trim.
                        obj1 = new String(obj1.substring(obj1.indexOf(":") + 1, obj1.length()));
                        Log.e("obj1", obj1);
                        String localVersion = obj1.trim();
                        obj1 = obj1.replace(".", "").trim();
                        Log.e("obj1", obj1);
                        // Integer.valueOf throws NumberFormatException if the remote version has
                        // anything other than digits once the dots are removed.
                        int Versions = Integer.valueOf(version);
                        Log.e("obj1", Versions + "");

                        // updateFlag allows only one update dialog per check until update() or a
                        // failed download sets it back to 0.
                        if (compareVersions(json.getString("version"), localVersion) > 0) {
                            if (updateFlag == 0) {
                                updateFlag = 1;
                                getVersion(1, Versions);
                            }
                        } else {
                            //检查是否有邀请码，有就直接跳转到邀请码页面填好
                            if (!MainActivity.this.getClass().getSimpleName().equals("RegisterThredActivity")
                                    && !MainActivity.this.getClass().getSimpleName().equals("RegisterSceondActivity")
                                    && !MainActivity.this.getClass().getSimpleName().equals("RegisterFristActivity")
                                    && !MainActivity.this.getClass().getSimpleName().equals("RegisterFourthActivity")
                                    && !MainActivity.this.getClass().getSimpleName().equals("LocationSourceActivity")) {
                                ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);

                                // Every branch that finds no usable code sets the sequence to "Ad"
                                // and broadcasts the action "ll".
                                if (cmb.hasPrimaryClip()) {

                                    ClipData data = cmb.getPrimaryClip();
                                    Log.e("abc", data + "");
                                    if (data != null && data.getItemCount() > 0) {
                                        String hass = String.valueOf(data.getItemAt(0).getText());
                                        // This is only a quick test for "star" in the first
                                        // item's text. isReg on that text makes the real decision.
                                        int isRegCode = hass.indexOf("star");//是否存在注册码信息
                                        if (isRegCode != -1) {
                                            Log.e("hasssss", hass);
                                            ClipData.Item item = data.getItemAt(0);
                                            if (item != null && item.getText() != null) {
                                                // The text contained "star" in the check above, so
                                                // it is still non-empty after trimming and removing
                                                // spaces, which toLowerCaseFirstOne requires.
                                                String clipText = item.getText().toString().trim();
                                                //取出不必要的、可能干扰的信息字符。
                                                String yao = clipText.replace(" ", "");//去掉中间的空格。
                                                // Only the first character is lowered, so
                                                // "Star…star" passes isReg but "STAR…STAR" does not.
                                                yao = toLowerCaseFirstOne(yao);//首字母转化小写
                                                Log.e("wenbo", yao);
                                                Log.e("wenbohasssss", yao);
                                                boolean isTrue = isReg(yao);
                                                if (isTrue) {//根据提取到的信息，判断是否可以注册
                                                    // The Register sequence starts only for a logged-out
                                                    // user whose sequence is not "version". The dialog
                                                    // also needs builder to be null, so an already open
                                                    // dialog blocks a second one.
                                                    if (!MyApplication.getSequence().equalsIgnoreCase("version") && !MyApplication.isLOGIN()) {
                                                        MyApplication.setSequence("Register");//注册流程开始
                                                    }
                                                    if (!MyApplication.isLOGIN() && MyApplication.getSequence().equalsIgnoreCase("Register") && builder == null) {//当还没登录并且注册流程正在进行中。另外已经有弹窗了就不再弹
                                                        Log.e("hasssss", clipText);
                                                        showTwoDialog(yao);
                                                    }
                                                } else {//不进行任何操作的话，采用默认流程进行
                                                    MyApplication.setSequence("Ad");
                                                    sendBroadcast(new Intent().setAction("ll"));
                                                }
                                            } else {
                                                MyApplication.setSequence("Ad");
                                                sendBroadcast(new Intent().setAction("ll"));
                                            }
                                        } else {
                                            MyApplication.setSequence("Ad");
                                            sendBroadcast(new Intent().setAction("ll"));
                                        }
                                    } else {
                                        MyApplication.setSequence("Ad");
                                        sendBroadcast(new Intent().setAction("ll"));
                                    }

                                } else {
                                    MyApplication.setSequence("Ad");
                                    sendBroadcast(new Intent().setAction("ll"));
                                }
                            }
                        }
                    }

                } catch (JSONException | IOException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private static int compareVersions(String a, String b) {
        // Splits both strings on dots and compares them numerically part by part, counting missing
        // parts as 0. For example, "1.10" against "1.9" is positive at the second part, and "2.0"
        // against "2" gives 0. A part that is not an integer makes parseInt throw.
        String[] pa = a.trim().split("\\.");
        String[] pb = b.trim().split("\\.");
        for (int i = 0; i < Math.max(pa.length, pb.length); i++) {
            int x = i < pa.length ? Integer.parseInt(pa[i].trim()) : 0;
            int y = i < pb.length ? Integer.parseInt(pb[i].trim()) : 0;
            if (x != y) {
                // Only the sign matters to callers: it is positive when a is the newer version.
                return Integer.compare(x, y);
            }
        }
        return 0;
    }

    //字符串首字母改小写
    public static String toLowerCaseFirstOne(String s) {
        // charAt(0) throws on an empty string, so callers must pass non-empty text.
        if (Character.isLowerCase(s.charAt(0)))
            return s;
        else
            return (new StringBuilder()).append(Character.toLowerCase(s.charAt(0))).append(s.substring(1)).toString();
    }

    public boolean isReg(String sub) {
        // The code needs more than 10 characters, and then its first four and last four must both
        // be "star". For example, "star12345star" (13 characters) is accepted, and "starstar" is
        // too short.
        if (sub.length() > 10) {//通过判断字符长度和首尾字符来判断是否为注册码
            String zzz = sub.substring(0, 4);
            String yyy = sub.substring(sub.length() - 4, sub.length());
            return ((zzz.equals("star")) && (yyy.equals("star")));
        } else {
            return false;
        }
    }


    /**
     * Ignores every activity result, including the one from the settings screen opened with
     * REQUEST_CODE_SETTING.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent AData) {
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Every resume repeats the catalog check until Fristone becomes "two". It also repeats
        // stopServes whenever consent is recorded, so the service and version checks run again on
        // each return to this screen.
        if (MyApplication.getFristone().equals("one")) {
            getVersion();
        }
        if (shared.getString("Privacy").equals("true")) {
            stopServes();
        }
    }

    private void ShowDialog(int code, String version, String message, String url) {
        // The update prompt cannot be cancelled, and its only button starts the download.
        new android.app.AlertDialog.Builder(this).setTitle("版本更新").setCancelable(false).setMessage(message).setPositiveButton("更新", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
                // pBar is built before the task starts, because onPreExecute shows it.
                pBar = new CommonProgressDialog(MainActivity.this);
                pBar.getWindow().setBackgroundDrawableResource(R.drawable.frame_map_layout);
                pBar.setCanceledOnTouchOutside(false);
                pBar.setTitle("正在下载");
                pBar.setCustomTitle(LayoutInflater.from(MainActivity.this).inflate(R.layout.title_dialog, null));
                pBar.setMessage("正在下载");
                pBar.setIndeterminate(true);
                pBar.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                pBar.setCancelable(false);
                final DownloadTask downloadTask = new DownloadTask(MainActivity.this);
                downloadTask.execute(url);
                // Cancelling the progress dialog cancels the download task.
                pBar.setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialogInterface) {
                        downloadTask.cancel(true);
                    }
                });
            }
        }).show();
    }

    /**
     * Downloads the APK on a background thread, reports percent progress to pBar and holds a
     * partial wake lock while it runs. A null result means success or cancellation; any other
     * result is an error text.
     */
    class DownloadTask extends AsyncTask<String, Integer, String> {

        private Context context;
        private PowerManager.WakeLock mWakeLock;

        public DownloadTask(Context context) {
            this.context = context;
        }

        @Override
        protected String doInBackground(String... sUrl) {
            InputStream input = null;
            OutputStream output = null;
            HttpURLConnection connection = null;
            try {
                // sUrl[0] is the single URL that ShowDialog passes to execute.
                URL url = new URL(sUrl[0]);
                connection = (HttpURLConnection) url.openConnection();
                connection.connect();

                // expect HTTP 200 OK, so we don't mistakenly save error report
                // instead of the file
                if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                    // Any status other than 200 ends the download with a text built from the code
                    // and message, for example "Server returned HTTP 404 Not Found", so an error
                    // page is never saved as the APK.
                    return "Server returned HTTP " + connection.getResponseCode()
                            + " " + connection.getResponseMessage();
                }

                // this will be useful to display download percentage
                // might be -1: server did not report the length
                int fileLength = connection.getContentLength();

                File filed;
                // The target is DOWNLOAD_NAME in the external storage root, and its parent
                // directory is created if it is missing.
                if (Environment.getExternalStorageState().equals(
                        Environment.MEDIA_MOUNTED)) {
                    filed = new File(Environment.getExternalStorageDirectory(),
                            DOWNLOAD_NAME);
                    Log.e("apkuri", "" + filed);
                    if (!filed.exists()) {
                        if (!filed.getParentFile().exists()) {
                            filed.getParentFile().mkdirs();
                        }
                    }
                } else {
                    Toast.makeText(MainActivity.this, "sd卡未挂载", Toast.LENGTH_LONG).show();
                    filed = null;
                }
                // download the file
                input = connection.getInputStream();
                output = new FileOutputStream(filed);

                byte data[] = new byte[4096];
                long total = 0;
                int count;
                // Copies the body in 4096-byte blocks and checks for cancellation before each
                // write.
                while ((count = input.read(data)) != -1) {
                    // allow canceling
                    if (isCancelled()) {
                        input.close();
                        return null;
                    }
                    total += count;
                    // publishing the progress....
                    if (fileLength > 0)
                        // only if total length is known
                        publishProgress((int) (total * 100 / fileLength));
                    output.write(data, 0, count);
                }
            } catch (Exception e) {
                System.out.println(e.toString());
                return e.toString();
            } finally {
                // Both streams are closed and the connection dropped on every path, including
                // early returns.
                try {
                    if (output != null)
                        output.close();
                    if (input != null)
                        input.close();
                } catch (IOException ignored) {
                }

                if (connection != null)
                    connection.disconnect();
            }
            return null;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // take CPU lock to prevent CPU from going off if the user
            // presses the power button during download
            PowerManager pm = (PowerManager) context
                    .getSystemService(Context.POWER_SERVICE);
            // The partial wake lock keeps the CPU running while the screen is off. It is tagged
            // with this class's name and released in onPostExecute.
            mWakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK,
                    getClass().getName());
            mWakeLock.acquire();
            pBar.show();
        }

        @Override
        protected void onProgressUpdate(Integer... progress) {
            super.onProgressUpdate(progress);
            // if we get here, length is known, now set indeterminate to false
            pBar.setIndeterminate(false);
            pBar.setMax(100);
            pBar.setProgress(progress[0]);
        }

        @Override
        protected void onPostExecute(String result) {
            // The wake lock is released and the progress dialog closed before either outcome is
            // handled.
            mWakeLock.release();
            pBar.dismiss();
            // On failure updateFlag goes back to 0 so a later check can prompt again; the storage
            // permissions are then requested and the error text is shown.
            if (result != null) {
                updateFlag = 0;
                // The result is delivered to getMultiYes and getMultiNo, which are marked with the
                // same request code.
                AndPermission.with(MainActivity.this)
                        .requestCode(REQUEST_CODE_PERMISSION_SD)
                        .permission(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
                        .callback(MainActivity.this)
                        .rationale(rationaleListener)
                        .send();
                Toast.makeText(context, "您未打开SD卡权限" + result, Toast.LENGTH_LONG).show();
            } else {
                // A null result means the file finished writing, so update verifies and installs
                // it.
                update();

            }
        }
    }

    /**
     * Request code for the system settings dialog that getMultiNo opens.
     */
    private static final int REQUEST_CODE_SETTING = 300;

    private void update() {
        // The same path that DownloadTask wrote to.
        File apkFile = new File(Environment.getExternalStorageDirectory(), MainActivity.DOWNLOAD_NAME);
        // Only an archive for this app with matching signatures is installed. Any other file is
        // deleted, so the next download starts from nothing.
        if (!isOwnPackageArchive(apkFile)) {
            apkFile.delete();
            updateFlag = 0;
            Toast.makeText(this, "安装包校验失败，请重新下载", Toast.LENGTH_LONG).show();
            return;
        }
        // From API 24 on, a file: URI handed to another app throws FileUriExposedException. So the
        // installer gets a FileProvider content URI together with a read grant.
        if (Build.VERSION.SDK_INT >= 24) {//判读版本是否在7.0以上
            // The authority string must equal the provider authority declared in the manifest, or
            // getUriForFile throws.
            Uri apkUri =
                    FileProvider.getUriForFile(this, "com.telvaren.Fileprovider", //与清单文件里面的authorities保持一致
                            new File(Environment
                                    .getExternalStorageDirectory(),
                                    MainActivity.DOWNLOAD_NAME));
            Intent install = new Intent(Intent.ACTION_VIEW);
            install.addCategory(Intent.CATEGORY_DEFAULT);
            install.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            install.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            install.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            install.setDataAndType(apkUri, "application/vnd.android.package-archive");
            Log.e("apkuri", "" + apkUri);
            // updateFlag is reset before the installer opens, so a later check can prompt again.
            updateFlag = 0;
            startActivity(install);
        } else {
            // Below API 24 a plain file: URI is used. The starting action is replaced by
            // ACTION_VIEW, and setDataAndType fixes the final data and type.
            Intent intents = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES);
            //设置intent的Action属性
            intents.setAction(Intent.ACTION_VIEW);
            //添加一个分类
            intents.addCategory(Intent.CATEGORY_DEFAULT);
            //设置intent的数据类型属性
            intents.setType("application/vnd.android.package-archive");
            //设置intent的data和Type属性
            intents.setData(Uri.fromFile(new File(Environment
                    .getExternalStorageDirectory(), MainActivity.DOWNLOAD_NAME)));
            intents.setDataAndType(Uri.fromFile(
                    new File(Environment
                            .getExternalStorageDirectory(),
                            MainActivity.DOWNLOAD_NAME)),
                    "application/vnd.android.package-archive");
            Log.e("apkuri", "" + Uri.fromFile(
                    new File(Environment
                            .getExternalStorageDirectory(),
                            MainActivity.DOWNLOAD_NAME)));
            // 执行意图进行安装
            intents.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intents.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            updateFlag = 0;
            startActivity(intents);
        }
    }

    /**
     * 判断安装包是否为本应用且签名与当前安装版本一致
     */
    private boolean isOwnPackageArchive(File apk) {
        // A missing file, or a path that is a directory, is rejected.
        if (apk == null || !apk.isFile()) {
            return false;
        }
        PackageManager pm = getPackageManager();
        // Reads the package name and signing certificates from the archive without installing it.
        PackageInfo archive = pm.getPackageArchiveInfo(apk.getPath(), PackageManager.GET_SIGNATURES);
        // Rejects an archive that cannot be parsed, has no signatures or names a package other
        // than this one.
        if (archive == null || archive.signatures == null || archive.signatures.length == 0
                || !getPackageName().equals(archive.packageName)) {
            return false;
        }
        try {
            PackageInfo own = pm.getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
            // Arrays.equals compares the Signature arrays element by element and in order. So a
            // build with this package name but signed with another key gives false.
            return own.signatures != null && Arrays.equals(own.signatures, archive.signatures);
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * 申请SD卡权限的请求码。
     */
    private static final int REQUEST_CODE_PERMISSION_SD = 101;
    /**
     * 提供给用户的权限申请rationale。
     */
    private RationaleListener rationaleListener = new RationaleListener() {
        // Shown when the system asks for a rationale: the positive button resumes the pending
        // permission request, and the negative one cancels it.
        @Override
        public void showRequestPermissionRationale(int requestCode, final Rationale rationale) {
            // 自定义对话框。
            AlertDialog.build(MainActivity.this).setTitle(R.string.title_dialog)
                    .setMessage(R.string.message_permission_rationale)
                    .setPositiveButton(R.string.btn_dialog_yes_permission, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.cancel();
                            rationale.resume();
                        }
                    }).setNegativeButton(R.string.btn_dialog_no_permission, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.cancel();
                    rationale.cancel();
                }
            }).show();
        }


    };

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        // Only delegates to super, so a grant of the phone-state permission requested by initImei
        // is not acted on here; the id is stored on a later run of initImei.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
    /**
     * 获取授权成功的权限。
     *
     *
     */
    @PermissionYes(REQUEST_CODE_PERMISSION_SD)
    private void getMultiYes(List<String> grantedPermissions) {
        // Only shows a confirmation toast; the failed download is not started again here.
        Toast.makeText(this, R.string.message_post_succeed, Toast.LENGTH_SHORT).show();
    }

    /**
     * 获取授权失败的权限。
     *
     *
     */
    @PermissionNo(REQUEST_CODE_PERMISSION_SD)
    private void getMultiNo(List<String> deniedPermissions) {
        Toast.makeText(this, R.string.message_post_failed, Toast.LENGTH_SHORT).show();

        // 用户否勾选了不再提示并且拒绝了权限，那么提示用户到设置中授权。
        if (AndPermission.hasAlwaysDeniedPermission(this, deniedPermissions)) {
            // 用默认的提示语。
            AndPermission.defaultSettingDialog(this, REQUEST_CODE_SETTING).setTitle(R.string.title_dialog)
                    .setMessage(R.string.message_permission_failed)
                    .setPositiveButton(R.string.btn_dialog_yes_permission)
                    .setNegativeButton(R.string.btn_dialog_no_permission, null)
                    .show();

        }
    }

    /**
     * 弹出版本更新提示
     *
     * @param abc_code 远程版本号
     */
    private void getVersion(int i, double abc_code) {
        //获取远程版本号
        String version = "" + abc_code;
        // The double is turned back into a number for logging. For example, 123 becomes "123.0",
        // then 123.0, then ss = 123. These values are only printed.
        double s = Double.parseDouble("" + version);
        int ss = (int) s;

        System.out.println(version + "v" + i + ",," + ss);
        // The prompt always uses the same fixed message and the same fixed download address.
        ShowDialog(i, version, "发现新版本，请更新！", "https://img.download.example/android/app/2019/com.telvaren.apk");
    }

    @Subscribe
    public void onEvent(ReadEvent readEvent) {
        // Only logs that the event arrived.
        Log.e("12123", "时间接收");

    }

    @Subscribe
    public void onEvent(ViewGoneEvent viewGoneEvent) {
        // Stores the view so that onKeyDown can hide it while the privacy dialog is showing.
        istrue = viewGoneEvent.istrue;
        auto = viewGoneEvent.viewid;
        Log.e("istrue", istrue+"=="+auto);

    }

    @Subscribe
    public void onEvent(MsgEvent messageEvent) {
        // Type 0 opens the user tab without the login check that tab taps apply. Type 1 returns to
        // the shop only when the user page is the one showing. Type 2 returns to the shop. Any
        // other type is ignored.
        if (messageEvent.type == 0) {
            switchPages(3);
            mFragmentContainerHelper.handlePageSelected(3);
        } else if (messageEvent.type == 1) {
            //通知信息列表的按钮点击通过
            if (fragment != null && fragment instanceof UserPageActivity) {
                switchPages(0);
                mFragmentContainerHelper.handlePageSelected(0);
            }
        } else if (messageEvent.type == 2) {//支付完成
            switchPages(0);
            mFragmentContainerHelper.handlePageSelected(0);
        }
    }

    //编写一个 JS 接口来监听关注
    class JavascriptCloseInterface {
        @JavascriptInterface
        public void query() {

        }

    }

    @Override
    public void showTwoDialog(String code) {
        // Assigning builder first marks the registration dialog as open for the guard in
        // initVersion.
        builder = new android.app.AlertDialog.Builder(MainActivity.this);
        View bu = LayoutInflater.from(MainActivity.this).inflate(R.layout.dialog_twobtn, null);
        builder.setView(bu);
        builder.setCancelable(false);
        Button RightButton = (Button) bu.findViewById(R.id.RightButton);
        //注册
        Button LeftButton = (Button) bu.findViewById(R.id.LeftButton);
        //取消
        TextView Title = (TextView) bu.findViewById(R.id.Title);
        TextView Msg = (TextView) bu.findViewById(R.id.Msg);
        Title.setText("注册 ");
        Msg.setText("确定要使用该关注码注册吗？");
        RightButton.setText("注册");
        LeftButton.setText("取消");

        // The dialog cannot be cancelled, so the user must pick one of the two buttons.
        android.app.AlertDialog dialog = builder.show();
        LeftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                dialog.dismiss();

                //清空剪切板
                ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                // Overwriting the clipboard with empty text means the next initVersion finds no
                // "star" and does not prompt again.
                ClipData mClipData = ClipData.newPlainText("text", "");
                cm.setPrimaryClip(mClipData);
                // Cancelling falls back to the "Ad" sequence and the "ll" broadcast, the same path
                // taken when no code is found.
                BaseActivity.Click();
                MyApplication.setSequence("Ad");
                sendBroadcast(new Intent().setAction("ll"));
                builder = null;
            }
        });
        RightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // builder is cleared so a later initVersion may show the dialog again.
                builder = null;

                //清空剪切板
                ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData mClipData = ClipData.newPlainText("text", "");
                cm.setPrimaryClip(mClipData);

//        要跳转过去的activity
                Intent intent = new Intent();
                // The code passed on is the cleaned text, with spaces removed and the first letter
                // lowered, under the extra "code".
                intent.putExtra("code", code);
                Log.e("json", code);
                intent.setClass(MainActivity.this, RegisterFristActivity.class);
                MainActivity.this.startActivity(intent);
            }
        });

    }


    /**
     * 获取商品数据
     */
    public void ProductMsg(String product_version, String home_version) {
        // The loader is created once and reused, and it is shown only when it is not already
        // visible, so repeated refreshes do not stack dialogs.
        if (dialogs == null) {
            dialogs = DialogUtils.createLoadingDialog(this, "数据源加载中...");
            Log.e("dialogs", dialogs.isShowing() + "");
            if (!dialogs.isShowing()) {
                dialogs.show();
            }
        } else {
            if (!dialogs.isShowing()) {
                dialogs.show();
            }
        }
        // Starts the refresh chain: getproduct, then Product, then getHome. Each ending of that
        // chain dismisses dialogs.
        getproduct(product_version, home_version);

    }

    /**
     * 获取商品数据
     *
     * @param product_version
     * @param home_version
     */
    private void getproduct(String product_version, String home_version) {
        String url = MyApplication.PORT + "/appinlet/Common_datasVd2";
        HashMap<String, Object> params = new HashMap<>();
        //data_type	product
        params.put("data_type", "product");
        Xutils.getInstance().post(this, url, params, true, new Xutils.XCallBack() {
            @Override
            public void onResponse(String result) {
                try {
                    JSONObject obj = new JSONObject(result);
                    // On status "1" the info field holds the brand list as JSON array text. Any
                    // other status, or a parse error, sets Fristone to "two" and closes the
                    // loader.
                    if (obj.getString("status").equals("1")) {
                        Log.e("result", "首页数据源：" + obj.toString());
                        String info = obj.getString("info");
                        JSONArray jsonArray = new JSONArray(info);
                        Product(jsonArray, home_version, product_version);
                    } else {
                        MyApplication.setFristone("two");
                        ToastUtils.showLongToast(MainActivity.this, obj.getString("msg"));
                        dialogs.dismiss();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    MyApplication.setFristone("two");
                    dialogs.dismiss();
                }
            }
        });
    }

    /**
     * 获取首页全部数据
     *
     * @param product_version
     * @param home_version
     */
    private void getHome(String product_version, String home_version) {
        String url = MyApplication.PORT + "/appinlet/Common_datasVd2";
        HashMap<String, Object> params = new HashMap<>();
        //data_type	home
        params.put("data_type", "home");
        Xutils.getInstance().post(this, url, params, true, new Xutils.XCallBack() {
            @Override
            public void onResponse(String result) {
                try {
                    JSONObject obj = new JSONObject(result);
                    if (obj.getString("status").equals("1")) {
                        String info = obj.getString("info");
                        JSONObject jsonObject = new JSONObject(info);
                        // The home-page blocks are stored as raw JSON text under their own keys
                        // for other screens to read.
                        SharedPreferencesUtil shareds = new SharedPreferencesUtil(MainActivity.this, "config");//共用参数
                        // The data versions are saved only here, after both downloads have
                        // succeeded, so an interrupted refresh keeps the old values and getVersion
                        // reloads the next time.
                        shareds.putString("home", home_version);//首页分类数据
                        shared.putString("procuct", product_version);//商城数据
                        shareds.putString("banner", jsonObject.getString("carousels"));//广告
                        shareds.putString("start", jsonObject.getString("starsImgs"));//发起
                        shareds.putString("area", jsonObject.getString("productActivityImgs"));//商城活动区
                        shareds.putString("ad", jsonObject.getString("advPositions"));
                        shareds.putString("blockNewhotproduct", jsonObject.getString("blockNewhotproduct"));

                        PackageManager packageManager = getPackageManager();
                        PackageInfo packageInfo = packageManager.getPackageInfo(getPackageName(), 0);
                        String pkName = packageInfo.versionName;
                        // The installed versionName is saved so that getVersion can notice an app
                        // upgrade.
                        shared.putString("versions", pkName);

                        // Tells the shop fragment that new data is stored; Fristone then becomes
                        // "two", which ends checking for this run, and the loader closes.
                        Product.activityChangeFragment();
                        MyApplication.setFristone("two");
                        dialogs.dismiss();
                    } else {
                        MyApplication.setFristone("two");
                        ToastUtils.showLongToast(MainActivity.this, obj.getString("msg"));
                        dialogs.dismiss();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    MyApplication.setFristone("two");
                    dialogs.dismiss();
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                    MyApplication.setFristone("two");
                    dialogs.dismiss();
                }
            }
        });
    }

    /*
     * 解析商品列表（按品牌分组）并写入数据库，然后获取首页数据
     */
    private void Product(JSONArray jsonArray, String home_version, String product_version) {
        List<Product> ProductList = new ArrayList<>();
        try {
            if (jsonArray.length() > 0) {
                int length = 0;
                for (int i = 0; i < jsonArray.length(); i++) {
                    // Each brand element is parsed again from its string form.
                    JSONObject json = new JSONObject(jsonArray.get(i).toString());
                    List<ProductsBean> products = new ArrayList<>();
                    JSONArray array = new JSONArray(json.getString("products"));
                    if (array.length() > 0) {
                        for (int m = 0; m < array.length(); m++) {
                            // length counts every product bean, including the single placeholder
                            // added for an empty brand. For example, brands with 3, 0 and 2
                            // products give a length of 6.
                            length++;
                            JSONObject js = new JSONObject(array.get(m).toString());
                            ProductsBean productsBean = new ProductsBean(js.getString("weight"), js.getString("base_type"),
                                    js.getString("name"), js.getString("pro_specification"), js.getString("is_postage"),
                                    js.getString("sunit"), js.getString("out_unit"),
                                    js.getString("price"), js.getString("max_number"), js.getString("min_number"),
                                    js.getString("name_describe"), js.getString("product_img"), js.getString("product_detail"),
                                    js.getString("product_id"), js.getString("product_attributes"));
                            products.add(productsBean);
                            System.out.println("productproduct" + productsBean.toString());
                        }
                    } else {
                        length++;
                        // An empty brand still gets one ProductsBean with every field empty, so
                        // the brand keeps one entry.
                        ProductsBean productsBean = new ProductsBean("", "", "", "", "", "", "", "", "", "", "", "", "", "", "");
                        products.add(productsBean);
                        System.out.println("productproduct" + productsBean.toString());
                    }
                    ProductList.add(new Product(json.getString("brand_type"), json.getString("brand_name"), json.getString("brand_img"),
                            json.getString("home_img"), products));
                }
                Log.e("length", "" + length);
                // The saved length is the count that Table compares with the PRODUCT row count.
                shared.putInt("length", length);
                DatabasesMethod method = new DatabasesMethod(this);
                Log.e("Productlist", "" + ProductList);
                // The database is written before the home data is fetched. An empty brand array
                // skips the write and goes straight to getHome.
                method.InitProductDB(ProductList);
                getHome(product_version, home_version);
            } else {
                getHome(product_version, home_version);
            }
        } catch (JSONException e) {
            // A missing key in any brand or product stops the whole refresh before anything is
            // written to the database.
            e.printStackTrace();
            MyApplication.setFristone("two");
            dialogs.dismiss();
        }
    }


    public void initImei() {
        String deviceId = null;
        // Above API 28 the value from UUidUtils.getUUID() is stored as "imei" in place of a
        // telephony id.
        if (Build.VERSION.SDK_INT > 28) {
            shared.putString("imei", UUidUtils.getUUID());
            Log.e("123","形成imei："+UUidUtils.getUUID()+"imei:"+shared.getString("imei"));
        } else {
            // Without READ_PHONE_STATE, the permission is requested with code 1 and nothing is
            // stored on this run.
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this,new String[]{Manifest.permission.READ_PHONE_STATE}, 1);
                return;
            }
            TelephonyManager telephonyManager = (TelephonyManager)getSystemService(Context.TELEPHONY_SERVICE);
            // The telephony device id is stored under the same "imei" key that the other branch
            // uses.
            deviceId = telephonyManager.getDeviceId();
            shared.putString("imei", deviceId);
            Log.e("123","imei:"+shared.getString("imei"));
        }
    }
    /**
     * 判断键盘是否显示
     *
     * @param activity
     * @return true 显示  flase 隐藏
     */
    public static boolean isSoftInputShow(Activity activity) {
        // peekDecorView returns null before the window has a decor view, and in that case the
        // result stays false.
        View rootView = activity.getWindow().peekDecorView();
        boolean result = false;
        if (rootView != null) {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            // Returns true only when the input method manager reports itself active and the window
            // has a focused view; the keyboard height is never measured.
            if (imm.isActive() && activity.getWindow().getCurrentFocus() != null) {
                result = true;
            }
        }
        return result;
    }


}
