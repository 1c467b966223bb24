/*
 * Shows the amount of a finished recharge, taken from the "money" extra. The finish button closes
 * the screen and posts a CloseEvent on the default EventBus for any subscribers.
 */
package com.telvaren.View.activity.Account;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.telvaren.R;
import com.telvaren.base.BaseActivity;
import com.telvaren.event.CloseEvent;

import de.greenrobot.event.EventBus;

public class RechargeEndActivity  extends BaseActivity{

    @BindView(R.id.tv_end)
    TextView tv_end;
    @BindView(R.id.tv_money_4)
    TextView tv_money;
    private String money;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recharge_end);
        ButterKnife.bind(this);


        money = getIntent().getStringExtra("money");
        // "money" must be present, or contains throws. "100" becomes "100.00", while "100.5" is
        // kept as it is because any decimal point skips padding.
        if(!money.contains(".")){
            money = money + ".00";
        }
        tv_money.setText(money);
        tv_end.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                // finish() does not end this method, so the event is still posted.
                EventBus.getDefault().post(new CloseEvent());
            }
        });

    }
}
