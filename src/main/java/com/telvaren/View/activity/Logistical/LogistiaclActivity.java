/*
 * Shows the express company and the tracking number from the intent extras above a list of
 * tracking steps. The list is bound through a SimpleAdapter, and the back button is the only
 * action.
 */
package com.telvaren.View.activity.Logistical;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.telvaren.Model.SerMap;
import com.telvaren.R;
import com.telvaren.base.BaseActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Shows the tracking steps of one parcel. The rows come from /appinlet/traces and arrive in a
 * SerMap under "KEY", each with "time" and "desc", in the order the server sent them.
 */
public class LogistiaclActivity extends BaseActivity {
    private ImageView LogisticalBack;
    private TextView ExpressName, ExpressNumber;
    private ListView LogisticalListView;
    private List<HashMap<String, String>> list = new ArrayList<>();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_logistiacl);
        // The views must be looked up before the texts and the adapter are set below.
        InitView();
        SerMap serMap = (SerMap) getIntent().getExtras().get("KEY");
        // Without a SerMap the list stays empty and the screen shows no rows.
        if (serMap != null) {
            list = serMap.getMap();
        }
        ExpressName.setText("配送快递：" + getIntent().getStringExtra("postage_express_name"));
        ExpressNumber.setText("快递单号：" + getIntent().getStringExtra("express_number"));
        // Each row's time value goes to LogisticalTime and its desc value to LogisticalDesc,
        // matched by position in the two arrays. A row missing either key shows empty text in that
        // view.
        SimpleAdapter adapter = new SimpleAdapter(this, list, R.layout.item_logistiacl,
                new String[]{"time", "desc"}, new int[]{R.id.LogisticalTime, R.id.LogisticalDesc});
        LogisticalListView.setAdapter(adapter);
        LogisticalBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void InitView() {
        LogisticalBack = (ImageView) findViewById(R.id.LogisticalBack);
        ExpressName = (TextView) findViewById(R.id.ExpressName);
        ExpressNumber = (TextView) findViewById(R.id.ExpressNumber);
        LogisticalListView = (ListView) findViewById(R.id.LogisticalListView);
    }
}
