/*
 * Lists one brand's products from the local database and links to product details, the cart and
 * search. The "Type" extra has its first and last characters stripped to give the type id; e.g.
 * "[7]" yields "7". The cart badge is shown only when the cart count is positive and the user is
 * logged in, and onRestart refreshes it. GradeActivity.showMoney returning an empty string means
 * prices are shown and the cart opens; any other text is shown to the user as a dialog.
 */
package com.telvaren.View.activity.Product;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.telvaren.Controller.MyApplication;
import com.telvaren.Model.DatabaseHelper.DatabasesMethod;
import com.telvaren.Model.GradeActivity;
import com.telvaren.Model.adapter.ProductAdapter;
import com.telvaren.Model.entity.Product;
import com.telvaren.R;
import com.telvaren.View.view.RegExp;
import com.telvaren.base.BaseActivity;
import com.lixue.aibei.autolayoutlib.AutoFrameLayout;
import com.lixue.aibei.autolayoutlib.AutoLinearLayout;

public class ProductAreaAcitivity extends BaseActivity implements View.OnClickListener {
    private ImageView Product_Back;
    private TextView TitleText;
    private ProductAdapter adapter;
    private Product products;
    private ListView listview;
    private boolean isShow = false;
    private AutoFrameLayout ProductAreaCarLayout, ProductCirLayout;
    private AutoLinearLayout SeekLayout;
    private TextView ProductAreaCar;
    /**
     * Cart count from MyApplication, read in onCreate and again in onRestart.
     */
    private int Car = 0;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_product_area);
        InitView();
        String stringExtra = getIntent().getStringExtra("Type");
        // substring needs an extra of length two or more, or it throws.
        String type_id = stringExtra.substring(1, stringExtra.length() - 1);
        //获取购物车
        Car = MyApplication.getCarNum();
        // The else branch hides only the badge; the cart layout keeps its layout-file visibility.
        if (Car > 0 && MyApplication.isLOGIN()) {
            ProductCirLayout.setVisibility(View.VISIBLE);
            ProductAreaCarLayout.setVisibility(View.VISIBLE);
            ProductAreaCar.setText(String.valueOf(Car));
        } else {
            ProductCirLayout.setVisibility(View.GONE);
        }
        // The brand name for the title comes from the same query result the list shows.
        products = new DatabasesMethod(this).QueryPrduct(type_id);
        ShowList(products);
        TitleText.setText(products.getBrand_name());
        Product_Back.setOnClickListener(this);
        ProductAreaCarLayout.setOnClickListener(this);
        SeekLayout.setOnClickListener(this);
    }

    //显示
    private void ShowList(Product products) {
        // An empty showMoney result tells the adapter to show prices.
        if (new GradeActivity(this).showMoney().equalsIgnoreCase("")) {
            isShow = true;
        } else {
            isShow = false;
        }
        adapter = new ProductAdapter(this, products, isShow);
        // The ListView is looked up here rather than in InitView, so nothing may use listview
        // before ShowList runs.
        listview = (ListView) findViewById(R.id.ProductListView);
        listview.setAdapter(adapter);
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Each row is a Product.ProductsBean; the details screen is opened with Type "1"
                // and that product's id.
                Product.ProductsBean bean = (Product.ProductsBean) parent.getItemAtPosition(position);
                Intent intent = new Intent();
                intent.setClass(ProductAreaAcitivity.this, ProductDetailsActivity.class);
                intent.putExtra("Type", "1");
                intent.putExtra("Id", bean.getProduct_id());
                startActivity(intent);
            }
        });
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.Product_Back:
                finish();
                break;
            case R.id.ProductAreaCarLayout:
                // The cart needs a login and an empty showMoney result; port 0 is set before
                // WarehouseActivity starts.
                if (MyApplication.isLOGIN()) {
                    String money = new GradeActivity(this).showMoney();
                    if (money.equalsIgnoreCase("")) {
                        Intent intent = new Intent();
                        intent.setClass(this, WarehouseActivity.class);
                        MyApplication.setPort(0);
                        startActivity(intent);
                    } else {
                        // A non-empty showMoney result is itself the message shown.
                        RegExp.ShowDialog(this, money);
                    }
                } else {
                    RegExp.ShowDialog(this, "您还未登录不能使用此功能");
                }
                break;
            case R.id.SeekLayout:
                Intent intent = new Intent();
                intent.setClass(this, SeekProductActivity.class);
                intent.putExtra("Type", "Product");
                startActivity(intent);
                break;
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        //获取购物车
        Car = MyApplication.getCarNum();
        if (Car > 0 && MyApplication.isLOGIN()) {
            ProductCirLayout.setVisibility(View.VISIBLE);
            ProductAreaCarLayout.setVisibility(View.VISIBLE);
            ProductAreaCar.setText(String.valueOf(Car));
        } else {
            ProductCirLayout.setVisibility(View.GONE);
        }
    }

    private void InitView() {
        Product_Back = (ImageView) findViewById(R.id.Product_Back);
        ProductAreaCarLayout = (AutoFrameLayout) findViewById(R.id.ProductAreaCarLayout);
        ProductAreaCar = (TextView) findViewById(R.id.ProductAreaCar);
        ProductCirLayout = (AutoFrameLayout) findViewById(R.id.ProductCirLayout);
        SeekLayout = (AutoLinearLayout) findViewById(R.id.SeekLayout);
        TitleText = (TextView) findViewById(R.id.TitleText);

    }

}
