package com.telvaren.View.activity.Account.Recharge.RechargeHistory;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.telvaren.R;
import com.telvaren.base.BaseActivity;

/**
 * 充值记录
 */
public class RechargeHistory extends BaseActivity {
    /**
     * Holds the LineActivity fragment, which loads and pages the recharge records itself. The
     * starters' "Type" extra ("Recharge") is not needed here.
     */
    private ImageView RechargeHistoryBack;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recharge_history_host);
        RechargeHistoryBack = (ImageView) findViewById(R.id.RechargeHistoryBack);
        // Added only on a fresh start; a restored activity gets its fragment back from the
        // manager.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.RechargeHistoryContainer, new LineActivity())
                    .commit();
        }
        RechargeHistoryBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
