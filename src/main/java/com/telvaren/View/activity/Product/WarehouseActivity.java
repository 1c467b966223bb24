/*
 * Shows the user's server-side cart and lets them select rows, change quantities, delete or clear
 * rows, and check out. getShppingCar posts to the list endpoint, and showMsg rebuilds CarList from
 * local database product data where a match exists and from server data otherwise, counting
 * unmatched rows in CarNum. Click handlers and the adapter callbacks checkGroup, doIncrease and
 * doDecrease change CarList in place and then call statistics to redraw the totals. putNum sends
 * every row's quantity back when edit mode ends and when the user leaves the screen. The go_pay
 * handler picks Submit, Submit1 or singleDialog from grade, founderType, the vestigialicons
 * threshold and the pdlist ids.
 */
package com.telvaren.View.activity.Product;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.telvaren.Controller.AtyContainer;
import com.telvaren.Controller.HasMap;
import com.telvaren.Controller.MyApplication;
import com.telvaren.Model.DatabaseHelper.DatabasesMethod;
import com.telvaren.Model.Utils.SharedPreferencesUtil;
import com.telvaren.Model.Utils.ToastUtils;
import com.telvaren.Model.Utils.Xutils;
import com.telvaren.Model.adapter.ShoppingCartAdapter;
import com.telvaren.Model.entity.Product;
import com.telvaren.Model.entity.ShoppingCar;
import com.telvaren.R;
import com.telvaren.View.activity.shopping.SingleShiopCartActivity;
import com.telvaren.base.BaseActivity;
import com.lixue.aibei.autolayoutlib.AutoLinearLayout;
import com.lixue.aibei.autolayoutlib.AutoRelativeLayout;

import in.srain.cube.views.loadmore.LoadMoreListViewContainer;
import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.io.Serializable;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements the adapter's CheckInterface and ModifyCountInterface, so each row reports back by
 * position. Those positions index CarList, which is the same list showMsg hands to the adapter, so
 * the two must stay in step.
 */
public class WarehouseActivity extends BaseActivity implements View.OnClickListener, ShoppingCartAdapter.CheckInterface, ShoppingCartAdapter.ModifyCountInterface {
    private static final String TAG = "SHIPCAR";
    /**
     * 底部状态更新布局为 orderInfo
     */
    private AutoLinearLayout isNull,TotalLayout,RedactLayout,orderInfo;
    private ListView list_shopping_cart;
    private Button GoBuy,tvSettlement,CelarSold,Delete;
    private CheckBox ckAll;
    private TextView tv_show_price, shoppingcat_num;
    private TextView btn_edie;
    /**
     * Also decides what an item click and the select-all box do. The header button toggles it, and
     * every getShppingCar reply sets it back to false.
     */
    private boolean flag = false;  //标记编辑时的两种状态
    /**
     * Set to true when entering edit mode finds a row whose getLose() is true. It is reset to
     * false only in the getShppingCar callback.
     */
    private boolean islose = false;
    /**
     * Both totals are rebuilt by statistics from the checked rows. totalCount counts rows, not
     * units: two checked rows with counts 3 and 2 give totalCount 2.
     */
    private double totalPrice = 0.00;
    private int totalCount = 0;
    private ShoppingCartAdapter shoppingCartAdapter;
    private AutoLinearLayout notNull;
    private SharedPreferencesUtil shared;
    /**
     * showMsg replaces this with a new list on each reload and hands that list to the adapter.
     * Delete and clear remove rows from it in place.
     */
    private List<ShoppingCar> CarList = new ArrayList<>();
    private boolean isback;
    private ImageView btn_back;
    /**
     * Number of rows in the last reload that had no local database match and were built from
     * server fields. Every displayed count is CarList.size() minus this: 5 rows with 2 unmatched
     * show "购物车(3)".
     */
    private int CarNum =0;
    private String grade,founderType;
    /**
     * Threshold amount from the server. upgradeFounder parses it with Double.parseDouble, and it
     * is passed as an extra to the checkout screens.
     */
    private String vestigialicons = "";
    /**
     * Product ids as strings from the server's equityproduct array. Checks compare them with row
     * ids either through Integer.parseInt or through a string contains on the id.
     */
    private List<String> pdlist = new ArrayList<>();

    /**
     * 联创人
     * @return
     */
    public String getGrade() {
        return grade;
    }

    /**
     * 联创类型
     * @return
     */
    public String getFounderType() {
        return founderType;
    }

    /**
     * 联创人产品id
     * @return
     */
    public List<String> getPdlist() {
        // Returns the field itself, so a caller holding it sees the list cleared and refilled on
        // every successful reload.
        return pdlist;
    }

    //下拉刷新布局
    private PtrClassicFrameLayout mPtrFrameLayout;
    private LoadMoreListViewContainer loadMoreListViewContainer;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before InitView looks up views, and InitView must run before
        // getShppingCar, because the request callback writes to those views.
        setContentView(R.layout.activity_buy);
        activitys = this;
        InitView();
        // Starts the first load. The list is filled only when the response callback runs showMsg.
        getShppingCar();
        btn_edie.setOnClickListener(this);
        ckAll.setOnClickListener(this);
        btn_back.setOnClickListener(this);
        tvSettlement.setOnClickListener(this);
        CelarSold.setOnClickListener(this);
        Delete.setOnClickListener(this);
        GoBuy.setOnClickListener(this);

        //上拉加载初始化
        loadMoreListViewContainer.loadMoreFinish(CarList.isEmpty(), true);
        // Automatic load-more is turned off. Loading happens only through pull-to-refresh, which
        // reloads the whole cart.
        loadMoreListViewContainer.setAutoLoadMore(false);

