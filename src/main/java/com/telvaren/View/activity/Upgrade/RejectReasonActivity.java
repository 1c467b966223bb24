/*
 * Collects a rejection reason for an upgrade application and sends it to the jm_check endpoint
 * with status 2. The caller passes a string list whose element 0 is sent as id and element 1 as
 * nojumi_id, so Reject needs at least two entries. The reason must pass a length check and
 * RegExp.isEnjoy before Reject posts. The numeric status in the reply then chooses between a
 * toast, opening GeneralAgencyAuditActivity, or an error dialog.
 */
package com.telvaren.View.activity.Upgrade;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.telvaren.Controller.MyApplication;
import com.telvaren.Model.Utils.SharedPreferencesUtil;
import com.telvaren.Model.Utils.ToastUtils;
import com.telvaren.Model.Utils.Xutils;
import com.telvaren.R;
import com.telvaren.View.activity.Upgrade.GeneralAgency.GeneralAgencyAuditActivity;
import com.telvaren.View.view.DialogUtils;
import com.telvaren.View.view.RegExp;
import com.telvaren.base.BaseActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class RejectReasonActivity extends BaseActivity {
    private ImageView RejectBack;
    private EditText RejectReason;
    private Button RejectButton;
    /**
     * Replaced in onCreate by the "list" extra, which is null when the caller sent none.
     */
    private List<String> list = new ArrayList<>();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reject_reason);

        Intent intent = getIntent();
        if (intent != null) {
            list = intent.getStringArrayListExtra("list");
        }

        RejectBack = (ImageView) findViewById(R.id.RejectBack);
        RejectReason = (EditText) findViewById(R.id.RejectReason);
        RejectButton = (Button) findViewById(R.id.RejectButton);

        RejectReason.setImeOptions(EditorInfo.IME_ACTION_SEND);//设置软键盘的回车键为“发送”
        RejectReason.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Returning true for an Enter key-down marks the event as handled, so a hardware
                // Enter adds no line break. Other keys, and the Enter key-up, fall through to the
                // field.
                return ((KeyEvent.KEYCODE_ENTER == keyCode) && (event.getAction() == KeyEvent.ACTION_DOWN));//监听回车键
            }
        });

        RejectButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks run on the trimmed text, counted in UTF-16 chars. For example, "   short
                // " trims to 5 characters and is refused, while any 10 or more characters pass
                // this step.
                String s = RejectReason.getText().toString().trim();
                if (!s.equalsIgnoreCase("") && s.length() > 9) {
                    // Only a true result from RegExp.isEnjoy lets the request go ahead; false
                    // shows the emoji warning instead.
                    if (!RegExp.isEnjoy(s)) {
                        ToastUtils.showLongToast(RejectReasonActivity.this, "拒绝理由不能输入表情符号");
                    } else {
                        Reject();
                    }
                } else {
                    ToastUtils.showLongToast(RejectReasonActivity.this, "拒绝理由长度在10-70个字符以内");
                }

            }
        });


        RejectBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RejectReasonActivity.this.finish();
            }
        });
    }

    private void Reject() {
        SharedPreferencesUtil shared = new SharedPreferencesUtil(this, "config");
        String url = MyApplication.PORT + "/appinlet/UserGradeLink/jm_check";
        HashMap<String, Object> params = new HashMap<>();
        // Precondition: list holds at least two entries, or get(1) throws
        // IndexOutOfBoundsException before anything is sent.
        params.put("id", list.get(0));
        params.put("uid", shared.getString("uid"));
        params.put("nojumi_id", list.get(1));
        params.put("loginId", shared.getString("loginId"));
        params.put("status", 2);
        // The reason is sent untrimmed, so leading or trailing spaces that the length check
        // ignored still reach the server.
        params.put("total_grade_reason", RejectReason.getText().toString());
        Xutils.getInstance().post(this, url, params, false, new Xutils.XCallBack() {
            @Override
            public void onResponse(String result) {
                try {
                    JSONObject object = new JSONObject(result);
                    // Status 0 shows the server's own msg, and 1 confirms and leaves for the audit
                    // screen. Statuses 2 to 5 each show a blank dialog with the th icon and a
                    // fixed message. Any other value does nothing.
                    switch (object.getInt("status")) {
                        case 0:
                            ToastUtils.showLongToast(RejectReasonActivity.this, object.getString("msg"));
                            break;
                        case 1:
                            ToastUtils.showLongToast(RejectReasonActivity.this, "您已拒绝该申请");
                            // Starts GeneralAgencyAuditActivity with no extras or flags, then
                            // finish closes this screen so Back does not return to the submitted
                            // form.
                            Intent intent1 = new Intent();
                            intent1.setClass(RejectReasonActivity.this, GeneralAgencyAuditActivity.class);
                            startActivity(intent1);
                            finish();
                            break;
                        case 2:
                            // Each dialog case builds its own map with the keys titleimg and msg,
                            // which DialogUtils takes together with the activity.
                            HashMap<String, Object> hashMap = new HashMap<>();
                            hashMap.put("titleimg", getResources().getDrawable(R.drawable.th));
                            hashMap.put("msg", "错误");
                            DialogUtils dialogUtils = new DialogUtils(RejectReasonActivity.this, hashMap);
                            dialogUtils.showBlankDialog();
                            break;
                        case 3:
                            HashMap<String, Object> hashMap1 = new HashMap<>();
                            hashMap1.put("titleimg", getResources().getDrawable(R.drawable.th));
                            hashMap1.put("msg", "查无此人");
                            DialogUtils dialogUtils1 = new DialogUtils(RejectReasonActivity.this, hashMap1);
                            dialogUtils1.showBlankDialog();
                            break;
                        case 4:
                            HashMap<String, Object> hashMap2 = new HashMap<>();
                            hashMap2.put("titleimg", getResources().getDrawable(R.drawable.th));
                            hashMap2.put("msg", "您无权审核");
                            DialogUtils dialogUtils2 = new DialogUtils(RejectReasonActivity.this, hashMap2);
                            dialogUtils2.showBlankDialog();
                            break;
                        case 5:
                            HashMap<String, Object> hashMap3 = new HashMap<>();
                            hashMap3.put("titleimg", getResources().getDrawable(R.drawable.th));
                            hashMap3.put("msg", "参数有误");
                            DialogUtils dialogUtils3 = new DialogUtils(RejectReasonActivity.this, hashMap3);
                            dialogUtils3.showBlankDialog();
                            break;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
