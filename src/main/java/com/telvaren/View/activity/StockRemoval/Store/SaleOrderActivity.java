/*
 * Builds and submits an outbound stock order for one warehouse item. onCreate reads the item from
 * the intent, caps the quantity at stock minus the count under review, and wires the quantity
 * controls. Picking a consignee (request 0) and then an express (request 1) fills Ordermap and
 * Ecpress_id; getExpress then asks the server for postage, which sets the shared Charge, Jmb,
 * isPostage and isDB fields and the submit button's state. Submitting calls StockRemoval directly
 * when postage is free; otherwise it first goes through the password screen (request 2). A
 * rate-change reply updates the stored rate and recomputes Jmb.
 */
package com.telvaren.View.activity.StockRemoval.Store;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.telvaren.Controller.DES3;
import com.telvaren.Controller.HasMap;
import com.telvaren.Controller.MyApplication;
import com.telvaren.Model.Utils.SharedPreferencesUtil;
import com.telvaren.Model.Utils.ToastUtils;
import com.telvaren.Model.Utils.UserUtils;
import com.telvaren.Model.Utils.Xutils;
import com.telvaren.Model.entity.Warehouse;
import com.telvaren.R;
import com.telvaren.View.activity.ConfirmActivity;
import com.telvaren.View.activity.PutPasswordActivity;
import com.telvaren.View.activity.StockRemoval.ChooseConsigneeActivity;
import com.telvaren.View.activity.StockRemoval.ChooseExpressActivity;
import com.telvaren.View.activity.User.UserProtocolActivity;
import com.telvaren.View.view.DialogUtils;
import com.telvaren.View.view.RegExp;
import com.telvaren.View.view.toast.ToastUtil;
import com.telvaren.base.BaseActivity;
import com.lixue.aibei.autolayoutlib.AutoRelativeLayout;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 销售商品订单
 */

public class SaleOrderActivity extends BaseActivity implements View.OnClickListener, DialogUtils.RightOnclick {
    /**
     * Opens the consignee picker and then shows the picked consignee's name followed by "  >".
     */
    private TextView ChooseConsignee;
    private TextView SalePhone;
    private TextView ConsigneeAddress;
    private ImageView ProductImg;
    private TextView ProductName;
    private TextView ProductStyle;
    private ImageView ProductAdd;
    private ImageView ProductMinus;
    private Button SubmitOrder;
    private TextView ChooseExpress;
    private TextView Postage;
    private TextView Remark;
    private TextView PostageRule;
    private TextView NewTips;
    private ImageView SalOrderBack;
    private TextView ProductNum;
    private TextView LeftMsg, CenterMsg, RightMsg;
    private TextView AllJAmount;
    private TextView ProductPrice;
    private TextView AllPostage, JAmount, RedCount;
    private TextView ConfirmTips;
    private TextView gongji;
    private Dialog dialogs;
    private AutoRelativeLayout JmbLayout;
    private AutoRelativeLayout keyongLayout;
    /**
     * Order values keyed by name: Product_id, Base_Type and user_good_id from the item, then
     * phone, address, Province_code and City_code from the consignee result; the postage request
     * and the submit request read from it.
     */
    private HashMap<String, String> Ordermap = new HashMap<>();
    private SharedPreferencesUtil shared;
    /**
     * Upper bound for the quantity, computed in onCreate as stock minus the count under review.
     * The plus button treats 0 as "no cap" and accepts any increment, while the count dialog
     * rejects every value above it.
     */
    private int max;
    /**
     * Set only from the express picker result; getPostAge compares it with "0" without a null
     * check, and it is reached only after Ecpress_id, which is set in the same result, is
     * non-null.
     */
    private String isGAT;
    private Warehouse ware;
    /**
     * Id of the chosen express; null means none is chosen. It is cleared when the consignee
     * changes or the postage server answers status 0, and every quantity change checks it before
     * refreshing postage.
     */
    private String Ecpress_id;
    private int Product_id;
    /**
     * Consignee uid taken from index 0 of the address result and sent as consignee_uid.
     */
    private String Uid;

    /**
     * Non-null once a consignee has been picked; both the express picker and submission require
     * it.
     */
    private String Address_id;
    /**
     * Payment password decoded from the password screen's result, or "" when no postage is due.
     */
    private String Password;
    /**
     * "-1" when postage is deducted at review, "0.00" when there is none, otherwise the server's
     * charge text.
     */
    private String Charge;//运费
    /**
     * Postage expressed in coins: Charge times the coin_money rate, e.g. "12.5" × 10 gives
     * "125.0"; it mirrors Charge's "-1" and "0.00" values.
     */
    private String Jmb;//运费所需聚米币兑换数
    /**
     * When true, the plus and minus buttons step by 6 and the minimum becomes 6; the postage
     * server's status 3 sets it, and a new consignee or express clears it.
     */
    private boolean isDB;//是否为德邦物流
    /**
     * When true, submit calls StockRemoval directly; when false it first collects a payment
     * password.
     */
    private boolean isPostage;//是否免邮

