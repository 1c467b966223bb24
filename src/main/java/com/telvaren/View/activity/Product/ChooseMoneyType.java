/*
 * Shows a full-width panel pinned to the bottom of the screen where the user confirms which coin
 * pays for an order. The caller passes the total as the "Total_icons" extra, and it is shown with
 * two decimals. Next hands the chosen type back through setResult with result code 0 and closes
 * the screen. Back closes it with no result data, so the caller's onActivityResult sees null data
 * and does nothing.
 */
package com.telvaren.View.activity.Product;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.telvaren.R;
import com.telvaren.View.view.RegExp;
import com.telvaren.base.BaseActivity;

import java.text.DecimalFormat;

public class ChooseMoneyType extends BaseActivity implements  CompoundButton.OnCheckedChangeListener{
    private CheckBox JMcoin;
    private TextView AmountMoney;
    private Button Next;
    /**
     * Starts at "1", the only type the checkbox can set, so Next returns a type even if the box is
     * never touched.
     */
    private String pay_icon_type="1";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Zeroing the decor padding, then using MATCH_PARENT width with bottom gravity, makes the
        // window span the screen edge to edge and sit at its bottom edge.
        Window window = getWindow();
        View decorView = window.getDecorView();
        decorView.setPadding(0,0,0,0);
        // 设置dialog大小
        WindowManager.LayoutParams attributes = window.getAttributes();
        attributes.width= WindowManager.LayoutParams.MATCH_PARENT;
        attributes.gravity = Gravity.BOTTOM;
        window.setAttributes(attributes);
        setContentView(R.layout.activity_choose_money_type);
        InitView();
        Intent intent = getIntent();
        String totalIcons = intent.getStringExtra("Total_icons");
        // The pattern forces no integer digit, so 1234.5 shows as "1234.50" but 0.5 shows as
        // ".50"; a missing or non-numeric extra makes Double.valueOf throw and onCreate fail.
        DecimalFormat df = new DecimalFormat("#############.00");
        AmountMoney.setText(df.format(Double.valueOf(totalIcons))+"枚聚米币");
        JMcoin.setOnCheckedChangeListener(this);
        Next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(pay_icon_type.equalsIgnoreCase("")){
                    RegExp.ShowDialog(ChooseMoneyType.this,"请选择支付币类型");
                }else{
                    Log.e("11111111111",pay_icon_type);
                    Intent intent=new Intent();
                    intent.setClass(ChooseMoneyType.this,ConfirmOrdersActivity_1.class);
                    intent.putExtra("pay_icon_type",pay_icon_type);
                    setResult(0,intent);
                    finish();
                }
            }
        });
    }

    private void InitView() {
    JMcoin=(CheckBox)findViewById(R.id.JMcoin);
        AmountMoney=(TextView)findViewById(R.id.Amount);
        Next=(Button)findViewById(R.id.Next);
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

         switch( buttonView.getId()){
             case R.id.JMcoin:
                 // Re-checking here undoes any attempt to clear the box, so the coin type stays
                 // selected.
                 JMcoin.setChecked(true);
                 JMcoin.setBackgroundDrawable(getResources().getDrawable(R.drawable.co_ri_copy));
                 pay_icon_type="1";
                 break;
         }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if(keyCode==KeyEvent.KEYCODE_BACK){
            finish();
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }
}
