/*
 * Fills two containers at runtime: onCreate adds one address_top row to TopMsg and one empty
 * ListView to ListMsg. Each tap on that first row appends another empty ListView and another row.
 * InitView must run first because it finds both containers, and only the first row has a click
 * listener.
 */
package com.telvaren.View.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;

import com.telvaren.R;
import com.telvaren.base.BaseActivity;
import com.lixue.aibei.autolayoutlib.AutoLinearLayout;

public class AddressDialogActivity extends BaseActivity {
    private AutoLinearLayout TopMsg;
    private AutoLinearLayout ListMsg;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_addresss);
        InitView();
        // With a null parent, the root layout params in address_top are dropped; rows added on
        // click pass TopMsg with attach false so their params are kept.
        View view = LayoutInflater.from(this).inflate(R.layout.address_top,null);
        TopMsg.addView(view);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ListView listView=new ListView(AddressDialogActivity.this);
                ListMsg.addView(listView);
                TopMsg.addView(LayoutInflater.from(AddressDialogActivity.this).inflate(R.layout.address_top, TopMsg, false));
            }
        });
        ListView listView=new ListView(this);
        ListMsg.addView(listView);
    }

    private void InitView() {
        TopMsg=(AutoLinearLayout)findViewById(R.id.TopMsg);
        ListMsg=(AutoLinearLayout)findViewById(R.id.ListMsg);
    }
}
