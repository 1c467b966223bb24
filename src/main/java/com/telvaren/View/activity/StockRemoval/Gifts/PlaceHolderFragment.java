/*
 * Shows one page of a pull-to-refresh list of the user's gift records, filtered by the status
 * number in the InfoEntity passed as an argument. newInstance stores the entity, initVariables
 * reads it back, initViews builds the list and its refresh listeners, and initData starts the
 * first load. getOrder posts uid, loginId, page and status to the server. It appends the parsed
 * records to the shared Frist list, then either creates MyGiftAdapter or tells it to refresh. page
 * and over track paging: pulling down resets to page 1 and clears the list, and pulling up asks
 * for the next page unless the last response ended the data.
 */
package com.telvaren.View.activity.StockRemoval.Gifts;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.telvaren.Controller.MyApplication;
import com.telvaren.Model.Utils.SharedPreferencesUtil;
import com.telvaren.Model.Utils.ToastUtils;
import com.telvaren.Model.Utils.Xutils;
import com.telvaren.Model.adapter.MyGiftAdapter;
import com.telvaren.R;
import com.telvaren.View.activity.Fragment.BaseFragment;
import com.telvaren.View.activity.Fragment.InfoEntity;
import com.lixue.aibei.autolayoutlib.AutoLinearLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PlaceHolderFragment extends BaseFragment {
    private PullToRefreshListView Listview;
    private AutoLinearLayout NullLayout;
    private TextView NullText;
    /**
     * new Handler() binds to the looper of the thread that constructs the fragment; every delayed
     * request and refresh-complete call runs there.
     */
    Handler handler = new Handler();
    private Context context;
    private MyGiftAdapter adapter ;
    /**
     * Collects records across pages; MyGiftAdapter gets this same list instance, so
     * notifyDataSetChanged is enough to show the appended rows.
     */
    private List<HashMap<String,Object>> Frist = new ArrayList<>();
    /**
     * 1-based page number sent with each request; over becomes true once a response returns 4
     * records or fewer.
     */
    private int page = 1;
    private boolean over = false;
    private static final String ARG_INFO_ENTITY = "arg_info_entity";
    private static final int DELAY_TIME = 300;
    InfoEntity info;
    public static PlaceHolderFragment newInstance(InfoEntity entity) {
        PlaceHolderFragment fragment = new PlaceHolderFragment();
        Bundle bundle = new Bundle();
        // The entity goes into the fragment arguments as a Parcelable, so it is kept if the system
        // recreates the fragment.
        bundle.putParcelable(ARG_INFO_ENTITY, entity);
        fragment.setArguments(bundle);
        return fragment;
    }
    @Override
    protected void setDefaultFragmentTitle(String title) {}


    @Override
    public void initVariables(Bundle bundle) {
        info = (InfoEntity) bundle.getParcelable(ARG_INFO_ENTITY);
    }

    @Override
    protected View initViews(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_general, container, false);
        Listview = (PullToRefreshListView)view.findViewById(R.id.Listview);
        NullLayout = (AutoLinearLayout) view.findViewById(R.id.NullLayout);
        NullText = (TextView)view.findViewById(R.id.NullText);
        // The pull labels are set before the refresh listener is attached.
        init();
        {
            Listview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
                @Override
                public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                    // Mode BOTH turns pull-up back on after the end-of-data branch has limited the
                    // list to pull-from-start.
                    Listview.setMode(PullToRefreshBase.Mode.BOTH);
                    // The list is cleared and the adapter notified first, so the old rows
                    // disappear at once; nulling the adapter makes the next response build and set
                    // a new one.
                    Frist.clear();
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                    adapter = null;
                    page = 1;
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            getOrder(info.getShowNumber());
                        }
                    }, DELAY_TIME);

                }
                @Override
                public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                    // page is raised before the request; if the server answers with a non-"1"
                    // status, getOrder steps it back.
                    if (!over) {
                        page++;
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                getOrder(info.getShowNumber());
                            }
                        }, DELAY_TIME);

                    } else {
                        // Once over is set, no request is sent; the refresh ends and pull-up is
                        // switched off until the next pull-down.
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                Listview.onRefreshComplete();
                                Listview.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                                ToastUtils.showLongToast(context, "数据加载完毕");
                            }
                        }, DELAY_TIME);
                    }
                }
            });
        }
        return view;
    }

    @Override
    protected void initData() {
        // Starting with a null adapter makes the first successful response create the adapter and
        // attach it to the list.
        adapter = null;
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                getOrder(info.getShowNumber());
            }
        }, DELAY_TIME);
    }
    private void getOrder(String status) {
        SharedPreferencesUtil sh = new SharedPreferencesUtil(context, "config");
        String url = MyApplication.PORT+"/appinlet/UserGit/gitList";
        HashMap<String, Object> map = new HashMap<>();
        map.put("uid", sh.getString("uid"));
        map.put("loginId", sh.getString("loginId"));
        map.put("page", page);
        map.put("status",status);
        Xutils.getInstance().post(context, url, map, true, new Xutils.XCallBack() {
            @Override
            public void onResponse(String result) {
                JSONObject jsonObject = null;
                try {
                    jsonObject = new JSONObject(result);
                    if (jsonObject.getString("status").equals("1")) {
                        NullLayout.setVisibility(View.GONE);
                        JSONArray jsonArray = new JSONArray(jsonObject.getString("info"));
                        // More than 4 records means another page may follow: 5 records keep over
                        // false, while 4 set over to true and reset page to 1.
                        if (jsonArray.length() > 4) {
                            over = false;
                        } else {
                            //数据加载完毕
                            over = true;
                            page = 1;
                        }
                        for (int h = 0; h < jsonArray.length(); h++) {
                            JSONObject j = new JSONObject(jsonArray.get(h).toString());
                            HashMap<String,Object> map1 = new HashMap<String, Object>();
                            map1.put("id",j.getString("id"));//0.活动id
                            map1.put("activity_name", j.getString("activity_name"));//1.活动名称
                            map1.put("activity_desc", j.getString("activity_desc"));//2.活动描述
                            map1.put("activity_numbers", j.getString("activity_numbers"));//3.参与次数
                            map1.put("status", j.getString("status"));//4.赠品状态
                            map1.put("add_time", j.getString("add_time"));//5.添加时间
                            map1.put("check_time", j.getString("check_time"));//6.审核时间
                            map1.put("list_img", j.getString("list_img"));//7.图片
                            map1.put("refer", j.getString("refer"));//8.备注
                            map1.put("is_can_out", j.getString("is_can_out"));//9.是否可以申请出库
                            // map1.put runs inside the loop, so a record whose "git" array is
                            // empty gets no "git" key; otherwise the key holds the list of string
                            // maps for its items.
                            JSONArray jsonArray1 = new JSONArray(j.getString("git"));
                            List<HashMap<String,String>> list = new ArrayList<>();
                            for (int c=0;c < jsonArray1.length() ;c++){
                                JSONObject object = new JSONObject(jsonArray1.get(c).toString());
                                HashMap<String, String> maps = new HashMap<>();
                                maps.put("product_name",object.getString("product_name"));
                                maps.put("attributes_desc",object.getString("attributes_desc"));
                                maps.put("out_numbers",object.getString("out_numbers"));
                                maps.put("out_unit",object.getString("out_unit"));
                                maps.put("specification_desc",object.getString("specification_desc"));
                                list.add(maps);
                                map1.put("git",list);
                            }
                            Frist.add(map1);
                        }
                        if (adapter==null){
                            adapter = new MyGiftAdapter(context,Frist,"0");
                            Listview.setAdapter(adapter);

                        }else {
                            adapter.notifyDataSetChanged();
                        }

                        // The size counts every row collected so far, so the empty state appears
                        // only when no page has produced any rows.
                        if (Frist.size()>0){
                            NullLayout.setVisibility(View.GONE);
                        } else {
                            NullLayout.setVisibility(View.VISIBLE);
                            NullText.setText("您还没有相关记录");
                        }
                        Listview.onRefreshComplete();
                    } else {
                        // On a non-success status the page increment is undone and the server's
                        // msg is shown in the empty view; rows already in Frist are kept.
                        if (page > 1) {
                            page--;
                        }
                        Listview.onRefreshComplete();
                        NullLayout.setVisibility(View.VISIBLE);
                        NullText.setText(jsonObject.getString("msg"));
                    }
                } catch (JSONException e) {
                    // Records added before the failing one stay in Frist, but the adapter isn't
                    // notified until a later response arrives.
                    e.printStackTrace();
                    Listview.onRefreshComplete();
                }
            }
        });
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The activity, not the context passed in, is stored for use by getOrder and the toasts.
        this.context = getActivity();
    }
    /**
     * 设置下拉刷新和上拉加载的提示文字
     */
    private void init() {
        // getLoadingLayoutProxy(true, false) targets the header labels used when pulling down, and
        // (false, true) targets the footer labels used when pulling up.
        ILoadingLayout startLabels = Listview
                .getLoadingLayoutProxy(true, false);
        startLabels.setPullLabel("下拉刷新...");// 刚下拉时，显示的提示
        startLabels.setRefreshingLabel("正在载入...");// 刷新时
        startLabels.setReleaseLabel("放开刷新...");// 下来达到一定距离时，显示的提示

        ILoadingLayout endLabels = Listview.getLoadingLayoutProxy(false,
                true);
        endLabels.setPullLabel("上拉加载...");// 刚上拉时，显示的提示
        endLabels.setRefreshingLabel("正在加载...");// 加载时
        endLabels.setReleaseLabel("放开加载...");// 上拉达到一定距离时，显示的提示
    }
}
