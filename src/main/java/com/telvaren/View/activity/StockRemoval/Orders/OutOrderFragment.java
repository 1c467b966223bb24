/*
 * Shows one tab of outbound orders as a paged, pull-to-refresh list. getOrder posts the current
 * page and the tab's list type, then appends the parsed rows to rows and the matching reply
 * objects to raw. row draws each entry, and open sends the entry at the same index to a detail
 * screen. page is the shared cursor: pulling down resets it to 1, so the reply replaces the list,
 * and pulling up advances it, so the reply is appended. The fragment must be created through
 * newInstance, because initVariables reads the tab's InfoEntity from the arguments it stores.
 */
package com.telvaren.View.activity.StockRemoval.Orders;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.telvaren.Controller.MyApplication;
import com.telvaren.Model.Utils.SharedPreferencesUtil;
import com.telvaren.Model.Utils.Xutils;
import com.telvaren.Model.adapter.IncomOrderAdapter;
import com.telvaren.R;
import com.telvaren.View.activity.Fragment.BaseFragment;
import com.telvaren.View.activity.Fragment.InfoEntity;
import com.telvaren.View.activity.StockRemoval.Gifts.GitfsOrderDetails;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One tab of ship-out orders: POST /appinlet/OrderOut/lists {page, listType}, rows parsed with
 * OutboundOrder.getList. A row opens its detail the way the search does; an order still waiting
 * for review offers cancel and pay, which call back the host OutboundOrder.
 */
public class OutOrderFragment extends BaseFragment {
    /**
     * Indexed by the numeric status of a row; row shows an empty label for any status outside 0 to
     * 4.
     */
    private static final String[] STATUS = {"未处理", "已审核", "未通过", "已发货", "已退单"};
    private InfoEntity info;
    private PullToRefreshListView listView;
    private TextView nullText;
    private View nullLayout;
    /**
     * rows and raw are parallel lists: the map and the reply object at one index describe the same
     * order, so row and open read the same position from each.
     */
    private final List<HashMap<String, String>> rows = new ArrayList<>();
    private final List<JSONObject> raw = new ArrayList<>();
    private ArrayAdapter<HashMap<String, String>> adapter;
    /**
     * One-based page of the next request; only page 1 clears what is already loaded.
     */
    private int page = 1;

