/*
 * Shows a panel pinned to the bottom of the screen where the user picks up to three specification
 * values and a quantity for one product. It then either opens the order confirmation screen or
 * adds the product to the server-side cart. onCreate loads the product from the local database
 * using the "id" extra, fills the header, parses the product's attribute JSON into the three tag
 * groups and wires the quantity and confirm buttons. The tag listeners keep the current picks in
 * Frist, Second and Third, and commit and commit_1 read these together with the visibility of the
 * three attribute rows. commit_1 sends the cart request through posts, whose success path calls
 * getShppingCar to recount the cart; all three share the single loading dialog held in dialogs.
 */
package com.telvaren.View.activity.Product;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.telvaren.Controller.HasMap;
import com.telvaren.Controller.MyApplication;
import com.telvaren.Model.DatabaseHelper.DatabasesMethod;
import com.telvaren.Model.Utils.SharedPreferencesUtil;
import com.telvaren.Model.Utils.ToastUtils;
import com.telvaren.Model.Utils.UserUtils;
import com.telvaren.Model.Utils.Xutils;
import com.telvaren.Model.adapter.TagAdapter;
import com.telvaren.Model.entity.Product;
import com.telvaren.Model.entity.Tag;
import com.telvaren.R;
import com.telvaren.View.view.DialogUtils;
import com.telvaren.View.view.FlowRadioGroup;
import com.telvaren.base.BaseActivity;
import com.lixue.aibei.autolayoutlib.AutoLinearLayout;
import com.lv.yuto.library.FlowTagLayout;
import com.lv.yuto.library.OnTagSelectListener;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 选择商品规格
 */
public class ProductSpecificationActivity extends BaseActivity {
    // 显示商品名称
    private TextView ChooseProductName;
    // 显示商品单价
    private TextView ChoosetPrice;
    // 显示商品单位
    private TextView ProductUnit;
    // 加减法按钮
    private Button ChooseAdd, Chooseminus;
    // 确定按钮
    private Button Sure;
    // 选择第一规格
    private FlowTagLayout ChooseStyle1;
    // 选择第二规格
    private FlowTagLayout ChooseStyle2;
    // 选择第三规格
    private FlowTagLayout ChooseStyle3;

    // 商品数量
    private EditText ChooseProductCount;
    // 商品图片
    private ImageView Product_img;
    // 显示商品规格属性标题
    private TextView ChooseStyle_text1, ChooseStyle_text2, ChooseStyle_text3;

    /**
     * A row is made visible only when the attribute JSON has a group at that index, so its
     * visibility tells commit and commit_1 whether that group needs a pick.
     */
    private AutoLinearLayout Attributes1,Attributes2,Attributes3;

    //选择三种类型的adapter
    private TagAdapter mColorTagAdapter, mSizeTagAdapter, mMobileTagAdapter;
    //计算时保留两位数
    private DecimalFormat df = new DecimalFormat("#############.00");
    //文本保存sp中
    private SharedPreferencesUtil shared;
    //规格多于两种时限制高度
    private ScrollView ScrllLayout;
    //两根线
    private View line1,line2;
    //规格的三种属性
    private AutoLinearLayout[] layout;
    /**
     * Same order as layout, so index i holds the title view of the i-th attribute group; InitView
     * fills both arrays.
     */
    private TextView[] text;
    //第一、二、三规格选择的属性
    private Tag Frist = null, Second = null, Third = null;
    //传过来的商品id
    private String product_id;
    //根据id查询到的商品
    private Product.ProductsBean bean;
    //最大和最小购买数量
    private int max, min;
    //商品单位
    private String unit;

    /**
     * Loading dialog created on the first add-to-cart attempt and reused after that; posts and
     * getShppingCar dismiss it or pass it on, so commit_1 must create it before posting.
     */
    private Dialog dialogs;

    /**
     * Maps each attribute group name to a map from value name to value id, built while parsing the
     * attribute JSON; if a value name repeats inside a group, only its last id is kept.
     */
    private HashMap<String, HashMap<String, String>> Allmap;

    private FlowRadioGroup[] groups;

