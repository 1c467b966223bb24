/*
 * Shows the signed-in user's stored contact details so a meeting application can be confirmed,
 * then forwards the ApplyActivitys object received as the "Apply" extra to ApplyActivity. When
 * that object's is_back_phone flag is "1", the confirm button forwards at once. Otherwise the page
 * swaps to a second panel that asks for an optional backup phone. The isBackPhone flag records
 * which panel is visible, and both the top back image and the hardware back key use it to step
 * back from the second panel to the first before finishing. Leaving the backup phone empty goes
 * through a confirmation dialog whose positive button forwards without a phone.
 */
package com.telvaren.View.activity.MeetingActivities.AdActivitys;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.telvaren.Model.Utils.ToastUtils;
import com.telvaren.Model.Utils.UserUtils;
import com.telvaren.Model.entity.ApplyActivitys;
import com.telvaren.R;
import com.telvaren.View.view.RegExp;
import com.telvaren.base.BaseActivity;
import com.lixue.aibei.autolayoutlib.AutoLinearLayout;

//确认报名信息页面
public class ConfirmationMsgActivity extends BaseActivity {
    private TextView TitleText;
    private Button Next;
    private Button SureNext;
    private ApplyActivitys apply;
    private TextView RealName;
    private TextView Authorization;
    private TextView Wechat;
    private TextView Phone;
    /**
     * The click handlers and onKeyDown always show one of these two panels and hide the other, in
     * step with isBackPhone.
     */
    private AutoLinearLayout FristLayout;
    private AutoLinearLayout SecondLayout;
    private EditText StandbyPhone;
    private ImageView checkBack;
    /**
     * True while the backup-phone panel (SecondLayout) is shown; it starts false, matching the
     * personal-info panel.
     */
    private boolean isBackPhone=false;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_confirmationmsg);
        // Views are looked up only after setContentView, and every listener below uses these
        // fields, so InitView has to run before them.
        InitView();
        // apply is used right away in the log call and later in the click handlers, so this page
        // depends on the caller supplying the "Apply" extra.
        apply= (ApplyActivitys) getIntent().getSerializableExtra("Apply");
        String Name=UserUtils.GetUser(this,"real_name");
        String Cer=UserUtils.GetUser(this,"certificate");
        String Wec=UserUtils.GetUser(this,"wei_xin");
        String Ph=UserUtils.GetUser(this,"register_phone");
        RealName.setText(Name);
        Authorization.setText(Cer);
        Wechat.setText(Wec);
        Phone.setText(Ph);
        Log.e("applyapply",apply.getIs_back_phone());
        SureNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Any value other than "1" (compared case-insensitively) takes the second branch;
                // for example, "0" opens the backup-phone panel instead of leaving the page.
                if(apply.getIs_back_phone().equalsIgnoreCase("1")){
                    Intent intent=new Intent();
                    Bundle bundle=new Bundle();
                    bundle.putSerializable("Apply",apply);
                    intent.putExtras(bundle);
                    intent.setClass(ConfirmationMsgActivity.this,ApplyActivity.class);
                    startActivity(intent);
                }else {
                    // Set before the panels are swapped so that back navigation returns to the
                    // info panel instead of finishing.
                    isBackPhone=true;
                    FristLayout.setVisibility(View.GONE);
                    SecondLayout.setVisibility(View.VISIBLE);
                    TitleText.setText("备用联系方式");
                }
            }
        });
        Next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String Sphone=StandbyPhone.getText().toString().trim();
                // An entry that is empty after trimming leads to the skip dialog rather than
                // straight to ApplyActivity.
                if(Sphone.equalsIgnoreCase("")||RegExp.isPhone(Sphone)){
                    if(Sphone.equalsIgnoreCase("")){
                        //弹出是否跳过备用手机号的dialog
                        deleteDialog();
                    }else {
                        ToastUtils.showLongToast(ConfirmationMsgActivity.this,"备用手机号格式不正确！");
                    }
                }else {
                    // The trimmed number is written onto apply before it is serialized into the
                    // Intent, so the next page receives it along with the application.
                    apply.setPhone(Sphone);
                    Intent intent=new Intent();
                    Bundle bundle=new Bundle();
                    bundle.putSerializable("Apply",apply);
                    intent.putExtras(bundle);
                    intent.setClass(ConfirmationMsgActivity.this,ApplyActivity.class);
                    startActivity(intent);
                }
            }
        });
        StandbyPhone.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Enter key events are reported as handled by returning true; other actions,
                // including IME actions that arrive with a null event, return false and get
                // default handling.
                if(event!=null&&event.getKeyCode()== KeyEvent.KEYCODE_ENTER){
                    return true;
                }
                return false;
            }
        });
        checkBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Mirrors onKeyDown: on the backup-phone panel a press only restores the info
                // panel and its title, and on the info panel it closes the page.
                if(isBackPhone){
                    FristLayout.setVisibility(View.VISIBLE);
                    SecondLayout.setVisibility(View.GONE);
                    TitleText.setText("确认个人信息");
                    isBackPhone=false;
                }else {
                    finish();
                }
            }
        });
    }

    private void InitView(){
        RealName= (TextView) findViewById(R.id.RealName);
        TitleText= (TextView) findViewById(R.id.TitleText);
        Next= (Button) findViewById(R.id.Next);
        Wechat= (TextView) findViewById(R.id.Wechat);
        Phone= (TextView) findViewById(R.id.Phone);
        SureNext= (Button) findViewById(R.id.SureNext);
        Authorization= (TextView) findViewById(R.id.Authorization);
        FristLayout= (AutoLinearLayout) findViewById(R.id.FristLayout);
        SecondLayout= (AutoLinearLayout) findViewById(R.id.SecondLayout);
        StandbyPhone= (EditText) findViewById(R.id.StandbyPhone);
        checkBack= (ImageView) findViewById(R.id.checkBack);
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is handled entirely here and super is not called for it; it uses the same two-step
        // logic as checkBack.
        if(keyCode==KeyEvent.KEYCODE_BACK){
            if(isBackPhone){
                FristLayout.setVisibility(View.VISIBLE);
                SecondLayout.setVisibility(View.GONE);
                TitleText.setText("确认个人信息");
                isBackPhone=false;
            }else {
                finish();
            }
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }


    //备用联系方式是否跳过弹出Dialog
    private void deleteDialog() {
        // 实例化Dialog
        final Dialog dialog = new Dialog(this, R.style.Tips);
        //调入布局
        final View view = LayoutInflater.from(this).inflate(R.layout.dialog_twobtn,null);
        WindowManager windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        //设置最小宽度和高度
        view.setMinimumWidth((int) (windowManager.getDefaultDisplay().getWidth()*0.7d));
        view.setMinimumHeight((int) (windowManager.getDefaultDisplay().getHeight()*0.2d));
        //设置dialog背景
        dialog.getWindow().setBackgroundDrawable(getResources().getDrawable(R.drawable.dialog_frame_layout));
        //调dialog的内容布局
        dialog.setContentView(view);
        dialog.show();
        final Button rightB = (Button)view.findViewById(R.id.RightButton);
        final Button leftB= (Button) view.findViewById(R.id.LeftButton);
        final TextView Title= (TextView) view.findViewById(R.id.Msg);
        Title.setText("是否不填写备用手机号？");
        Title.setTextSize(26);
        rightB.setText("确定");
        rightB.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Confirming the skip forwards apply without changing its phone, so whatever phone
                // value it already carried is passed on.
                Intent intent=new Intent();
                Bundle bundle=new Bundle();
                bundle.putSerializable("Apply",apply);
                intent.putExtras(bundle);
                intent.setClass(ConfirmationMsgActivity.this,ApplyActivity.class);
                startActivity(intent);
                dialog.dismiss();
            }
        });
        leftB.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel only closes the dialog, which leaves the user on the backup-phone panel
                // to type a number.
                dialog.dismiss();
            }
        });
    }
}
