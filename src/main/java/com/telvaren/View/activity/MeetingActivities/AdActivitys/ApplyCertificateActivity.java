/*
 * Shows the attendees of one past enrollment. onCreate takes the enrollment id from the "id"
 * extra, and getCertificate posts it with the stored uid and loginId to the enroll_history_agency
 * endpoint. The response callback parses the attendee objects into list and then fills the total
 * label and the ListView. The header label is fixed text, and the total appears only after a
 * response parses without error.
 */
package com.telvaren.View.activity.MeetingActivities.AdActivitys;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.telvaren.Controller.MyApplication;
import com.telvaren.Model.Utils.SharedPreferencesUtil;
import com.telvaren.Model.Utils.Xutils;
import com.telvaren.Model.adapter.ApplyCertificateAdapter;
import com.telvaren.Model.entity.subordinate;
import com.telvaren.R;
import com.telvaren.base.BaseActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 报名详情 之 凭证
 */
public class ApplyCertificateActivity extends BaseActivity {

    private TextView Activity_code;
    private TextView Numbers;
    private ListView MeetingList;
    private ImageView CertificateBack;
    /**
     * Each response appends to this list. getCertificate runs once per onCreate, so the list holds
     * one enrollment's attendees.
     */
    private List<subordinate> list=new ArrayList<>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_apply_certiflcate);
        InitView();
        String EnId=getIntent().getStringExtra("id");
        getCertificate(EnId);
        Activity_code.setText("报名经销商：");
        CertificateBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ApplyCertificateActivity.this.finish();
            }
        });
    }

    private void InitView() {
        Activity_code=(TextView)findViewById(R.id.Activity_code);
        Numbers=(TextView)findViewById(R.id.Numbers);
        MeetingList=(ListView)findViewById(R.id.MeetingList);
        CertificateBack=(ImageView)findViewById(R.id.CertificateBack);
    }

    private void getCertificate(String Enroll_id) {
        SharedPreferencesUtil shared=new SharedPreferencesUtil(ApplyCertificateActivity.this,"config");
        // The path is appended to the server base held in MyApplication.PORT.
        String da=MyApplication.PORT+"/appinlet/Meeting/enroll_history_agency";
        HashMap<String,Object> map=new HashMap<>();
        map.put("uid",shared.getString("uid"));
        map.put("loginId",shared.getString("loginId"));
        map.put("enroll_id",Enroll_id);
        Xutils.getInstance().post(ApplyCertificateActivity.this, da, map, false, new Xutils.XCallBack() {
            @Override
            public void onResponse(String result) {
                try {
                    JSONObject jsonObject=new JSONObject(result);
                    // info holds, as text, a JSON array of attendee objects with attend_* fields.
                    String info=jsonObject.getString("info");
                    JSONArray jj=new JSONArray(info);
                    for(int i=0;i<jj.length();i++){
                        // Each element is parsed again from its string form into a JSONObject.
                        JSONObject js=new JSONObject(jj.get(i).toString());
                        // This constructor takes only the fields the certificate list shows, with
                        // no uid or selection flags.
                        subordinate sub=new subordinate(js.getString("attend_real_name"),js.getString("attend_certificate"),
                                js.getString("attend_sex"),js.getString("attend_phone"),js.getString("attend_weixin"),js.getString("attend_grade"));
                        list.add(sub);
                    }
                    // The count and adapter are set after the loop, so a JSONException anywhere
                    // skips both and leaves the list empty on screen.
                    Numbers.setText("总计："+list.size()+"人");
                    ApplyCertificateAdapter adapter=new ApplyCertificateAdapter(ApplyCertificateActivity.this,list);
                    MeetingList.setAdapter(adapter);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
