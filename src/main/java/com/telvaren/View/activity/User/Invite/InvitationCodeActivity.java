/*
 * Shows the signed-in user's name and certificate, lets the user pick an invitation level, fetches
 * an invitation code for that level from the server and copies it to the clipboard. The "grade"
 * intent extra decides which level tiles are visible. Tapping a tile sets the grade field and
 * clears any cached code. The Copy button first requires a grade. With no cached code it calls
 * getCode. Once getCode has stored a code, a further tap copies it.
 */
package com.telvaren.View.activity.User.Invite;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.telvaren.Controller.MyApplication;
import com.telvaren.Model.Utils.SharedPreferencesUtil;
import com.telvaren.Model.Utils.ToastUtils;
import com.telvaren.Model.Utils.UserUtils;
import com.telvaren.Model.Utils.Xutils;
import com.telvaren.R;
import com.telvaren.base.BaseActivity;
import com.lixue.aibei.autolayoutlib.AutoRelativeLayout;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class InvitationCodeActivity extends BaseActivity implements View.OnClickListener {
    private Button Copy;
    private TextView Code, Nmae;
    /**
     * An empty string means no code has been fetched for the selected grade. The Copy handler
     * fetches while this is empty and copies once it is set. Any change of grade empties it again.
     */
    private String uid_code_model = "";
    /**
     * Stays empty until a tile is tapped: dami sets "2" and xiaomi sets "1". This value is sent as
     * the grade parameter in getCode.
     */
    private String grade = "";
    private ImageView InvitationBack;
    private TextView certificate, text_view;
    private AutoRelativeLayout dami, xiaomi,  mimi, weimi;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invitation_code);
        text_view = (TextView) findViewById(R.id.text_view);
        Copy = (Button) findViewById(R.id.CopyCode);
        Code = (TextView) findViewById(R.id.Code);
        Nmae = (TextView) findViewById(R.id.Nmae);
        certificate = (TextView) findViewById(R.id.certificate);
        InvitationBack = (ImageView) findViewById(R.id.InvitationBack);
        dami = (AutoRelativeLayout) findViewById(R.id.dami);
        xiaomi = (AutoRelativeLayout) findViewById(R.id.xiaomi);

        dami.setOnClickListener(this);
        xiaomi.setOnClickListener(this);

        String name = UserUtils.GetUser(InvitationCodeActivity.this, "real_name");
        String zheng = UserUtils.GetUser(InvitationCodeActivity.this, "certificate");

        Nmae.setText(name);
        certificate.setText(zheng);

        // Incoming grade "3" shows both tiles and "2" shows only xiaomi. Any other value hides
        // both, so grade cannot be chosen and Copy only shows the selection prompt.
        String strings = getIntent().getStringExtra("grade");

        if (strings.equals("3")) {
            dami.setVisibility(View.VISIBLE);
            xiaomi.setVisibility(View.VISIBLE);
        } else if (strings.equals("2")) {
            dami.setVisibility(View.GONE);
            xiaomi.setVisibility(View.VISIBLE);
        }else {
            dami.setVisibility(View.GONE);
            xiaomi.setVisibility(View.GONE);
        }


        Copy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The Copy tap takes three paths in turn: no grade gives a prompt, no cached code
                // starts a fetch, and otherwise the cached code is copied to the clipboard.
                if (grade.equals("")) {
                    ToastUtils.ToastMessage(InvitationCodeActivity.this, "请选择邀请注册的等级！");
                } else {
                    if (uid_code_model.equalsIgnoreCase("")) {
                        getCode();
                    } else {
                        ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                        cmb.setPrimaryClip(ClipData.newPlainText("text", uid_code_model));
                        ToastUtils.showLongToast(InvitationCodeActivity.this, "复制成功");
                        MyApplication.setSequence("Register");
                    }
                }
            }
        });

        InvitationBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    /**
     * Posts uid and loginId from the "config" preferences, plus the selected grade. The callback
     * updates the button label and code text.
     */
    private void getCode() {
        SharedPreferencesUtil setting = new SharedPreferencesUtil(this, "config");
        String url = MyApplication.PORT + "/appinlet/UserBase/invitationCodeReadMan";
        HashMap<String, Object> params = new HashMap<>();
        params.put("uid", setting.getString("uid"));
        params.put("loginId", setting.getString("loginId"));
        params.put("grade", grade);
        Xutils.getInstance().post(InvitationCodeActivity.this, url, params, true, new Xutils.XCallBack() {
            @Override
            public void onResponse(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // Only statuses 0 and 1 are handled. Any other status leaves the screen
                    // unchanged, and a JSON parse error is only printed, which also leaves the
                    // screen unchanged.
                    switch (jsonObject.getInt("status")) {
                        case 0:
                            ToastUtils.ToastMessage(InvitationCodeActivity.this, jsonObject.getString("msg"));
                            Copy.setText("获取关注码");
                            Code.setText("");
                            break;
                        case 1:
                            // The "data" field holds JSON as a string, so it is read with
                            // getString and parsed a second time.
                            jsonObject = new JSONObject(jsonObject.getString("data"));
                            String uid_code = jsonObject.getString("uid_code");
                            // The view shows uid_code, but the clipboard receives uid_code_model.
                            // Storing it here switches the next Copy tap from fetching to copying.
                            uid_code_model = jsonObject.getString("uid_code_model");
                            Copy.setText("复制关注码");
                            Code.setText(uid_code);
                            ToastUtils.showLongToast(InvitationCodeActivity.this, "关注码获取成功，点击复制关注码即可复制");
                            break;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Each tile highlights itself and grays the other. The code state is reset only when the
        // tapped tile's grade differs from the current one, so tapping the same tile again keeps
        // the fetched code.
        switch (v.getId()) {
            case R.id.dami://大米
                dami.setBackgroundResource(R.drawable.ectangle);
                xiaomi.setBackgroundResource(R.drawable.btngray);
                if (grade!="2"){
                    uid_code_model = "";
                    grade = "2";
                    Copy.setText("获取关注码");
                    Code.setText("");
                }
                break;
            case R.id.xiaomi: //小米
                xiaomi.setBackgroundResource(R.drawable.ectangle);
                dami.setBackgroundResource(R.drawable.btngray);
                if (grade!="1"){
                    grade = "1";
                    uid_code_model = "";
                    Copy.setText("获取关注码");
                    Code.setText("");
                }
                break;
        }
    }
}