    /**
     * Setup order matters: InitView must bind the views before any of them is touched, and
     * getMoney fires its balance request before the item is read. The item-specific setup,
     * including the plus and minus listeners, runs only when the "Warehouse" extra is present, but
     * the count dialog and the click listeners are attached either way.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sale_order);
        // Configures ToastUtil's layout, icon and centered position for the toasts shown from this
        // screen.
        ToastUtil.setViews(R.layout.dialog_blank, R.drawable.th);
        ToastUtil.setGravity(Gravity.CENTER, 0, 0);
        // Loading dialog kept for the submit flow; it is shown just before StockRemoval and
        // dismissed in its response.
        dialogs = DialogUtils.createLoadingDialog(this, "数据源加载中...");
        InitView();
        getMoney();
        Bundle bundle = getIntent().getExtras();
        HasMap hasMap = (HasMap) bundle.get("Warehouse");
        if (hasMap != null) {
            ware = hasMap.getWarehouse();
            // The "config" preferences hold the session's uid and loginId; each request method
            // re-creates this helper before reading them.
            shared = new SharedPreferencesUtil(this, "config");
            Product_id = ware.getProduct_id();
            RequestOptions options = new RequestOptions()
                    .centerCrop()
                    .error(R.drawable.bg_brand)
                    .placeholder(R.drawable.bg_brand)
                    .diskCacheStrategy(DiskCacheStrategy.NONE);
            Glide.with(this)
                    .load(ware.getList_img())
                    .apply(options)
                    .into(ProductImg);
            Ordermap.put("Product_id", String.valueOf(ware.getProduct_id()));
            Ordermap.put("Base_Type", ware.getBase_Type());
            Ordermap.put("user_good_id", String.valueOf(ware.getId()));
            try {
                JSONObject jsonObject = new JSONObject();
                for (String key : Ordermap.keySet()) {
                    jsonObject.put(key, Ordermap.get(key));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

            // Saves the seed order values under "order" in HashMap's "{key=value, ...}" text form.
            shared.putString("order", Ordermap.toString());
            ProductName.setText(ware.getName());
            ProductStyle.setText(ware.getAttributes_desc());
            ProductPrice.setText("规格：" + ware.getSpecification_desc());
            LeftMsg.setText("单位：" + ware.getOut_unit());
            CenterMsg.setText("库存：" + ware.getSnumbers() + ware.getOut_unit());
            RightMsg.setText("审核中：" + ware.getUncheck_numbers() + ware.getOut_unit());
            // Example: 20 in stock and 5 under review give max 15. Both values must be integer
            // text, or Integer.valueOf throws.
            max = Integer.valueOf(ware.getSnumbers()) - Integer.valueOf(ware.getUncheck_numbers());
            // Plus button: computes the next count and either applies it, rejects it with a toast
            // (isDB), or clamps it to max with a dialog. Postage is refreshed after a change only
            // when an express is already chosen, because the fee depends on the amount.
            ProductAdd.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int res;
                    // In isDB mode each press adds 6 (6 becomes 12); otherwise it adds 1.
                    if (isDB) {//是否为德邦物流
                        if (ProductNum.getText().toString() == "0") {
                            res = Integer.parseInt(ProductNum.getText().toString()) + 6;
                        } else {
                            res = Integer.parseInt(ProductNum.getText().toString()) + 6;
                        }
                    } else {
                        res = Integer.parseInt(ProductNum.getText().toString()) + 1;
                    }
                    // A max of 0 skips the upper bound entirely, so any count is accepted.
                    if (max == 0) {
                        ProductAdd.setEnabled(true);
                        ProductNum.setText(String.valueOf(res));
                        RedCount.setText(String.valueOf(res));
                        ProductMinus.setEnabled(true);
                        if (Ecpress_id != null) {
                            getExpress();
                        }
                    } else if (res <= max) {
                        ProductAdd.setEnabled(true);
                        ProductNum.setText(String.valueOf(res));
                        RedCount.setText(String.valueOf(res));
                        ProductMinus.setEnabled(true);
                        if (Ecpress_id != null) {
                            getExpress();
                        }
                    } else if (isDB) {//大于现有数量加6
                        ProductAdd.setEnabled(false);
                        ToastUtils.ToastMessage(SaleOrderActivity.this, "此产品选择德邦物流，最大出库量为 " + (res - 6) + " " + ware.getOut_unit());
                        if (Ecpress_id != null) {
                            getExpress();
                        }
                    } else {
                        ProductAdd.setEnabled(false);
                        ProductNum.setText(String.valueOf(max));
                        HashMap<String, Object> map = new HashMap<>();
                        map.put("titleimg", getResources().getDrawable(R.drawable.th));
                        map.put("msg", "最大出库量为 " + max + " " + ware.getOut_unit());
                        RedCount.setText(String.valueOf(max));
                        DialogUtils dialogUtils = new DialogUtils(SaleOrderActivity.this, map);
                        dialogUtils.showBlankDialog();
                        ProductMinus.setEnabled(true);
                        if (Ecpress_id != null) {
                            getExpress();
                            RedCount.setText(String.valueOf(max));
                        }
                    }
                }
            });

            // Minus button: steps down by 6 in isDB mode or by 1 otherwise, and a result of 0 or
            // less is treated as going below the minimum.
            ProductMinus.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int res;
                    if (isDB) {
                        res = Integer.parseInt(ProductNum.getText().toString()) - 6;
                        // Re-enables and restyles submit when the isDB result is at least 6 and
                        // not a multiple of 6; e.g. 15 − 6 = 9, and 9 % 6 = 3, so submit is turned
                        // on.
                        if (res >= 6) {
                            if (res % 6 > 0) {
                                SubmitOrder.setEnabled(true);
                                SubmitOrder.setTextColor(getResources().getColor(R.color.red));
                                SubmitOrder.setBackgroundDrawable(getResources().getDrawable(R.drawable.frame_btn_bg_red));
                            }
                        }
                    } else {
                        res = Integer.parseInt(ProductNum.getText().toString()) - 1;
                    }
                    // A result of 0 or less disables minus and re-enables plus; e.g. count 1 gives
                    // res 0, so the count is reset to 1.
                    if (res == 0 || res < 0) {
                        ProductMinus.setEnabled(false);
                        ProductAdd.setEnabled(true);
                        if (isDB) {//小于现有数量减6
                            ToastUtils.ToastMessage(SaleOrderActivity.this, "此产品选择德邦物流，最小出库量为 " + 6 + " " + ware.getOut_unit());
                            // In isDB mode the count is reset to 6 only when max exceeds 6;
                            // otherwise the displayed count is left as it was.
                            if (max > 6) {
                                ProductNum.setText("6");
                                RedCount.setText("6");
                            }
                            if (Ecpress_id != null && !isDB) {
                                getExpress();
                            }
                        } else {
                            HashMap<String, Object> map = new HashMap<>();
                            map.put("titleimg", getResources().getDrawable(R.drawable.th));
                            map.put("msg", "最小出库量为 " + 1 + " " + ware.getOut_unit());
                            DialogUtils dialogUtils = new DialogUtils(SaleOrderActivity.this, map);
                            dialogUtils.showBlankDialog();
                            ProductNum.setText("1");
                            RedCount.setText("1");
                            if (Ecpress_id != null && !isDB) {
                                getExpress();
                            }
                        }
                    } else {
                        // Normal decrement: shows the new count in both views and refreshes
                        // postage if an express is chosen.
                        ProductMinus.setEnabled(true);
                        ProductNum.setText(String.valueOf(res));
                        RedCount.setText(String.valueOf(res));
                        ProductAdd.setEnabled(true);
                        if (Ecpress_id != null) {
                            getExpress();
                        }
                    }
                }
            });

        }
        // Tapping the count opens a dialog for typing a quantity between 1 and max; the dialog
        // cannot be cancelled by tapping outside it.
        ProductNum.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder builder = new AlertDialog.Builder(SaleOrderActivity.this);
                LayoutInflater inflater = LayoutInflater.from(SaleOrderActivity.this);
                View view = inflater.inflate(R.layout.dialog_count_edit, null);
                builder.setView(view);
                builder.setCancelable(false);
                TextView TitleText = (TextView) view.findViewById(R.id.TitleText);
                Button RightButton = (Button) view.findViewById(R.id.RightButton);
                Button LeftButton = (Button) view.findViewById(R.id.LeftButton);
                final EditText CountEdit = (EditText) view.findViewById(R.id.CountEdit);
                final TextView msg = (TextView)
                        view.findViewById(R.id.Msg);
                TitleText.setText("请输入您要出库的数量");
                msg.setText("最小出库数量为" + 1 + ",最大出库数量为" + max + ";");
                // builder.show() returns the dialog so both buttons can dismiss it.
                final AlertDialog dia = builder.show();
                LeftButton.setOnClickListener(
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dia.dismiss();
                            }
                        });
                RightButton.setOnClickListener(
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Empty input just closes the dialog and keeps the current count.
                                if (!(CountEdit.getText().toString().trim().equals(""))) {
                                    // Text that is not a whole number, or is too large for an int,
                                    // makes Integer.valueOf throw NumberFormatException; the
                                    // dialog then shows the maximum and stays open.
                                    int result;
                                    try {
                                        result = Integer.valueOf(CountEdit.getText().toString().trim());
                                    } catch (NumberFormatException e) {
                                        msg.setText("最大出库数量为" + max);
                                        return;
                                    }
                                    // Out-of-range values rewrite the message and keep the dialog
                                    // open; e.g. with max 15, entering 20 shows the maximum again.
                                    if (result < 1) {
                                        msg.setText("最小出库数量为" + 1);
                                    } else if (result > max) {
                                        msg.setText("最大出库数量为" + max);
                                    } else {
                                        // An accepted value updates both count views, re-enables
                                        // both step buttons, refreshes postage and closes the
                                        // dialog.
                                        ProductNum.setText(String.valueOf(result));
                                        RedCount.setText(String.valueOf(result));
                                        ProductAdd.setEnabled(true);
                                        ProductMinus.setEnabled(true);
                                        if (Ecpress_id != null) {
                                            getExpress();
                                        }
                                        dia.dismiss();
                                    }
                                } else {
                                    dia.dismiss();
                                }
                            }
                        });
            }
        });

        // The remark field uses the Send IME action.
        Remark.setImeOptions(EditorInfo.IME_ACTION_SEND);
        // Consumes Enter key-down so the key adds no new line to the remark.
        Remark.setOnKeyListener(
                new View.OnKeyListener() {
                    @Override
                    public boolean onKey(View v, int keyCode, KeyEvent event) {
                        if (KeyEvent.KEYCODE_ENTER == keyCode && event.getAction() == KeyEvent.ACTION_DOWN) {
                            return true;
                        }
                        return false;
                    }
                });
        // These views route to this class's onClick switch.
        ChooseConsignee.setOnClickListener(this);
        PostageRule.setOnClickListener(this);
        ChooseExpress.setOnClickListener(this);
        SubmitOrder.setOnClickListener(this);
        SalOrderBack.setOnClickListener(this);
    }

    /**
     * Binds every view field; the count field is bound to R.id.SaleNum.
     */
    private void InitView() {
        ChooseConsignee = (TextView) this.findViewById(R.id.ChooseConsignee);
        SalePhone = (TextView) this.findViewById(R.id.SalePhone);
        ConsigneeAddress = (TextView) this.findViewById(R.id.ConsigneeAddress);
        ProductImg = (ImageView) this.findViewById(R.id.ProductImg);
        ProductName = (TextView) this.findViewById(R.id.ProductName);
        ProductStyle = (TextView) this.findViewById(R.id.ProductStyle);
        ProductAdd = (ImageView) this.findViewById(R.id.ProductAdd);
        NewTips = (TextView) this.findViewById(R.id.NewTips);
        ProductMinus = (ImageView) this.findViewById(R.id.ProductMinus);
        ProductNum = (TextView) this.findViewById(R.id.SaleNum);
        ChooseExpress = (TextView) this.findViewById(R.id.ChooseExpress);
        Postage = (TextView) this.findViewById(R.id.Postage);
        PostageRule = (TextView) this.findViewById(R.id.PostageRule);
        Remark = (TextView) this.findViewById(R.id.Remark);
        ProductPrice = (TextView) this.findViewById(R.id.ProductPrice);
        LeftMsg = (TextView) this.findViewById(R.id.LeftMsg);
        CenterMsg = (TextView) this.findViewById(R.id.CenterMsg);
        RightMsg = (TextView) this.findViewById(R.id.RightMsg);
        AllPostage = (TextView) this.findViewById(R.id.AllPostage);
        JAmount = (TextView) this.findViewById(R.id.JAmount);
        RedCount = (TextView) this.findViewById(R.id.RedCount);
        AllJAmount = (TextView) this.findViewById(R.id.AllJAmount);
        ConfirmTips = (TextView) this.findViewById(R.id.ConfirmTips);
        SubmitOrder = (Button) this.findViewById(R.id.SubmitOrder);
        SalOrderBack = (ImageView) this.findViewById(R.id.SalOrderBack);
        gongji = (TextView) this.findViewById(R.id.gongji);
        JmbLayout = (AutoRelativeLayout) this.findViewById(R.id.JmbLayout);
        keyongLayout = (AutoRelativeLayout) this.findViewById(R.id.keyongLayout);
    }

