/*
 * Shows one tab of paged notification messages in a pull-to-refresh list, with the tab's type
 * taken from the InfoEntity passed in through the fragment arguments. initData starts the first
 * load. getOrder posts the type, page and stored user ids, parses the reply with a per-type parser
 * and appends the rows to Frist, which is the list the adapter reads. Pull-down clears Frist and
 * restarts at page 1, while pull-up asks for the next page until a short page marks the end.
 * Tapping a row opens a screen chosen by the tab type and the row's link_type, and some links
 * fetch order details first.
 */
package com.telvaren.View.activity.Notification;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.telvaren.Controller.Logger;
import com.telvaren.Controller.MyApplication;
import com.telvaren.Controller.NetWorkUtils;
import com.telvaren.Model.Utils.SharedPreferencesUtil;
import com.telvaren.Model.Utils.ToastUtils;
import com.telvaren.Model.Utils.Xutils;
import com.telvaren.Model.adapter.NotificationAdapter;
import com.telvaren.R;
import com.telvaren.View.activity.Account.Recharge.RechargeDetailActivity;
import com.telvaren.View.activity.Account.Withdraw.WithdrawHistroyDetailActivity;
import com.telvaren.View.activity.Fragment.BaseFragment;
import com.telvaren.View.activity.Fragment.InfoEntity;
import com.telvaren.View.activity.StockRemoval.Gifts.GitfsOrderDetails;
import com.telvaren.View.activity.StockRemoval.Orders.OutBoundOrderDetails;
import com.telvaren.View.activity.Upgrade.ApplicationStatusAcitvity;
import com.telvaren.View.activity.Upgrade.GeneralAgency.GeneralAgencyAuditActivity;
import com.telvaren.View.activity.User.UserProtocolActivity;
import com.lixue.aibei.autolayoutlib.AutoLinearLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NotificationFragment extends BaseFragment {
    private static final String TAG = "NotificationFragment";
    /**
     * Delay in milliseconds before the first load that initData posts.
     */
    private static final int DELAY_TIME = 100;
    /**
     * arguments 传递参数名
     */
    private static final String ARG_INFO_ENTITY = "arg_info_entity";
    private NotificationAdapter adapter;
    private Context context;
    private String Msg;
    private ImageView NullImg;
    private TextView NullText;
    private AutoLinearLayout NullLayout;
    /**
     * Rows shown by the list; getOrder appends each page here and the adapter holds this same
     * list, so clearing it empties the view once the adapter is notified.
     */
    private List<HashMap<String, String>> Frist;
    private PullToRefreshListView Listview;
    private SharedPreferencesUtil shared;
    /**
     * tab信息实体
     */
    InfoEntity info;
    /**
     * Delays loads and refresh-complete calls; a Handler built with no looper argument binds to
     * the looper of the thread that constructs the fragment.
     */
    Handler handler=new Handler();
    /**
     * Page requested by the next getOrder call, starting at 1.
     */
    private int page=1;
    /**
     * Set once a reply holds fewer than 10 rows; pull-up then stops requesting pages.
     */
    private boolean over=false;


    @Override
    protected View initViews(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_general, container, false);
        Listview = view.findViewById(R.id.Listview);
        NullLayout = view.findViewById(R.id.NullLayout);
        NullImg = (ImageView) view.findViewById(R.id.NullImg);
        NullText = (TextView) view.findViewById(R.id.NullText);
        // The list gets its labels and listeners only when a network type is reported; otherwise
        // the empty-state layout shows a network error instead.
        if (NetWorkUtils.getAPNType(getActivity()) > 0) {
            //正常
            init();
            Listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    Intent it;
                    HashMap<String, String> map;
                    map = (HashMap<String, String>) parent.getItemAtPosition(position);
                    // Tab types "4" and "3" open a screen built from the row's own fields; every
                    // other type dispatches on the row's link_type below.
                    if (info.getShowNumber().equalsIgnoreCase("4")){
                        it = new Intent();
                        it.setClass(context, ComplainmessageActivity.class);
                        it.putExtra("complain_type_name", map.get("complain_type_name"));
                        it.putExtra("complain_content", map.get("url"));
                        it.putExtra("reply_content", map.get("reply_content"));
                        it.putExtra("replay_time", map.get("add_time"));
                        startActivity(it);
                    }else if (info.getShowNumber().equalsIgnoreCase("3")){
                        it = new Intent();
                        it.setClass(context, UserProtocolActivity.class);
                        it.putExtra("Type", "Notification");
                        it.putExtra("Url", map.get("url"));
                        startActivity(it);
                    }else {
                        // Codes 1, 8, 9 and 10 fetch order details before opening a screen, 3 to 5
                        // pass link_id as "id", 6 and 7 open a screen with no extras, and any
                        // other code does nothing.
                        switch (Integer.valueOf(map.get("link_type"))) {
                            case 1:
                                getOutOrder(map.get("link_id"));
                                break;
                            case 3:
                                //充值
                                it = new Intent();
                                it.setClass(context, RechargeDetailActivity.class);
                                it.putExtra("id", map.get("link_id"));
                                startActivity(it);
                                break;
                            case 4:
                                //提现
                                it = new Intent();
                                it.setClass(context, WithdrawHistroyDetailActivity.class);
                                it.putExtra("id", map.get("link_id"));
                                startActivity(it);
                                break;
                            case 5:
                                //加盟申请
                                it = new Intent();
                                it.setClass(context, ApplicationStatusAcitvity.class);
                                it.putExtra("id", map.get("link_id"));
                                startActivity(it);
                                break;
                            case 6:
                                it = new Intent();
                                it.setClass(context, GeneralAgencyAuditActivity.class);
                                startActivity(it);
                                break;
                            case 7:
                                it = new Intent();
                                it.setClass(context, UpgradeJMMsgActivity.class);
                                startActivity(it);
                                break;
                            case 8:
                            case 9:
                            case 10:
                                getOutOrder(map.get("link_id"));
                                break;
                        }
                    }
                }
            });
            Listview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
                @Override
                public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                    // Re-enables pull-up, which the end-of-data branch below turns off.
                    Listview.setMode(PullToRefreshBase.Mode.BOTH);
                    Frist.clear();
                    if (adapter!=null) adapter.notifyDataSetChanged();
                    // Dropping the adapter makes the next reply build a new one and set it on the
                    // list.
                    adapter=null;
                    page=1;
                    // Reloads page 1 after 300 ms, once the list has been cleared.
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            getOrder(info.getShowNumber());
                        }
                    }, 300);
                }

                @Override
                public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                    // Example: a first page of 10 rows leaves over false, so pull-up requests page
                    // 2; a page of 7 rows sets over, and the next pull-up only ends the refresh.
                    if (!over) {
                        page++;
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                getOrder(info.getShowNumber());
                            }
                        }, 300);
                    } else {
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                Listview.onRefreshComplete();
                                // Limits the list to pull-down, so no further pages are requested
                                // until a refresh turns pull-up back on.
                                Listview.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                                ToastUtils.showLongToast(context, "数据加载完毕");
                            }
                        }, 300);
                    }
                }
            });
        } else {
            NullLayout.setVisibility(View.VISIBLE);
            NullText.setText("获取信息失败，请检查您的网络！");
            NullImg.setImageDrawable(getResources().getDrawable(R.drawable.illustrator));
        }


        return view;
    }

    @Override
    protected void setDefaultFragmentTitle(String title) {

    }

    @Override
    protected void initData() {
        adapter=null;
        // Created here before the first load, since getOrder and the pull-down handler both work
        // on this list.
        Frist = new ArrayList<HashMap<String, String>>();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                getOrder(info.getShowNumber());
            }
        }, DELAY_TIME);
    }

    @Override
    public void initVariables(Bundle bundle) {
        /**
         * 初始化参数
         */
        info = bundle.getParcelable(ARG_INFO_ENTITY);
    }

    /**
     * 创建fragment
     */
    public static NotificationFragment newInstance(InfoEntity info) {
        // Stores the entity in the arguments bundle under ARG_INFO_ENTITY, which is where
        // initVariables reads it back.
        NotificationFragment fragment = new NotificationFragment();
        Bundle args = new Bundle();
        args.putParcelable(ARG_INFO_ENTITY, info);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Loads the current page of messages of the given type and appends it to Frist; a per-type
     * static parser in NotificationActivity turns the raw reply into rows.
     */
    private void getOrder(String Type) {
        // uid and loginId are read from the "config" preferences on each call.
        shared = new SharedPreferencesUtil(context, "config");
        String url = MyApplication.PORT + "/appinlet/UserMessage/index";
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("uid", shared.getString("uid"));
        map.put("loginId", shared.getString("loginId"));
        map.put("page", page);
        map.put("type", Type);
        Xutils.getInstance().post(getActivity(), url, map,false, new Xutils.XCallBack() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject json=new JSONObject(response);
                    Logger.ee(TAG,json.toString());
                    Log.e("js",""+json);
                    // This local info string shadows the InfoEntity field inside the callback;
                    // "data" is parsed here only to count the rows.
                    String info=json.getString("data");
                    JSONArray jsonArray=new JSONArray(info);
                    // More than 9 rows means another page may follow; a shorter page marks the end
                    // and resets page to 1.
                    if (jsonArray.length()>9){
                        over=false;
                    }else{
                        over=true;
                        page=1;
                    }
                    // Rows are appended rather than replaced, so successive pages build up until
                    // pull-down clears the list.
                    if (Type.equalsIgnoreCase("4")){
                        for (HashMap<String, String> map : NotificationActivity.getMsg_complain(response)) {
                            Frist.add(map);
                        }
                    }else if (Type.equalsIgnoreCase("3")){
                        for (HashMap<String, String> map : NotificationActivity.getMsg(response)) {
                            Frist.add(map);
                        }
                    } else {
                        for (HashMap<String, String> map : NotificationActivity.getList(response)) {
                            Frist.add(map);
                        }
                    }
                    // adapter is null on the first load and after a pull-down; otherwise the list
                    // already shows Frist and only needs to be notified.
                    if (adapter==null){
                        adapter=new NotificationAdapter(getActivity(),Frist);
                        Listview.setAdapter(adapter);
                    }else{
                        adapter.notifyDataSetChanged();
                    }
                    // The empty-state layout is shown only when no rows have been loaded.
                    if(Frist.size()>0){
                        NullLayout.setVisibility(View.GONE);
                    }else {
                        NullLayout.setVisibility(View.VISIBLE);
                    }
                    // Ends the pull indicator started by either gesture.
                    Listview.onRefreshComplete();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Kept as the context for the preferences, intents and requests built later in callbacks.
        this.context=getActivity();
    }

    /**
     * Fetches an out-bound order by its code and opens a detail screen, passing the whole raw
     * reply as "Msg" together with base_type.
     */
    public void getOutOrder(String id){
        shared=new SharedPreferencesUtil(context,"config");
        String url= MyApplication.PORT+"/appinlet/OrderOut/detail";
        HashMap<String,Object> map=new HashMap<String,Object>();
        map.put("uid",shared.getString("uid"));
        map.put("loginId",shared.getString("loginId"));
        map.put("orderCode",id);
        Xutils.getInstance().post(context, url, map,false, new Xutils.XCallBack() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject json=new JSONObject(response);
                    Log.e("json",""+json);
                    Intent it;
                    // The "info" field holds a JSON object as a string, so it is parsed a second
                    // time.
                    String Msg=json.getString("info");
                    JSONObject object=new JSONObject(Msg);
                    // A base_type of "5" opens GitfsOrderDetails; any other value opens
                    // OutBoundOrderDetails.
                    if (object.getString("base_type").equalsIgnoreCase("5")){
                        it=new Intent();
                        it.setClass(context,GitfsOrderDetails.class);
                        it.putExtra("base_type",object.getString("base_type"));
                        it.putExtra("Msg",response);
                        startActivity(it);
                    }else{
                        it=new Intent();
                        it.setClass(context,OutBoundOrderDetails.class);
                        it.putExtra("base_type",object.getString("base_type"));
                        it.putExtra("Msg",response);
                        startActivity(it);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }
    private void init() {
        // Proxy (true, false) targets only the pull-down header, and (false, true) targets only
        // the pull-up footer.
        ILoadingLayout startLabels = Listview.getLoadingLayoutProxy(true, false);
        startLabels.setPullLabel("下拉刷新...");// 刚下拉时，显示的提示
        startLabels.setRefreshingLabel("正在载入...");// 刷新时
        startLabels.setReleaseLabel("放开刷新...");// 下拉达到一定距离时，显示的提示
        ILoadingLayout endLabels = Listview.getLoadingLayoutProxy(false, true);
        endLabels.setPullLabel("上拉加载...");// 刚上拉时，显示的提示
        endLabels.setRefreshingLabel("正在加载...");// 刷新时
        endLabels.setReleaseLabel("放开加载...");// 上拉达到一定距离时，显示的提示
    }
}