        //下拉刷新覆盖初始化
        mPtrFrameLayout.setEnabled(true);
        mPtrFrameLayout.setLoadingMinTime(0);
        mPtrFrameLayout.setLastUpdateTimeKey(new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()));
        // A pull is allowed only when the list can be pulled down, judged on the cart ListView. A
        // refresh reruns getShppingCar, whose callback and showMsg call refreshComplete to end the
        // spinner.
        mPtrFrameLayout.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, WarehouseActivity.this.list_shopping_cart, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                getShppingCar();
            }
        });
        mPtrFrameLayout.setEnabledNextPtrAtOnce(false);
        //插入头部
        integralUseDefaultHeader_1(mPtrFrameLayout, loadMoreListViewContainer);
        // In edit mode a tap only asks the adapter about the row. Otherwise a throttled tap opens
        // the product details screen with Type "1", the row's id as a string, and its lose flag.
        list_shopping_cart.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if(flag){
                    shoppingCartAdapter.isEnabled(position);
                }else{
                    if (Xutils.getInstance().isNotFastClick()) {
                        ShoppingCar shopp = (ShoppingCar) parent.getItemAtPosition(position);
                        Intent intent = new Intent();
                        intent.setClass(WarehouseActivity.this, ProductDetailsActivity.class);
                        intent.putExtra("Type", "1");
                        intent.putExtra("Id", String.valueOf(shopp.getId()));
                        intent.putExtra("Lose",shopp.getLose());
                        startActivity(intent);

                    }
                }
            }
        });

    }

    /**
     * Static handle to the running instance, assigned in onCreate.
     */
    public static BaseActivity activitys;

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_back:

                // Sends the quantity of every row, not only checked ones, as [{stock_id,
                // numbers}]. The cart count stored in MyApplication uses the same
                // rows-minus-CarNum rule as the header. An empty cart skips the request and closes
                // at once.
                if (CarList!=null&&CarList.size()>0){
                    JSONArray js = new JSONArray();
                    for (int i = 0; i < CarList.size(); i++) {
                        JSONObject jo = new JSONObject();
                        try {
                            jo.put("stock_id",CarList.get(i).getStock_id());
                            jo.put("numbers",CarList.get(i).getCount());
                            js.put(jo);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    // isback = true makes putNum's callback call finish(), so the screen closes
                    // once the server answers, whatever the status.
                    isback = true;
                    putNum(js);
                    // Example: 6 rows with CarNum 1 store 5.
                    int carnum =  CarList.size() - CarNum;
                    MyApplication.setCarNum(carnum);
                }else {
                    MyApplication.setCarNum(0);
                    finish();
                }

                break;

            case R.id.CelarSold:
                ClearDialog();
                break;

            case R.id.Delete:
                // The confirmation opens only when at least one row is checked. The break makes
                // the dialog open once, however many rows are checked.
                for (ShoppingCar car : CarList) {
                    if (car.getChecked()) {
                        deleteDialog();
                        break;
                    }
                }
                break;
            case R.id.GoBuy:
                // Closes every activity tracked by AtyContainer, this one included.
                AtyContainer.getInstance().finishAllActivity();
                break;
            case R.id.bt_header_right:
                // Entering edit mode hides the quantity controls through isShow(false) and swaps
                // the totals bar for the edit bar. It then counts checked rows to style the
                // buttons and scans for lost rows to decide whether the clear button shows.
                flag = !flag;
                if (flag) {
                    btn_edie.setText("完成");
                    shoppingCartAdapter.isShow(false);
                    TotalLayout.setVisibility(View.GONE);
                    RedactLayout.setVisibility(View.VISIBLE);
                    orderInfo.setVisibility(View.GONE);
                    int count = 0;
                    for (int i=0;i<CarList.size();i++){
                        ShoppingCar car = CarList.get(i);
                        boolean lose = car.getLose();
                        if (car.getChecked()){
                            count++;
                        }
                        if (lose){
                            islose = true;
                        }
                    }
                    if (count > 0) {
                        tvSettlement.setBackgroundDrawable(getResources().getDrawable(R.drawable.frame_btn_bg_red_all));
                        Delete.setBackgroundDrawable(getResources().getDrawable(R.drawable.frame_btn_bg_red));
                        Delete.setTextColor(getResources().getColor(R.color.red));
                        Delete.setEnabled(true);
                        tvSettlement.setEnabled(true);
                    }else {
                        Delete.setBackgroundDrawable(getResources().getDrawable(R.drawable.frame_btn_bg_gray));
                        Delete.setTextColor(getResources().getColor(R.color.bar_grey));
                        tvSettlement.setBackgroundDrawable(getResources().getDrawable(R.drawable.frame_btn_bg_gray_ff9d9d));
                        tvSettlement.setEnabled(false);
                    }
                    if (islose){
                        CelarSold.setVisibility(View.VISIBLE);
                    }else {
                        CelarSold.setVisibility(View.GONE);
                    }
                } else {
                    // Leaving edit mode restores the totals bar and clears isback, so the putNum
                    // below does not close the screen.
                    list_shopping_cart.setEnabled(true);
                    isback = false;
                    btn_edie.setText("编辑");
                    shoppingCartAdapter.isShow(true);
                    TotalLayout.setVisibility(View.VISIBLE);
                    RedactLayout.setVisibility(View.GONE);
                    orderInfo.setVisibility(View.VISIBLE);
                    // When the account is not grade "3" with founderType "0" and the cart holds a
                    // type-2 row, every check is cleared on leaving edit mode. The same rule
                    // blocks select-all outside edit mode.
                    if (!("3".equals(grade)&&"0".equals(founderType)) && Contain()){
                        for (ShoppingCar car : CarList) {
                            car.setChecked(false);
                        }
                        ckAll.setChecked(false);
                        tvSettlement.setBackgroundDrawable(getResources().getDrawable(R.drawable.frame_btn_bg_gray_ff9d9d));
                        Delete.setBackgroundDrawable(getResources().getDrawable(R.drawable.frame_btn_bg_gray));
                        Delete.setTextColor(getResources().getColor(R.color.bar_grey));
                        tvSettlement.setEnabled(false);
                    }

                    // Totals are redrawn after any checks were cleared, so the price shown matches
                    // the selection.
                    statistics();

                    // Sends the quantity of every row so that counts changed in the list are
                    // stored on the server.
                    JSONArray js = new JSONArray();
                    for (int i = 0; i < CarList.size(); i++) {
                        JSONObject jo = new JSONObject();
                        try {
                            jo.put("stock_id",CarList.get(i).getStock_id());
                            jo.put("numbers",CarList.get(i).getCount());
                            js.put(jo);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    putNum(js);
                    int carnum =  CarList.size() - CarNum;
                    MyApplication.setCarNum(carnum);
                }

                break;

            case R.id.ck_all:
                // Outside edit mode, select-all is refused for the same accounts and carts as
                // above, and the box is unticked again. In edit mode this check is skipped, so
                // select-all can still mark rows for deletion.
                if (!flag && !("3".equals(grade)&&"0".equals(founderType)) && Contain()) {
                    ckAll.setChecked(false);
                    ToastUtils.ToastMessage(WarehouseActivity.this,"购物车列表中包含促销品,非联合创始人或单品联合创始人不能购买促销品");
                    return;
                }
                if (CarList.size() != 0) {
                    // Select-all checks only rows whose getLose() is false. isLost stays true when
                    // every row is lost; for example, 3 lost rows leave nothing checked and
                    // checkout disabled. isAllCheck requires every row, so lost rows keep it
                    // false.
                    if (ckAll.isChecked()) {
                        boolean isLost = true;
                        for (int i = 0; i < CarList.size(); i++) {
                            if (!CarList.get(i).getLose()){
                                CarList.get(i).setChecked(true);
                                isLost = false;
                            }
                        }
                        if (isLost){
                            tvSettlement.setBackgroundDrawable(getResources().getDrawable(R.drawable.frame_btn_bg_gray_ff9d9d));
                            Delete.setBackgroundDrawable(getResources().getDrawable(R.drawable.frame_btn_bg_gray));
                            Delete.setTextColor(getResources().getColor(R.color.bar_grey));
                            tvSettlement.setEnabled(false);
                        }else {
                            tvSettlement.setBackgroundDrawable(getResources().getDrawable(R.drawable.frame_btn_bg_red_all));
                            Delete.setBackgroundDrawable(getResources().getDrawable(R.drawable.frame_btn_bg_red));
                            Delete.setTextColor(getResources().getColor(R.color.red));
                            Delete.setEnabled(true);
                            tvSettlement.setEnabled(true);
                        }
                        shoppingCartAdapter.notifyDataSetChanged();
                    } else {
                        // Unticking select-all clears every row, lost ones included, and greys
                        // both buttons.
                        for (int i = 0; i < CarList.size(); i++) {
                            CarList.get(i).setChecked(false);
                        }
                        Delete.setBackgroundDrawable(getResources().getDrawable(R.drawable.frame_btn_bg_gray));
                        Delete.setTextColor(getResources().getColor(R.color.bar_grey));
                        tvSettlement.setBackgroundDrawable(getResources().getDrawable(R.drawable.frame_btn_bg_gray_ff9d9d));
                        tvSettlement.setEnabled(false);
                    }
                    shoppingCartAdapter.notifyDataSetChanged();
                }
                // Runs even for an empty list, which switches the screen to the empty layout.
                statistics();
                break;
            case R.id.go_pay:
                // grade stays null until a reply with status "1" arrives, so checkout does nothing
                // before the first successful load.
                if (grade == null) {
                    break;
                }
                // For grade "3", founderType "0" sends all checked rows to Submit. founderType "1"
                // goes through the threshold, pdlist and upgrade checks below. Any other
                // founderType under this grade does nothing.
                if (grade.equals("3")){
                    if (founderType.equals("0")){
                        Log.e(TAG,"全产品联创支付");
                        Submit();
                    }else if (founderType.equals("1")){
                        // The threshold test comes first. Once the checked total reaches
                        // vestigialicons, every checked row goes to Submit, whatever pdlist says.
                        if (upgradeFounder()){
                            Log.e(TAG,"单产品联创：满足全产品联创支付");
                            Submit();
                        }else if (single()){
                            if (valid1()){
                                if (validSingle1()){
                                    singleDialog();
                                    Log.e(TAG,"单产品联创：权益产品和非权益有效产品满足单品");
                                }else {
                                    Submit1();
                                    Log.e(TAG,"单产品联创：权益产品和非权益有效产品不满足单品");
                                }
                            }else {
                                Log.e(TAG,"单产品联创：权益产品和非权益无有效产品");
                                Submit1();
                            }
                        }else if (valid()){
                            if (validSingel()){
                                singleDialog();
                                Log.e(TAG,"单产品联创：无权益产品和非权益有效产品满足单品");
                            }else {
                                Log.e(TAG,"单产品联创：权益产品和非权益有效产品不满足单品");
                                ToastUtils.showShortToast(WarehouseActivity.this,"您选择的产品不满足任何升级活动");
                            }
                        }else {
                            Log.e(TAG,"单产品联创：权益产品和非权益有效产品不满足单品");
                            ToastUtils.showShortToast(WarehouseActivity.this,"您选择的产品不满足任何升级活动");
                        }
                    }
                }else {
                    // Any grade other than "3" gets the same threshold test, then the same per-row
                    // upgrade test used when no pdlist row is checked.
                    if (upgradeFounder()){
                        Submit();
                        Log.e(TAG,"非联创：满足全产品联创");
                    }else {
                        if (valid()){
                            if (validSingel()){
                                singleDialog();
                                Log.e(TAG,"非联创：满足单产品联创");
                            }else {
                                Log.e(TAG,"非联创：不满足单产品联创");
                                ToastUtils.showShortToast(WarehouseActivity.this,"您选择的产品不满足任何升级活动");
                            }
                        }else {
                            Log.e(TAG,"非联创：无有效产品");
                            ToastUtils.showShortToast(WarehouseActivity.this,"您选择的产品不满足任何升级活动");
                        }
                    }
                }

                break;
        }
    }

    /**
     * 异常处理
     */
    AutoRelativeLayout rl_error;

    /**
     * 统计计算
     */
    public void statistics() {
        // The pattern requires one integer digit, so 37.5 formats as "37.50" and 0.5 formats as
        // "0.50".
        DecimalFormat df = new DecimalFormat("############0.00"); //格式化为两位小数
        // Example: checked rows with price 12.5 and count 3, and price 10 and count 1, give
        // totalCount 2 and totalPrice 47.5. The screen then shows "￥47.50" and "去结算(2)".
        totalCount = 0;
        totalPrice = 0.00;
        for (int i = 0; i < CarList.size(); i++) {
            ShoppingCar car = CarList.get(i);
            if (car.getChecked()) {
                totalCount++;
                // The count is stored as a string and parsed here, so a non-numeric count throws
                // NumberFormatException.
                totalPrice += Double.valueOf(car.getPrice()) * Integer.valueOf(car.getCount());
            }
        }
        // Only switches to the empty layout. Showing the filled layout again is done in the
        // getShppingCar callback.
        if (CarList.size() == 0) {
            notNull.setVisibility(View.GONE);
            isNull.setVisibility(View.VISIBLE);
            btn_edie.setVisibility(View.GONE);
        }

        if (totalPrice > 0.0) {
            tv_show_price.setText("￥" + df.format(totalPrice));
        } else {
            tv_show_price.setText("￥ " + "0.00");
        }

        tvSettlement.setText("去结算(" + totalCount + ")");
        // Unmatched rows are left out of this count, as in showMsg.
        shoppingcat_num.setText("购物车(" + String.valueOf(CarList.size()-CarNum) + ")");
    }

    /**
     * Wraps each checked row in its own map under the key "Car", in CarList order. Submit packs
     * the result into a HasMap.
     */
    private List<HashMap<String,Object>> lementOnder(){
        List<HashMap<String,Object>> maps = new ArrayList<>();
        for (ShoppingCar car :CarList){
            if (car.getChecked()){
                HashMap<String,Object> map = new HashMap<>();
                map.put("Car",car);
                maps.add(map);
            }
        }
        return maps;
    }

    /**
     * Same wrapping as lementOnder, but over getValid, so checked rows that fail the upgrade rules
     * are left out.
     */
    private List<HashMap<String,Object>> lementOnder1(){
        List<HashMap<String,Object>> maps = new ArrayList<>();
        List<ShoppingCar> cars = getValid();
        for (ShoppingCar car :cars){
                HashMap<String,Object> map = new HashMap<>();
                map.put("Car",car);
                maps.add(map);
        }
        return maps;
    }

    /**
     * Checked rows in list order. Every upgrade and threshold check below starts from this list,
     * so they all judge only the current selection.
     */
    private List<ShoppingCar> selectPd(){
        List<ShoppingCar> cars = new ArrayList<>();
        for (ShoppingCar car :CarList){
            if (car.getChecked()){
                cars.add(car);
            }
        }
        return cars;
    }

    /**
     * 单选
     *
     * @param position
     * @param isChecked
     */
    @Override
    public void checkGroup(int position, boolean isChecked) {
        // Stores the new check state, then sets select-all from isAllCheck, which needs every row
        // checked, lost rows included.
        CarList.get(position).setChecked(isChecked);
        if (isAllCheck())
            ckAll.setChecked(true);
        else
            ckAll.setChecked(false);

        // The loop stops at the first checked row after enabling the buttons. A row unchecked
        // earlier in the loop greys them first, but a later checked row overrides that. They stay
        // grey only when no row is checked. An empty list leaves the buttons as they were.
        for (ShoppingCar car : CarList){
            if (car.getChecked()){
                Delete.setEnabled(true);
                Delete.setTextColor(getResources().getColor(R.color.red));
                Delete.setBackgroundDrawable(getResources().getDrawable(R.drawable.frame_btn_bg_red));
                tvSettlement.setBackgroundDrawable(getResources().getDrawable(R.drawable.frame_btn_bg_red_all));
                tvSettlement.setEnabled(true);
                break;
            }else {
                Delete.setEnabled(false);
                tvSettlement.setEnabled(false);
                Delete.setTextColor(getResources().getColor(R.color.word9));
                Delete.setBackgroundDrawable(getResources().getDrawable(R.drawable.frame_btn_bg_gray));
                tvSettlement.setBackgroundDrawable(getResources().getDrawable(R.drawable.frame_btn_bg_gray_ff9d9d));
            }
        }
        shoppingCartAdapter.notifyDataSetChanged();
        statistics();
    }

    /**
     * 设置增加数量
     *
     * @param position
     * @param showCountView
     * @param isChecked
     */
    @Override
    public void doIncrease(int position, View showCountView, boolean isChecked) {
        // The new count is stored only in memory and reaches the server on the next putNum.
        // Example: with a max of 5 and a count of 5, the next value 6 is refused with a toast.
        ShoppingCar car = CarList.get(position);
        int currentCount = Integer.valueOf(car.getCount());
        currentCount++;
        if (currentCount<=car.getMax()){
            car.setCount(String.valueOf(currentCount));
            ((TextView) showCountView).setText(currentCount + "");
            shoppingCartAdapter.notifyDataSetChanged();
            statistics();
        }else {
            ToastUtils.showLongToast(this,"最大购买数量为"+car.getMax());
        }
    }

    /**
     * 删减数量
     *
     * @param position
     * @param showCountView
     * @param isChecked
     */
    @Override
    public void doDecrease(int position, View showCountView, boolean isChecked) {
        // The guard fires only at exactly the minimum: with a min of 1 and a count of 1, a toast
        // shows and nothing changes.
        ShoppingCar car = CarList.get(position);
        int currentCount = Integer.valueOf(car.getCount());
        if (currentCount == car.getMin()) {
            ToastUtils.showLongToast(this, "最小购买数量为"+car.getMin());
            return;
        }
        currentCount--;
        car.setCount(String.valueOf(currentCount));
        ((TextView) showCountView).setText(currentCount + "");
        shoppingCartAdapter.notifyDataSetChanged();
        statistics();
    }

    /**
     * 判断是否全选
     *
     * @return
     */
    private boolean isAllCheck() {
        // Returns true for an empty list, since no row fails the test.
        boolean isAll = true;
        for (ShoppingCar car : CarList){
            if (!car.getChecked()){
                isAll = false;
                break;
            }
        }
        return isAll;
    }

    /**
     * 购物车修改数量
     *
     * @param js
     */
    private void putNum(JSONArray js) {
        // Sends uid and loginId from the "config" preferences with the quantity array. The reply
        // is only checked for status; a failure is logged and nothing is retried.
        shared = new SharedPreferencesUtil(this, "config");
        final String url = MyApplication.PORT + "/appinlet/StockIn/good_putnumbers";
        HashMap<String, Object> map = new HashMap<>();
        map.put("uid", shared.getString("uid"));
        map.put("loginId", shared.getString("loginId"));
        map.put("lists", js);
        Xutils.getInstance().post(WarehouseActivity.this, url, map, false, new Xutils.XCallBack() {
            @Override
            public void onResponse(String result) {
                try {
                    JSONObject job = new JSONObject(result);
                    // A parse failure is caught, so control still reaches the isback check below
                    // and the screen can still close.
                    if (!job.getString("status").equals("1")){
                        Log.e(TAG, "购物车数量保存失败");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if (isback){
                    finish();
                }
            }
        });

    }

    /**
     * 获取购物车列表
     */
    private void getShppingCar(){
        // Loads the cart for the uid and loginId stored in the "config" preferences.
        shared = new SharedPreferencesUtil(this, "config");
        final String url = MyApplication.PORT + "/appinlet/StockIn/good_listsVd4";
        HashMap<String, Object> map = new HashMap<>();
        map.put("uid", shared.getString("uid"));
        map.put("loginId", shared.getString("loginId"));
        Xutils.getInstance().post(WarehouseActivity.this, url, map, true, new Xutils.XCallBack() {
            @Override
            public void onResponse(String result) {
                try {
                    // Puts the UI back into the normal, nothing-selected state before the reply is
                    // parsed, so success and server error both end out of edit mode.
                    flag = false;
                    islose = false;
                    CarNum = 0;
                    btn_edie.setText("编辑");
                    tvSettlement.setBackgroundDrawable(getResources().getDrawable(R.drawable.frame_btn_bg_gray_ff9d9d));
                    tvSettlement.setEnabled(false);
                    ckAll.setChecked(false);
                    TotalLayout.setVisibility(View.VISIBLE);
                    tv_show_price.setText("￥0.00");
                    tvSettlement.setText("去结算");
                    orderInfo.setVisibility(View.VISIBLE);
                    RedactLayout.setVisibility(View.GONE);
                    loadMoreListViewContainer.loadMoreFinish(CarList.isEmpty(), true);
                    JSONObject jo = new JSONObject(result);
                    // On success it stores the threshold, grade, founder type and pdlist that the
                    // checkout rules read, then shows either the list or the empty layout.
                    if (jo.getString("status").equals("1")){
                        vestigialicons = jo.getString("vestigialicons");
                        rl_error.setVisibility(View.GONE);
                        String info = jo.getString("info");
                        grade = jo.getString("grade");
                        founderType = jo.getString("equitytype");
                        JSONArray array = jo.optJSONArray("equityproduct");
                        pdlist.clear();
                        if (array.length()>0){
                            for (int j=0;j<array.length();j++){
                                // pdlist is cleared first, so it holds only this response's ids.
                                pdlist.add(array.get(j).toString());
                            }
                        }
                        // info is itself a JSON string, parsed here into the array of cart rows.
                        JSONArray ja = new JSONArray(info);
                        if (ja.length()>0){
                            notNull.setVisibility(View.VISIBLE);
                            isNull.setVisibility(View.GONE);
                            btn_edie.setVisibility(View.VISIBLE);
                            showMsg(ja);
                        }else {
                            notNull.setVisibility(View.GONE);
                            isNull.setVisibility(View.VISIBLE);
                            btn_edie.setVisibility(View.GONE);
                            mPtrFrameLayout.refreshComplete();
                        }
                    }else {
                        // On a server error the error layout shows the server's msg and the pull
                        // spinner is stopped.
                        rl_error.setVisibility(View.VISIBLE);
                        showErrorLayout(rl_error, null,-100,jo.getString("msg"));
                        mPtrFrameLayout.refreshComplete();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 删除购物车。
     */
    private void deleteItem(JSONArray ja){
        // Sends the stock ids of the removed rows. Both deleteDialog and ClearDialog have already
        // taken those rows out of CarList.
        shared = new SharedPreferencesUtil(this, "config");
        String url = MyApplication.PORT + "/appinlet/StockIn/good_del";
        HashMap<String, Object> map = new HashMap<>();
        map.put("uid", shared.getString("uid"));
        map.put("loginId", shared.getString("loginId"));
        map.put("stock_ids", ja);
        Xutils.getInstance().post(WarehouseActivity.this, url, map, false, new Xutils.XCallBack() {
            @Override
            public void onResponse(String result) {
                // The rows are already gone from CarList before this request is sent. If the reply
                // is not status "1", the list is reloaded from the server.
                shoppingCartAdapter.notifyDataSetChanged();
                statistics();
                try {
                    JSONObject job = new JSONObject(result);
                    if (!job.getString("status").equals("1")){
                        ToastUtils.showShortToast(WarehouseActivity.this,"产品删除失败");
                        getShppingCar();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    getShppingCar();
                }
            }
        });
    }

    /**
     * Packs every checked row into a Serializable HasMap under "Order" and opens the confirm-order
     * screen. With nothing checked a toast shows and no screen opens.
     */
    private void Submit(){
        List<HashMap<String,Object>> lists = lementOnder();
        HasMap hasMap = new HasMap();
        hasMap.setMaps(lists);
        Intent intent = new Intent();
        intent.setClass(WarehouseActivity.this,ConfirmOrdersActivity_1.class);
        intent.putExtra("vestigialicons",vestigialicons);
        if (lists.size() > 0){
            Bundle bundle = new Bundle();
            bundle.putSerializable("Order",hasMap);
            intent.putExtras(bundle);
            startActivity(intent);
        }else {
            ToastUtils.showLongToast(this,"您未选择商品，请选择!");
        }

    }

    /**
     * Same as Submit, but it carries only the rows getValid accepts, so it can refuse with the
     * toast even when rows are checked.
     */
    private void Submit1(){
        List<HashMap<String,Object>> lists = lementOnder1();
        HasMap hasMap = new HasMap();
        hasMap.setMaps(lists);
        Intent intent = new Intent();
        intent.setClass(WarehouseActivity.this,ConfirmOrdersActivity_1.class);
        intent.putExtra("vestigialicons",vestigialicons);
        if (lists.size() > 0){
            Bundle bundle = new Bundle();
            bundle.putSerializable("Order",hasMap);
            intent.putExtras(bundle);
            startActivity(intent);
        }else {
            ToastUtils.showLongToast(this,"您未选择商品，请选择!");
        }

    }

    /**
     * 处理数据
     *
     * @param jsonArray
     */
    private void showMsg(JSONArray jsonArray) {
        // Starts a new list on every call. Rows of good_type 1 and 2 are built the same way, and
        // any other type is skipped. A JSONException skips only the row that caused it.
        CarList = new ArrayList<>();
        for (int i = 0; i < jsonArray.length(); i++) {
            try {
                JSONObject jo = new JSONObject(jsonArray.get(i).toString());
                int goodsType = Integer.valueOf(jo.getString("good_type"));
                switch (goodsType) {
                    case 1:
                        //本地数据库存在的
                        Product.ProductsBean productsBean = new DatabasesMethod(WarehouseActivity.this).QueryPrductCar(jo.getString("good_id"));
                        if (productsBean != null) {
                            ShoppingCar shoppingCar = new ShoppingCar(jo.getInt("good_id"), jo.getInt("stock_id"), false, false, productsBean.getProduct_img(), productsBean.getName(), jo.getString("numbers"), Double.valueOf(productsBean.getPrice()), Integer.valueOf(productsBean.getMax_number()), Integer.valueOf(productsBean.getMin_number()), jo.getInt("good_type"),productsBean.getOut_unit(),jo.getString("good_desc"),jo.getString("attributes"),jo.getString("upgrade_is"), jo.getString("upgrade_number"));
                            CarList.add(shoppingCar);
                        } else {
                            //本地数据库不存在，直接用服务器数据
                            ShoppingCar shoppingCar = new ShoppingCar(jo.getInt("good_id"), jo.getInt("stock_id"), false, true, jo.getString("list_img"), jo.getString("good_name"), jo.getString("numbers"), jo.getDouble("price"), 0, 0, jo.getInt("good_type"),jo.getString("out_unit"),jo.getString("good_desc"),jo.getString("attributes"),jo.getString("upgrade_is"),jo.getString("upgrade_number"));
                            CarList.add(shoppingCar);
                            CarNum++;
                        }
                        break;
                    case 2:
                        Product.ProductsBean productsBean1 = new DatabasesMethod(WarehouseActivity.this).QueryPrductCar(jo.getString("good_id"));
                        if (productsBean1 != null) {
                            ShoppingCar shoppingCar = new ShoppingCar(jo.getInt("good_id"), jo.getInt("stock_id"), false, false, productsBean1.getProduct_img(), productsBean1.getName(), jo.getString("numbers"), Double.valueOf(productsBean1.getPrice()), Integer.valueOf(productsBean1.getMax_number()), Integer.valueOf(productsBean1.getMin_number()), jo.getInt("good_type"),productsBean1.getOut_unit(),jo.getString("good_desc"),jo.getString("attributes"),jo.getString("upgrade_is"),jo.getString("upgrade_number"));
                            CarList.add(shoppingCar);
                        } else {
                            //本地数据库不存在，直接用服务器数据
                            ShoppingCar shoppingCar = new ShoppingCar(jo.getInt("good_id"), jo.getInt("stock_id"), false, true, jo.getString("list_img"), jo.getString("good_name"), jo.getString("numbers"), jo.getDouble("price"), 0, 0, jo.getInt("good_type"),jo.getString("out_unit"),jo.getString("good_desc"),jo.getString("attributes"),jo.getString("upgrade_is"),jo.getString("upgrade_number"));
                            CarList.add(shoppingCar);
                            CarNum++;
                        }
                        break;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // The callbacks are attached before the list is handed over, so the first rows drawn can
        // already report back.
        shoppingCartAdapter.setCheckInterface(this);
        shoppingCartAdapter.setModifyCountInterface(this);
        shoppingCartAdapter.setShoppingCartBeanList(CarList);
        shoppingcat_num.setText("购物车(" + String.valueOf(CarList.size()-CarNum) + ")");
        //刷新完成
        mPtrFrameLayout.refreshComplete();
    }


    /**
     * 初始化控件
     */
    private void InitView() {
        rl_error = (AutoRelativeLayout) findViewById(R.id.errorContainer);
        loadMoreListViewContainer = (LoadMoreListViewContainer) findViewById(R.id.loadMoreListViewContainer);
        mPtrFrameLayout = (PtrClassicFrameLayout) findViewById(R.id.pullRefreshContainer);
        btn_back = (ImageView) findViewById(R.id.btn_back);
        ckAll = (CheckBox) findViewById(R.id.ck_all);
        tv_show_price = (TextView) findViewById(R.id.tv_show_price);
        btn_edie = (TextView) findViewById(R.id.bt_header_right);
        list_shopping_cart = (ListView) findViewById(R.id.list_shopping_cart);
        tvSettlement = (Button) findViewById(R.id.go_pay);
        TotalLayout = (AutoLinearLayout) findViewById(R.id.TotalLayout);
        RedactLayout = (AutoLinearLayout)findViewById(R.id.RedactLayout);
        orderInfo = (AutoLinearLayout) findViewById(R.id.orderInfo);
        CelarSold = (Button)findViewById(R.id.CelarSold);
        Delete = (Button)findViewById(R.id.Delete);
        isNull = (AutoLinearLayout) findViewById(R.id.IsNull);
        notNull = (AutoLinearLayout) findViewById(R.id.NotNull);
        GoBuy = (Button) findViewById(R.id.GoBuy);
        shoppingcat_num = (TextView)findViewById(R.id.shoppingcat_num);
        // The adapter starts empty. showMsg gives it CarList after each successful reload.
        shoppingCartAdapter = new ShoppingCartAdapter(this);
        list_shopping_cart.setAdapter(shoppingCartAdapter);
    }


    /**
     * 返回键
     *
     * @param keyCode
     * @param event
     * @return
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Same save-and-leave path as the back button. super.onKeyDown is not called for the back
        // key, so the screen closes only through finish(), here or in the putNum callback.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (CarList!=null&&CarList.size()>0){
                JSONArray js = new JSONArray();
                for (int i = 0; i < CarList.size(); i++) {
                    JSONObject jo = new JSONObject();
                    try {
                        jo.put("stock_id",CarList.get(i).getStock_id());
                        jo.put("numbers",CarList.get(i).getCount());
                        js.put(jo);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                isback = true;
                putNum(js);
                int carnum =  CarList.size() - CarNum;
                MyApplication.setCarNum(carnum);
            }else {
                MyApplication.setCarNum(0);
                finish();
            }
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void deleteDialog() {
        // The dialog is at least 70% of the display width.
        Dialog dialog = new Dialog(this, R.style.Tips);
        LayoutInflater inflater = LayoutInflater.from(this);
        final View dialogLayout = inflater.inflate(R.layout.dialog_twobtn, null);
        WindowManager wm = (WindowManager) getSystemService(WINDOW_SERVICE);
        dialogLayout.setMinimumWidth((int) (wm.getDefaultDisplay().getWidth() * 0.7));
        dialog.getWindow().setBackgroundDrawable(getResources().getDrawable(R.drawable.dialog_frame_layout));
        dialog.setContentView(dialogLayout);
        dialog.show();
        Button rb = (Button)dialogLayout.findViewById(R.id.RightButton);
        Button lb = (Button)dialogLayout.findViewById(R.id.LeftButton);
        TextView msg = (TextView)dialogLayout.findViewById(R.id.Msg);
        TextView title = (TextView)dialogLayout.findViewById(R.id.Title);
        title.setText("删除产品");
        msg.setText("是否删除当前产品？");
        msg.setTextSize(26);
        rb.setText("确定");
        rb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Removing a row shifts later rows down by one, and i-- makes the loop revisit the
                // current index. Example: with [A checked, B], removing A sets i to -1, the loop
                // moves it to 0, and B is then checked. The success toast shows once the request
                // is sent.
                JSONArray js = new JSONArray();
                for (int i = 0; i < CarList.size(); i++) {
                    ShoppingCar car = CarList.get(i);
                    if (car.getChecked()){
                        js.put(car.getStock_id());
                        CarList.remove(car);
                        i--;
                    }
                }
                deleteItem(js);
                dialog.dismiss();
                ToastUtils.showLongToast(WarehouseActivity.this,"产品删除成功");
            }
        });
        lb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    public void singleDialog(){
        // The dialog cannot be cancelled with back or an outside tap. Only its two buttons close
        // it, and confirming opens the single-product cart first.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        LayoutInflater inflater = LayoutInflater.from(this);
        final View dialogLayout = inflater.inflate(R.layout.dialog_twobtn, null);
        builder.setView(dialogLayout);
        builder.setCancelable(false);
        Button rb = (Button)dialogLayout.findViewById(R.id.RightButton);
        Button lb = (Button)dialogLayout.findViewById(R.id.LeftButton);
        TextView title = (TextView)dialogLayout.findViewById(R.id.Title);
        TextView msg = (TextView)dialogLayout.findViewById(R.id.Msg);
        title.setText("升级单品联创");
        msg.setText("您确定要升级单产品联创？");
        rb.setText("确定");
        lb.setText("取消 ");
        final AlertDialog dia = builder.show();
        lb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dia.dismiss();
            }
        });
        rb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startShopSingleCar();
                dia.dismiss();
            }
        });
    }

    private void ClearDialog(){
        // The dialog is at least half the display width and a fifth of its height.
        Dialog dialog = new Dialog(this,R.style.Tips);
        LayoutInflater inflater = LayoutInflater.from(this);
        final View dialogLayout = inflater.inflate(R.layout.dialog_twobtn, null);
        WindowManager wm = (WindowManager) getSystemService(WINDOW_SERVICE);
        dialogLayout.setMinimumWidth((int) (wm.getDefaultDisplay().getWidth() * 0.5));
        dialogLayout.setMinimumHeight((int) (wm.getDefaultDisplay().getHeight() * 0.2));
        dialog.getWindow().setBackgroundDrawable(getResources().getDrawable(R.drawable.dialog_frame_layout));
        dialog.setContentView(dialogLayout);
        dialog.show();
        Button rb = (Button)dialogLayout.findViewById(R.id.RightButton);
        Button lb = (Button)dialogLayout.findViewById(R.id.LeftButton);
        TextView msg = (TextView)dialogLayout.findViewById(R.id.Msg);
        msg.setText("是否清除所有下架产品？");
        rb.setText("确定");
        rb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Removes every row whose getLose() is true, with the same index step-back as
                // deleteDialog, then sends their stock ids.
                JSONArray js = new JSONArray();
                for (int i = 0; i < CarList.size(); i++) {
                    ShoppingCar car = CarList.get(i);
                    if (car.getLose()){
                        js.put(car.getStock_id());
                        CarList.remove(car);
                        i--;
                    }
                }
                // CarNum is reset only once the lost rows have actually been removed.
                CarNum = 0;
                deleteItem(js);
                shoppingCartAdapter.notifyDataSetChanged();
                dialog.dismiss();
                ToastUtils.showLongToast(WarehouseActivity.this,"下架产品清除成功");
                CelarSold.setVisibility(View.GONE);
            }
        });
        lb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    /**选中商品总价是否达到全产品联创金额*/
    private boolean upgradeFounder() {
        // Adds price times count over the checked rows and compares the sum with the server
        // threshold. Example: a threshold of "1000" and checked rows 300×2 and 400×1 sum to 1000,
        // which passes because the test is >=.
        double price1 = 0;
        List<ShoppingCar> listc = selectPd();
        for (ShoppingCar car : listc){
            price1 += car.getPrice()*Integer.parseInt(car.getCount());
        }
        if (price1 >= Double.parseDouble(vestigialicons)){
            return true;
        }else {
            return false;
        }
    }

    /**
     * Checked rows whose id equals an entry in pdlist. A row is added once for each matching
     * entry, so an id repeated in pdlist adds the row twice.
     */
    private List<ShoppingCar> getSingle(){
        List<ShoppingCar> cars = new ArrayList<>();
        List<ShoppingCar> ca = selectPd();
        for (ShoppingCar car : ca){
            for (String id : pdlist){
                if (car.getId() == Integer.parseInt(id)){
                    cars.add(car);
                }
            }
        }
        return cars;
    }

    /**
     * Checked rows that are in pdlist, or that have upgrade_is "1" with a count at least
     * upgrade_number. Example: upgrade_number "3" and count "2" leave a row out unless its id is
     * in pdlist. With an empty pdlist both branches give the same result.
     */
    private List<ShoppingCar> getValid(){
        List<ShoppingCar> cars = new ArrayList<>();
        List<ShoppingCar> ca = selectPd();
        for (ShoppingCar car : ca){
            if (pdlist.size()>0){
                if (pdlist.contains(car.getId()+"")){
                    cars.add(car);
                }else if (car.getUpgrade_is().equals("1")&& Integer.parseInt(car.getCount())>=Integer.parseInt(car.getUpgrade_number())){
                    cars.add(car);
                }
            }else {
                if (car.getUpgrade_is().equals("1")&& Integer.parseInt(car.getCount())>=Integer.parseInt(car.getUpgrade_number())){
                    cars.add(car);
                }
            }

        }
        return cars;
    }

    /**
     * Passes the rows accepted by getValid, as a Serializable list under "list", to the
     * single-product cart along with the threshold.
     */
    private void startShopSingleCar() {
        Intent intent = new Intent(this, SingleShiopCartActivity.class);
        Bundle b = new Bundle();
        b.putSerializable("list", (Serializable) getValid());
        intent.putExtra("vestigialicons",vestigialicons);
        intent.putExtras(b);
        startActivity(intent);
    }
    /**
     * True as soon as any checked row's id is in pdlist.
     */
    private boolean single(){
        List<ShoppingCar> cars = selectPd();
        for (ShoppingCar car : cars){
            for (String id : pdlist){
                if (car.getId() == Integer.parseInt(id)){
                    return true;
                }
            }
        }
        return false;
    }
    /**
     * True when any checked row has upgrade_is "1", whatever its count.
     */
    private boolean valid(){
        List<ShoppingCar> cars = selectPd();
        for (ShoppingCar car : cars){
            if (car.getUpgrade_is().equals("1")){
                return true;
            }

        }
        return false;
    }
    /**
     * Like valid, but rows whose id is in pdlist are skipped.
     */
    private boolean valid1(){
        List<ShoppingCar> cars = selectPd();
        for (ShoppingCar car : cars){
            if (!pdlist.contains(""+car.getId())){
                if (car.getUpgrade_is().equals("1")){
                    return true;
                }
            }
        }
        return false;
    }
    /**
     * Like valid1, but the row must also have a count of at least upgrade_number.
     */
    private boolean validSingle1(){
        List<ShoppingCar> cars = selectPd();
        for (ShoppingCar car : cars){
            if (!pdlist.contains(""+car.getId())){
                if (car.getUpgrade_is().equals("1")&& Integer.parseInt(car.getCount())>=Integer.parseInt(car.getUpgrade_number())){
                    return true;
                }
            }
        }
        return false;
    }
    /**
     * True when any checked row has upgrade_is "1" and a count of at least upgrade_number, whether
     * or not it is in pdlist.
     */
    private boolean validSingel(){
        List<ShoppingCar> cars = selectPd();
        for (ShoppingCar car : cars){
            if (car.getUpgrade_is().equals("1")&& Integer.parseInt(car.getCount())>=Integer.parseInt(car.getUpgrade_number())){
                return true;
            }
        }
        return false;
    }
    /**
     * 判断购物车是否有促销品
     * @return
     */
    private boolean Contain(){
        // Looks at the whole cart, checked or not, for a row of type 2.
        boolean isSale = false;
        for (ShoppingCar car : CarList){
            if (car.getType() == 2){
                isSale = true;
                break;
            }
        }
        return isSale;
    }

    /**
     * 从其他页面返回此页面时，刷新列表。
     */
    @Override
    protected void onRestart() {
        // Reloads whenever the user returns to this screen. The resets below clear the totals
        // right away, and the callback zeroes CarNum again before showMsg counts unmatched rows.
        super.onRestart();
        getShppingCar();
        CarNum = 0;
        ckAll.setChecked(false);
        tv_show_price.setText("￥0.00");
        tvSettlement.setText("去结算");


    }
}