    /**
     * Dispatches the screen's buttons. Request codes 0 (consignee), 1 (express) and 2 (password)
     * are matched in onActivityResult.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ChooseConsignee:
                Intent intent = new Intent();
                intent.setClass(SaleOrderActivity.this, ChooseConsigneeActivity.class);
                // Passes the item's Base_Type to the consignee picker.
                intent.putExtra("Base_Type", Ordermap.get("Base_Type"));
                startActivityForResult(intent, 0);
                break;
            case R.id.PostageRule:
                Intent intent2 = new Intent();
                intent2.setClass(SaleOrderActivity.this, UserProtocolActivity.class);
                intent2.putExtra("Type", "postage");
                startActivity(intent2);
                break;
            // The express picker needs the province and city codes, which only the consignee
            // result supplies, so a consignee is required first.
            case R.id.ChooseExpress:
                if (Address_id != null) {
                    Intent intent1 = new Intent();
                    intent1.setClass(SaleOrderActivity.this, ChooseExpressActivity.class);
                    ArrayList<String> list = new ArrayList<>();
                    // List order: product id, province code, city code, base type.
                    list.add(Ordermap.get("Product_id"));
                    list.add(Ordermap.get("Province_code"));
                    list.add(Ordermap.get("City_code"));
                    list.add(Ordermap.get("Base_Type"));
                    intent1.putStringArrayListExtra("ExpressList", list);
                    startActivityForResult(intent1, 1);
                } else {
                    RegExp.ShowDialog(this, "请选择收货人");
                }

                break;
            case R.id.SalOrderBack:
                finish();
                break;
            // Submission checks run in this order: consignee, express, quantity above 0, then the
            // remark must pass RegExp.isEnjoy. Only the first failing check shows its message.
            case R.id.SubmitOrder:
                if (Address_id != null) {
                    if (Ecpress_id != null) {
                        // Integer.valueOf reads the displayed count.
                        if (Integer.valueOf(ProductNum.getText().toString()) > 0) {
                            if (RegExp.isEnjoy(Remark.getText().toString())) {
                                // Free postage submits directly; showing the loading dialog first,
                                // and only when it is not already showing, blocks a second submit
                                // while one is in flight.
                                if (isPostage) {//免邮
                                    if (dialogs != null && !dialogs.isShowing()) {
                                        dialogs.show();
                                        StockRemoval();
                                    }
                                } else {
                                    // Paid postage opens the password screen with Jmb as
                                    // "Total_icons" and "Prot" set to "Sale"; its result comes
                                    // back as request 2.
                                    Intent intent3 = new Intent();
                                    intent3.setClass(SaleOrderActivity.this, PutPasswordActivity.class);
                                    intent3.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                                    intent3.putExtra("Total_icons", Jmb);
                                    intent3.putExtra("Prot", "Sale");
                                    startActivityForResult(intent3, 2);
                                }
                            } else {
                                ToastUtil.show("备注内容不能输入表情！");
                            }
                        } else {
                            RegExp.ShowDialog(this, "请选择产品出库数量");
                        }
                    } else {
                        RegExp.ShowDialog(this, "请选择配送方式");
                    }
                } else {
                    RegExp.ShowDialog(this, "请选择收货人");
                }
                break;
            default:
                break;
        }
    }

    /**
     * A null data Intent is ignored for every request code.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data != null) {
            switch (requestCode) {
                case 0:
                    if (data != null) {
                        // Address list positions: 0 uid, 1 address id, 2 phone, 3 address, 4
                        // province code, 5 city code, 6 display name.
                        List<String> list = data.getStringArrayListExtra("address");
                        SalePhone.setText("手机号：" + list.get(2));
                        ConsigneeAddress.setText("收货地址：" + list.get(3));
                        Address_id = list.get(1);
                        ChooseConsignee.setText(list.get(6) + "  >");
                        Uid = list.get(0);
                        Ordermap.put("phone", list.get(2));
                        Ordermap.put("address", list.get(3));
                        Ordermap.put("Province_code", list.get(4));
                        Ordermap.put("City_code", list.get(5));
                        // A new destination can change postage, so the express choice, the fee
                        // views and isDB are reset here and the user must pick an express again.
                        Ecpress_id = null;
                        ChooseExpress.setText("请选择快递方式  >");
                        NewTips.setText("");
                        Postage.setText("无邮费");
                        AllPostage.setText("无邮费");
                        JAmount.setText("无邮费");
                        isDB = false;
                        ProductAdd.setEnabled(true);
                        ProductMinus.setEnabled(true);
                    }
                    break;
                case 1:
                    if (data != null) {
                        Integer.valueOf(ProductNum.getText().toString());
                        ProductAdd.setEnabled(true);
                        ProductMinus.setEnabled(true);
                        // Stores the express id, its name and isGAT, clears isDB, and then
                        // requests postage for the current count.
                        Ecpress_id = data.getStringExtra("Ecpress_id");
                        ChooseExpress.setText(data.getStringExtra("name") + " >");
                        isGAT = data.getStringExtra("isGAT");
                        isDB = false;
                        getExpress();

                    }
                    break;
                case 2:
                    // The loading dialog guard also keeps a second password result from submitting
                    // twice.
                    if (dialogs != null && !dialogs.isShowing()) {
                        dialogs.show();
                        if (data != null) {
                            String pass = data.getStringExtra("password");
                            try {
                                // If DES3.decode throws, Password keeps its previous value.
                                Password = DES3.decode(pass);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            // The remark is checked again here because it may have changed while
                            // the password screen was open.
                            if (RegExp.isEnjoy(Remark.getText().toString())) {
                                StockRemoval();
                            } else {
                                ToastUtils.ToastMessage(this, "备注内容不能输入表情！");
                            }

                        }
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Base_Type "2" is sent as "2" and every other value as "1"; Integer.valueOf throws on
     * non-numeric text.
     */
    private void getExpress() {
        if (Integer.valueOf(ware.getBase_Type()) == 2) {
            getPostAge("2");
        } else {
            getPostAge("1");
        }

    }

