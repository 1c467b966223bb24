/*
 * Drives the product home screen as a Fragment. It first draws the banner, picture tiles, brand
 * blocks and category grid from the JSON cached in the "config" preferences and from categories
 * read out of the local database. On resume or when shown, it refreshes the message badge and the
 * two promotion galleries. When the application reports "two", it also compares server versions
 * with the cached ones. A version or row-count mismatch starts a chain of getproduct, then
 * Product, then getHome, then updataui, with one loading dialog shown across it. Countdown threads
 * post to timeHandler once a second. The "home_1" and "procuct" preference keys together decide
 * whether the category grid must be rebuilt.
 */
package com.telvaren.View.activity.Product;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.gyf.immersionbar.ImmersionBar;
import com.telvaren.Controller.GlideImageLoader;
import com.telvaren.Controller.MyApplication;
import com.telvaren.Model.DatabaseHelper.DatabasesMethod;
import com.telvaren.Model.DatabaseHelper.JuMiDatabaseHelper;
import com.telvaren.Model.Utils.DateUtil;
import com.telvaren.Model.Utils.SharedPreferencesUtil;
import com.telvaren.Model.Utils.ToastUtils;
import com.telvaren.Model.Utils.UserUtils;
import com.telvaren.Model.Utils.Xutils;
import com.telvaren.Model.adapter.Item_productAdapter;
import com.telvaren.Model.adapter.Listview_recommendAdapter;
import com.telvaren.Model.entity.Product;
import com.telvaren.Model.entity.StartProduct;
import com.telvaren.R;
import com.telvaren.View.WebViewActivity;
import com.telvaren.View.activity.Notification.NotificationActivity;
import com.telvaren.View.activity.Query.QueryActivity;
import com.telvaren.View.activity.productlist.BrandListActivity;
import com.telvaren.View.activity.productlist.HotListActivity1;
import com.telvaren.View.view.DialogUtils;
import com.telvaren.View.view.MyGridView;
import com.telvaren.View.view.NoScrollView1;
import com.telvaren.View.view.ObservableScrollView;
import com.telvaren.View.view.RegExp;
import com.telvaren.View.view.RoundImageView;
import com.telvaren.gallery.BaseAdapterHelper;
import com.telvaren.gallery.Bean;
import com.telvaren.gallery.Gallery;
import com.telvaren.gallery.QuickPagerAdapter;
import com.lixue.aibei.autolayoutlib.AutoFrameLayout;
import com.lixue.aibei.autolayoutlib.AutoLinearLayout;
import com.lixue.aibei.autolayoutlib.AutoRelativeLayout;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerListener;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.util.DensityUtil;
import org.xutils.image.ImageOptions;
import org.xutils.x;

/**
 * Acts as the item-click listener for ProductGrid, with an empty body, and as the click listener
 * for every view wired in InitView. All shared state lives in the fields below and is touched on
 * the main thread, except where a worker thread is noted.
 */
public class ProductActivity extends Fragment implements AdapterView.OnItemClickListener, View.OnClickListener {
    private RoundImageView xinpin ;
    private RoundImageView bangdan ;
    private RoundImageView image_cur ;
    private RoundImageView imagest ;
    private ImageView imagetu_2 ;
    private JSONArray blockNewhotproductss ;
    private JSONArray adarray ;
    private StartProduct pics ;
    private String show ;
    private List<String> pathList = new ArrayList<>();
    /**
     * Set once the "ll" receiver is registered, so onCreateView never registers it twice.
     * onDestroy unregisters only when this flag is set.
     */
    private boolean mReceiverTag = false;
    private View inflate;
    private View view;
    private AutoRelativeLayout SeekLayout;
    private Banner banner;
    private NoScrollView1 ProductGrid;
    private ImageView image_tu;
    private JSONArray bannerarray;
    private JSONArray areaarray;
    private JSONArray startarray;
    private AutoLinearLayout cirlayout;
    private SharedPreferencesUtil shared;
    private Item_productAdapter adapter_product ;
    private List<StartProduct> picList;
    private AutoLinearLayout query;
    private AutoRelativeLayout search;
    private ImageView gwc_1;
    private ImageView Cir;
    /**
     * These four counters stay "0" until HomePageMeassgeStatus succeeds. The cirlayout click
     * forwards whatever values they hold at that moment.
     */
    private String account="0";
    private String order="0";
    private String system_message="0";
    private String complain="0";
    private AutoFrameLayout FristCarLayout ;
    private AutoFrameLayout FristCirLayout ;
    private AutoLinearLayout id_gallery;
    private Dialog dialog;
    private Dialog dialogs;//改验证用的
    /**
     * Holds the "Frist" extra of the hosting activity's intent. showAd does nothing while it is
     * null, and ActivityDialog clears it, so the ad sequence can start at most once per fragment
     * instance.
     */
    private String Frist;
    private List<String> adpic;
    /**
     * Index into adpic and adarray of the ad currently in the dialog. The close button advances it
     * and wraps it back to 0 after the last ad.
     */
    private int activity_page=0;
    private ObservableScrollView scroll;
    private AutoRelativeLayout details_of_activities,autor ;
    private AutoRelativeLayout details_of_activities1;
    private  TextView title,texttime ;
    private TextView title1 ;
    private AutoLinearLayout huodongs ;
    private AutoLinearLayout huodongss ;
    private Gallery huodong ;
    private Timer timer = null;
    private TimerTask timerTask = null;

    /**
     * Remaining hours, minutes and seconds of the first countdown, set by activityNow and
     * decremented by computeTime on message 1.
     */
    private long mDay = 0;
    private long mHour = 0;
    private long mMin = 0;
    private long mSecond = 0;

    /**
     * Same as the fields above for the second countdown, set by HomeUserUpgradeActivity and
     * decremented by computeTime1 on message 3.
     */
    private long mDay1 = 0;
    private long mHour1 = 0;
    private long mMin1 = 0;
    private long mSecond1 = 0;

    /**
     * Loop conditions for the two ticker threads. Setting either to false ends its thread after
     * the current one-second sleep. Callers test it before starting a thread so two tickers never
     * decrement the same counters.
     */
    private boolean isRun = false;
    private boolean isRuns = false;

    private TextView daysTv;
    private TextView hoursTv;
    private TextView minutesTv;
    /**
     * Raw category rows from the database, replaced by the worker thread in mygrid on every
     * rebuild.
     */
    private ArrayList<HashMap<String,String>> s = new ArrayList<>();
    /**
     * Categories shown in gridview. The adapter keeps this list, so showGrid refills it in place
     * instead of replacing the reference.
     */
    private ArrayList<HashMap<String,String>> slieb= new ArrayList<>();
    /**
     * Full category list, without a trailing "-2" entry. It is handed to Item_productAdapter and
     * passed to BrandListActivity on a grid click. It is refilled in place for the same reason as
     * slieb.
     */
    private ArrayList<HashMap<String,String>> caijans=new ArrayList<>();
    private MyGridView gridview ;
    private Listview_recommendAdapter adapter_recommen ;
    private Gallery huodong1 ;
    private TextView daysTv1;
    private TextView hoursTv1;
    private TextView minutesTv1;
    private String detailImg="" ;
    private String detailImg1="" ;