    /**
     * Builds the screen in a fixed order: window setup, view lookup, product lookup, header
     * values, limits, tag adapters with listeners, attribute parsing, then the click handlers. The
     * handlers at the end read max, min, unit and bean, which are assigned earlier in this method.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Sets the window to full width and content height, pins it to the bottom and removes
        // decor padding, so the activity shows as a panel along the lower edge. Pan mode shifts
        // the window instead of resizing it, which keeps the quantity field above the keyboard.
        Window w = this.getWindow();
        this.getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        w.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = w.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.BOTTOM;
        w.setAttributes(lp);

        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        // InitView must run before the attribute parsing below, because that parsing indexes into
        // the layout and text arrays InitView creates.
        setContentView(R.layout.activity_choose_specification);
        //初始化View
        InitView();
        //初始化sp
        shared = new SharedPreferencesUtil(this, "config");
        //获取传过来的商品id
        product_id = this.getIntent().getStringExtra("id");
        //根据id查询商品
        bean = new DatabasesMethod(this).QueryPrductCar(product_id);
        Log.e("bean",""+bean);
        // The minimum purchase quantity is also the starting count shown in the quantity field.
        String min_number = bean.getMin_number();
        //加载图片
        Glide.with(this).load(bean.getProduct_img())
                .apply(RequestOptions.centerCropTransform().centerCrop().error(R.drawable.productimg))
                .into(Product_img);
        //设置购买数量
        ChooseProductCount.setText(min_number);
        //设置商品名称
        ChooseProductName.setText(bean.getName());
        //商品单位
        unit = bean.getOut_unit();
        //设置商品单价
        ChoosetPrice.setText("单价：￥" + df.format(Double.valueOf(bean.getPrice())));
        //设置购买数量
        ChooseProductCount.setTextColor(getResources().getColor(R.color.Black));
        ChooseProductCount.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        //设置产品单位
        ProductUnit.setText(unit);

        //获得商品属性
        String product_attributes = bean.getProduct_attributes();

        //获取最大和最小购买数量
        max = Integer.valueOf(bean.getMax_number());
        min = Integer.valueOf(bean.getMin_number());

        //显示属性
        mColorTagAdapter = new TagAdapter(this);
        // Each of the three adapters feeds one specification row: case 0, 1 and 2 of the parsing
        // loop fill the first, second and third adapter.
        ChooseStyle1.setAdapter(mColorTagAdapter);
        ChooseStyle1.setTagCheckedMode(1);

        //属性的监听
        ChooseStyle1.setOnTagSelectListener(new OnTagSelectListener() {
            @Override
            public void onItemSelect(FlowTagLayout parent, List<Integer> selectedList) {
                // Only the first selected index becomes the pick; an empty or null selection
                // clears it, so commit and commit_1 will ask the user to choose again.
                if (null != selectedList && selectedList.size() > 0) {
                    Frist = (Tag) parent.getAdapter().getItem(selectedList.get(0));
                } else {
                    Frist = null;
                }
            }
        });

        //显示属性
        mSizeTagAdapter = new TagAdapter(this);
        ChooseStyle2.setAdapter(mSizeTagAdapter);
        ChooseStyle2.setTagCheckedMode(1);

        //属性的监听
        ChooseStyle2.setOnTagSelectListener(new OnTagSelectListener() {
            @Override
            public void onItemSelect(FlowTagLayout parent, List<Integer> selectedList) {
                // Same rule as the first group: the first selected item, or null when nothing is
                // selected.
                if (null != selectedList && selectedList.size() > 0) {
                    Second = (Tag) parent.getAdapter().getItem(selectedList.get(0));
                } else {
                    Second = null;
                }
            }
        });

        //显示属性
        mMobileTagAdapter = new TagAdapter(this);
        ChooseStyle3.setAdapter(mMobileTagAdapter);
        ChooseStyle3.setTagCheckedMode(1);

        //属性的监听
        ChooseStyle3.setOnTagSelectListener(new OnTagSelectListener() {
            @Override
            public void onItemSelect(FlowTagLayout parent, List<Integer> selectedList) {
                // Same rule for the third group, which commit and commit_1 read only when the
                // third row is visible.
                if (null != selectedList && selectedList.size() > 0) {
                    Third = (Tag) parent.getAdapter().getItem(selectedList.get(0));
                } else {
                    Third = null;
                }
            }
        });

        //没有商品规格则隐藏
        if (product_attributes.equals("") || product_attributes.length() <= 5) {
            // Attribute text of five characters or fewer counts as no specifications, so an empty
            // array "[]" (two characters) hides both divider lines and the scroll area.
            line1.setVisibility(View.GONE);
            line2.setVisibility(View.GONE);
            ScrllLayout.setVisibility(View.GONE);
        } else {
            try {
                ScrllLayout.setVisibility(View.VISIBLE);
                // Expected shape: an array of groups, each with a product_attribute_name and a
                // next_attributes field that holds an array of values, each value with a
                // product_attribute_name and a product_attribute_id. A parse error stops the loop,
                // and any groups handled before it stay shown.
                JSONArray array = new JSONArray(product_attributes);
                Allmap = new HashMap<>();
                for (int i = 0; i < array.length(); i++) {
                    JSONObject json = new JSONObject(array.get(i).toString());
                    HashMap<String, String> map = new HashMap<>();
                    // next_attributes is read with getString and then parsed again, so it works
                    // whether it arrives as a nested array or as text containing one.
                    JSONArray next_attributes_array = new JSONArray(json.getString("next_attributes"));
                    //初始化属性值
                    List<Tag> data = new ArrayList();
                    List<String> data1 = new ArrayList();
                    for (int g = 0; g < next_attributes_array.length(); g++) {
                        JSONObject json2 = new JSONObject(next_attributes_array.get(g).toString());
                        map.put(json2.getString("product_attribute_name"), json2.getString("product_attribute_id"));
                        data1.add(json2.getString("product_attribute_name"));
                        // Each value becomes an unselected Tag with its integer id and display
                        // name; that id is what commit and commit_1 send later.
                        data.add(new Tag(Integer.valueOf(json2.getString("product_attribute_id")),json2.getString("product_attribute_name"),false));
                    }
                    Allmap.put(json.getString("product_attribute_name"),map);
                    // Group i shows row i and sets its title, in array order, so the first group
                    // always fills the first row and the second group the second.
                    layout[i].setVisibility(View.VISIBLE);
                    text[i].setText(json.getString("product_attribute_name"));
                    // Only the first three groups get a tag adapter; the divider line2 appears
                    // once a second group exists.
                    switch (i){
                        case 0:
                            mColorTagAdapter.onlyAddAll(data);
                            break;
                        case 1:
                            line2.setVisibility(View.VISIBLE);
                            mSizeTagAdapter.onlyAddAll(data);
                            break;
                        case 2:
                            mMobileTagAdapter.onlyAddAll(data);
                            break;
                        default:
                            break;
                    }
                }

                // With more than two groups the scroll area is capped at 400 pixels, so the third
                // row scrolls instead of making the panel taller; with one or two groups it keeps
                // its layout height. The cast requires the scroll view's parent to be an
                // AutoLinearLayout.
                AutoLinearLayout.LayoutParams lay = (AutoLinearLayout.LayoutParams) ScrllLayout.getLayoutParams();
                if (array.length()>2){
                    lay.height = 400;
                }
                ScrllLayout.setLayoutParams(lay);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        //选择产品数量
        ChooseProductCount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //焦点切换到可编辑输入框 获取焦点  光标出现
                ChooseProductCount.setFocusable(true);
                ChooseProductCount.setFocusableInTouchMode(true);
                ChooseProductCount.requestFocus();
                ChooseProductCount.findFocus();
                // Tapping the field re-enables both step buttons with their normal backgrounds,
                // since either one may have been disabled after reaching a limit.
                ChooseAdd.setBackgroundDrawable(getResources().getDrawable(R.drawable.pr_add_pr));
                ChooseAdd.setEnabled(true);
                Chooseminus.setEnabled(true);
                Chooseminus.setBackgroundDrawable(getResources().getDrawable(R.drawable.pr_re_pr));
            }
        });

        //确定按钮
        Sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String cout = ChooseProductCount.getText().toString();
                if (!cout.equalsIgnoreCase("")) {
                    // The count must lie in [min, max] inclusive, max 0 meaning no upper limit as
                    // for the add button. A value above max is replaced by max and the user is
                    // told the limit. Non-digit text would make
                    // Integer.valueOf throw.
                    if (Integer.valueOf(cout) >= min) {
                        if (max == 0 || Integer.valueOf(ChooseProductCount.getText().toString()) <= max) {
                            // A "type" extra of "1" sends the user to order confirmation through
                            // commit; any other value adds the product to the cart through
                            // commit_1.
                            if(getIntent().getStringExtra("type").equals("1")){
                                commit();
                            }else {
                                commit_1();
                            }
                        } else {
                            // Example with max 10: typing 15 and confirming resets the field to 10
                            // and shows the limit without submitting; the next tap then submits
                            // 10.
                            ChooseProductCount.setText(max+"");
                            ToastUtils.showLongToast(ProductSpecificationActivity.this, "最大购买量为：" + max+ bean.getOut_unit());
                        }
                    } else {
                        //提示最小购买数量
                        ToastUtils.ToastMessage(ProductSpecificationActivity.this, "最小购买数量为" + min);
                    }

                } else {
                    // An empty field is refilled with the minimum and both buttons are re-enabled,
                    // but nothing is submitted until the user taps confirm again.
                    ChooseProductCount.setText("" + min);
                    ChooseAdd.setBackgroundDrawable(getResources().getDrawable(R.drawable.pr_add_pr));
                    ChooseAdd.setEnabled(true);
                    Chooseminus.setEnabled(true);
                    Chooseminus.setBackgroundDrawable(getResources().getDrawable(R.drawable.pr_re_pr));
                    ToastUtils.showLongToast(ProductSpecificationActivity.this, "请输入要购买的数量");
                }
            }
        });

        //增加按钮
        ChooseAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (!TextUtils.isEmpty(ChooseProductCount.getText())) {
                    // Stepping with max 10: a count of 8 becomes 9 through the middle branch. A
                    // count of 9 gives position 10, which equals max, so the last branch shows 10,
                    // disables the add button and shows the limit dialog. A typed 12 gives 13 and
                    // is pulled back to 10 the same way.
                    int position = Integer.parseInt(ChooseProductCount.getText().toString()) + 1;
                    // With max 0 there is no upper limit, so every tap raises the count by one.
                    if (max == 0) {
                        ChooseAdd.setBackgroundDrawable(getResources().getDrawable(R.drawable.pr_add_pr));
                        ChooseAdd.setEnabled(true);
                        ChooseProductCount.setText(String.valueOf(position));
                        Chooseminus.setEnabled(true);
                        Chooseminus.setBackgroundDrawable(getResources().getDrawable(R.drawable.pr_re_pr));
                    } else if (position != max && position <= max) {
                        ChooseAdd.setBackgroundDrawable(getResources().getDrawable(R.drawable.pr_add_pr));
                        ChooseAdd.setEnabled(true);
                        ChooseProductCount.setText(String.valueOf(position));
                        Chooseminus.setEnabled(true);
                        Chooseminus.setBackgroundDrawable(getResources().getDrawable(R.drawable.pr_re_pr));
                    } else {
                        ChooseAdd.setBackgroundDrawable(getResources().getDrawable(R.drawable.pr_add_copy));
                        ChooseAdd.setEnabled(false);
                        ChooseProductCount.setText(String.valueOf(max));
                        HashMap<String, Object> map = new HashMap<>();
                        map.put("titleimg", getResources().getDrawable(R.drawable.th));
                        map.put("msg", "最大购买量为 " + max + " " + bean.getOut_unit());
                        new DialogUtils(ProductSpecificationActivity.this, map).showBlankDialog();

                        Chooseminus.setEnabled(true);
                        Chooseminus.setBackgroundDrawable(getResources().getDrawable(R.drawable.pr_re_pr));
                    }
                } else {
                    // An empty field is refilled with min instead of being increased.
                    ChooseProductCount.setText(min + "");
                }
            }
        });

        //减少按钮
        Chooseminus.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (!TextUtils.isEmpty(ChooseProductCount.getText())) {
                    // Stepping with min 2: a count of 4 becomes 3 through the else branch. A count
                    // of 3 gives position 2, which equals min, so the field shows 2, the minus
                    // button is disabled and the limit dialog appears. Any typed value at or below
                    // min also lands on min.
                    int position = Integer.parseInt(ChooseProductCount.getText().toString()) - 1;
                    if (position == min || position < min) {
                        Chooseminus.setBackgroundDrawable(getResources().getDrawable(R.drawable.pr_re_copy));
                        Chooseminus.setEnabled(false);
                        HashMap<String, Object> map = new HashMap<>();
                        map.put("titleimg", getResources().getDrawable(R.drawable.th));
                        map.put("msg", "最小购买量为 " + min + " " + bean.getOut_unit());
                        ChooseProductCount.setText(min + "");
                        new DialogUtils(ProductSpecificationActivity.this, map).showBlankDialog();

                        ChooseAdd.setBackgroundDrawable(getResources().getDrawable(R.drawable.pr_add_pr));
                        ChooseAdd.setEnabled(true);
                    } else {
                        // Moving away from the minimum also re-enables the add button, which may
                        // have been disabled at max.
                        ChooseAdd.setBackgroundDrawable(getResources().getDrawable(R.drawable.pr_add_pr));
                        ChooseAdd.setEnabled(true);

                        Chooseminus.setBackgroundDrawable(getResources().getDrawable(R.drawable.pr_re_pr));
                        Chooseminus.setEnabled(true);

                        ChooseProductCount.setText(String.valueOf(position));
                    }
                } else {
                    // As with the add button, an empty field is refilled with min.
                    ChooseProductCount.setText(min + "");
                }
            }
        });
    }
    /**
     * 跳转到确认订单
     */
    @SuppressWarnings("deprecation")
    @SuppressLint("WrongConstant")
    private void commit() {
        // The unit price is rounded to two places with half-even rounding before multiplying. For
        // example, price 2.5, count 4 and coin_money 2 give a coin value of 5.0 per unit,
        // total_prices 10.0 and Total_icons 20.0. The count and the user's coin_money value must
        // parse as numbers.
        String attributes_desc = "";
        String attributes = "";
        //单价乘以币值
        double MoneMonyDouble = BigDecimal.valueOf(Double.valueOf(bean.getPrice())).setScale(2, RoundingMode.HALF_EVEN).doubleValue() * Double.valueOf(UserUtils.GetUser(this, "coin_money"));
        //币合计价格
        Double Total_iconts = MoneMonyDouble * Integer.valueOf(ChooseProductCount.getText().toString().trim());
        //合计价格
        Double total_moneys = BigDecimal.valueOf(Double.valueOf(bean.getPrice())).setScale(2, RoundingMode.HALF_EVEN).doubleValue()
                * Integer.valueOf(ChooseProductCount.getText().toString().trim());

        //判断产品属性是否为0
        if (Attributes1.getVisibility() == View.GONE) {

        } else {
            //判断属性不为null
            if (Frist != null) {
                // Picks are checked row by row, and a missing pick stops with a prompt that names
                // that row's title; a later row is checked only when the earlier one is visible.
                // Ids are joined with "#$*" and descriptions with ",", so ids 12 and 30 under
                // Color and Size give "12#$*30" and "Color:Red,Size:L".
                attributes = String.valueOf(Frist.getId());
                attributes_desc = ChooseStyle_text1.getText().toString() + ":" + Frist.getName();
            } else {
                ToastUtils.showLongToast(ProductSpecificationActivity.this,"请选择"+ChooseStyle_text1.getText());
                // This method never disables the button, so this line only keeps it usable for
                // another try.
                Sure.setEnabled(true);
                return;
            }
            //判断属性二是否为0
            if (Attributes2.getVisibility() == View.GONE) {

            } else {
                if (Second != null) {
                    attributes = attributes + "#$*" + String.valueOf(Second.getId());
                    attributes_desc = attributes_desc + "," + ChooseStyle_text2.getText().toString() + ":" + Second.getName();
                } else {
                    ToastUtils.showLongToast(ProductSpecificationActivity.this,"请选择"+ChooseStyle_text2.getText());
                    Sure.setEnabled(true);
                    return;
                }
                //判断属性三是否为0
                if (Attributes3.getVisibility() == View.GONE) {

                } else {
                    if (Third != null) {
                        attributes = attributes + "#$*" + String.valueOf(Third.getId());
                        attributes_desc = attributes_desc + "," + ChooseStyle_text3.getText().toString() + ":" + Third.getName();
                    } else {
                        ToastUtils.showLongToast(ProductSpecificationActivity.this,"请选择"+ChooseStyle_text3.getText());
                        Sure.setEnabled(true);
                        return;
                    }
                }
            }
        }
        //判断完成
        List<HashMap<String, String>> ListMap = new ArrayList();
        // The order is a single map of string values, wrapped in a list inside HasMap and passed
        // as the serializable extra "Order"; total_prices and Total_icons hold the text of the
        // double totals, such as 10.0.
        HashMap<String, String> Map = new HashMap<>();
        Map.put("goodname", ChooseProductName.getText().toString());
        Map.put("image", bean.getProduct_img());
        Map.put("number", ChooseProductCount.getText().toString().trim());
        Map.put("moneys", bean.getPrice());
        Map.put("attributes", attributes);//规格id
        Map.put("Order_id", product_id);//商品id
        Map.put("attributes_desc", attributes_desc);//规格名称
        Map.put("total_prices", total_moneys + "");
        Map.put("unit", unit);
        Map.put("type", bean.getBase_type());//商品类型
        Map.put("Total_icons", String.valueOf(Total_iconts));
        ListMap.add(Map);
        HasMap map = new HasMap();
        map.setMap(ListMap);
        Intent intent = new Intent();
        intent.setClass(ProductSpecificationActivity.this, ConfirmOrdersActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("Order", map);
        intent.putExtras(bundle);
        // This screen stays open beneath the confirmation screen.
        startActivity(intent);

    }

    /**
     * 加入到购物车
     */
    @SuppressLint("WrongConstant")
    private void commit_1() {
        // Disabled first so repeated taps cannot send a second request; each path that ends
        // without a request turns it back on, and after a request posts or getShppingCar decide
        // its state.
        Sure.setEnabled(false);
        String url = MyApplication.PORT + "/appinlet/StockIn/good_add";
        HashMap<String, Object> map = new HashMap<>();
        // Session values come from the "config" preferences loaded in onCreate; attributes and
        // good_desc stay empty for products without specification rows.
        map.put("uid", shared.getString("uid"));
        map.put("loginId", shared.getString("loginId"));
        map.put("good_id", product_id);//商品id
        map.put("good_type", bean.getBase_type());//商品类型
        map.put("numbers", ChooseProductCount.getText().toString().trim());//购买数量
        map.put("max_number", max);
        map.put("out_unit", unit);
        map.put("attributes", "");//规格id
        map.put("good_desc", "");//规格描述

        //判断产品属性是否为0
        if (Attributes1.getVisibility() == View.GONE) {
            // The loading dialog is created once, reused on later tries and shown only when not
            // already visible; it must exist before posts, whose callbacks dismiss it.
            if (dialogs == null) {
                dialogs = DialogUtils.createLoadingDialog(ProductSpecificationActivity.this, "加入购物车中...");
                Log.e("dialogs", "" + dialogs.isShowing());
                if (!dialogs.isShowing()) {
                    dialogs.show();
                }
            } else {
                if (!dialogs.isShowing()) {
                    dialogs.show();
                }
            }
            posts(url, map);
        } else {
            //判断属性不为null
            if (Frist != null) {
                // Uses the same ordered checks and the same "#$*" and "," joining as commit, but
                // fills the map and sends the request only at the deepest visible row; a product
                // with two rows posts from the branch where Attributes3 is hidden.
                String attributes = String.valueOf(Frist.getId());
                String good_desc = ChooseStyle_text1.getText().toString() + ":" + Frist.getName();
                if (Attributes2.getVisibility() == View.GONE) {
                    map.put("attributes", attributes);//规格id
                    map.put("good_desc", good_desc);
                    if (dialogs == null) {
                        dialogs = DialogUtils.createLoadingDialog(ProductSpecificationActivity.this, "加入购物车中...");
                        Log.e("dialogs", "" + dialogs.isShowing());
                        if (!dialogs.isShowing()) {
                            dialogs.show();
                        }
                    } else {
                        if (!dialogs.isShowing()) {
                            dialogs.show();
                        }
                    }
                    posts(url, map);
                } else {
                    if (Second != null) {
                        attributes = attributes + "#$*" + String.valueOf(Second.getId());//规格id
                        good_desc = good_desc + "," + ChooseStyle_text2.getText().toString() + ":" + Second.getName();

                        if (Attributes3.getVisibility() == View.GONE) {
                            map.put("attributes", attributes);//规格id
                            map.put("good_desc", good_desc);
                            if (dialogs == null) {
                                dialogs = DialogUtils.createLoadingDialog(ProductSpecificationActivity.this, "加入购物车中...");
                                Log.e("dialogs", "" + dialogs.isShowing());
                                if (!dialogs.isShowing()) {
                                    dialogs.show();
                                }
                            } else {
                                if (!dialogs.isShowing()) {
                                    dialogs.show();
                                }
                            }
                            posts(url, map);
                        } else {
                            if (Third != null) {
                                attributes = attributes + "#$*" + String.valueOf(Third.getId());//规格id
                                good_desc = good_desc + "," + ChooseStyle_text3.getText().toString() + ":" + Third.getName();
                                map.put("attributes", attributes);//规格id
                                map.put("good_desc", good_desc);
                                if (dialogs == null) {
                                    dialogs = DialogUtils.createLoadingDialog(ProductSpecificationActivity.this, "加入购物车中...");
                                    Log.e("dialogs", "" + dialogs.isShowing());
                                    if (!dialogs.isShowing()) {
                                        dialogs.show();
                                    }
                                } else {
                                    if (!dialogs.isShowing()) {
                                        dialogs.show();
                                    }
                                }
                                posts(url, map);
                            } else {
                                ToastUtils.showLongToast(ProductSpecificationActivity.this,"请选择"+ChooseStyle_text3.getText());
                                // Each failed check leaves the loading dialog untouched and turns
                                // the confirm button back on, since no request was sent.
                                Sure.setEnabled(true);
                            }
                        }
                    } else {
                        ToastUtils.showLongToast(ProductSpecificationActivity.this,"请选择"+ChooseStyle_text2.getText());
                        Sure.setEnabled(true);
                    }
                }
            } else {
                ToastUtils.showLongToast(ProductSpecificationActivity.this,"请选择"+ChooseStyle_text1.getText());
                Sure.setEnabled(true);
            }
        }
    }

    /**
     * 提交加入购物车请求
     */
    private void posts(String url, HashMap<String, Object> map) {
        // The callback reads an integer status. Status 1 keeps the confirm button disabled and
        // hands over to getShppingCar, which shows the outcome and handles the loading dialog. Any
        // other status shows msg, re-enables the button and dismisses the dialog; text that does
        // not parse does the same without a message.
        Xutils.getInstance().post(this, url, map, true, new Xutils.XCallBack() {
            @Override
            public void onResponse(String result) {
                try {
                    JSONObject json = new JSONObject(result);
                    int Statu = json.getInt("status");
                    switch (Statu) {
                        case 1:
                            Sure.setEnabled(false);
                            //刷新购物车数量
                            getShppingCar();
                            break;
                        case 0:
                            ToastUtils.ToastMessage(ProductSpecificationActivity.this, json.getString("msg"));
                            Sure.setEnabled(true);
                            dialogs.dismiss();
                            break;
                        default:
                            ToastUtils.ToastMessage(ProductSpecificationActivity.this, json.getString("msg"));
                            Sure.setEnabled(true);
                            dialogs.dismiss();
                            break;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    dialogs.dismiss();
                    Sure.setEnabled(true);
                }
            }
        });

    }

    /**
     * 初始化View
     */
    private void InitView() {
        ChooseProductName = findViewById(R.id.ChooseProductName);
        ChooseProductCount = findViewById(R.id.ChooseProductCount);
        ChooseAdd = findViewById(R.id.ChooseAdd);
        Chooseminus = findViewById(R.id.ChooseMinus);
        ChooseStyle1 = findViewById(R.id.ChooseStyle1);
        ChooseStyle2 = findViewById(R.id.ChooseStyle2);
        ChooseStyle3 = findViewById(R.id.ChooseStyle3);
        Sure = findViewById(R.id.ChooseSure);
        Product_img = findViewById(R.id.Product_img);

        ProductUnit = findViewById(R.id.ProductUnit);
        ChoosetPrice = findViewById(R.id.ChoosetPrice);
        Attributes1 = findViewById(R.id.Attributes1);
        Attributes2 = findViewById(R.id.Attributes2);
        Attributes3 = findViewById(R.id.Attributes3);
        ChooseStyle_text1 = findViewById(R.id.ChooseStyle_text1);
        ChooseStyle_text2 = findViewById(R.id.ChooseStyle_text2);
        ChooseStyle_text3 = findViewById(R.id.ChooseStyle_text3);
        ScrllLayout = findViewById(R.id.ScrllLayout);
        line1 = findViewById(R.id.line1);
        line2 = findViewById(R.id.line2);
        // Index 0 to 2 matches the parsing loop's group order and the Frist, Second and Third
        // picks.
        layout = new AutoLinearLayout[]{Attributes1,Attributes2,Attributes3};
        text = new TextView[]{ChooseStyle_text1,ChooseStyle_text2,ChooseStyle_text3};
    }

    /**
     * 获取购物车列表
     */
    private void getShppingCar() {
        // Reloads the same "config" preferences as onCreate before reading the session values.
        shared = new SharedPreferencesUtil(this, "config");
        String url = MyApplication.PORT + "/appinlet/StockIn/good_lists";
        HashMap<String, Object> map = new HashMap<>();
        map.put("uid", shared.getString("uid"));
        map.put("loginId", shared.getString("loginId"));

        Xutils.getInstance().post(ProductSpecificationActivity.this, url, map, true, new Xutils.XCallBack() {
            @Override
            public void onResponse(String result) {
                try {
                    JSONObject json = new JSONObject(result);
                    String statu = json.getString("status");
                    // getString returns a numeric status as text, so a numeric 1 also matches "1".
                    if (statu.equals("1")) {
                        //统计购物车中的商品数量
                        String info_array = json.getString("info");
                        JSONArray array = new JSONArray(info_array);
                        int num = 0;
                        // Counts only cart entries whose good_id is found in the local product
                        // database, so entries unknown locally are left out of the count passed to
                        // MyApplication.setCarNum; an empty info array sets it to 0.
                        for (int i = 0; i < array.length(); i++) {
                            JSONObject info_json = new JSONObject(array.get(i).toString());
                            String good_id = info_json.getString("good_id");
                            Product.ProductsBean bean = new DatabasesMethod(ProductSpecificationActivity.this).QueryPrductCar(good_id);
                            if (bean != null) {
                                num++;
                            }
                        }
                        MyApplication.setCarNum(num);

                        //弹出成功提示框
                        HashMap<String, Object> hashmap = new HashMap<>();
                        // On success a dialog with finish set to true is shown and given the
                        // loading dialog, and the confirm button stays disabled.
                        hashmap.put("titleimg", getResources().getDrawable(R.drawable.ts_co));
                        hashmap.put("msg", "成功加入购物车！");
                        hashmap.put("finish", true);
                        new DialogUtils(ProductSpecificationActivity.this, hashmap).showBlankDialogsaddshop(dialogs);
                        Sure.setEnabled(false);
                    } else {
                        // A status other than "1" dismisses the loading dialog, shows msg and
                        // re-enables the confirm button.
                        dialogs.dismiss();
                        ToastUtils.ToastMessage(ProductSpecificationActivity.this, json.getString("msg"));
                        Sure.setEnabled(true);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // Unparsable text dismisses the loading dialog and re-enables the confirm
                    // button without showing a message.
                    dialogs.dismiss();
                    Sure.setEnabled(true);
                }
            }
        });
    }


}