    /**
     * Chooses one of three postage states. If isGAT is "0" and the item is not postage-free, the
     * server is asked. If isGAT is "0" and the item is postage-free, the screen shows no fee and
     * Charge is "0.00". If isGAT is anything else, the fee is deducted at review and Charge and
     * Jmb are "-1". Each state also sets isPostage and the labels on submit.
     */
    private void getPostAge(String base_type) {
        shared = new SharedPreferencesUtil(this, "config");
        System.out.println("isGAT" + isGAT);
        if (isGAT.equalsIgnoreCase("0")) {//非港澳台
            if (ware.getIsPostage().equalsIgnoreCase("0")) {//非免邮商品
                String url = MyApplication.PORT + "/appinlet/Postage/postage";
                HashMap<String, Object> params = new HashMap<>();
                params.put("uid", shared.getString("uid"));
                params.put("loginId", shared.getString("loginId"));
                params.put("province_id", Ordermap.get("Province_code"));
                params.put("city_id", Ordermap.get("City_code"));
                params.put("product_id", Ordermap.get("Product_id"));
                params.put("express_id", Ecpress_id);//快递id
                params.put("base_type", base_type);
                // The amount is the displayed count, so callers update the count before calling.
                params.put("amount", String.valueOf(ProductNum.getText().toString()));//数量
                params.put("weight", ware.getWeight());
                Xutils.getInstance().post(this, url, params, false, new Xutils.XCallBack() {
                    @Override
                    public void onResponse(String result) {
                        JSONObject json = null;
                        try {
                            json = new JSONObject(result);
                            int code = json.getInt("status");
                            // Status 1 enables submit and then branches on charge: "-1" means
                            // deducted at review, "0" means no fee, and any other value is a price
                            // that needs a password.
                            if (code == 1) {
                                SubmitOrder.setEnabled(true);
                                SubmitOrder.setTextColor(getResources().getColor(R.color.red));
                                SubmitOrder.setBackgroundDrawable(getResources().getDrawable(R.drawable.frame_btn_bg_red));
                                if (json.getString("charge").equalsIgnoreCase("-1")) {
                                    NewTips.setVisibility(View.VISIBLE);
                                    NewTips.setText("新品将在审核时扣除邮费，请谨慎选择快递方式。");
                                    PostageRule.setVisibility(View.GONE);
                                    gongji.setVisibility(View.GONE);
                                    JmbLayout.setVisibility(View.GONE);
                                    keyongLayout.setVisibility(View.GONE);
                                    AllPostage.setVisibility(View.GONE);
                                    ConfirmTips.setVisibility(View.GONE);
                                    Postage.setVisibility(View.GONE);
                                    SubmitOrder.setText("提交订单");
                                    Password = "";
                                    isPostage = true;
                                    Charge = "-1";
                                    Jmb = "-1";
                                } else if (json.getString("charge").equalsIgnoreCase("0")) {//0邮费
                                    NewTips.setVisibility(View.GONE);
                                    PostageRule.setVisibility(View.VISIBLE);
                                    gongji.setVisibility(View.VISIBLE);
                                    JmbLayout.setVisibility(View.VISIBLE);
                                    keyongLayout.setVisibility(View.VISIBLE);
                                    AllPostage.setVisibility(View.VISIBLE);
                                    ConfirmTips.setVisibility(View.VISIBLE);
                                    Postage.setVisibility(View.VISIBLE);
                                    Postage.setText("无邮费");
                                    AllPostage.setText("无邮费");
                                    JAmount.setText("无邮费");
                                    SubmitOrder.setText("提交订单");
                                    Password = "";
                                    isPostage = true;
                                    Charge = "0.00";
                                    Jmb = "0.00";
                                } else {
                                    NewTips.setVisibility(View.GONE);
                                    PostageRule.setVisibility(View.VISIBLE);
                                    gongji.setVisibility(View.VISIBLE);
                                    JmbLayout.setVisibility(View.VISIBLE);
                                    keyongLayout.setVisibility(View.VISIBLE);
                                    AllPostage.setVisibility(View.VISIBLE);
                                    ConfirmTips.setVisibility(View.VISIBLE);
                                    Postage.setVisibility(View.VISIBLE);
                                    SubmitOrder.setText("支付邮费");
                                    Charge = json.getString("charge");
                                    // Two decimal places with no forced integer digit: 12.5 is
                                    // shown as "12.50" and 0.5 as ".50".
                                    DecimalFormat df = new DecimalFormat("#############.00");
                                    Postage.setText("￥" + df.format(Double.valueOf(Charge)));
                                    AllPostage.setText("￥" + df.format(Double.valueOf(Charge)));
                                    String coinMoney = UserUtils.GetUser(SaleOrderActivity.this, "coin_money");
                                    // The rate is read from the stored user field coin_money and
                                    // must be integer text; e.g. charge "8" at rate 10 gives
                                    // "80.0", shown as "80.00枚".
                                    Jmb = String.valueOf(Double.valueOf(Charge) * Integer.valueOf(coinMoney));
                                    JAmount.setText(df.format(Double.valueOf(Jmb)) + "枚");
                                    ConfirmTips.setText("（" + coinMoney + "枚聚米币等于1元人民币）");
                                    isPostage = false;
                                }

                            }
                            // Status 0 rejects the express: the server message is shown and
                            // Ecpress_id is cleared, so quantity changes stop refreshing postage.
                            if (code == 0) {
                                RegExp.ShowDialog(SaleOrderActivity.this, json.getString("msg"));
                                Ecpress_id = null;
                                ChooseExpress.setText("请选择快递方式  >");
                                System.out.println("请选择" + Ecpress_id);
                            }
                            if (code == 2) {
                                ToastUtils.ToastMessage(SaleOrderActivity.this, json.getString("msg"));
                            }
                            // Status 3 switches on isDB. If max is at least 6, the count is set to
                            // 6 and postage is requested again for that amount; otherwise submit
                            // is disabled and greyed.
                            if (code == 3) {//德邦物流
                                ToastUtils.ToastMessage(SaleOrderActivity.this, json.getString("msg"));
                                isDB = true;
                                if (max > 5) {
                                    ProductNum.setText("6");
                                    RedCount.setText("6");
                                    if (Ecpress_id != null) {
                                        getExpress();
                                    }
                                } else {//小于6
                                    SubmitOrder.setEnabled(false);
                                    SubmitOrder.setTextColor(getResources().getColor(R.color.color_69));
                                    SubmitOrder.setBackgroundDrawable(getResources().getDrawable(R.drawable.frame_btn_bg_gray));
                                }

                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });

            } else {
                // A postage-free item skips the request and shows the "no fee" state; submit's
                // enabled state is left unchanged.
                NewTips.setVisibility(View.GONE);
                PostageRule.setVisibility(View.VISIBLE);
                gongji.setVisibility(View.VISIBLE);
                JmbLayout.setVisibility(View.VISIBLE);
                keyongLayout.setVisibility(View.VISIBLE);
                AllPostage.setVisibility(View.VISIBLE);
                ConfirmTips.setVisibility(View.VISIBLE);
                Postage.setVisibility(View.VISIBLE);
                Postage.setText("无邮费");
                AllPostage.setText("无邮费");
                JAmount.setText("无邮费");
                SubmitOrder.setText("提交订单");
                Password = "";
                isPostage = true;
                Charge = "0.00";
                Jmb = "0.00";
            }

        } else {
            // The non-"0" isGAT state hides the fee rows and enables submit.
            NewTips.setVisibility(View.VISIBLE);
            NewTips.setText("该地区将在审核时扣除邮费");
            SubmitOrder.setEnabled(true);
            SubmitOrder.setTextColor(getResources().getColor(R.color.red));
            SubmitOrder.setBackgroundDrawable(getResources().getDrawable(R.drawable.frame_btn_bg_red));
            PostageRule.setVisibility(View.GONE);
            gongji.setVisibility(View.GONE);
            JmbLayout.setVisibility(View.GONE);
            keyongLayout.setVisibility(View.GONE);
            AllPostage.setVisibility(View.GONE);
            ConfirmTips.setVisibility(View.GONE);
            Postage.setVisibility(View.GONE);
            SubmitOrder.setText("提交订单");
            Password = "";
            isPostage = true;
            Charge = "-1";
            Jmb = "-1";
        }
    }

    /**
     * Fetches the user's coin balance. The response's "info" field holds JSON text that is parsed
     * a second time, and its total_coins value is shown.
     */
    private void getMoney() {
        shared = new SharedPreferencesUtil(this, "config");
        String url = MyApplication.PORT + "/appinlet/user/account/get_coin";
        HashMap<String, Object> params = new HashMap<>();
        params.put("uid", shared.getString("uid"));
        params.put("loginId", shared.getString("loginId"));
        Xutils.getInstance().post(this, url, params, false, new Xutils.XCallBack() {
            @Override
            public void onResponse(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    String info = jsonObject.getString("info");
                    JSONObject json = new JSONObject(info);
                    AllJAmount.setText(json.getString("total_coins") + "枚");

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Sends the outbound order with the consignee, express, fee fields, password and remark, then
     * branches on the reply status. The loading dialog is dismissed before the reply is parsed.
     */
    private void StockRemoval() {
        shared = new SharedPreferencesUtil(this, "config");
        String url = MyApplication.PORT + "/appinlet/OrderOut/create";
        HashMap<String, Object> params1 = new HashMap<>();
        params1.put("uid", shared.getString("uid"));
        params1.put("loginId", shared.getString("loginId"));
        params1.put("base_type", Ordermap.get("Base_Type"));
        params1.put("user_good_id", Ordermap.get("user_good_id"));
        // out_numbers is the displayed count.
        params1.put("out_numbers", String.valueOf(ProductNum.getText().toString()));
        params1.put("postage_type_id", Ecpress_id);
        params1.put("postage_money", Charge);
        params1.put("postage_icon", Jmb);
        params1.put("consignee_id", Address_id);
        params1.put("consignee_uid", Uid);
        params1.put("pay_passwd", Password);
        params1.put("user_info", Remark.getText().toString());
        Xutils.getInstance().post(this, url, params1, true, new Xutils.XCallBack() {
            @Override
            public void onResponse(String result) {
                try {
                    dialogs.dismiss();
                    JSONObject jsonObject = new JSONObject(result);
                    int status = jsonObject.getInt("status");
                    switch (status) {
                        // Status 0 re-enables submit and shows the server message if it is not
                        // empty.
                        case 0:
                            SubmitOrder.setEnabled(true);
                            String msg = jsonObject.getString("msg");
                            if (!msg.equalsIgnoreCase("")) {
                                ToastUtils.ToastMessage(SaleOrderActivity.this, msg);
                            }
                            break;
                        // Status 1 opens the confirmation screen with four strings (title,
                        // message, button text and the class name of the next screen), then closes
                        // the store screen through its static reference if it is set, and finally
                        // closes this screen.
                        case 1:
                            Intent intent = new Intent();
                            List<String> list = new ArrayList<>();
                            list.add("确认订单");
                            list.add("成功提交订单，请耐心等待审核");
                            list.add("我知道了");
                            list.add("com.telvaren.View.activity.StockRemoval.Orders.OutboundOrder");
                            intent.putStringArrayListExtra("MSG", (ArrayList<String>) list);
                            intent.setClass(SaleOrderActivity.this, ConfirmActivity.class);
                            startActivity(intent);
                            if (StoreManagementActivtiy.store != null) {
                                ((Activity) StoreManagementActivtiy.store).finish();
                            }
                            finish();
                            break;
                        // Status 2 stores the new cm_rate as the user's coin_money, so the
                        // recomputation in showDialog uses it.
                        case 2://聚米币兑换比例
                            String info = jsonObject.getString("info");
                            JSONObject json = new JSONObject(info);
                            SubmitOrder.setEnabled(true);
                            UserUtils.ChangeUser(SaleOrderActivity.this, "coin_money", json.getString("cm_rate"));
                            showDialog();
                            break;
                        default:
                            ToastUtils.ToastMessage(SaleOrderActivity.this, jsonObject.getString("msg"));
                            break;
                    }


                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    //监听点击返回按钮
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back closes the screen directly.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * DialogUtils.RightOnclick callback: closes the screen.
     */
    @Override
    public void Right(View v) {
        finish();
    }


    /**
     * Tells the user the coin rate changed. The dialog is sized to at least half the display width
     * and a fifth of its height, with the left button hidden. Confirming recomputes Jmb from the
     * newly stored rate and updates its label; the order is not resent, so the user must submit
     * again.
     */
    private void showDialog() {
        final Dialog dialog = new Dialog(this, R.style.Tips);
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_twobtn, null);
        WindowManager m = (WindowManager) this.getSystemService(WINDOW_SERVICE);
        view.setMinimumWidth((int) (m.getDefaultDisplay().getWidth() * 0.5));
        view.setMinimumHeight((int) (m.getDefaultDisplay().getHeight() * 0.2));
        dialog.getWindow().setBackgroundDrawable(getResources().getDrawable(R.drawable.dialog_frame_layout));
        dialog.setContentView(view);
        dialog.show();
        Button RightButton = (Button) view.findViewById(R.id.RightButton);
        final Button LeftButton = (Button) view.findViewById(R.id.LeftButton);
        TextView Msg = (TextView) view.findViewById(R.id.Msg);
        TextView Title = (TextView) view.findViewById(R.id.Title);
        Msg.setText("人民币与聚米币的兑换比率发生改变，请重新购买！");
        RightButton.setText("确定");
        Title.setText("提示");
        LeftButton.setVisibility(View.GONE);
        RightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                String coinMoney = UserUtils.GetUser(SaleOrderActivity.this, "coin_money");
                Jmb = String.valueOf(Double.valueOf(Charge) * Integer.valueOf(coinMoney));
                DecimalFormat df = new DecimalFormat("#############.00");
                JAmount.setText(df.format(Double.valueOf(Jmb)) + "枚");
            }
        });
    }
}
