/*
 * Lists the user's bank cards and puts adding a card behind the pay password. Each onResume
 * reloads the cards and shows either the list with an add link or a no-card layout; tapping a card
 * opens its detail screen. Adding goes through PutPasswordActivity (request 0), whose returned
 * password the server checks before AddBankActivity opens. The next button first asks the server
 * whether a pay password exists, and the OneOnclick callback starts the set-password screen
 * (request 1), after which that check runs again.
 */
package com.telvaren.View.activity.Account;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.telvaren.Controller.DES3;
import com.telvaren.Controller.HasMap;
import com.telvaren.Controller.MyApplication;
import com.telvaren.Model.Utils.SharedPreferencesUtil;
import com.telvaren.Model.Utils.UserUtils;
import com.telvaren.Model.Utils.Xutils;
import com.telvaren.Model.adapter.BankAdapter;
import com.telvaren.R;
import com.telvaren.View.activity.PutPasswordActivity;
import com.telvaren.View.activity.User.SetPayPassworkActivity;
import com.telvaren.View.view.DialogUtils;
import com.telvaren.base.BaseActivity;
import com.lixue.aibei.autolayoutlib.AutoLinearLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyBankActivity extends BaseActivity implements View.OnClickListener,DialogUtils.OneOnclick{


    private ListView BankListView;
    /**
     * Holds the most recently parsed bank_lists array; it is replaced on each reload.
     */
    private JSONArray arrays;
    private List<HashMap<String,String>> BankList=new ArrayList<>();
    private AutoLinearLayout NoCard;
    private BankAdapter bankAdapter;
    private ImageView BankBack;
    private TextView AddBankCard;
    private Button AddBankNext;
    private SharedPreferencesUtil shared;
    private TextView BankTitleText;
    private DialogUtils dialogUtils;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mybank);
        AddBankCard= (TextView) findViewById(R.id.AddBankCard);
        BankListView= (ListView) findViewById(R.id.BankListView);
        NoCard= (AutoLinearLayout) findViewById(R.id.NoCard);
        BankBack= (ImageView) findViewById(R.id.BankBack);
        AddBankNext= (Button) findViewById(R.id.AddBankNext);
        AddBankNext.setOnClickListener(this);
        AddBankCard.setOnClickListener(this);
        BankBack.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        Intent intent=null;
        switch (v.getId()) {
            case R.id.BankBack:
                finish();
                break;
            // The add link goes straight to the password prompt, without the existence check that
            // the next button runs first.
            case R.id.AddBankCard:

                intent=new Intent();
                intent.setClass(MyBankActivity.this, PutPasswordActivity.class);
                intent.putExtra("Prot","Bank");
                startActivityForResult(intent,0);
                break;
            case R.id.AddBankNext:
                HasPwd();
                break;

        }
    }
    /**
     * Builds a map of eight card fields from each array element. Each element has its own try, so
     * one with a missing key is skipped and the rest still load. For example, three elements where
     * the second lacks bank_phone give a two-item list. An empty array gives an empty list.
     */
    private List<HashMap<String,String>> getBankList(JSONArray array){
        List<HashMap<String,String>> list=new ArrayList<>();
        for (int i = 0; i <array.length() ; i++) {
            HashMap<String,String> mapBank=new HashMap<>();
            String bank=null;
            try {
                bank=array.get(i).toString();
                JSONObject json=new JSONObject(bank);
                mapBank.put("id", json.getString("id"));
                mapBank.put("bank_type",json.getString("bank_type"));
                mapBank.put("bank_name",json.getString("bank_name").toString());
                mapBank.put("bank_code",json.getString("bank_code"));
                mapBank.put("pca_name",json.getString("pca_name").toString());
                mapBank.put("bank_addr",json.getString("bank_addr").toString());
                mapBank.put("bank_phone",json.getString("bank_phone"));
                mapBank.put("owner_name",json.getString("owner_name").toString());
                list.add(mapBank);

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return list;

    }
    /**
     * Runs from onResume, so returning from the add or detail screens refreshes the cards.
     */
    private void GetBankList(){
            shared=new SharedPreferencesUtil(MyBankActivity.this,"config");
        String url=MyApplication.PORT +"/appinlet/user/account/index";
        HashMap<String,Object> map=new HashMap<>();
        map.put("uid",shared.getString("uid"));
        map.put("loginId",shared.getString("loginId"));



        Xutils.getInstance().post(this, url, map, false, new Xutils.XCallBack() {
            @Override
            public void onResponse(String result) {

                try {
                    JSONObject json=new JSONObject(result);
                    // "info" is read as text and parsed again, and so is its bank_lists member. A
                    // missing level throws, and the views stay as they were.
                    String info=json.getString("info");
                    JSONObject js=new JSONObject(info);
                    String list=js.getString("bank_lists");
                    arrays =new JSONArray(list);
                    BankList=getBankList(arrays);
                    // With one or more cards, the list and the add link are shown. Otherwise the
                    // no-card layout is shown and the add link is hidden.
                    if (BankList.size()>0&&BankList!=null){
                        NoCard.setVisibility(View.GONE);
                        BankListView.setVisibility(View.VISIBLE);
                        bankAdapter = new BankAdapter(MyBankActivity.this, BankList);
                        BankListView.setAdapter(bankAdapter);
                        AddBankCard.setVisibility(View.VISIBLE);
                        BankListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                                // The tapped card's map is wrapped in a one-item list, stored in
                                // HasMap and passed as a Serializable under "KEY".
                                List<HashMap<String,String>> list=new ArrayList<>();

                                list.add((HashMap<String, String>) parent.getItemAtPosition(position));

                                Intent intent=new Intent();
                                intent.setClass(MyBankActivity.this,MyBankDetailActivity.class);
                                HasMap hasMap=new HasMap();
                                hasMap.setMap(list);
                                Bundle bundle=new Bundle();
                                bundle.putSerializable("KEY",hasMap);

                                intent.putExtras(bundle);
                                startActivity(intent);

                            }
                        });

                    }else {
                        NoCard.setVisibility(View.VISIBLE);
                        BankListView.setVisibility(View.GONE);
                        AddBankCard.setVisibility(View.GONE);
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
        // A result with no Intent is ignored for both request codes.
        if(data!=null){
            switch (requestCode){
                // Request 0 comes back from PutPasswordActivity, started either by the add link or
                // by HasPwd.
                case 0:
                    shared=new SharedPreferencesUtil(this,"config");
                    String password=data.getStringExtra("password");
                    try {
                        String url=MyApplication.PORT + "/appinlet/usercheckpay_pwd";
                        HashMap<String,Object> map=new HashMap<>();
                        try {
                            // The returned password goes through DES3.decode before it is sent as
                            // pay_passwd.
                            map.put("pay_passwd",DES3.decode(password));
                            map.put("uid",shared.getString("uid"));
                            map.put("loginId",shared.getString("loginId"));
                            Xutils.getInstance().post(this, url, map, false, new Xutils.XCallBack() {
                                @Override
                                public void onResponse(String result) {

                                    try {
                                        JSONObject json=new JSONObject(result);
                                        int status=Integer.valueOf(json.getString("status"));
                                        // Status 1 means the password was accepted:
                                        // AddBankActivity opens and this screen closes. Status 2
                                        // shows a wrong-password dialog, and any other value does
                                        // nothing.
                                        switch (status){
                                            case 1:
                                                Intent intent=new Intent();
                                                intent.setClass(MyBankActivity.this, AddBankActivity.class);
                                                startActivity(intent);
                                                finish();
                                                break;
                                            case 2:
                                                Drawable drawable=getResources().getDrawable(R.drawable.th);
                                                HashMap<String,Object> mapDialog=new HashMap<>();
                                                mapDialog.put("titleimg",drawable);
                                                mapDialog.put("msg","密码不正确");
                                                DialogUtils du=new DialogUtils(MyBankActivity.this,mapDialog);
                                                du.showBlankDialog();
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
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    break;
                // Request 1 comes back from SetPayPassworkActivity. The existence check runs
                // again, so a newly set password leads on to the password prompt.
                case 1:

                    HasPwd();
                    break;
            }
        }
    }
    /**
     * Asks the server whether the user has a pay password. Status 1 opens the password prompt as
     * request 0, status 2 shows a dialog offering to set one, and any other value does nothing.
     */
    private void HasPwd() {
        shared=new SharedPreferencesUtil(this,"config");
        String url= MyApplication.PORT +"/appinletu/serhas_paypwd";
        HashMap<String,Object> map=new HashMap<>();
        map.put("uid",shared.getString("uid"));
        map.put("loginId",shared.getString("loginId"));

    Xutils.getInstance().post(this, url, map, false, new Xutils.XCallBack() {
        @Override
        public void onResponse(String result) {
            try {
                JSONObject json=new JSONObject(result);
                int status= Integer.valueOf(json.getString("status"));
                UserUtils.GetUser(MyBankActivity.this,"grade_id");
                switch (status){
                    case 1:
                        Intent intent=new Intent();
                        intent.setClass(MyBankActivity.this, PutPasswordActivity.class);
                        intent.putExtra("Prot","Bank");
                        startActivityForResult(intent,0);
                        break;
                    case 2:
                        HashMap<String,Object> map=new HashMap<>();
                        map.put("title","您还未设置支付密码");
                        map.put("msg","请前往设置支付密码");
                        map.put("right","前往设置");
                        DialogUtils dialogUtils=new DialogUtils(MyBankActivity.this,map);
                        dialogUtils.showOneDialog();
                        break;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    });
}

    @Override
    protected void onResume() {
        super.onResume();
        GetBankList();
    }


    @Override
    public void One(View v) {
        Intent intent=new Intent();
        intent.setClass(this,SetPayPassworkActivity.class);
        startActivityForResult(intent,1);
    }
}
