/*
 * Fragment for certificate lookup. A spinner sets whether the first field holds an ID card number
 * (param 0) or a WeChat id (param 1). The button runs IsNull, and only when it passes does it post
 * the id and certificate number to the select_authoritypic endpoint. A response with status "1"
 * clears both fields and opens CheckResultActiviy with the returned info as its Url. Any other
 * status opens it without one. Unparseable JSON is only logged and opens no screen.
 */
package com.telvaren.View.activity.Query;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;

import com.telvaren.Controller.MyApplication;
import com.telvaren.Model.Utils.Xutils;
import com.telvaren.R;
import com.telvaren.View.view.RegExp;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 证书查询界面
 */
public class
InquiryQueryActivity extends Fragment {
    private EditText FristEdit;
    private EditText SecondEdit;
    private Button ClickCheck;
    HashMap<String,Object> map = new HashMap<>();

    private View inflate;
    /**
     * Read by both IsNull and check, so validation and the request always agree on which kind of
     * id the first field holds.
     */
    private int param = 0; //默认身份证 1 微信号
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        inflate = inflater.inflate(R.layout.activity_inquiry_query, null);
        FristEdit = (EditText) inflate.findViewById(R.id.FristEdit);
        ClickCheck = (Button) inflate.findViewById(R.id.ClickCheck);
        SecondEdit = (EditText) inflate.findViewById(R.id.SecondEdit);
        Spinner CardNo = (Spinner) inflate.findViewById(R.id.CardNo);

        // Android also calls this once when the spinner is first laid out, so position 0 is
        // applied at start. Each selection clears the first field, so text typed for one kind of
        // id is not validated as the other.
        CardNo.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                FristEdit.setText("");
                // Positions other than 0 and 1 leave param unchanged.
                switch (position){
                    case 0:
                        param = 0;
                        break;
                    case 1:
                        param = 1;
                        break;
                    default:break;
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        ClickCheck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //数据校检
                check();
            }
        });
        return inflate;
    }


    /**
     * Posts the untrimmed certificate field as certificateId. On status "1" it parses the data
     * array and reads agencyType and linkId from its first element.
     */
    private void getAgencyInfo() {
        String Url = MyApplication.PORT +"/appinlet/Authoritypicture/getAgencyInfo";
        HashMap<String,Object> map = new HashMap<>();
        map.put("certificateId",SecondEdit.getText().toString());
        Xutils.getInstance().post(getActivity(), Url, map, false, new Xutils.XCallBack() {
            @Override
            public void onResponse(String result) {
                try {
                    JSONObject object = new JSONObject(result);
                    Log.e("json",""+object);
                    // status is compared as the string "1". A missing key throws a JSONException,
                    // which the catch below only logs.
                    if (object.getString("status").equals("1")){
                        JSONArray array = new JSONArray(object.getString("data"));
                        for (int i = 0 ;i<array.length();i++){
                            String agencyType = array.getJSONObject(0).getString("agencyType");
                            String linkId = array.getJSONObject(0).getString("linkId");

                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Sends no request unless IsNull returns true. IsNull has already shown a dialog for any
     * failure.
     */
    private void check() {
        //校验通过
        if (IsNull()){
            //获取数据
            String Url = MyApplication.PORT +"/appinlet/select_authoritypic";
            HashMap<String,Object> map = new HashMap<String,Object>();
            // Exactly one of id_card and wei_xin carries the trimmed text, and the other is sent
            // as an empty string. For example, with param 1 and input "abc", the values are
            // id_card="" and wei_xin="abc".
            if (param == 0){
                map.put("id_card",FristEdit.getText().toString().trim());
                map.put("wei_xin","");
            }else{
                map.put("id_card","");
                map.put("wei_xin",FristEdit.getText().toString().trim());
            }
            // Validation trims this field and the request sends the trimmed text. For example, " 123 "
            // passes the check and is sent as "123".
            map.put("certificate",SecondEdit.getText().toString().trim());
            Xutils.getInstance().post(getActivity(),Url, map, false, new Xutils.XCallBack() {
                @Override
                public void onResponse(String result) {
                    try {
                        JSONObject object = new JSONObject(result);
                        // On success the fields are cleared before the result screen opens, so
                        // returning shows an empty form. On failure they are kept for editing.
                        if (object.getString("status").equals("1")){
                            FristEdit.setText("");
                            SecondEdit.setText("");
                            Intent intent = new Intent();
                            intent.setClass(getActivity(),CheckResultActiviy.class);
                            intent.putExtra("Url",object.getString("info"));
                            startActivity(intent);
                        }else{
                            Intent intent = new Intent();
                            intent.setClass(getActivity(),CheckResultActiviy.class);
                            startActivity(intent);
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    /**
     * Returns true when input is acceptable. Otherwise it shows one dialog for the first problem
     * found and returns false. The order is: empty first field, the RegExp check for the selected
     * kind, then an empty certificate field. A true result from isIDCard or isWechat is handled as
     * a format error.
     */
    private boolean IsNull() {
        String id;
        if (param == 0){
            id = FristEdit.getText().toString().trim();
            if (id.equalsIgnoreCase("")){
                RegExp.ShowDialog(getActivity(),"身份证号不能为空");
                return false;
            }else if (RegExp.isIDCard(id)){
                RegExp.ShowDialog(getActivity(),"身份证号格式不正确");
                return false;
            }
        }else{
            id = FristEdit.getText().toString().trim();
            if (id.equalsIgnoreCase("")){
                RegExp.ShowDialog(getActivity(),"微信号不能为空");
                return false;
            }else {
                if (RegExp.isWechat(id)){
                    RegExp.ShowDialog(getActivity(),"微信号不正确");
                    return false;
                }
            }
        }
        String second = SecondEdit.getText().toString().trim();
        if (second.equalsIgnoreCase("")){
            RegExp.ShowDialog(getActivity(),"授权证书号不能为空");
            return false;
        }
        return true;
    }


}
