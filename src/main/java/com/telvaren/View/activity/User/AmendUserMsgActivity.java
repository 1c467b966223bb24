/*
 * Lets the user change the QQ number and email address stored for their account. onCreate prefills
 * both fields from the locally stored user values and keeps those originals for comparison. The
 * save button runs the checks in isNull, then posts the trimmed values with the uid and loginId
 * from "config". On a status of 1 it writes the new values back to local storage and closes the
 * screen.
 */
package com.telvaren.View.activity.User;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.telvaren.Controller.MyApplication;
import com.telvaren.Model.Utils.SharedPreferencesUtil;
import com.telvaren.Model.Utils.ToastUtils;
import com.telvaren.Model.Utils.UserUtils;
import com.telvaren.Model.Utils.Xutils;
import com.telvaren.R;
import com.telvaren.View.view.RegExp;
import com.telvaren.base.BaseActivity;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 修改个人信息
 */
public class AmendUserMsgActivity extends BaseActivity {
    private Button UserSave;
    private ImageView AmBack;
    private EditText EmailNum;
    private EditText QQNum;
    /**
     * Values loaded at start; isNull compares against them to reject a save that changes nothing.
     */
    private String Old_QQ;
    private String Old_Email;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_amend_user_msg);
        InitView();
        Old_QQ=UserUtils.GetUser(this,"qq");
        Old_Email=UserUtils.GetUser(this,"email");

        QQNum.setText(Old_QQ);
        EmailNum.setText(Old_Email);
        UserSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isNull()) {
                    SharedPreferencesUtil shared = new SharedPreferencesUtil(AmendUserMsgActivity.this, "config");
                    String ip_uri = MyApplication.PORT + "/appinlet/UserBase/modify_user_qqEmail";
                    HashMap<String, Object> hashMap = new HashMap<>();
                    hashMap.put("uid", shared.getString("uid"));
                    hashMap.put("loginId", shared.getString("loginId"));
                    hashMap.put("qq", QQNum.getText().toString().trim());
                    hashMap.put("email", EmailNum.getText().toString().trim());
                    Xutils.getInstance().post(AmendUserMsgActivity.this, ip_uri, hashMap, false, new Xutils.XCallBack() {
                        @Override
                        public void onResponse(String result) {
                            try {
                                // Any status other than 1, or a response that is not JSON, returns
                                // without a message and leaves the screen open with the local
                                // values unchanged.
                                if (new JSONObject(result).getInt("status") != 1) {
                                    return;
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                return;
                            }
                            ToastUtils.showLongToast(AmendUserMsgActivity.this,"修改成功");
                            // The local copy is updated only after the server has accepted the
                            // change, and the fields are read again at response time.
                            UserUtils.ChangeUser(AmendUserMsgActivity.this,"qq",QQNum.getText().toString().trim());
                            UserUtils.ChangeUser(AmendUserMsgActivity.this,"email",EmailNum.getText().toString().trim());
                            AmendUserMsgActivity.this.finish();
                        }
                    });
                }
            }
        });

        AmBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AmendUserMsgActivity.this.finish();
            }
        });
    }
    private void InitView(){
        UserSave = (Button) findViewById(R.id.UserSave);
        AmBack = (ImageView) findViewById(R.id.AmBack);
        EmailNum = (EditText) findViewById(R.id.EmailNum);
        QQNum = (EditText) findViewById(R.id.QQNum);
    }


    /**
     * Returns true only when every check passes. The checks run in order (email empty, email
     * format, QQ empty, QQ format, unchanged), and the first to fail shows its dialog and returns
     * false, so at most one dialog appears per tap.
     */
    private boolean isNull() {
        String email = EmailNum.getText().toString().trim();
        if (email.equalsIgnoreCase("")) {
            RegExp.ShowDialog(this, "邮箱不能为空");
            return false;
        }
        if (RegExp.isEmail(email)) {
            RegExp.ShowDialog(this, "邮箱格式不正确");
            return false;
        }
        String qq = QQNum.getText().toString().trim();
        if (qq.equalsIgnoreCase("")) {
            RegExp.ShowDialog(this, "QQ号不能为空");
            return false;
        }
        if (RegExp.isQQNo(qq)) {
            RegExp.ShowDialog(this, "QQ号格式不正确");
            return false;
        }

        if(Old_QQ.equalsIgnoreCase(qq)&&Old_Email.equalsIgnoreCase(email)){
            RegExp.ShowDialog(this, "您没有修改任何信息");
            return false;
        }

        return true;
    }

}
