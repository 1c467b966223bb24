/*
 * Fills a list screen, which has a back button, with ten rows built in code and hands them to
 * ViplistitemAdapter. Each row holds the same phone string and its own index as the number.
 */
package com.telvaren.View.activity.User;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.telvaren.Model.adapter.ViplistitemAdapter;
import com.telvaren.R;
import com.telvaren.base.BaseActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class VipListActivity extends BaseActivity {
    private ListView listview;
    private ImageView MyAgencyBack;
    /**
     * Holds the rows for the adapter; it is created with the activity and filled once in onCreate.
     */
    private List<HashMap<String, String>>list=new ArrayList<>();
    private ViplistitemAdapter adapte;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_viplist);

        MyAgencyBack=(ImageView)findViewById(R.id.MyAgencyBack);
        listview=(ListView)findViewById(R.id.listview);
        MyAgencyBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
               finish();
            }
        });
            // Each row carries the keys "phone" and "number", with number running from "0" to "9"
            // as strings.
            for (int i =0 ;i<10;i++){
                HashMap<String,String> map=new HashMap<>();
                map.put("phone","10000000000");
                map.put("number",i+"");
                list.add(map);
            }
            adapte=new ViplistitemAdapter(this,list);
            listview.setAdapter(adapte);
    }
}
