/*
 * Lets the user enter an amount up to the available balance and then moves on to password entry
 * for a transfer. onCreate registers for bus events, requests the available amount through
 * getData, and sets up the input filter, text watcher and buttons in initView. The money field is
 * shared: getData overwrites it, and both the watcher and the submit check use it as the cap. A
 * CloseEvent posted on the bus finishes the screen.
 */
package com.telvaren.View.activity.Account;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.telvaren.Controller.MyApplication;
import com.telvaren.Model.Utils.SharedPreferencesUtil;
import com.telvaren.Model.Utils.ToastUtils;
import com.telvaren.Model.Utils.Xutils;
import com.telvaren.R;
import com.telvaren.View.activity.PutPasswordActivity;
import com.telvaren.base.BaseActivity;
import com.telvaren.event.CloseEvent;

import de.greenrobot.event.EventBus;

import java.util.HashMap;

import org.json.JSONObject;

public class TransferAccountActivity extends BaseActivity {

    @BindView(R.id.tv_hot_money)
    TextView tv_money;
    @BindView(R.id.et_nub)
    EditText et_nub;
    @BindView(R.id.tv_btn)
    TextView tv_btn;
    @BindView(R.id.back)
    ImageView iv_back;
    @BindView(R.id.tv_all)
    TextView tv_all;
    /**
     * Until getCanRebate replies with status 1, the cap is "0.00": typing "5" is then replaced by
     * "0.00", which the submit check rejects as zero.
     */
    String money="0.00";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_transfer_account);
        ButterKnife.bind(this);
        // 注册EventBus
        EventBus.getDefault().register(this);
        getData();
        initView();
    }

    private void initView() {
        // In an InputFilter, returning null accepts the typed text, "" drops it, and any other
        // value replaces it.
        et_nub.setFilters(new InputFilter[]{new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                // A leading dot typed into an empty field is stored as "0.".
                if (source.equals(".") && dest.toString().length() == 0) {
                    return "0.";
                }
                if (dest.toString().contains(".")) {
                    int index = dest.toString().indexOf(".");
                    int mlength = dest.toString().substring(index).length();
                    // Once the text has a dot followed by two digits, as in "12.34", further
                    // insertions after the dot are refused; digits before the dot are still accepted.
                    if (mlength == 3 && dstart > index) {
                        return "";
                    }
                } else {
                    // Without a dot, the integer part is capped at 12 characters; at that length a
                    // dot is refused too.
                    if(dest.toString().length() == 12){
                        return "";
                    }
                }

                return null;
            }
        }});
        tv_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Empty input, or a lone ".", never reaches parseDouble.
                if (TextUtils.isEmpty(et_nub.getText()) || et_nub.getText().toString().equals(".")){
                    ToastUtils.showLongToast(TransferAccountActivity.this,"请输入有效的奖金聚米币数量");
                }else {
                    double mmoney = Double.parseDouble(et_nub.getText().toString());
                    if (mmoney > Double.parseDouble(money)){
                        ToastUtils.showLongToast(TransferAccountActivity.this,"输入内容超出最大可用奖金聚米币数量");
                    }else {
                        // Zero amounts such as "0" or "0.00" pass the cap check but are refused
                        // here.
                        if (mmoney==0){
                            ToastUtils.showLongToast(TransferAccountActivity.this,"请输入有效的奖金聚米币数量");
                        }else {
                            // The amount goes on as the entered text, not as the parsed double;
                            // "Prot" set to "transfer" goes with it.
                            Intent intent = new Intent(TransferAccountActivity.this, PutPasswordActivity.class);
                            intent.putExtra("Prot", "transfer");
                            intent.putExtra("money", et_nub.getText().toString());
                            startActivity(intent);
                        }
                    }
                }
            }
        });
        tv_all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The text watcher runs on this setText as well, so the button is enabled and
                // recoloured.
                et_nub.setText(money);
            }
        });
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        et_nub.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // beforeTextChanged sees the text before the edit, so these colours follow the old
                // length; afterTextChanged then sets them from the new text.
                if (s.length()>0){
                    tv_btn.setBackgroundResource(R.drawable.texteview8_bg);
                    tv_btn.setTextColor(Color.parseColor("#ffffff"));
                }else {
                    tv_btn.setBackgroundResource(R.drawable.texteview9_bg);
                    tv_btn.setTextColor(Color.parseColor("#FFC8C8"));
                }
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.length()>0){
                    tv_btn.setEnabled(true);
                    tv_btn.setBackgroundResource(R.drawable.texteview8_bg);
                    tv_btn.setTextColor(Color.parseColor("#ffffff"));
                }else {
                    tv_btn.setEnabled(false);
                    tv_btn.setBackgroundResource(R.drawable.texteview9_bg);
                    tv_btn.setTextColor(Color.parseColor("#FFC8C8"));
                }
                Log.e("sssssssss", "sssssss" + s.toString());
                // Values over the cap are replaced by money and the cursor is moved to the end.
                // With money "50.00", typing "60" becomes "50.00". The nested setText re-enters
                // this watcher, but the value then equals money, so it stops there.
                if (!s.toString().equals("") && !s.toString().equals(".")) {
                    if ((Double.valueOf(s.toString())) > (Double.valueOf(money))) {
                        et_nub.setText(money);
                        et_nub.setSelection(money.length());
                    }
                }
            }
        });

    }


    /**
     * Any status other than 1, or a parse failure (caught and printed), leaves money and the label
     * unchanged.
     */
    private void getData() {
        SharedPreferencesUtil sharedPreferencesUtil = new SharedPreferencesUtil(this, "config");
        String url = MyApplication.PORT + "/appinlet/UserRebate/getCanRebate";
        HashMap<String, Object> params = new HashMap<>();
        params.put("uid", sharedPreferencesUtil.getString("uid"));
        params.put("loginId", sharedPreferencesUtil.getString("loginId"));
        Xutils.getInstance().post(this, url, params, false, new Xutils.XCallBack() {
            @Override
            public void onResponse(String result) {
                                try {
                                    JSONObject object = new JSONObject(result);
                                    if (object.optInt("status") == 1) {
                                        money = object.optString("available");
                                        tv_money.setText(money);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
        });
    }

    public void onEvent(CloseEvent event) {
        finish();
    }

}
