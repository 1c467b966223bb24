/*
 * Activity that only shows the activity_recharge_history_detail layout, with no data loading or
 * event handling of its own.
 */
package com.telvaren.View.activity.Account.Recharge;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.telvaren.R;
import com.telvaren.base.BaseActivity;

public class RechargeHistoryDetailActivity extends BaseActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recharge_history_detail);
    }
}
