package com.telvaren.View.activity.MeetingActivities.AdActivitys;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.telvaren.Model.entity.ApplyActivitys;
import com.telvaren.R;
import com.telvaren.View.activity.MainActivity;
import com.telvaren.base.BaseActivity;

/**
 * 报名成功
 */
public class ApplySucceed extends BaseActivity {
    /**
     * Shown after PayAdActivity's order went through: the meeting ("Apply") and the head count
     * ("Num"). Leaving, by the button or the back key, empties the shared pick list and returns to
     * the main screen, closing the sign-up screens above it.
     */
    private TextView SucceedName, SucceedNum;
    private Button SucceedOk;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_apply_succeed);
        SucceedName = (TextView) findViewById(R.id.SucceedName);
        SucceedNum = (TextView) findViewById(R.id.SucceedNum);
        SucceedOk = (Button) findViewById(R.id.SucceedOk);
        ApplyActivitys apply = (ApplyActivitys) getIntent().getSerializableExtra("Apply");
        SucceedName.setText(apply.getActivity_Name());
        SucceedNum.setText("您已成功为" + getIntent().getStringExtra("Num") + "人报名");
        SucceedOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                back();
            }
        });
    }

    private void back() {
        ApplyActivity.Sbulist.clear();
        Intent intent = new Intent(this, MainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            back();
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }
}