    public static OutOrderFragment newInstance(InfoEntity info) {
        OutOrderFragment fragment = new OutOrderFragment();
        Bundle args = new Bundle();
        args.putParcelable("arg_info_entity", info);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void initVariables(Bundle args) {
        // Must be set before getOrder runs, because every request reads the list type from it.
        info = args.getParcelable("arg_info_entity");
    }

    @Override
    protected void setDefaultFragmentTitle(String title) {
    }

    @Override
    protected View initViews(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_general, container, false);
        listView = (PullToRefreshListView) view.findViewById(R.id.Listview);
        nullText = (TextView) view.findViewById(R.id.NullText);
        nullLayout = view.findViewById(R.id.NullLayout);
        listView.setMode(PullToRefreshBase.Mode.BOTH);
        // Resource id 0 is never inflated, because getView is overridden to build every row itself
        // through row.
        adapter = new ArrayAdapter<HashMap<String, String>>(getActivity(), 0, rows) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                return row(position, parent);
            }
        };
        listView.setAdapter(adapter);
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                page = 1;
                getOrder();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // The page is advanced before the request, so a reply with no rows still leaves
                // page one past the last loaded page.
                page++;
                getOrder();
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The adapter id is used rather than position because the pull-to-refresh list
                // puts header rows ahead of the data. An ArrayAdapter id equals the data index,
                // and a header reports -1, which open rejects.
                open((int) id);
            }
        });
        return view;
    }

    @Override
    protected void initData() {
        getOrder();
    }

    private void getOrder() {
        SharedPreferencesUtil util = new SharedPreferencesUtil(getActivity(), "config");
        HashMap<String, Object> map = new HashMap<>();
        map.put("uid", util.getString("uid"));
        map.put("loginId", util.getString("loginId"));
        map.put("page", page);
        map.put("listType", info.getShowNumber());
        // Captures the page this request asked for, so a pull that changes page before the reply
        // arrives does not change whether this reply replaces or appends.
        final int asked = page;
        Xutils.getInstance().post(getActivity(), MyApplication.PORT + "/appinlet/OrderOut/lists", map, true, new Xutils.XCallBack() {
            @Override
            public void onResponse(String result) {
                // Ends the refresh indicator before parsing, so it stops even when the reply
                // yields no rows.
                listView.onRefreshComplete();
                if (asked == 1) {
                    rows.clear();
                    raw.clear();
                }
                List<HashMap<String, String>> list = OutboundOrder.getList(result);
                try {
                    // Copies as many entries from the start of info as getList returned, so raw
                    // grows by the same count as rows when info parses.
                    JSONArray array = new JSONObject(result).getJSONArray("info");
                    for (int i = 0; i < list.size(); i++) {
                        raw.add(array.getJSONObject(i));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                rows.addAll(list);
                adapter.notifyDataSetChanged();
                // When no rows are loaded, for example after page 1 returns an empty info array,
                // the empty-state layout shows instead of the list.
                nullText.setText(rows.isEmpty() ? "您还没有相关记录" : "");
                nullLayout.setVisibility(rows.isEmpty() ? View.VISIBLE : View.GONE);
            }
        });
    }

    /** Opens the detail as the search does: {base_type, Msg: {info: the order}}. */
    private void open(int position) {
        // Rejects the -1 id of header rows and any id past the loaded rows.
        if (position < 0 || position >= rows.size()) {
            return;
        }
        String baseType = rows.get(position).get("base_type");
        // base_type "5" opens the gift detail; any other value, such as "1", opens the outbound
        // detail. Both screens receive the same extras.
        Intent intent = new Intent(getActivity(), "5".equals(baseType) ? GitfsOrderDetails.class : OutBoundOrderDetails.class);
        intent.putExtra("base_type", baseType);
        try {
            // Wraps the saved reply object as {"info": order}, so the detail screen gets the same
            // shape it receives from the search.
            intent.putExtra("Msg", new JSONObject().put("info", raw.get(position)).toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        startActivity(intent);
    }

    /**
     * Inflates a fresh row on every call and ignores any recycled view, so the button listeners
     * always bind to the current map.
     */
    private View row(int position, ViewGroup parent) {
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        final HashMap<String, String> map = rows.get(position);
        View view = inflater.inflate(R.layout.item_incom_order, parent, false);
        ((TextView) view.findViewById(R.id.OrderCode)).setText("订单编号：" + map.get("order_code"));
        // status must be numeric text; a value such as "1" selects STATUS[1].
        int status = Integer.parseInt(map.get("status"));
        ((TextView) view.findViewById(R.id.Status)).setText(status >= 0 && status < STATUS.length ? STATUS[status] : "");
        ((TextView) view.findViewById(R.id.AddTime)).setText("下单时间：" + GitfsOrderDetails.getDateStringByTimeSTamp(Long.valueOf(map.get("add_time")), "yyyy年MM月dd日 HH:mm:ss"));
        // The product view is inflated without a parent and is then added into the row's
        // ProductLayout.
        View good = inflater.inflate(R.layout.item_incoming_order_detail, null);
        Glide.with(this).load(map.get("list_img")).into((ImageView) good.findViewById(R.id.GoodImg));
        ((TextView) good.findViewById(R.id.GoodName)).setText(map.get("good_name"));
        ((TextView) good.findViewById(R.id.GoodStyle)).setText(map.get("attributes_desc"));
        ((TextView) good.findViewById(R.id.GoodNum)).setText("数量：" + map.get("out_numbers") + map.get("out_unit"));
        ((ViewGroup) view.findViewById(R.id.ProductLayout)).addView(good);
        ((TextView) view.findViewById(R.id.TotalPrices)).setText("邮费：￥" + map.get("postage_money"));
        ((TextView) view.findViewById(R.id.TotalIcons)).setText("聚米币：" + map.get("postage_icon") + "枚");
        // Cancel and pay appear only for status 0, the first STATUS entry.
        view.findViewById(R.id.BtnLayout).setVisibility(status == 0 ? View.VISIBLE : View.GONE);
        // Both buttons cast the host activity to the IncomOrderAdapter callback interfaces, so the
        // activity holding this fragment must implement them.
        view.findViewById(R.id.Cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((IncomOrderAdapter.CancelOnclick) getActivity()).Cancel(v, map.get("order_id"));
            }
        });
        view.findViewById(R.id.Pay).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((IncomOrderAdapter.PayOnclick) getActivity()).Pay(v, map.get("order_id"), map.get("postage_icon"), map.get("status"));
            }
        });
        return view;
    }
}
