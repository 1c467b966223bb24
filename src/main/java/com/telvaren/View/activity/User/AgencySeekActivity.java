/*
 * Loads the current user's subordinate agents from the server page by page into two in-memory
 * lists, one from "rebates_msg" and one from "unrebates_msg", and lets the user filter both by
 * name. onCreate starts the fetch with page "1". Each successful response appends its entries and,
 * while the server reports a next page other than "0", requests that page too. The search button
 * scans whatever has been loaded so far. It shows each non-empty result set in its own ListView
 * with its header text and hides the parts with no matches.
 */
package com.telvaren.View.activity.User;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.telvaren.Controller.MyApplication;
import com.telvaren.Model.Utils.SharedPreferencesUtil;
import com.telvaren.Model.Utils.ToastUtils;
import com.telvaren.Model.Utils.Xutils;
import com.telvaren.Model.adapter.JuniorAgencyAdapter;
import com.telvaren.R;
import com.telvaren.View.view.RegExp;
import com.telvaren.base.BaseActivity;
import com.lixue.aibei.autolayoutlib.AutoRelativeLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 代理商搜索
 */
public class AgencySeekActivity extends BaseActivity {
    private ImageView SeekBack;
    private AutoRelativeLayout SeekBtn;
    private ListView SeekListView;
    private ListView downListView;
    private JuniorAgencyAdapter adapter;
    /**
     * Filled only by getList, with one map per agent holding the keys wei_xin, grade, real_name,
     * app_head_url, register_phone and certificate. It is never cleared, so pages accumulate in
     * arrival order.
     */
    List<HashMap<String, String>> Rebates = new ArrayList<>();
    List<HashMap<String, String>> Unrebates = new ArrayList<>();
    private EditText SeekMsg;
    private TextView NullText;
    private TextView Low;
    private TextView UnLow;
    /**
     * Page number for the first request only; later pages come from the server's next_number.
     */
    private String numbe="1";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_seek_layout);
        // The response handler only fills Rebates and Unrebates and touches no views, so the
        // request can start before the views below are bound.
        getList(numbe);

        SeekListView = (ListView) findViewById(R.id.SeekListView);
        downListView = (ListView) findViewById(R.id.downListView);
        SeekMsg = (EditText) findViewById(R.id.SeekMsg);
        SeekBtn = (AutoRelativeLayout) findViewById(R.id.SeekBtn);
        SeekBack = (ImageView) findViewById(R.id.SeekBack);
        NullText = (TextView) findViewById(R.id.NullText);
        Low = (TextView) findViewById(R.id.Low);
        UnLow = (TextView) findViewById(R.id.UnLow);
        SeekMsg.setHint("请输入经销商姓名");
        //返回按钮
        SeekBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AgencySeekActivity.this.finish();
            }
        });

        //搜索按钮
        SeekBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Input is trimmed first, and empty input goes to the dialog at the end instead of
                // matching every entry, since indexOf("") returns 0 for any name.
                String Seek = SeekMsg.getText().toString().trim();
                if(!Seek.equalsIgnoreCase("")){
                    List<HashMap<String, String>> Rebatess = new ArrayList<>();
                    List<HashMap<String, String>> Unrebatess = new ArrayList<>();
                    for (HashMap<String, String> hash : Rebates) {
                        // Case-sensitive substring match on real_name: typing "明" matches "王小明"
                        // because indexOf returns 2. Every map has real_name, because getString in
                        // getList throws rather than storing a missing key.
                        if (hash.get("real_name").indexOf(Seek)>=0) {
                            Rebatess.add(hash);
                        }
                    }
                    for (HashMap<String, String> hash : Unrebates) {
                        if (hash.get("real_name").indexOf(Seek)>=0) {
                            Unrebatess.add(hash);
                        }
                    }
                    // When neither group has a match, all four views are hidden so that results of
                    // an earlier search don't stay on screen behind the dialog.
                    if(Rebatess.size()<=0&&Unrebatess.size()<=0){
                        downListView.setVisibility(View.GONE);
                        SeekListView.setVisibility(View.GONE);
                        Low.setVisibility(View.GONE);
                        UnLow.setVisibility(View.GONE);
                        RegExp.ShowDialog(AgencySeekActivity.this,"未搜索到该经销商！");
                    }else {
                        if(Rebatess.size()>0){
                            Low.setVisibility(View.VISIBLE);
                            SeekListView.setVisibility(View.VISIBLE);
                            // Each search builds a fresh adapter over the filtered copy, so
                            // Rebates itself is never altered by filtering. The shared adapter
                            // field ends up pointing at the last adapter built, while each
                            // ListView keeps its own.
                            adapter = new JuniorAgencyAdapter(AgencySeekActivity.this, Rebatess);
                            SeekListView.setAdapter(adapter);
                        }else {
                            SeekListView.setVisibility(View.GONE);
                            Low.setVisibility(View.GONE);
                        }
                        if(Unrebatess.size()>0){
                            UnLow.setVisibility(View.VISIBLE);
                            downListView.setVisibility(View.VISIBLE);
                            adapter = new JuniorAgencyAdapter(AgencySeekActivity.this, Unrebatess);
                            downListView.setAdapter(adapter);
                        }else {
                            downListView.setVisibility(View.GONE);
                            UnLow.setVisibility(View.GONE);
                        }
                    }
                }else{
                    // Reached only when the trimmed input is empty.
                    RegExp.ShowDialog(AgencySeekActivity.this,"请输入代理商真实姓名!");
                }
            }
        });

    }
    /**
     * Posts uid and loginId from the "config" preferences plus the page number. The response
     * handler calls this method again to walk the pages until next_number is "0".
     */
    private void getList(final String number) {
        SharedPreferencesUtil shared=new SharedPreferencesUtil(AgencySeekActivity.this,"config");
        String ip_uri= MyApplication.PORT+"/appinlet/UserGradeLink/index";
        HashMap<String,Object> hashMap=new HashMap<>();
        hashMap.put("uid",shared.getString("uid"));
        hashMap.put("loginId",shared.getString("loginId"));
        hashMap.put("number",number);
        Xutils.getInstance().post(this, ip_uri, hashMap, false, new Xutils.XCallBack() {
            @Override
            public void onResponse(String result) {
                try {
                    JSONObject jsonArray=new JSONObject(result);
                    // Status 1 carries the data and status 2 carries a message shown as a toast;
                    // any other status is ignored.
                    switch (jsonArray.getInt("status")){
                        case 1:
                            // rebates_msg is read as a string and reparsed as a JSON array. A
                            // missing field or key makes getString throw and the catch below only
                            // logs it, so entries of this page that were already added stay in the
                            // lists.
                            String RebatesArray =jsonArray.getString("rebates_msg");
                            JSONArray jsonArray1=new JSONArray(RebatesArray);
                            Log.e("rebatearray",""+jsonArray1.length());
                            Log.e("rebatearray",""+jsonArray.getString("next_number"));
                            for(int i=0;i<jsonArray1.length();i++){
                                HashMap<String, String> map = new HashMap<String, String>();
                                JSONObject jsonObject=new JSONObject(jsonArray1.get(i).toString());
                                map.put("wei_xin",jsonObject.getString("wei_xin"));
                                map.put("grade",jsonObject.getString("grade"));
                                map.put("real_name",jsonObject.getString("real_name"));
                                map.put("app_head_url",jsonObject.getString("app_head_url"));
                                map.put("register_phone",jsonObject.getString("register_phone"));
                                map.put("certificate",jsonObject.getString("certificate"));
                                Rebates.add(map);
                            }
                            String UnRebatesArray=jsonArray.getString("unrebates_msg");
                            JSONArray jsonArray2=new JSONArray(UnRebatesArray);

                            for(int i=0;i<jsonArray2.length();i++){
                                HashMap<String, String> map = new HashMap<String, String>();
                                JSONObject jsonObject=new JSONObject(jsonArray2.get(i).toString());
                                map.put("wei_xin",jsonObject.getString("wei_xin"));
                                map.put("grade",jsonObject.getString("grade"));
                                map.put("real_name",jsonObject.getString("real_name"));
                                map.put("app_head_url",jsonObject.getString("app_head_url"));
                                map.put("register_phone",jsonObject.getString("register_phone"));
                                map.put("certificate",jsonObject.getString("certificate"));
                                Unrebates.add(map);
                            }
                            // next_number is compared as text: a response with next_number "3"
                            // triggers getList("3"), whose entries are appended after these, and
                            // "0" ends the chain.
                            if(!jsonArray.getString("next_number").equals("0"))
                                getList(jsonArray.getString("next_number"));
                            break;
                        case 2:
                            ToastUtils.showLongToast(AgencySeekActivity.this, jsonArray.getString("msg"));
                            break;

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
