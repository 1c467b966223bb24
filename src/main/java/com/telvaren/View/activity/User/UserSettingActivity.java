/*
 * Settings screen for the logged-in user. Most rows open other user screens, but address and
 * account-security open only when the stored is_old value is "0"; otherwise a dialog asks the user
 * to finish their details. The exit row shows a DialogUtils confirmation, and Right below is this
 * activity's DialogUtils.RightOnclick handler that logs the user out. The cache row deletes a
 * product-detail directory under external storage and refreshes the size label.
 */
package com.telvaren.View.activity.User;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.telvaren.Controller.MyApplication;
import com.telvaren.Model.Utils.CleanDataUtils;
import com.telvaren.Model.Utils.SharedPreferencesUtil;
import com.telvaren.Model.Utils.UserUtils;
import com.telvaren.Model.Utils.Xutils;
import com.telvaren.R;
import com.telvaren.View.view.DialogUtils;
import com.telvaren.View.view.MsgEvent;
import com.telvaren.View.view.RegExp;
import com.telvaren.base.BaseActivity;
import com.lixue.aibei.autolayoutlib.AutoRelativeLayout;

import java.io.File;
import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;

/**
 * @where 用户设置
 */
public class UserSettingActivity extends BaseActivity implements DialogUtils.RightOnclick {

    private AutoRelativeLayout UserCenterLayout;
    private AutoRelativeLayout UserAddressLayout;
    private AutoRelativeLayout UserAccountSecurityLayout;
    private AutoRelativeLayout AbuouLayout;
    private AutoRelativeLayout Complaint;
    private AutoRelativeLayout ExitLayout;
    private AutoRelativeLayout delete_Dir;
    private ImageView settingBack;

    private SharedPreferencesUtil shared;
    private TextView dir_num;

    //删除缓存的路径
    private String path = Environment.getExternalStorageDirectory().getAbsolutePath() + "/JuMi/PRODUCT_DETAIL/";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_setting);
        dir_num = (TextView) findViewById(R.id.dir_num);
        delete_Dir = (AutoRelativeLayout) findViewById(R.id.delete_Dir);
        UserCenterLayout = (AutoRelativeLayout) findViewById(R.id.UserCenterLayout);
        UserAddressLayout = (AutoRelativeLayout) findViewById(R.id.UserAddressLayout);
        UserAccountSecurityLayout = (AutoRelativeLayout) findViewById(R.id.AccountSecurity);
        AbuouLayout = (AutoRelativeLayout) findViewById(R.id.AbuouLayout);
        ExitLayout = (AutoRelativeLayout) findViewById(R.id.ExitLayout);
        Complaint = (AutoRelativeLayout) findViewById(R.id.Complaint);
        settingBack = (ImageView) findViewById(R.id.settingBack);

        try {
            // Any exception while measuring or formatting the directory size, such as a missing
            // directory, is printed. The label then keeps its layout text.
            String size = CleanDataUtils.FormetFileSize(CleanDataUtils.getFileSizes(new File(path)));
            dir_num.setText(size);
        } catch (Exception e) {
            e.printStackTrace();
        }
        shared = new SharedPreferencesUtil(UserSettingActivity.this, "config");
        UserCenterLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(UserSettingActivity.this, UserCenterActivity.class);
                startActivity(intent);
            }
        });
        // Read once when the screen is created and captured by both listeners, so a later change
        // takes effect only when the activity is recreated. Any value other than "0" blocks the
        // two gated rows.
        final String is_old = UserUtils.GetUser(UserSettingActivity.this, "is_old");
        UserAddressLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (is_old.equals("0")) {
                    Intent intent = new Intent();
                    intent.setClass(UserSettingActivity.this, UserAddressActivity.class);
                    startActivity(intent);
                } else {
                    RegExp.ShowDialog(UserSettingActivity.this, "请先完成信息补全或等待信息审核完成");
                }
            }
        });

        UserAccountSecurityLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (is_old.equals("0")) {
                    Intent intent = new Intent();
                    intent.setClass(UserSettingActivity.this, UserAccountSecurityActivity.class);
                    startActivity(intent);
                } else {
                    RegExp.ShowDialog(UserSettingActivity.this, "请先完成信息补全或等待信息审核完成");
                }
            }
        });

        AbuouLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(UserSettingActivity.this, UserAboutActivity.class);
                startActivity(intent);
            }
        });

        ExitLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // DialogUtils reads these four keys for the title, message and the right and left
                // button labels. Both buttons are coloured red.
                HashMap<String, Object> obj = new HashMap<>();
                obj.put("title", "退出");
                obj.put("msg", "您确定要退出吗？");
                obj.put("right", "确定");
                obj.put("left", "取消");
                new DialogUtils(UserSettingActivity.this, obj).showTwoDialog(R.color.red, R.color.red);
            }
        });

        settingBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        Complaint.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(UserSettingActivity.this, ComplaintActivity.class);
                startActivity(intent);
            }
        });

        delete_Dir.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showTwoDialog();
            }
        });
    }

    /**
     * Logs out by clearing the login flag, loginId and uid in the "config" preferences, then
     * setting MyApplication's login state to false. The preferences are cleared before a
     * MsgEvent(2) is posted on the default EventBus and the screen finishes.
     */
    @Override
    public void Right(View view) {
        SharedPreferencesUtil sharedPreferencesUtil = new SharedPreferencesUtil(this, "config");
        sharedPreferencesUtil.putBoolean("login", false);
        sharedPreferencesUtil.putString("loginId", "");
        sharedPreferencesUtil.putString("uid", "");
        MyApplication.setLOGIN(false);
        EventBus.getDefault().post(new MsgEvent(2));
        finish();
    }


    /**
     * Builds its own two-button dialog, not DialogUtils, because confirming here clears the cache
     * rather than calling Right. The dialog is not cancelable, so only its buttons close it.
     */
    public void showTwoDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.mdialog);
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_twobtn, null);
        builder.setView(view);
        builder.setCancelable(false);
        final Button RightButton = (Button) view.findViewById(R.id.RightButton);
        final Button LeftButton = (Button) view.findViewById(R.id.LeftButton);
        RightButton.setTextColor(getResources().getColor(R.color.red));
        LeftButton.setTextColor(getResources().getColor(R.color.red));
        final TextView Title = (TextView) view.findViewById(R.id.Title);
        final TextView Msg = (TextView) view.findViewById(R.id.Msg);
        Title.setText("清除缓存");
        Msg.setText("您确定要清除缓存吗?");
        RightButton.setText("确定");
        LeftButton.setText("取消 ");
        final AlertDialog dia = builder.show();
        LeftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dia.dismiss();
            }
        });
        RightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // After deleting the directory, the size is measured again so the label shows
                // whatever remains. If measuring throws, the old size stays on screen.
                Xutils.deleteDir(path);
                dia.dismiss();
                try {
                    String size = CleanDataUtils.FormetFileSize(CleanDataUtils.getFileSizes(new File(path)));
                    dir_num.setText(size);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }


}
