/*
 * Shows the details of one joined activity from a JSON string passed in the "details" intent
 * extra. onCreate inflates the layout, has InitView look up every view, and then parses the JSON.
 * The parsed data fills the texts, decides which fields show for the activity type, and splits the
 * activity's products into a gift list and a product list. Each list goes into a ListView that
 * setListViewHeightBasedOnChildren sizes to its full content. The order code read from the JSON is
 * kept in a field, so the check-details link can open the order details screen with it.
 */
package com.telvaren.View.activity.Activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.telvaren.Model.adapter.ActivityDetailsGitsAdapter;
import com.telvaren.Model.adapter.ActivityDetailsProductAdapter;
import com.telvaren.Model.entity.Activitys;
import com.telvaren.R;
import com.telvaren.View.activity.Product.IncomOrder.IncomingOrdersDetailsActivity;
import com.telvaren.base.BaseActivity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/*
 *我的活动预览
 */
public class MyActivityDetails extends BaseActivity {

    private TextView priceactivitytype;
    private ImageView DetailsBank;
    /**
     * Order code taken from in_order_code during parsing and read later by the CheckDetails click
     * handler; it stays null if parsing stops before that key is read.
     */
    private String Order_Num;
    private TextView ActivityName,GradeRequire,MoneyType,ProductType,Postage,CreatingReason,Time,CheckDetails,TotalAccount;
    private ListView MyActivityGitsListview,MyActivityProductsListview;
    private TextView ActivityTime;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_myactivity_details);
        // InitView must run after setContentView, since it looks views up in the inflated layout,
        // and before any view field is used below.
        InitView();
        DetailsBank.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        Intent intent = getIntent();
        String data = intent.getStringExtra("details");
        // A JSONException from a missing key or bad JSON ends the filling at that point; texts set
        // before it remain, and later views keep their layout defaults.
        try {
            JSONObject jsonObject= new JSONObject(data);
            ActivityName.setText(jsonObject.getString("activity_name"));
            GradeRequire.setText("参与等级要求："+jsonObject.getString("owner"));
            MoneyType.setText("参与币种类型："+jsonObject.getString("currency"));
            Order_Num = jsonObject.getString("in_order_code");
            // activity_type arrives as text and is parsed to an int. Type 1 shows the postage note
            // and hides product type, limit type and total; type 2 does the reverse. Any other
            // value leaves each view's visibility as the layout set it.
            int activity_type = Integer.valueOf(jsonObject.getString("activity_type"));
            switch (activity_type){
                case 1:
                    priceactivitytype.setVisibility(View.GONE);
                    ProductType.setVisibility(View.GONE);
                    Postage.setVisibility(View.VISIBLE);
                    Postage.setText("邮费说明："+jsonObject.getString("normal_postage"));
                    TotalAccount.setVisibility(View.GONE);
                    break;
                case 2:
                    priceactivitytype.setVisibility(View.VISIBLE);
                    ProductType.setVisibility(View.VISIBLE);
                    ProductType.setText("参与活动产品类型："+jsonObject.getString("product_type"));
                    Postage.setVisibility(View.GONE);
                    TotalAccount.setVisibility(View.VISIBLE);
                    TotalAccount.setText("参与活动总价要求：￥"+jsonObject.getString("activity_price"));
                    priceactivitytype.setText("限制类型："+jsonObject.getString("priceactivitytype"));
                    break;
            }

            String format = "yyyy年MM月dd日 HH:mm:ss";
            // start_time and end_time are epoch seconds held as text, converted with the same
            // pattern so both ends of the range read alike.
            String start_time = getDateStringByTimeSTamp(Long.valueOf(jsonObject.getString("start_time")),format);
            String end_time = getDateStringByTimeSTamp(Long.valueOf(jsonObject.getString("end_time")),format);
            String activity_date = "活动日期为："+start_time+" 至 "+end_time+",详情如下";
            ActivityTime.setText(activity_date);
            // The product value is read as text and parsed as a JSON array; each element is turned
            // back into text and parsed as its own object.
            JSONArray jsonArray= new JSONArray(jsonObject.getString("product"));
            List<Activitys.ProductsBean> data1 = new ArrayList<Activitys.ProductsBean>();
            List<Activitys.GitsBean> data2 = new ArrayList<Activitys.GitsBean>();
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject json = new JSONObject(jsonArray.get(i).toString());
                // activity_product_type 1 puts the row in the gift list data2, 2 puts it in the
                // product list data1, and any other value drops the row. Only product rows also
                // carry activity_only_postage.
                int active_type = json.getInt("activity_product_type");
                switch (active_type){
                    case 1:
                        data2.add(new Activitys.GitsBean(json.getString("product_name"),
                                json.getString("attributes_desc"),
                                json.getString("specification_desc"),
                                json.getString("out_unit"),json.getString("out_numbers")));
                        break;
                    case 2:
                        data1.add(new Activitys.ProductsBean(json.getString("product_name"),
                                json.getString("attributes_desc"),
                                json.getString("specification_desc"),
                                json.getString("out_unit"),json.getString("out_numbers"),json.getString("activity_only_postage")));
                        break;
                }
            }

                    // Both lists get an adapter even when empty. The height helper must run after
                    // setAdapter because it reads the adapter back from the view; an empty list
                    // ends up with height 0.
                    ActivityDetailsProductAdapter ProductAdapter = new ActivityDetailsProductAdapter(MyActivityDetails.this,data1);
                    MyActivityProductsListview.setAdapter(ProductAdapter);
                    setListViewHeightBasedOnChildren(MyActivityProductsListview);

                    ActivityDetailsGitsAdapter adapter = new ActivityDetailsGitsAdapter(MyActivityDetails.this,data2);
                    MyActivityGitsListview.setAdapter(adapter);
                    setListViewHeightBasedOnChildren(MyActivityGitsListview);
            // refer 0 picks the joined-a-promotion reason; any other number picks the
            // system-generated reason.
            int refer = jsonObject.getInt("refer");
            if(refer==0){
                CreatingReason.setText("活动生成原因：参与优惠活动");
            }else {
                CreatingReason.setText("活动生成原因：后台系统生成");
            }

            String add_time = getDateStringByTimeSTamp(Long.valueOf(jsonObject.getString("add_time")), format);
            Time.setText("参与日期："+add_time);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The listener is set outside the try, so the link works even when parsing failed; it
        // passes whatever Order_Num holds as the "id" extra.
        CheckDetails.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(MyActivityDetails.this, IncomingOrdersDetailsActivity.class);
                intent.putExtra("id",Order_Num);// 传订单id
                startActivity(intent);
            }
        });
    }
    private void InitView(){
        priceactivitytype = (TextView)findViewById(R.id.priceactivitytype);
        ActivityName = (TextView)findViewById(R.id.ActivityName);
        GradeRequire = (TextView)findViewById(R.id.GradeRequire);
        MoneyType = (TextView)findViewById(R.id.MoneyType);
        ProductType = (TextView)findViewById(R.id.ProductType);
        ActivityTime = (TextView)findViewById(R.id.ActivityTime);
        Postage = (TextView)findViewById(R.id.Postage);
        MyActivityGitsListview = (ListView)findViewById(R.id.ActivityGitsListview);
        MyActivityProductsListview = (ListView)findViewById(R.id.ActivityProductsListview);
        CreatingReason = (TextView)findViewById(R.id.CreatingReason);
        CheckDetails = (TextView)findViewById(R.id.CheckDetails);
        Time = (TextView)findViewById(R.id.Time);
        DetailsBank = (ImageView)findViewById(R.id.DetailsBank);
        TotalAccount = (TextView)findViewById(R.id.TotalAccount);

    }

    /**
     * Treats timeStamp as seconds since the epoch, multiplying by 1000 to get Date's milliseconds.
     * It formats with a new SimpleDateFormat in the default locale and time zone. For example
     * 86400 becomes 86400000 ms, which is one day after the epoch.
     */
    public static String getDateStringByTimeSTamp(Long timeStamp, String format){
        Date date = new Date(timeStamp.longValue()*1000L);
        SimpleDateFormat sdf = new SimpleDateFormat(format);
        return sdf.format(date);
    }

    /**
     * Sets a ListView's layout height to the sum of its rows' measured heights plus the dividers
     * between them, so the whole list shows at once. Each row is built with getView and a null
     * convertView and measured with measure(0, 0), an unspecified spec in both directions.
     * Example: three rows of 100 px with a 2 px divider give 300 + 2 × 2 = 304. A null view or
     * adapter returns with no change. An empty adapter gives height 0, with Math.max keeping the
     * divider count from going to -1.
     */
    public static void setListViewHeightBasedOnChildren(ListView listView) {
        if (listView == null) {
            return;
        }
        // 获取ListView对应的Adapter
        ListAdapter listAdapter = listView.getAdapter();
        if (listAdapter == null) {
            return;
        }

        int totalHeight = 0;
        for (int i = 0, len = listAdapter.getCount(); i < len; i++) { // listAdapter.getCount()返回数据项的数目
            View listItem = listAdapter.getView(i, null, listView);
            listItem.measure(0, 0); // 计算子项View 的宽高
            totalHeight += listItem.getMeasuredHeight(); // 统计所有子项的总高度
        }

        ViewGroup.LayoutParams params = listView.getLayoutParams();
        params.height = totalHeight + (listView.getDividerHeight() * Math.max(0, listAdapter.getCount() - 1));
        // listView.getDividerHeight()获取子项间分隔符占用的高度
        // params.height最后得到整个ListView完整显示需要的高度
        listView.setLayoutParams(params);
    }
}
