/*
 * Shows one bank card's details and lets the user either unbind it or edit it, in both cases only
 * after the payment password has been checked. onCreate reads the card from the intent extra "KEY"
 * and fills the views. Both action buttons open PutPasswordActivity with request code 0 and record
 * the chosen action in page. onActivityResult sends the returned password to usercheckpay_pwd. On
 * status 1, page decides the next step: DelBank posts userbank_del, or AddBankActivity opens with
 * the same card data.
 */
package com.telvaren.View.activity.Account;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.telvaren.Controller.DES3;
import com.telvaren.Controller.HasMap;
import com.telvaren.Controller.MyApplication;
import com.telvaren.Model.Utils.SharedPreferencesUtil;
import com.telvaren.Model.Utils.ToastUtils;
import com.telvaren.Model.Utils.Xutils;
import com.telvaren.R;
import com.telvaren.View.activity.PutPasswordActivity;
import com.telvaren.View.view.DialogUtils;
import com.telvaren.base.BaseActivity;
import com.lixue.aibei.autolayoutlib.AutoLinearLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MyBankDetailActivity extends BaseActivity {

    private TextView MybankName;
    private TextView MyBankNum;
    private ImageView MyBankImg;
    private TextView Relieve;
    private AutoLinearLayout Modification;
    private ImageView BackDetailsBack;
    private SharedPreferencesUtil shared;
    /**
     * Card records from the incoming HasMap; only the first entry is displayed, and the whole list
     * is forwarded unchanged to AddBankActivity.
     */
    private List<HashMap<String, String>> list = new ArrayList<>();
    /**
     * Pending action for the password check: 0 means unbind and any value above 0 means edit. It
     * is read later, inside the asynchronous verification callback.
     */
    private int page = 0;
    /**
     * Server id of the card, sent as "id" when unbinding.
     */
    private int BankID;
    /**
     * Card images chosen by bank_type, indexed as bank_type - 1, so only bank_type values 1 to 5
     * have an image; any other value throws ArrayIndexOutOfBoundsException.
     */
    private int[] bitmap = {R.drawable.center_zgbank, R.drawable.center_nybank, R.drawable.center_jsbank, R.drawable.center_icbc, R.drawable.center_zsbank};

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mybankdetail);
        InitView();
        // The activity must be started with extras containing a HasMap under "KEY" whose list is
        // not empty; otherwise this line or list.get(0) throws.
        list = ((HasMap) getIntent().getExtras().get("KEY")).getMap();
        HashMap<String, String> ma = list.get(0);
        // "id" and "bank_type" must be decimal integer strings; a missing or non-numeric value
        // throws NumberFormatException.
        BankID = Integer.valueOf(ma.get("id"));
        int bankType = Integer.valueOf(ma.get("bank_type"));
        String bankName = ma.get("bank_name");
        String bankCode = ma.get("bank_code");
        // For example, bank_type 3 selects bitmap[2].
        Bitmap askbitmap = BitmapFactory.decodeResource(getResources(), bitmap[bankType - 1]);
        MyBankImg.setImageBitmap(askbitmap);
        MybankName.setText(bankName + "储蓄卡");
        // Only the last four characters of the card code are shown, so "123456789" displays
        // "6789". A code shorter than four characters throws StringIndexOutOfBoundsException.
        MyBankNum.setText(bankCode.substring(bankCode.length()-4, bankCode.length()));
        // Unbind button: the password screen comes first, and page = 0 makes a successful check
        // call DelBank.
        Relieve.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(MyBankDetailActivity.this, PutPasswordActivity.class);
                intent.putExtra("Prot", "Bank");
                startActivityForResult(intent, 0);
                // page is set after launching the screen, which is still early enough because the
                // result and the network callback arrive later.
                page = 0;
            }
        });
        // Edit button: the same password screen, but page = 1 sends a verified user to
        // AddBankActivity.
        Modification.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(MyBankDetailActivity.this, PutPasswordActivity.class);
                intent.putExtra("Prot", "Bank");
                startActivityForResult(intent, 0);
                page = 1;
            }
        });
        BackDetailsBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }


    /**
     * Must run right after setContentView, before onCreate writes to any of these views.
     */
    private void InitView() {
        MybankName = (TextView) findViewById(R.id.MybankName);
        MyBankNum = (TextView) findViewById(R.id.MyBankNum);
        MyBankImg = (ImageView) findViewById(R.id.MyBankImg);
        Relieve = (TextView) findViewById(R.id.Relieve);
        Modification = (AutoLinearLayout) findViewById(R.id.Modification);
        BackDetailsBack = (ImageView) findViewById(R.id.BackDetailsBack);
    }

    /**
     * 删除银行卡
     */

    private void DelBank() {
        // Sends the stored uid and loginId together with BankID. Only status 1 has an effect,
        // which shows a toast and closes this screen; any other status does nothing and a
        // malformed reply is only printed.
        shared = new SharedPreferencesUtil(this, "config");
        String url = MyApplication.PORT + "/appinlet/userbank_del";
        HashMap<String, Object> map = new HashMap<>();
        map.put("uid", shared.getString("uid"));
        map.put("loginId", shared.getString("loginId"));
        map.put("id", BankID);
        Xutils.getInstance().post(this, url, map, false, new Xutils.XCallBack() {
            @Override
            public void onResponse(String result) {
                try {
                    JSONObject json = new JSONObject(result);
                    if (json.getInt("status") == 1) {
                        ToastUtils.showLongToast(MyBankDetailActivity.this, "解除绑定成功");
                        finish();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The result code is not checked; only a result that carries an Intent starts
        // verification.
        if (data != null) {
            String password = data.getStringExtra("password");
            switch (requestCode) {
                case 0:
                    //验证支付密码是否正确
                    shared = new SharedPreferencesUtil(this, "config");
                    String ServiceUrl = MyApplication.PORT + "/appinlet/usercheckpay_pwd";
                    HashMap<String, Object> map = new HashMap<String, Object>();
                    try {
                        // The password extra is passed through DES3.decode before it is sent. If
                        // decoding or posting throws, the exception is printed at the outer catch
                        // and no request goes out.
                        map.put("pay_passwd", DES3.decode(password));
                        map.put("uid", shared.getString("uid"));
                        map.put("loginId", shared.getString("loginId"));
                        Xutils.getInstance().post(this, ServiceUrl, map, false, new Xutils.XCallBack() {
                            @Override
                            public void onResponse(String result) {
                                try {
                                    JSONObject json = new JSONObject(result);
                                    int status = json.getInt("status");
                                    switch (status) {
                                        case 1:
                                            // page chooses the verified action: values above 0
                                            // edit the card, and 0 unbinds it.
                                            if (page > 0) {
                                                Intent intent = new Intent();
                                                intent.setClass(MyBankDetailActivity.this, AddBankActivity.class);
                                                HasMap has = new HasMap();
                                                // The same list received under "KEY" is wrapped
                                                // again under "KEY", so AddBankActivity gets the
                                                // card in the format this screen received it.
                                                has.setMap(list);
                                                Bundle bundle = new Bundle();
                                                bundle.putSerializable("KEY", has);
                                                intent.putExtras(bundle);
                                                startActivity(intent);
                                            } else {
                                                DelBank();
                                            }
                                            break;
                                        // Status 2 opens a dialog with the th image and a
                                        // wrong-password message; any other status is ignored.
                                        case 2:
                                            HashMap<String, Object> map = new HashMap<String, Object>();
                                            map.put("titleimg", getResources().getDrawable(R.drawable.th));
                                            map.put("msg", "密码不正确");
                                            new DialogUtils(MyBankDetailActivity.this, map).showBlankDialog();
                                            break;
                                        default:
                                            break;
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                // Request code 1 skips password verification and opens AddBankActivity directly
                // with the card data.
                case 1:
                    Intent intent = new Intent();
                    intent.setClass(MyBankDetailActivity.this, AddBankActivity.class);
                    HasMap has = new HasMap();
                    has.setMap(list);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("KEY", has);
                    intent.putExtras(bundle);
                    startActivity(intent);
                    break;
                default:
                    break;
            }
        }
    }


}
