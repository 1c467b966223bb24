package com.telvaren.View.activity.productlist;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.telvaren.Controller.MyApplication;
import com.telvaren.Model.DatabaseHelper.DatabasesMethod;
import com.telvaren.Model.Utils.SharedPreferencesUtil;
import com.telvaren.Model.Utils.ToastUtils;
import com.telvaren.Model.Utils.Xutils;
import com.telvaren.Model.adapter.HotListAdapter;
import com.telvaren.Model.entity.Product;
import com.telvaren.R;
import com.telvaren.View.activity.StockRemoval.Gifts.GitfsOrderDetails;
import com.telvaren.View.view.ObservableScrollView;
import com.telvaren.base.BaseActivity;
import com.lixue.aibei.autolayoutlib.AutoLinearLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 热销榜单
 * Lists the products whose ids come comma-separated in the "list" extra, in that order, from the
 * local catalogue. Ids that are not in the catalogue are left out.
 */
public class HotListActivity1 extends BaseActivity {
    @BindView(R.id.iv_back_2)
    ImageView iv_back;
    @BindView(R.id.hot_lv)
    ListView listView;
    @BindView(R.id.iv_back_1)
    ImageView iv_back_1;
    @BindView(R.id.sc)
    ObservableScrollView sc;
    @BindView(R.id.rl_head)
    AutoLinearLayout rl;
    @BindView(R.id.tv_title_name_1)
    TextView tv_title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hot_list1);
        unbinder = ButterKnife.bind(this);
        tv_title.setText("热销榜单");
        List<String> ids = new ArrayList<>();
        String list = getIntent().getStringExtra("list");
        if (list != null) {
            for (String id : list.split(",")) {
                ids.add(id.trim());
            }
        }
        showHotList(this, listView, new DatabasesMethod(this).QueryHotPrduct(ids), true);
        setTitle();
        // At the top only the floating back button shows; once the page scrolls, the title bar
        // with its own back button takes its place.
        sc.getViewTreeObserver().addOnScrollChangedListener(new ViewTreeObserver.OnScrollChangedListener() {
            @Override
            public void onScrollChanged() {
                setTitle();
            }
        });
        View.OnClickListener back = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        };
        iv_back.setOnClickListener(back);
        iv_back_1.setOnClickListener(back);
    }

    private void setTitle() {
        if (sc.getScrollY() > 0) {
            rl.setVisibility(View.VISIBLE);
            iv_back_1.setVisibility(View.GONE);
        } else {
            rl.setVisibility(View.GONE);
            iv_back_1.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Shows the products in listView. Logged out, prices stay hidden. Logged in, the server says
     * which prices show: isShow "0" none, "1" only the ids in showIds, anything else all. A list
     * inside a scroll view (inScroll) is stretched to the height of all its rows.
     */
    static void showHotList(final Context context, final ListView listView, final List<Product.ProductsBean> list, final boolean inScroll) {
        if (!MyApplication.isLOGIN()) {
            listView.setAdapter(new HotListAdapter(context, list, "0", "", false));
            if (inScroll) {
                GitfsOrderDetails.setListViewHeightBasedOnChildren(listView);
            }
            return;
        }
        SharedPreferencesUtil shared = new SharedPreferencesUtil(context, "config");
        String url = MyApplication.PORT + "/appinlet/Equity/getEquity";
        HashMap<String, Object> map = new HashMap<>();
        map.put("uid", shared.getString("uid"));
        map.put("loginId", shared.getString("loginId"));
        Xutils.getInstance().post(context, url, map, true, new Xutils.XCallBack() {
            @Override
            public void onResponse(String result) {
                try {
                    JSONObject ResponseJson = new JSONObject(result);
                    if (ResponseJson.getString("status").equals("1")) {
                        JSONObject EquityJson = new JSONObject(ResponseJson.getString("data"));
                        String isShow = EquityJson.getString("isShow");
                        // showIds is read only when it matters, as on the product search screen.
                        String showIds = isShow.equals("1") ? EquityJson.getString("showIds") : "";
                        listView.setAdapter(new HotListAdapter(context, list, isShow, showIds, true));
                        if (inScroll) {
                            GitfsOrderDetails.setListViewHeightBasedOnChildren(listView);
                        }
                    } else {
                        listView.setAdapter(new HotListAdapter(context, list, "0", "", true));
                        if (inScroll) {
                            GitfsOrderDetails.setListViewHeightBasedOnChildren(listView);
                        }
                        ToastUtils.showLongToast(context, ResponseJson.getString("msg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
