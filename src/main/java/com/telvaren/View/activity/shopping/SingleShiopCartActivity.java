/*
 * Shows a cart list passed in through the intent, totals its price and forwards the items to
 * ConfirmOrdersActivity_1. onCreate binds the views and reads the serialized "list" and the
 * "vestigialicons" string from the intent. It then calls initView, which sums count times price
 * into money, fills the adapter and wires both click handlers. Submit wraps each item in a
 * one-entry map under "Car", packs the maps into a HasMap sent as "Order", and opens the confirm
 * screen only when there is at least one item.
 */
package com.telvaren.View.activity.shopping;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.telvaren.Controller.HasMap;
import com.telvaren.Model.Utils.ToastUtils;
import com.telvaren.Model.adapter.ShopListAdapter;
import com.telvaren.Model.entity.ShoppingCar;
import com.telvaren.R;
import com.telvaren.View.activity.Product.ConfirmOrdersActivity_1;
import com.telvaren.base.BaseActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SingleShiopCartActivity extends BaseActivity {
    @BindView(R.id.iv_back)
    ImageView iv_back;
    @BindView(R.id.hot_lv)
    ListView listView;
    @BindView(R.id.tv_all)
    TextView tv_all;
    @BindView(R.id.tv_btn)
    TextView tv_btn;
    /**
     * Starts at zero and is only ever added to in initView, which runs once from onCreate.
     */
    private double money;
    private List<ShoppingCar> list1=new ArrayList<>();
    private ShopListAdapter adapter;
    private String vestigialicons="";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shop_cart);
        ButterKnife.bind(this);
        // Precondition: the intent carries a serializable "list", because initView loops over it
        // without a null check.
        list1=(List<ShoppingCar>)getIntent().getSerializableExtra("list");
        vestigialicons=getIntent().getStringExtra("vestigialicons");
        initView();
    }

    private void initView() {
        for (ShoppingCar dd:list1){
            // Each count must be a numeric string: count "3" at price 2.5 adds 7.5, while a
            // non-numeric count throws NumberFormatException.
            money+=(Integer.parseInt(dd.getCount()))*(dd.getPrice());
        }
        tv_all.setText("¥"+money);
        adapter=new ShopListAdapter(SingleShiopCartActivity.this,list1);
        listView.setAdapter(adapter);
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tv_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Submit();
            }
        });
    }
    private List<HashMap<String, Object>>lementOnder(){
        List<HashMap<String, Object>> listMap = new ArrayList<HashMap<String, Object>>();
        for (ShoppingCar s : list1) {
            HashMap<String,Object>map=new HashMap<>();
            map.put("Car", s);
            listMap.add(map);
        }
        return listMap;
    }
    private void Submit() {
        List<HashMap<String, Object>> listMap =lementOnder();
        HasMap details = new HasMap();
        details.setMaps(listMap);
        Intent intent = new Intent();
        intent.setClass(SingleShiopCartActivity.this, ConfirmOrdersActivity_1.class);
        intent.putExtra("vestigialicons",vestigialicons);
        // With an empty list, no screen is started and a toast asks the user to choose items
        // instead.
        if (listMap.size() > 0) {
            Bundle bundle = new Bundle();
            bundle.putSerializable("Order", details);
            intent.putExtras(bundle);
            startActivity(intent);
            finish();
        } else {
            ToastUtils.showLongToast(SingleShiopCartActivity.this, "您未选择商品，请选择!");
        }
    }
}
