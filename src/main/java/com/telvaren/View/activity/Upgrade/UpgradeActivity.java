/*
 * Shows an upgrade screen where the user picks a target level from a radio group and confirms it
 * in a two-button dialog. onCreate reads the current level from the "grade" intent extra, hides
 * the options that do not apply and shows that level's label in NowGrade. The checked radio button
 * sets the shared grade field. The submit button opens the dialog only when grade is set, and the
 * dialog's confirm button routes to one of two application screens by grade, then closes this one.
 * Other buttons open the protocol screen, open the history screen or close the activity.
 */
package com.telvaren.View.activity.Upgrade;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.telvaren.R;
import com.telvaren.View.activity.User.UserProtocolActivity;
import com.telvaren.base.BaseActivity;
import com.lixue.aibei.autolayoutlib.AutoRelativeLayout;

public class UpgradeActivity extends BaseActivity {

    private TextView CheckPolicy;
    private RadioGroup upgrade;
    /**
     * Bound in InitView; which of these stay visible depends on the starting level, and checking
     * mi clears grade instead of setting it.
     */
    private RadioButton ju, da, xiao, mi;
    private Button UpgradeCommit;
    private TextView RechargeHistory;
    /**
     * Empty unless ju, da or xiao is checked. The submit button refuses to continue while it stays
     * empty.
     */
    private String grade = "";
    /**
     * Dividers hidden together with the options; line1 is never hidden here.
     */
    private View line1, line2, line3;
    private TextView NowGrade;
    private ImageView UpgradeBack;
    private AutoRelativeLayout UpgradeLayout;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_upgrade);
        // Views must be bound before the switch below touches them, otherwise the setVisibility
        // and setText calls would reach unassigned fields.
        InitView();
        String grades = getIntent().getStringExtra("grade");

        // The extra must be a numeric string. Each case hides a different set of options: level 3
        // hides mi and xiao, level 2 hides da and xiao, level 1 hides xiao, and level 0 hides
        // nothing. A value outside 0 to 3 hides nothing and leaves NowGrade as the layout sets it.
        switch (Integer.valueOf(grades)) {
            case 3:
                mi.setVisibility(View.GONE);
                xiao.setVisibility(View.GONE);
                line3.setVisibility(View.GONE);
                line2.setVisibility(View.GONE);
                NowGrade.setText("联合创始人");
                break;
            case 2:
                Log.e("grades","222222222222");
                NowGrade.setText("董事");
                da.setVisibility(View.GONE);
                xiao.setVisibility(View.GONE);
                line2.setVisibility(View.GONE);

                break;
            case 1:
                NowGrade.setText("总代");
                xiao.setVisibility(View.GONE);
                break;
            case 0:
                NowGrade.setText("聚米人");
                break;
        }
        upgrade.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Only ju, da and xiao set grade, to "3", "2" and "1"; any other choice clears it.
                // The confirm dialog routes on these exact strings.
                switch (checkedId) {
                    case R.id.ju:
                        grade = "3";
                        break;
                    case R.id.da:
                        grade = "2";
                        break;
                    case R.id.xiao:
                        grade = "1";
                        break;
                    default:
                        grade = "";
                        break;
                }
            }
        });
        // 申请升级
        UpgradeCommit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // grade is empty unless ju, da or xiao is currently checked, so this blocks any
                // other choice.
                if (grade.equals("")) {
                    Toast.makeText(UpgradeActivity.this, "请选择申请的等级", Toast.LENGTH_LONG).show();
                } else {
                    // Reached only while grade holds "3", "2" or "1".
                    ClearDialog();
                }
            }
        });

        // 查看升级代理协议
        CheckPolicy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(UpgradeActivity.this, UserProtocolActivity.class);
                intent.putExtra("Type","upgrade");
                startActivity(intent);
            }
        });
        //查看升级历史
        RechargeHistory.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(UpgradeActivity.this,UpgradeHistoryActivity.class);
                intent.putExtra("Type","upgrade");
                startActivity(intent);
            }
        });
        UpgradeBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }

    /**
     * Builds and shows the confirm dialog; its right button commits the chosen grade and leaves
     * this screen, while the left one only dismisses the dialog.
     */
    private void ClearDialog() {
        final Dialog dialog = new Dialog(this, R.style.Tips);
        View inflate = LayoutInflater.from(this).inflate(R.layout.dialog_twobtn, null);
        WindowManager windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        Display defaultDisplay = windowManager.getDefaultDisplay();
        int width = defaultDisplay.getWidth();
        // Keeps the dialog at least 70% of the screen width, e.g. (int) (1080 * 0.7) = 756 px on a
        // 1080 px wide display.
        inflate.setMinimumWidth((int) (width * 0.7));
        dialog.getWindow().setBackgroundDrawable(getResources().getDrawable(R.drawable.dialog_frame_layout));
        dialog.setContentView(inflate);
        dialog.show();
        Button rightBtn = (Button) inflate.findViewById(R.id.RightButton);
        Button leftBtn = (Button) inflate.findViewById(R.id.LeftButton);
        TextView title = (TextView) inflate.findViewById(R.id.Title);
        TextView msg = (TextView) inflate.findViewById(R.id.Msg);
        title.setText("申请升级");
        msg.setText("确定申请当前等级?");
        rightBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();

                // Level "3" goes to ApplicationJuMiAcitvity with no extra; "2" or "1" goes to
                // ApplicationStatusAcitvity carrying grade as the "grade" extra.
                Intent intent = new Intent();
                if (grade != null && grade.equals("3")) {
                    intent.setClass(UpgradeActivity.this, ApplicationJuMiAcitvity.class);
                } else if (grade != null && !grade.equals("3")) {
                    intent.setClass(UpgradeActivity.this, ApplicationStatusAcitvity.class);
                    intent.putExtra("grade", grade);

                }
                startActivity(intent);
                // Closing this screen after starting the next one means back from there does not
                // return to the upgrade choice.
                finish();
            }
        });
        leftBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    /**
     * Binds every view field; must run after setContentView, since findViewById searches the
     * current content view.
     */
    private void InitView() {
        CheckPolicy = (TextView) findViewById(R.id.CheckPolicy);
        upgrade = (RadioGroup) findViewById(R.id.upgrade);
        ju = (RadioButton) findViewById(R.id.ju);
        da = (RadioButton) findViewById(R.id.da);
        xiao = (RadioButton) findViewById(R.id.xiao);
        mi = (RadioButton) findViewById(R.id.mi);
        UpgradeCommit = (Button) findViewById(R.id.UpgradeCommit);
        RechargeHistory = (TextView) findViewById(R.id.RechargeHistory);
        line1 = findViewById(R.id.line1);
        line2 = findViewById(R.id.line2);
        line3 = findViewById(R.id.line3);
        NowGrade = (TextView) findViewById(R.id.NowGrade);
        UpgradeBack = (ImageView) findViewById(R.id.UpgradeBack);
        UpgradeLayout = (AutoRelativeLayout) findViewById(R.id.UpgradeLayout);

    }
}
