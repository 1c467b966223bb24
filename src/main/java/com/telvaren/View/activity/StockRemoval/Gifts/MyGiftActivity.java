package com.telvaren.View.activity.StockRemoval.Gifts;

import android.os.Bundle;
import android.view.View;

import com.telvaren.R;
import com.telvaren.View.activity.Fragment.InfoEntity;
import com.telvaren.base.BaseActivity;

/**
 * 我的赠品: hosts the gift list, one PlaceHolderFragment. The status values of its tabs are not
 * known, so the one page sends an empty status and lists the gifts of every status.
 */
public class MyGiftActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_gift);
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.GiftContainer, PlaceHolderFragment.newInstance(new InfoEntity("")))
                    .commitNow();
        }
        findViewById(R.id.MyGiftBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