    /**
     * Ticker for the first countdown: every second it posts message 1 to timeHandler on the main
     * looper, so the counters and TextViews are only changed on the UI thread.
     */
    class BallThread0 implements Runnable{
        @Override
        public void run() {

            // isRun is checked only after each sleep, so a thread keeps ticking for up to one more
            // second after the flag is cleared.
            while(isRun){
                try {
                    Thread.sleep(1000);
                    Message msg = Message.obtain();
                    msg.what = 1;  //消息(一个整型值)
                    timeHandler.sendMessage(msg);// 每隔1秒发送一个msg给timeHandler
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }
    /**
     * Starts a new ticker thread on every call. activityNow guards it with isRun so only one runs.
     */
    private void startRun(){
        BallThread0 ba = new BallThread0();
        new Thread(ba).start();
    }

    /**
     * Ticker for the second countdown, posting message 3 instead of 1 so timeHandler updates the
     * second set of counters and views.
     */
    class BallThread3 implements Runnable{
        @Override
        public void run() {

            while(isRuns){
                try {
                    Thread.sleep(1000);
                    Message msg = Message.obtain();
                    msg.what = 3;  //消息(一个整型值)
                    timeHandler.sendMessage(msg);// 每隔1秒发送一个msg给timeHandler
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }
    /**
     * Started only when isRuns was false, as HomeUserUpgradeActivity checks, to keep a single
     * second-countdown thread.
     */
    private void startRuns(){
        BallThread3 ba = new BallThread3();
        new Thread(ba).start();
    }

    /**
     * Subtracts one second with borrow. For example, 1:00:00 becomes seconds -1, which borrows to
     * minutes -1 and seconds 59, which borrows again to minutes 59 and hour 0, giving 0:59:59.
     */
    private void computeTime() {
        mSecond--;
        if (mSecond < 0) {
            mMin--;
            mSecond = 59;
            if (mMin < 0) {
                mMin = 59;
                mHour--;
            }
        }

    }
    /**
     * Same borrow arithmetic as computeTime, applied to the second countdown's counters.
     */
    private void computeTime1() {
        mSecond1--;
        if (mSecond1 < 0) {
            mMin1--;
            mSecond1 = 59;
            if (mMin1 < 0) {
                mMin1 = 59;
                mHour1--;
            }
        }

    }
    /**
     * Bound to the main looper, so messages from the ticker threads and from showGrid are handled
     * on the UI thread. Code 1 and code 3 redraw the two countdowns, code 2 shows the category
     * grid and code 4 hides it.
     */
    private Handler timeHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // Each counter is zero-padded to two digits, so 5 shows as "05" and 12 as "12".
                // Hours are not wrapped into days, so 30 remaining hours show as "30". daysTv
                // receives the hour count, hoursTv the minutes and minutesTv the seconds.
                case 1:
                    computeTime();
                    if(mHour<10)
                    {
                        daysTv.setText("0"+ mHour);
                    }else {
                        daysTv.setText(""+ mHour);
                    }
                    if(mMin<10)
                    {
                        hoursTv.setText("0"+ mMin);
                    }else {
                        hoursTv.setText(""+ mMin);
                    }
                    if(mSecond<10)
                    {
                        minutesTv.setText("0"+ mSecond);
                    }else {
                        minutesTv.setText(""+ mSecond);
                    }
                    break;
                // The category lists have already been refilled by showGrid. The adapter is built
                // on the first call only; after that, notif hands it the same slieb list.
                case 2:
                    gridview.setVisibility(View.VISIBLE);
                if (adapter_recommen == null) {

                    adapter_recommen = new Listview_recommendAdapter(getActivity(),slieb);
                    gridview.setAdapter(adapter_recommen);
                } else {

                    adapter_recommen.notif(slieb);
                }
                    // Copies the current product version into "home_1". mygrid skips its rebuild
                    // while the two match, so the grid is only rebuilt again after a version
                    // change or after "home_1" is reset to "-1".
                    shared.putString("home_1",shared.getString("procuct"));
                    break;
                // Same formatting as case 1 for the second countdown's views.
                case 3:
                    computeTime1();
                    if(mHour1<10)
                    {
                        daysTv1.setText("0"+ mHour1);
                    }else {
                        daysTv1.setText(""+ mHour1);
                    }
                    if(mMin1<10)
                    {
                        hoursTv1.setText("0"+ mMin1);
                    }else {
                        hoursTv1.setText(""+ mMin1);
                    }
                    if(mSecond1<10)
                    {
                        minutesTv1.setText("0"+ mSecond1);
                    }else {
                        minutesTv1.setText(""+ mSecond1);
                    }
                    break;
                // An empty category list hides the grid. "home_1" is left unchanged here, so the
                // next mygrid call tries again.
                case 4:
                    gridview.setVisibility(View.GONE);
                    break;
            }
        }
    };
    /**
     * Runs on the "ll" broadcast. It compares today, formatted as yyyyMMdd, with the date saved
     * under "datatime". showAd saves today's date only after an ad dialog actually opens, so ads
     * appear at most once per calendar day.
     */
    private BroadcastReceiver receiver=new BroadcastReceiver(){

        @Override
        public void onReceive(Context context, Intent intent) {
            SimpleDateFormat sHour = new SimpleDateFormat("yyyyMMdd");
            if (!sHour.format(new Date()).equals(shared.getString("datatime"))) {
                showAd(sHour.format(new Date()));
            }
        }

    };

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    }
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // Every lookup below goes through inflate, so it must be assigned before InitView runs.
        inflate = inflater.inflate(R.layout.activity_product, null);
        //透明状态栏
        ImmersionBar.with(this).statusBarDarkFont(true, 0.2f).init();
        InitView();
        // shared must exist before activityChangeFragment, which reads all the cached home JSON
        // through it.
        shared=new SharedPreferencesUtil(getActivity(),"config");
        // Draws everything from cached data right away. Network refreshes come later, in onResume
        // or onHiddenChanged.
        activityChangeFragment();
        Frist=getActivity().getIntent().getStringExtra("Frist");

        // The receiver is registered on the host activity, so it must be unregistered against the
        // same activity in onDestroy.
        if (!mReceiverTag) {
            IntentFilter filter = new IntentFilter();
            filter.addAction("ll");                    //只有持有相同的action的接受者才能接收此广播
            mReceiverTag = true;
            getActivity().registerReceiver(receiver, filter);
        }

        // Banner clicks re-read the "banner" preference and take the entry at the clicked
        // position. That position matches the image order ShowBanner built from the same array, as
        // long as the preference has not changed in between.
        banner.setOnBannerListener(new OnBannerListener() {
            @Override
            public void OnBannerClick(int position) {
                try {
                    Intent intent=new Intent();
                    bannerarray =new JSONArray(shared.getString("banner"));
                    JSONObject json=new JSONObject(bannerarray.get(position).toString());
                    Log.e("type", json.getInt("carousel_type")+"");
                    // Types 1, 2 and 5 open ProductDetailsActivity with their type string, and 2
                    // and 5 also pass the detail image. Type 3 opens HuodongDeatilActivity, type 4
                    // opens ProductAreaAcitivity with type "[-1]", and type 6 opens a WebView with
                    // luckyUrl. Any other type leaves the intent without a component.
                    switch (json.getInt("carousel_type")){
                        case 1:
                            intent.putExtra("Type", "1");
                            intent.putExtra("Id",json.getString("carousel_id"));
                            intent.setClass(getActivity(), ProductDetailsActivity.class);
                            break;
                        case 2:
                            intent.putExtra("Type", "2");
                            intent.putExtra("Id",json.getString("carousel_id"));
                            intent.putExtra("img",json.getString("activity_detail_img"));
                            intent.putExtra("prot","banner");
                            intent.setClass(getActivity(), ProductDetailsActivity.class);
                            break;
                        case 3:
                            intent.putExtra("Id",json.getString("carousel_id"));
                            intent.putExtra("img",json.getString("activity_detail_img"));
                            intent.setClass(getActivity(),HuodongDeatilActivity.class);
                            break;
                        case 4:
                            intent.setClass(getActivity(),ProductAreaAcitivity.class);
                            intent.putExtra("Type", "[-1]");
                            break;
                        case 5:
                            intent.putExtra("Type", "5");
                            intent.putExtra("Id",json.getString("carousel_id"));
                            intent.putExtra("img",json.getString("activity_detail_img"));
                            intent.setClass(getActivity(), ProductDetailsActivity.class);
                            break;
                        case 6:
                            intent.setClass(getActivity(), WebViewActivity.class);
                            intent.putExtra("luckyUrl",json.getString("luckyUrl"));
                            break;
                    }

                    // Nothing is started when the switch set no target class, for example when
                    // carousel_type is 7.
                    if (intent.getComponent() != null) {
                        startActivity(intent);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }


        });

        // Logged-out users never see the badge or the gwc_1 entry. A logged-in user's state is
        // decided by the server response.
        if(MyApplication.isLOGIN()) {

            HomePageMeassgeStatus();
        }else {
            gwc_1.setVisibility(View.GONE);
            Cir.setVisibility(View.GONE);
        }


        ProductGrid.setOnItemClickListener(this);
        // The clicked tile's brand_type is read from slieb, the list the grid shows, and the full
        // caijans list is passed along to BrandListActivity.
        gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent=new Intent();
                intent.setClass(getActivity(),BrandListActivity.class);
                intent.putExtra("id",slieb.get(position).get("brand_type"));
                Bundle bundle = new Bundle();
                bundle.putParcelableArrayList("arrayList", (ArrayList) caijans);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
        return inflate;
    }
    /**
     * Posts uid and loginId from preferences. It then sets the unread badge, stores the four
     * message counters and the user's grade, and decides whether gwc_1 is shown. JSON missing an
     * expected key raises JSONException, which is printed and leaves the views as they were.
     */
    public void HomePageMeassgeStatus() {
        String requestMac = MyApplication.PORT+"/appinlet/homePageMeassgeStatus";
        HashMap<String, Object> Mac = new HashMap<String, Object>();
        Mac.put("uid", shared.getString("uid"));
        Mac.put("loginId", shared.getString("loginId"));
        Xutils.getInstance().post(getActivity(), requestMac, Mac, true, new Xutils.XCallBack() {
            @Override
            public void onResponse(String result) {
                try {
                    JSONObject json = new JSONObject(result);
                    Log.e("菜菜", json + "");
                    // Status "1" is success. Any other status is an error whose message is shown,
                    // except for the codes tested further down.
                    if (json.getString("status").equals("1")) {

                        // A data value of "0" hides the badge dot Cir. Any other value shows it.
                        if (json.getString("data").equals("0")) {

                            Cir.setVisibility(View.GONE);
                        } else {
                            Cir.setVisibility(View.VISIBLE);
                        }
                        account = json.getString("account");
                        order = json.getString("order");
                        system_message = json.getString("system_message");
                        complain = json.getString("complain");
                        // The grade values are written through UserUtils so other screens can read
                        // them. gwc_1 below is decided from the same two values.
                        UserUtils.ChangeUser(getActivity(),"grade_status",json.getString("grade_status"));
                        UserUtils.ChangeUser(getActivity(),"grade_id",json.getString("grade_id"));


                        if(MyApplication.isLOGIN()) {

                            // gwc_1 is shown when grade_id is "3", or otherwise when grade_status
                            // is "2". For example, grade_id "1" with grade_status "1" hides it.
                            if(json.getString("grade_id").equals("3")){
                                gwc_1.setVisibility(View.VISIBLE);
                            }else {
                                if (json.getString("grade_status").equals("2")) {
                                    gwc_1.setVisibility(View.VISIBLE);
                                } else {
                                    gwc_1.setVisibility(View.GONE);
                                }
                            }
                        }else {
                            gwc_1.setVisibility(View.GONE);
                        }
                    } else {
                        // Statuses -2, -4 and -5 only hide gwc_1, without a toast. Every other
                        // failure status shows the server's msg.
                        if(json.getString("status").equals("-2")||json.getString("status").equals("-4")||json.getString("status").equals("-5")){
                            gwc_1.setVisibility(View.GONE);
                        }else {
                            ToastUtils.showLongToast(getActivity(), json.getString("msg"));
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }
    /**
     * Rebuilds the category grid from the local database on a worker thread, but only when the
     * saved product version ("procuct") differs from "home_1". The results reach the UI through
     * showGrid, and message 2 then records the version in "home_1".
     */
    public void mygrid(){
        shared=new SharedPreferencesUtil(getActivity(),"config");
        Log.e("HOME_VERSI", shared.getString("procuct") +shared.getString("home_1"));
        if (!shared.getString("procuct").equals( shared.getString("home_1"))) {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // These locals shadow the fields of the same name. They are filled off the
                        // UI thread and then copied into the fields by showGrid on the main
                        // thread, so adapters holding the fields never see a half-built list.
                        final ArrayList<HashMap<String,String>> caijans = new ArrayList<>();
                        final ArrayList<HashMap<String,String>> slieb = new ArrayList<>();
                        DatabasesMethod databasesMethod = new DatabasesMethod(getActivity());
                        s = databasesMethod.QueryPrductType();
                        Log.e("ssssss", s.toString() + s.size());
                        if (s != null) {
                            if (s.size() > 0) {
                                // With more than nine rows and a trailing "-2" entry, the grid
                                // shows the first seven rows plus that entry, and caijans keeps
                                // all rows except the "-2" one. For example, 12 rows give slieb 8
                                // tiles (indexes 0 to 6 and 11) and caijans 11 entries.
                                if (s.size() > 9) {
                                    // Without a trailing "-2" entry, both lists get every row,
                                    // however many there are.
                                    if(s.get(s.size()-1).get("brand_type").equals("-2")){
                                        caijans.addAll(s.subList(0, s.size() - 1));
                                        slieb.addAll(s.subList(0, 7));
                                        slieb.add(s.get(s.size() - 1));
                                    }else {
                                        caijans.addAll(s.subList(0, s.size()));
                                        slieb.addAll(s.subList(0, s.size()));
                                    }
                                    Log.e("ssssss", slieb.toString() + slieb.size());
                                    if (slieb != null && slieb.size() > 0) {
                                        showGrid(caijans, slieb, 2);
                                    }

                                } else if (s.size() < 10) {
                                    if(s.get(s.size()-1).get("brand_type").equals("-2")){
                                        caijans.addAll(s.subList(0, s.size() - 1));
                                        slieb.addAll(s.subList(0, s.size() - 1));
                                    }else {
                                        caijans.addAll(s.subList(0, s.size()));
                                        slieb.addAll(s.subList(0, s.size()));
                                    }
                                    if (slieb != null && slieb.size() > 0) {
                                        showGrid(caijans, slieb, 2);
                                    }
                                }
                            } else {
                                showGrid(caijans, slieb, 4);
                            }
                        }
                    }
                }).start();
            }

    }

    /**
     * Replaces the category lists on the UI thread and then handles the given message code.
     */
    private void showGrid(final ArrayList<HashMap<String,String>> newCaijans, final ArrayList<HashMap<String,String>> newSlieb, final int what) {
        // Runs on the main looper that timeHandler is bound to. Calling handleMessage directly
        // inside the posted runnable makes the message act immediately after the lists are
        // swapped, not in a later loop turn.
        timeHandler.post(new Runnable() {
            @Override
            public void run() {
                caijans.clear();
                caijans.addAll(newCaijans);
                slieb.clear();
                slieb.addAll(newSlieb);
                timeHandler.handleMessage(Message.obtain(timeHandler, what));
            }
        });
    }

    /**
     * Looks up every view used by the fragment and routes clicks on the nine navigable views to
     * onClick. It must run before anything touches these fields.
     */
    private void InitView(){
        gwc_1 = inflate.findViewById(R.id.gwc_1);
        autor = inflate.findViewById(R.id.autor);
        texttime = inflate.findViewById(R.id.texttime);
        xinpin = inflate.findViewById(R.id.xinpin);
        bangdan = inflate.findViewById(R.id.bangdan);
        view=inflate.findViewById(R.id.view);
        gridview=inflate.findViewById(R.id.gridview);
        title1=inflate.findViewById(R.id.title1);
        huodongss=inflate.findViewById(R.id.huodongss);
        details_of_activities=inflate.findViewById(R.id.details_of_activities);
        imagetu_2 = inflate.findViewById(R.id.imagetu_2);
        image_tu=inflate.findViewById(R.id.image_tu);
        title=inflate.findViewById(R.id.title);
        details_of_activities1=inflate.findViewById(R.id.details_of_activities1);
        scroll = inflate.findViewById(R.id.scroll);
        cirlayout=inflate.findViewById(R.id.cirlayout);
        Cir=inflate.findViewById(R.id.Cir);
        query=inflate.findViewById(R.id.query);
        search=inflate.findViewById(R.id.search);
        huodongs=inflate.findViewById(R.id.huodongs);
        daysTv1 = inflate.findViewById(R.id.daysTv1);
        daysTv = inflate.findViewById(R.id.daysTv);
        hoursTv1 = inflate.findViewById(R.id.hoursTv1);
        hoursTv = inflate.findViewById(R.id.hoursTv);
        minutesTv1 = inflate.findViewById(R.id.minutesTv1);
        minutesTv = inflate.findViewById(R.id.minutesTv);
        id_gallery=inflate.findViewById(R.id.id_gallery);
        banner=inflate.findViewById(R.id.banner);
        ProductGrid=inflate.findViewById(R.id.ProductGrid);
        huodong=inflate.findViewById(R.id.huodong);
        huodong1=inflate.findViewById(R.id.huodong1);
        cirlayout.setOnClickListener(this);
        gwc_1.setOnClickListener(this);
        search.setOnClickListener(this);
        query.setOnClickListener(this);
        details_of_activities.setOnClickListener(this);
        details_of_activities1.setOnClickListener(this);
        xinpin.setOnClickListener(this);
        bangdan.setOnClickListener(this);
        autor.setOnClickListener(this);
    }

    /**
     * Gallery data for the first and second promotion blocks. They are rebuilt on each server
     * response and are also read when each page's "n/total" counter is drawn.
     */
    List<Bean> datas;
    List<Bean> datass;
    /**
     * Holds whichever gallery adapter was built last. Each gallery keeps its own adapter once
     * setAdapter has been called.
     */
    QuickPagerAdapter<Bean> mQuickPagerAdapter;
    /**
     * Each case launches one screen. cirlayout requires login and otherwise shows a dialog.
     * details_of_activities and details_of_activities1 pass their block's detail image with type
     * "4".
     */
    @Override
    public void onClick(View v) {
        Intent intent=new Intent();
        switch (v.getId()) {
            case R.id.gwc_1:
                intent.setClass(getActivity(), WarehouseActivity.class);
                startActivity(intent);
                break;

            case R.id.cirlayout:
                if(MyApplication.isLOGIN()){
                    intent.setClass(getActivity(), NotificationActivity.class);
                    intent.putExtra("account", account);
                    intent.putExtra("order", order);
                    intent.putExtra("system_message", system_message);
                    intent.putExtra("complain", complain);
                    startActivity(intent);
                }else {
                    RegExp.ShowDialog(getActivity(),"您还未登录不能使用此功能");
                }
                break;
            // productIdxinpin is "" until blockNewhotproductssss has found a "newproductstart"
            // entry. Until then the details screen receives an empty id.
            case R.id.xinpin:
                Log.e("productIdxinpin",productIdxinpin);
                intent.setClass(getActivity(), ProductDetailsActivity.class);
                intent.putExtra("Type", "1");
                intent.putExtra("Id",productIdxinpin);
                startActivity(intent);
                break;
            // The "productIds" value of the "redlist" entry is passed as the "list" extra.
            case R.id.bangdan:
                intent.setClass(getActivity(), HotListActivity1.class);
                intent.putExtra("list",productIdbangdian);
                startActivity(intent);
                break;
            case R.id.query:
                intent.setClass(getActivity(), QueryActivity.class);
                startActivity(intent);
                break;
            case R.id.search:
                intent.setClass(getActivity(), SeekProductActivity.class);
                intent.putExtra("Type","Product");
                startActivity(intent);
                break;
            case R.id.details_of_activities1:
                intent.setClass(getActivity(), ProductDetailsActivity.class);
                intent.putExtra("Type", "4");
                intent.putExtra("detailImg",detailImg1);
                startActivity(intent);
                break;
            case R.id.details_of_activities:
                intent.setClass(getActivity(), ProductDetailsActivity.class);
                intent.putExtra("Type", "4");
                intent.putExtra("detailImg",detailImg);
                startActivity(intent);
                break;
        }
    }

    /**
     * Builds a new list of image URLs, one per banner entry's "img" field, and hands it to the
     * banner. update runs only after the whole loop, so a malformed entry leaves the banner
     * showing its previous images.
     */
    private void ShowBanner(JSONArray bannerarray) {
        try {
            pathList=new ArrayList<>();
            for (int j = 0; j < bannerarray.length(); j++) {
                JSONObject json = new JSONObject(bannerarray.get(j).toString());
                pathList.add(json.getString("img"));
            }
            banner.setImageLoader(new GlideImageLoader());
            banner.update(pathList);//要多注意这里是update这个方法来实现

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Refreshes everything that can change between visits: the badge and entry, versions (only
     * when the application reports "two"), and the promotion blocks. onHiddenChanged repeats the
     * same steps when the fragment is shown again.
     */
    @Override
    public void onResume() {
        super.onResume();
        if(MyApplication.isLOGIN()) {
            HomePageMeassgeStatus();
        }else {
            Cir.setVisibility(View.GONE);
            gwc_1.setVisibility(View.GONE);
        }
        if(MyApplication.getFristone().equals("two")){
            getVersion();
        }
       pageActivityAll();


        // If the primary clip's text contains "star", any open ad dialog is dismissed and
        // dropped.
        ClipboardManager clipboardManager = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
        if (clipboardManager.getPrimaryClip() != null) {
            if (String.valueOf(clipboardManager.getPrimaryClip().getItemAt(0).getText()).indexOf("star")!=-1) {
                if (dialog != null) {
                    dialog.dismiss();
                    dialog = null;
                }
            }
        }
    }

    /**
     * Draws the home screen from cached preferences: grid, banner, picture tiles, brand blocks and
     * the new or hot tiles. Each section is skipped when its cached string is empty. One try
     * covers them all, so a JSONException in one section skips the sections after it.
     */
    public void activityChangeFragment() {
        try {
        // Starts the grid rebuild first. It runs on its own thread, so it does not wait for the
        // JSON sections below.
        mygrid();
            //Banner
            String bannerjson=shared.getString("banner");
            Log.e("Banner",bannerjson);
            if(!"".equals(bannerjson)){
                bannerarray =new JSONArray(shared.getString("banner"));
                ShowBanner(bannerarray);
            }
            //inlet
            if(!"".equals(shared.getString("area"))){
                areaarray =new JSONArray(shared.getString("area"));
                ShowProducts(areaarray);
            }

            //startProducts
            if(!"".equals(shared.getString("start"))){
                startarray =new JSONArray(shared.getString("start"));
                ShowStart(startarray);
            }
            if(!"".equals(shared.getString("blockNewhotproduct"))){
                blockNewhotproductss =new JSONArray(shared.getString("blockNewhotproduct"));
                blockNewhotproductssss(blockNewhotproductss);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    /**
     * Product ids for the two top tiles, both "" until the cached block JSON has been parsed.
     */
    private String productIdxinpin="";
    private String productIdbangdian="";
    /**
     * Scans the array for the "newproductstart" and "redlist" entries, loads each one's image into
     * its tile and keeps its "productIds" for onClick. If an identification appears more than
     * once, the last entry wins. Failed loads show the zwt drawable.
     */
    public void blockNewhotproductssss(JSONArray startarray) throws JSONException{

        for(int z=0;z<startarray.length();z++){
           if(startarray.getJSONObject(z).getString("identification").equals("newproductstart")){
               Glide.with(getActivity())
                       .load(startarray.getJSONObject(z).getString("img"))
                       .apply(RequestOptions.centerCropTransform()
                               .centerCrop()
                               .error(R.drawable.zwt))
                       .into(xinpin);
               productIdxinpin=startarray.getJSONObject(z).getString("productIds");
           }else if(startarray.getJSONObject(z).getString("identification").equals("redlist")){
               Glide.with(getActivity())
                       .load(startarray.getJSONObject(z).getString("img"))
                       .apply(RequestOptions.centerCropTransform()
                               .centerCrop()
                               .error(R.drawable.zwt))
                       .into(bangdan);
               productIdbangdian=startarray.getJSONObject(z).getString("productIds");
           }
        }
    }
    private String is_hot="";
    /**
     * Turns each brand entry into a map for Item_productAdapter. The entry's "details" array
     * becomes a list of product maps, and "is_hot" gets the id of the brand's hot product. caijans
     * is passed by reference, so the adapter sees later in-place refills.
     */
    private void ShowStart(JSONArray startarray) {
        Log.e("array", startarray + "");
        List<HashMap<String, Object>> list = new ArrayList<HashMap<String, Object>>();
        try {
            // An empty array hides the brand grid completely instead of showing an empty adapter.
            if (startarray.length() != 0) {
                ProductGrid.setVisibility(View.VISIBLE);
                for (int j = 0; j < startarray.length(); j++) {
                    // The is_hot field is reset for every brand, so one brand's hot product never
                    // carries over to the next.
                    is_hot="";
                    HashMap<String, Object> map = new HashMap<String, Object>();
                    JSONObject json = new JSONObject(startarray.get(j).toString());
                    map.put("brand_id", json.getString("brand_id"));
                    map.put("background_url", json.getString("background_url"));
                    map.put("name", json.getString("name"));
                    map.put("slogan", json.getString("slogan"));

                    List<HashMap<String, Object>> productlist = new ArrayList<HashMap<String, Object>>();
                    JSONArray productarray = new JSONArray(json.getString("details"));
                    for (int k = 0; k < productarray.length(); k++) {
                        HashMap<String, Object> productmap = new HashMap<String, Object>();

                        productmap.put("product_id", productarray.getJSONObject(k).getString("product_id"));
                        productmap.put("product_name", productarray.getJSONObject(k).getString("product_name"));
                        productmap.put("product_url", productarray.getJSONObject(k).getString("product_url"));
                        productmap.put("is_hot", productarray.getJSONObject(k).getString("is_hot"));
                        // When several products are flagged "1", the last one in the details array
                        // is kept. With none, "" is stored.
                        if(productarray.getJSONObject(k).getString("is_hot").equals("1")){
                            is_hot=productarray.getJSONObject(k).getString("product_id");
                        }
                        productlist.add(productmap);
                    }
                    map.put("is_hot",is_hot);
                    map.put("user_order_in_detail", productlist);
                    list.add(map);
                }
                Log.e("array", list.size() + "===list");
                adapter_product = new Item_productAdapter(getActivity(), list,caijans);
                ProductGrid.setAdapter(adapter_product);
            } else {
                ProductGrid.setVisibility(View.GONE);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * Sets the two area pictures from the entries whose "value" is "hotproduct" or "starproduct".
     * An empty hotproduct "img" hides image_tu. An empty starproduct "img" leaves imagetu_2 as it
     * was.
     */
    private void ShowProducts(JSONArray arearray) {
        try {
            new RequestOptions()
                    .centerCrop()
                    .placeholder(R.drawable.udesk_progress_drawable)
                    .diskCacheStrategy(DiskCacheStrategy.ALL);
            for (int j = 0; j < arearray.length(); j++) {
                JSONObject json = new JSONObject(arearray.get(j).toString());
                if(json.getString("value").equals("hotproduct")){
                    if(json.getString("img").equals("")){
                        image_tu.setVisibility(View.GONE);
                    }else{
                        image_tu.setVisibility(View.VISIBLE);
                        displays(image_tu,json.getString("img"));
                    }
                }else if(json.getString("value").equals("starproduct")){
                    if(!json.getString("img").equals("")){
                        displays(imagetu_2, json.getString("img"));
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    /**
     * Shows the ad dialog only when the "Frist" extra was present and the application sequence
     * reads "Ad", compared case-insensitively. It reads the ad URLs from the cached "ad" JSON and
     * records the date only when there is at least one ad, so an empty list lets the next
     * broadcast try again.
     */
    private void showAd(String time) {
        if(Frist!=null) {
            if (MyApplication.getSequence().equalsIgnoreCase("Ad")) {
                try {
                    String ads = shared.getString("ad");
                    adarray = new JSONArray(ads);
                    adpic = new ArrayList<>();
                    for (int i = 0; i < adarray.length(); i++) {
                        JSONObject json = new JSONObject(adarray.get(i).toString());
                        adpic.add(json.getString("img"));
                    }
                    if (adarray.length() > 0) {
                        ActivityDialog();
                        shared.putString("datatime", time);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

    }
    /**
     * Loads through the xUtils image module, scaled FIT_XY and cropped to 495 by 245 (490/2). The
     * acorprzw drawable is shown when loading fails.
     */
    public static void display(ImageView imageView, String url) {
        ImageOptions options = new ImageOptions.Builder()
                .setImageScaleType(ImageView.ScaleType.FIT_XY)
                .setIgnoreGif(false).setSize(495,490/2).setFailureDrawableId(R.drawable.acorprzw).setCrop(true)
                .build();
        x.image().bind(imageView, url, options);
    }
    /**
     * Same as display, without a fixed size and with the dred drawable on failure. It is used for
     * the two area pictures.
     */
    public static void displays(ImageView imageView, String url) {
        ImageOptions options = new ImageOptions.Builder()
                .setImageScaleType(ImageView.ScaleType.FIT_XY)
                .setIgnoreGif(false).setFailureDrawableId(R.drawable.dred).setCrop(true)
                .build();
        x.image().bind(imageView, url, options);
    }
    //判断数据库中是否存在某一张表
    private boolean sqlTableIsExist(String tableName){
        // Counts the sqlite_master rows of type "table" whose name equals the trimmed argument. It
        // returns true for a count above zero, and false for a null name or for any exception
        // thrown on the way.
        boolean result = false;
        if(tableName == null){
            return false;
        }
        Cursor cursor = null;
        try {
            JuMiDatabaseHelper mainDatabaseHelper = new JuMiDatabaseHelper(getActivity(), "JUMI.db", null, 1);
            SQLiteDatabase sqLite=mainDatabaseHelper.getWritableDatabase();
            String sql = "select count(*) as c from Sqlite_master  where type ='table' and name =? ";
            cursor = sqLite.rawQuery(sql, new String[]{tableName.trim()});
            if(cursor.moveToNext()){
                int count = cursor.getInt(0);
                if(count>0){
                    result = true;
                }
            }

        } catch (Exception e) {
        }
        return result;
    }

    /**
     * Shows the ad at activity_page in a dialog. Clicking the image opens its target. The close
     * button advances to the next ad by calling this method again, and a timer dismisses the
     * dialog after 3000 ms.
     */
    private void ActivityDialog() {
        // "Ading" makes showAd's "Ad" check fail while this sequence is running. The close button
        // puts "" back after the last ad, and onDestroy does the same.
        MyApplication.setSequence("Ading");
        dialog = new Dialog(getActivity(), R.style.Tips);
        // Clearing Frist stops showAd from starting the sequence again in this fragment, even
        // after a later broadcast.
        Frist=null;
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_activity, null);
        WindowManager m = (WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE);
        dialog.getWindow().setBackgroundDrawable(getActivity().getResources().getDrawable(R.drawable.dialog_frame_layout));

        dialog.setContentView(view);
        dialog.show();
        ImageView imageView = (ImageView) view.findViewById(R.id.big_photo);
        // The last argument is a corner radius in dp for the three-argument display.
        display(imageView, adpic.get(activity_page),12);
        //点击事件
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent();
                try {
                    JSONObject json = new JSONObject(adarray.get(activity_page).toString());
                    Log.e("json",json+"");
                    Log.e("type", json.getInt("carousel_type")+"");

                    // Same routing as the banner for carousel types 1 to 5, except that type 3
                    // also passes type "3" and type 2 tags "prot" as "dialog". No case handles
                    // type 6, so such an ad starts nothing.
                    switch (json.getInt("carousel_type")) {
                        case 1:
                            intent.setClass(getActivity(), ProductDetailsActivity.class);
                            intent.putExtra("Type", "1");
                            intent.putExtra("Id", json.getString("carousel_id"));
                            break;
                        case 2:
                            intent.setClass(getActivity(), ProductDetailsActivity.class);
                            intent.putExtra("Type", "2");
                            intent.putExtra("Id", json.getString("carousel_id"));
                            intent.putExtra("img", json.getString("activity_detail_img"));
                            intent.putExtra("prot", "dialog");
                            break;
                        case 3:
                            intent.setClass(getActivity(), HuodongDeatilActivity.class);
                            intent.putExtra("Type", "3");
                            intent.putExtra("Id", json.getString("carousel_id"));
                            intent.putExtra("img", json.getString("activity_detail_img"));
                            break;
                        case 4:
                            intent.putExtra("Type", "[-1]");
                            intent.setClass(getActivity(), ProductAreaAcitivity.class);
                            break;
                        case 5:
                            intent.putExtra("Type", "5");
                            intent.putExtra("Id", json.getString("carousel_id"));
                            intent.putExtra("img", json.getString("activity_detail_img"));
                            intent.setClass(getActivity(), ProductDetailsActivity.class);
                            break;

                    }
                    if (intent.getComponent() != null) {
                        startActivity(intent);
                    }
                }catch (JSONException e1) {
                    e1.printStackTrace();
                }
            }
        });
        Button close = (Button) view.findViewById(R.id.close);
        // For example, with three ads, closing page 0 shows page 1 and closing page 1 shows page
        // 2. Closing page 2 makes activity_page equal 3, the size, so it resets to 0 and ends the
        // sequence.
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity_page++;
                if (activity_page < adpic.size()) {
                    dialog.dismiss();
                    ActivityDialog();
                } else {
                    dialog.dismiss();
                    activity_page = 0;
                    MyApplication.setSequence("");
                }

            }
        });
        // The timer reads the dialog field when it fires, so it dismisses whichever dialog the
        // field holds then. A timed dismissal changes neither activity_page nor the sequence flag;
        // only the close button advances them.
        Timer t = new Timer();
        t.schedule(new TimerTask() {
            public void run() {
                if(dialog!=null) {
                    dialog.dismiss(); // 3秒后销毁dialog
                }
                t.cancel();
            }
        }, 3000);
    }

    /**
     * Rounded-corner variant: yjj is converted from dp to pixels by DensityUtil.dip2px and used as
     * the corner radius. No failure drawable is set.
     */
    public static void display(ImageView imageView, String url,int yjj) {
        ImageOptions options = new ImageOptions.Builder()
                .setImageScaleType(ImageView.ScaleType.FIT_XY)
                .setRadius(DensityUtil.dip2px( yjj )) //ImageView圆角半径
                .setIgnoreGif(false).build();
        x.image().bind(imageView, url, options);
    }
    @Override
    public void onPause() {
        super.onPause();


    }

    /**
     * Unregisters the receiver only if onCreateView registered it, and resets the application
     * sequence so a later instance can show ads again.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mReceiverTag) {
            MyApplication.setSequence("");
            mReceiverTag = false;   // 标志位置为false

            getActivity().unregisterReceiver(receiver);
        }
    }

    /**
     * Loads the first promotion block with a countdown. A "hasActivity" of "0" hides the block and
     * clears isRun. Otherwise it fills the title, detail image and gallery, sets the countdown
     * from endTime minus nowTime, and starts one ticker thread.
     */
    public void activityNow(){
        String requestMac = MyApplication.PORT+"/appinlet/Homeactivity/activityNowV3";

        HashMap<String, Object> Mac = new HashMap<String, Object>();

        Xutils.getInstance().post(getActivity(), requestMac, Mac, false, new Xutils.XCallBack() {
            @Override
            public void onResponse(String result) {
                try {
                    JSONObject json = new JSONObject(result);

                    if (json.getString("status").equals("1")) {
                        JSONObject datajson=new JSONObject(json.getString("data"));
                        if(datajson.getString("hasActivity").equals("0")){
                            huodongs.setVisibility(View.GONE);
                            isRun=false;
                        }else {
                            huodongs.setVisibility(View.VISIBLE);
                            title.setText(datajson.getString("title"));
                            final String activityType=datajson.getString("activityType");
                            detailImg=datajson.getString("detailImg");

                            // Both timestamps are parsed back through this pattern, so the string
                            // from DateUtil.formattime must match it. Otherwise a ParseException
                            // skips the rest of the update.
                            DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                            Date endTime = df.parse(DateUtil.formattime(Long.parseLong(datajson.getString("endTime"))));
                            Date nowTime = df.parse(DateUtil.formattime(Long.parseLong(datajson.getString("nowTime"))));
                            // Splits the remaining milliseconds into whole hours, then minutes,
                            // then seconds. For example, 5,430,000 ms gives 1 hour, (5,430,000 -
                            // 3,600,000) / 60,000 = 30 minutes and (1,830,000 - 1,800,000) / 1,000
                            // = 30 seconds, shown as 01:30:30.
                            long diff = endTime.getTime() - nowTime.getTime();
                            long hour = diff / (1000 * 60 * 60 );
                            long min = ((diff-hour * (1000 * 60 * 60 ))/(1000* 60));
                            long second = (diff-hour * (1000 * 60 * 60 ) - min * (1000 * 60))/1000 ;
                            mHour =  hour;
                            mMin = min;
                            mSecond = second;
                            JSONArray titleImg=new JSONArray(datajson.getString("titleImg"));
                            Log.e("titleImg",titleImg.length()+"");
                            //轮播
                            datas = new ArrayList<>();

                            for (int i=0;i<titleImg.length();i++) {
                                datas.add(new Bean(titleImg.getJSONObject(i).getString("goodId"), titleImg.getJSONObject(i).getString("goodImg"), i));
                            }



                            // Each page loads its goodImg and shows a counter such as "2/5", built
                            // from the Bean's zero-based index plus one and the list size.
                            mQuickPagerAdapter = new QuickPagerAdapter<Bean>(getActivity(), R.layout.gallery_item_layout, datas) {
                                @Override
                                protected void convertView(BaseAdapterHelper helper, final Bean item) {
                                    helper.setGlide(getActivity(), R.id.imageview, item.getGoodImg());
                                    helper.setText(R.id.textview, (item.getNum() + 1) + "/" + datas.size());
                                    helper.setImageOnClickListener(R.id.imageview, new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            Intent intent=new Intent();
                                            // activityType comes from the response and decides
                                            // every page's click. Type "3" opens the block's
                                            // detail image with type "4". Types "1", "2" and "4"
                                            // open the page's goodId with type "1". Other values
                                            // do nothing.
                                            switch (activityType){
                                                case "1":
                                                    intent.putExtra("Type", "1");
                                                    intent.putExtra("Id",item.getGoodId());
                                                    intent.setClass(getActivity(), ProductDetailsActivity.class);
                                                    startActivity(intent);
                                                    break;
                                                case "2":
                                                    intent.putExtra("Type", "1");
                                                    intent.putExtra("Id",item.getGoodId());
                                                    intent.setClass(getActivity(), ProductDetailsActivity.class);
                                                    startActivity(intent);
                                                    break;
                                                case "3":
                                                    intent.putExtra("Type", "4");
                                                    intent.putExtra("detailImg",detailImg);
                                                    intent.setClass(getActivity(), ProductDetailsActivity.class);
                                                    startActivity(intent);
                                                    break;
                                                case "4":
                                                    intent.putExtra("Type", "1");
                                                    intent.putExtra("Id",item.getGoodId());
                                                    intent.setClass(getActivity(), ProductDetailsActivity.class);
                                                    startActivity(intent);
                                                    break;
                                            }
                                        }
                                    });
                                }
                            };
                            huodong.setAdapter(mQuickPagerAdapter);
                            // Counters are reset on every response, but a thread is started only
                            // if none is running, so repeated calls never speed up the countdown.
                            if(!isRun) {
                                isRun = true;
                                startRun();
                            }
                        }
                    } else {
                        ToastUtils.showLongToast(getActivity(), json.getString("msg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
        });
    }
    /**
     * Same flow as activityNow for the second block: title1, detailImg1, the mHour1 group of
     * counters, the huodong1 gallery and isRuns. Every page opens its goodId with type "1", and
     * images load through setGlides.
     */
    public void HomeUserUpgradeActivity(){
        String requestMac = MyApplication.PORT+"/appinlet/HomeUserUpgradeActivity/data";

        HashMap<String, Object> Mac = new HashMap<String, Object>();

        Xutils.getInstance().post(getActivity(), requestMac, Mac, false, new Xutils.XCallBack() {
            @Override
            public void onResponse(String result) {
                try {
                    JSONObject json = new JSONObject(result);

                    if (json.getString("status").equals("1")) {
                        JSONObject datajson=new JSONObject(json.getString("data"));
                        if(datajson.getString("hasActivity").equals("0")){
                            huodongss.setVisibility(View.GONE);
                            isRuns=false;
                        }else {
                            huodongss.setVisibility(View.VISIBLE);
                            title1.setText(datajson.getString("title"));
                            detailImg1=datajson.getString("detailImg");
                            DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                            Date endTime = df.parse(DateUtil.formattime(Long.parseLong(datajson.getString("endTime"))));
                            Date nowTime = df.parse(DateUtil.formattime(Long.parseLong(datajson.getString("nowTime"))));
                            long diff = endTime.getTime() - nowTime.getTime();
                            // Same hour, minute and second split as in activityNow, stored in the
                            // second set of counters.
                            long hour = diff / (1000 * 60 * 60 );
                            long min = ((diff-hour * (1000 * 60 * 60 ))/(1000* 60));
                            long second = (diff-hour * (1000 * 60 * 60 ) - min * (1000 * 60))/1000 ;

                            mHour1 =  hour;
                            mMin1 = min;
                            mSecond1 = second;
                            JSONArray titleImg=new JSONArray(datajson.getString("titleImg"));
                            //轮播
                            datass = new ArrayList<>();
                            for (int i=0;i<titleImg.length();i++) {
                                datass.add(new Bean(titleImg.getJSONObject(i).getString("goodId"), titleImg.getJSONObject(i).getString("goodImg"), i));
                            }

                            mQuickPagerAdapter = new QuickPagerAdapter<Bean>(getActivity(), R.layout.gallery_item_layout, datass) {
                                @Override
                                protected void convertView(BaseAdapterHelper helper, final Bean item) {
                                    helper.setGlides(getActivity(), R.id.imageview, item.getGoodImg());
                                    helper.setText(R.id.textview, (item.getNum() + 1) + "/" + datass.size());
                                    helper.setImageOnClickListener(R.id.imageview, new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            Intent intent=new Intent();
                                            intent.putExtra("Type", "1");
                                            intent.putExtra("Id",item.getGoodId());
                                            intent.setClass(getActivity(), ProductDetailsActivity.class);
                                            startActivity(intent);
                                        }
                                    });
                                }
                            };
                            huodong1.setAdapter(mQuickPagerAdapter);
                            if(!isRuns) {
                                isRuns = true;
                                startRuns();
                            }

                        }
                    } else {
                        ToastUtils.showLongToast(getActivity(), json.getString("msg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (ParseException e) {
                    e.printStackTrace();
                }

            }
        });
    }
    /**
     * Fetches both promotion blocks in one request, under data.attract and data.upgrade. Each
     * block is shown or hidden from its own hasActivity. This response sets no countdown counters
     * and starts no threads.
     */
    public void pageActivityAll(){
        String requestMac = MyApplication.PORT+"/appinlet/Homeactivity/pageActivityAll";

        HashMap<String, Object> Mac = new HashMap<String, Object>();

        Xutils.getInstance().post(getActivity(), requestMac, Mac, true, new Xutils.XCallBack() {
            @Override
            public void onResponse(String result) {
                try {
                    JSONObject json = new JSONObject(result);

                    if (json.getString("status").equals("1")) {
                        // Both "attract" and "upgrade" must be present in data. A missing key
                        // throws before either block is updated.
                        JSONObject attractjson=new JSONObject(json.getString("data"));
                        JSONObject datajson=new JSONObject(attractjson.getString("attract"));
                        JSONObject upgradejson=new JSONObject(attractjson.getString("upgrade"));

                        // Only "1" shows the first block. Any other value hides it. The gallery
                        // here uses gallery_item_layout_1, unlike activityNow.
                        if(datajson.getString("hasActivity").equals("1")){
                            huodongs.setVisibility(View.VISIBLE);
                            title.setText(datajson.getString("title"));
                            final String activityType=datajson.getString("activityType");
                            detailImg=datajson.getString("detailImg");
                             //轮播
                            JSONArray titleImg=new JSONArray(datajson.getString("titleImg"));
                            Log.e("titleImg",titleImg.length()+"");
                            //轮播
                            datas = new ArrayList<>();

                            for (int i=0;i<titleImg.length();i++) {
                                datas.add(new Bean(titleImg.getJSONObject(i).getString("goodId"), titleImg.getJSONObject(i).getString("goodImg"), i));
                            }



                            mQuickPagerAdapter = new QuickPagerAdapter<Bean>(getActivity(), R.layout.gallery_item_layout_1, datas) {
                                @Override
                                protected void convertView(BaseAdapterHelper helper, final Bean item) {
                                    helper.setGlide(getActivity(), R.id.imageview, item.getGoodImg());
                                    helper.setText(R.id.textview, (item.getNum() + 1) + "/" + datas.size());
                                    helper.setImageOnClickListener(R.id.imageview, new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            Intent intent=new Intent();
                                            switch (activityType){
                                                case "1":
                                                    intent.putExtra("Type", "1");
                                                    intent.putExtra("Id",item.getGoodId());
                                                    intent.setClass(getActivity(), ProductDetailsActivity.class);
                                                    startActivity(intent);
                                                    break;
                                                case "2":
                                                    intent.putExtra("Type", "1");
                                                    intent.putExtra("Id",item.getGoodId());
                                                    intent.setClass(getActivity(), ProductDetailsActivity.class);
                                                    startActivity(intent);
                                                    break;
                                                case "3":
                                                    intent.putExtra("Type", "4");
                                                    intent.putExtra("detailImg",detailImg);
                                                    intent.setClass(getActivity(), ProductDetailsActivity.class);
                                                    startActivity(intent);
                                                    break;
                                                case "4":
                                                    intent.putExtra("Type", "1");
                                                    intent.putExtra("Id",item.getGoodId());
                                                    intent.setClass(getActivity(), ProductDetailsActivity.class);
                                                    startActivity(intent);
                                                    break;
                                            }
                                        }
                                    });
                                }
                            };
                            huodong.setAdapter(mQuickPagerAdapter);


                           }else {
                            huodongs.setVisibility(View.GONE);

                          }
                            // A second block of "1" hides the separator view and shows huodongss.
                            // Any other value does the reverse.
                            if(upgradejson.getString("hasActivity").equals("1")){
                                view.setVisibility(View.GONE);
                                huodongss.setVisibility(View.VISIBLE);
                                title1.setText(upgradejson.getString("title"));
                                detailImg1=upgradejson.getString("detailImg");
                                // endTime is treated as seconds, and the text is a fixed label
                                // followed by the end date formatted as "MM月dd日".
                                texttime.setText("活动有效期至"+ getDateStringByTimeSTamp(Long.valueOf(upgradejson.getString("endTime")),"MM月dd日"));
                                JSONArray titleImg=new JSONArray(upgradejson.getString("titleImg"));
                                //轮播
                                datass = new ArrayList<>();
                                for (int i=0;i<titleImg.length();i++) {
                                    datass.add(new Bean(titleImg.getJSONObject(i).getString("goodId"), titleImg.getJSONObject(i).getString("goodImg"), i));
                                }

                                mQuickPagerAdapter = new QuickPagerAdapter<Bean>(getActivity(), R.layout.gallery_item_layout, datass) {
                                    @Override
                                    protected void convertView(BaseAdapterHelper helper, final Bean item) {
                                        helper.setGlide(getActivity(), R.id.imageview, item.getGoodImg());
                                        helper.setText(R.id.textview, (item.getNum() + 1) + "/" + datass.size());
                                        helper.setImageOnClickListener(R.id.imageview, new View.OnClickListener() {
                                            @Override
                                            public void onClick(View view) {
                                                Intent intent=new Intent();
                                                intent.putExtra("Type", "1");
                                                intent.putExtra("Id",item.getGoodId());
                                                intent.setClass(getActivity(), ProductDetailsActivity.class);
                                                startActivity(intent);
                                            }
                                        });
                                    }
                                };
                                huodong1.setAdapter(mQuickPagerAdapter);
                            }else {
                                view.setVisibility(View.VISIBLE);
                                huodongss.setVisibility(View.GONE);
                            }

                    }else {
                        // Same status handling as HomePageMeassgeStatus: -2, -4 and -5 hide gwc_1
                        // silently, and other statuses show msg.
                        if(json.getString("status").equals("-2")||json.getString("status").equals("-4")||json.getString("status").equals("-5")){
                            gwc_1.setVisibility(View.GONE);
                        }else {
                            ToastUtils.showLongToast(getActivity(), json.getString("msg"));
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        });
    }
    /**
     * Multiplies by 1000, so the argument is in seconds since the epoch. For example, 86400
     * formats as the day after the epoch in the device's default time zone. A null argument fails
     * when it is unboxed.
     */
    public static String getDateStringByTimeSTamp(Long timeSTamp, String pattern) {
        Date date = new Date(timeSTamp * 1000);
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(pattern);
        return simpleDateFormat.format(date);
    }
    /**
     * Checks the local PRODUCT table when both versions already match. An empty table, or a row
     * count that differs from the "length" saved by Product, resets "home_1" and reloads
     * everything through ProductMsg.
     */
    public void Table(String product_version,String home_version){

        JuMiDatabaseHelper mainDatabaseHelper = new JuMiDatabaseHelper(getActivity(), "JUMI.db", null, 1);
        SQLiteDatabase sqLite=mainDatabaseHelper.getWritableDatabase();
        Cursor cursor = sqLite.rawQuery("select * from PRODUCT", null);//查询并获得游标
        int count = cursor.getCount();
        cursor.close();
        mainDatabaseHelper.close();
        // "-1" can never equal a real product version, so the next mygrid rebuilds the grid even
        // though "procuct" itself is unchanged.
        if (count == 0){
            shared.putString("home_1","-1");
            ProductMsg(product_version,home_version);
        }else{
            if(count!=shared.getInt("length")){
                shared.putString("home_1","-1");
                ProductMsg(product_version,home_version);
            }
        }
    }
    /**
     * A Fragment that is hidden and shown again gets no onResume, so the onResume refresh is
     * repeated here each time the fragment becomes visible.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            //相当于Fragment的onResume

            if(MyApplication.isLOGIN()) {
                HomePageMeassgeStatus();
            }else {
                Cir.setVisibility(View.GONE);
                gwc_1.setVisibility(View.GONE);
            }
            if(MyApplication.getFristone().equals("two")){
                getVersion();
            }
            pageActivityAll();


            ClipboardManager clipboardManager = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
            if (clipboardManager.getPrimaryClip() != null) {
                if (String.valueOf(clipboardManager.getPrimaryClip().getItemAt(0).getText()).indexOf("star")!=-1) {
                    if (dialog != null) {
                        dialog.dismiss();
                        dialog = null;
                    }
                }
            }
        }
    }
    /**
     * Asks the server for the current product and home versions. When both match the cached
     * "procuct" and "home" values, compared case-insensitively, only the database check in Table
     * runs. Otherwise the full reload starts. Non-1 statuses are ignored.
     */
    public void getVersion() {
        shared=new SharedPreferencesUtil(getActivity(),"config");
        String requestMac = MyApplication.PORT+"/appinlet/Common_versions";

        HashMap<String, Object> Mac = new HashMap<String, Object>();

        Xutils.getInstance().post(getActivity(), requestMac, Mac, false, new Xutils.XCallBack() {
            @Override
            public void onResponse(String result) {
                try {
                    JSONObject json = new JSONObject(result);
                    if (json.getInt("status") == 1) {
                        String info = json.getString("info");
                        JSONObject productjson = new JSONObject(info);
                        String product_version = productjson.getString("productVesion");
                        String home_version = productjson.getString("homeVersion");
                        String home = shared.getString("home");

                        if (product_version.equalsIgnoreCase(shared.getString("procuct")) && home_version.equalsIgnoreCase(home)) {
                            Table(product_version,home_version);
                        }else {
                            // Forces the grid rebuild once the reload has stored the new product
                            // version under "procuct".
                            shared.putString("home_1","-1");
                            ProductMsg(product_version,home_version);
                        }


                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        });
    }
    /**
     * Creates the loading dialog on first use and reuses it afterwards, showing it only if it is
     * not already visible. It then starts the reload chain, whose steps dismiss the dialog on
     * failure or after the final UI update.
     */
    public void ProductMsg(String product_version,String home_version) {
        if(dialogs==null) {
            dialogs = DialogUtils.createLoadingDialog(getActivity(), "数据源加载中...");
            Log.e("dialogs",""+dialogs.isShowing());
            if (!dialogs.isShowing()) {
                dialogs.show();
            }
        }else {
            if(!dialogs.isShowing()) {
                dialogs.show();
            }
        }
                getproduct(product_version,home_version);
    }
    /**
     * Requests the "product" data set. On status "1" the array goes to Product, which writes the
     * database and then calls getHome. Otherwise the server message is shown and the loading
     * dialog closed.
     */
    private void getproduct(final String product_version,final String home_version) {
        String requestMac = MyApplication.PORT+"/appinlet/Common_datasVd2";

        HashMap<String, Object> Mac = new HashMap<String, Object>();
        Mac.put("data_type", "product");
        Xutils.getInstance().post(ProductActivity.this.getActivity(), requestMac, Mac, true, new Xutils.XCallBack() {
            @Override
            public void onResponse(String result) {
                try {
                    JSONObject json = new JSONObject(result);
                    if (json.getString("status").equals("1")) {
                        istrue = false;
                        String info = json.getString("info");
                        JSONArray productarray=new JSONArray(info);
                        Product(productarray,home_version,product_version);
                    } else {
                        ToastUtils.showLongToast(getActivity(), json.getString("msg"));
                        dialogs.dismiss();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    dialogs.dismiss();
                }
            }
        });
    }
    private  boolean istrue=false;
    /**
     * Requests the "home" data set and caches the carousel, stars, area, ad and new or hot JSON
     * under their preference keys. The version keys are written here, only after the home data
     * arrived, so a failed step earlier leaves the old versions and the next getVersion retries.
     * It then redraws through updataui.
     */
    private void getHome(final String home_version,final String product_version) {
        String requestMac = MyApplication.PORT+"/appinlet/Common_datasVd2";

        HashMap<String, Object> Mac = new HashMap<String, Object>();
        Mac.put("data_type", "home");

        Xutils.getInstance().post(ProductActivity.this.getActivity(), requestMac, Mac, true, new Xutils.XCallBack() {
            @Override
            public void onResponse(String result) {
                try {
                    JSONObject json = new JSONObject(result);
                    if (json.getString("status").equals("1")) {

                        String info = json.getString("info");
                        JSONObject homejson=new JSONObject(info);
                        // Stored as soon as the home data is parsed. From here on "procuct"
                        // differs from the "-1" left in "home_1", which is what lets updataui's
                        // mygrid rebuild the grid.
                        shared.putString("home",home_version);//版本号
                        shared.putString("procuct",product_version);//商品versions

                        shared.putString("banner",homejson.getString("carousels"));
                        shared.putString("start",homejson.getString("starsImgs"));
                        shared.putString("area",homejson.getString("productActivityImgs"));
                        shared.putString("ad",homejson.getString("advPositions"));
                        shared.putString("blockNewhotproduct",homejson.getString("blockNewhotproduct"));
                        // Also records the installed app's versionName under "versions".
                        // NameNotFoundException is caught below and closes the dialog.
                        PackageManager packageManager = getActivity().getPackageManager();
                        PackageInfo packageInfo = packageManager.getPackageInfo(getActivity().getPackageName(), 0);
                        String versionName = packageInfo.versionName;
                        shared.putString("versions",versionName);
                        istrue=true;
                        if(istrue) {
                            updataui();
                            dialogs.dismiss();
                        }else {
                            dialogs.dismiss();
                        }
                    } else {
                        ToastUtils.showLongToast(getActivity(), json.getString("msg"));
                        dialogs.dismiss();
                    }
                } catch (JSONException e) {
                    dialogs.dismiss();
                    e.printStackTrace();
                } catch (PackageManager.NameNotFoundException e) {
                    dialogs.dismiss();
                    e.printStackTrace();
                }
            }
        });
    }
    /**
     * Converts the server array into Product objects, one per brand with its product list, saves
     * the total under "length" and hands the list to InitProductDB before fetching the home data.
     * Any JSONException aborts before the database is written and closes the dialog.
     */
    private void Product(JSONArray productarray,String home_version,String product_version) {
        List<Product> mListProducts = new ArrayList<>();
        try {
            if(productarray.length()>0){
            // Counts every product, plus one placeholder for each brand without products. For
            // example, brands holding 3, 0 and 2 products give 6. Table compares this count with
            // the PRODUCT row count.
            int products_id = 0;
            for (int i = 0; i <productarray.length(); i++) {

                JSONObject productjson = new JSONObject(productarray.get(i).toString());
                List<Product.ProductsBean> productlist = new ArrayList<>();
                JSONArray goodsarray=new JSONArray(productjson.getString("products"));
                // A brand with no products still gets one all-empty ProductsBean, so every brand
                // keeps at least one entry and adds one to the count.
                if(goodsarray.length()>0) {
                    for (int p = 0; p < goodsarray.length(); p++) {
                        products_id++;
                        JSONObject goodsjson = new JSONObject(goodsarray.get(p).toString());
                        Product.ProductsBean productsBean = new Product.ProductsBean(goodsjson.getString("weight"), goodsjson.getString("base_type"), goodsjson.getString("name"), goodsjson.getString("pro_specification"),
                                goodsjson.getString("is_postage"), goodsjson.getString("sunit"), goodsjson.getString("out_unit"), goodsjson.getString("price"), goodsjson.getString("max_number"),
                                goodsjson.getString("min_number"), goodsjson.getString("name_describe"), goodsjson.getString("product_img"), goodsjson.getString("product_detail"),
                                goodsjson.getString("product_id"),goodsjson.getString("product_attributes"));
                        productlist.add(productsBean);
                        System.out.println("productproduct"+productsBean.toString());
                    }
                }else{
                    products_id++;
                    Product.ProductsBean productsBean = new Product.ProductsBean("", "", "", "", "", "", "", "", "",
                            "", "", "", "",
                            "","");
                    productlist.add(productsBean);
                    System.out.println("productproduct"+productsBean.toString());
                }
                Product product = new Product(productjson.getString("brand_type"), productjson.getString("brand_name"), productjson.getString("brand_img"), productjson.getString("home_img"),productlist);
                mListProducts.add(product);
            }
            // Only written when the array is non-empty. With an empty array "length" keeps its
            // previous value, while InitProductDB still receives an empty list.
            shared.putInt("length",products_id);
                DatabasesMethod databasesMethod=new DatabasesMethod(getActivity());
                Log.e("Productlist",""+mListProducts);
                databasesMethod.InitProductDB(mListProducts);
                getHome(home_version,product_version);
            }else {
                DatabasesMethod databasesMethod=new DatabasesMethod(getActivity());
                Log.e("Productlist",""+mListProducts);
                databasesMethod.InitProductDB(mListProducts);
                getHome(home_version,product_version);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            dialogs.dismiss();
        }
    }
    /**
     * Redraws the screen from the preferences getHome just wrote. The steps and section order are
     * the same as activityChangeFragment, starting with the version-gated grid rebuild.
     */
    public void updataui(){
        mygrid();
        try {
            //Banner
            String bannerjsons=shared.getString("banner");
            if(!"".equals(bannerjsons)){
                Log.e("Banner",bannerjsons);
                bannerarray =new JSONArray(shared.getString("banner"));
                ShowBanner(bannerarray);
            }
            //inlet
            if(!"".equals(shared.getString("area"))){
                areaarray =new JSONArray(shared.getString("area"));
                ShowProducts(areaarray);
            }
            //startProducts
            if(!"".equals(shared.getString("start"))){
                startarray =new JSONArray(shared.getString("start"));
                Log.e("Start",startarray+"");
                ShowStart(startarray);
            }
            if(!"".equals(shared.getString("blockNewhotproduct"))){
                blockNewhotproductss =new JSONArray(shared.getString("blockNewhotproduct"));
                blockNewhotproductssss(blockNewhotproductss);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
