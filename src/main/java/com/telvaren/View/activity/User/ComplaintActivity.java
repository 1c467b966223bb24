package com.telvaren.View.activity.User;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.telvaren.Controller.MyApplication;
import com.telvaren.Model.Utils.SharedPreferencesUtil;
import com.telvaren.Model.Utils.ToastUtils;
import com.telvaren.Model.Utils.Xutils;
import com.telvaren.Model.adapter.ComplaintAdapter;
import com.telvaren.Model.entity.Tag;
import com.telvaren.R;
import com.telvaren.View.view.Code;
import com.telvaren.base.BaseActivity;
import com.lv.yuto.library.FlowTagLayout;
import com.lv.yuto.library.OnTagSelectListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 投诉
 */
public class ComplaintActivity extends BaseActivity {
    private FlowTagLayout ChooseStyle1;
    private Button Commit;
    private ImageView ConfirmBack;
    List<Tag> dataSource = new ArrayList<>();
    private ComplaintAdapter mColorTagAdapter;

    public int complain_type_id = 0;//问题类型
    public String complain_name = "";//问题类型
    private EditText complain_content;
    private SharedPreferencesUtil shared;
    public static Context context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_complaint);
        mColorTagAdapter = new ComplaintAdapter(this);
        ChooseStyle1 = (FlowTagLayout) findViewById(R.id.ChooseStyle1);
        Commit = (Button) findViewById(R.id.Commit);
        complain_content = (EditText) findViewById(R.id.complain_content);
        ConfirmBack = (ImageView) findViewById(R.id.ConfirmBack);
        context = this;
        Complain();
        ChooseStyle1.setAdapter(mColorTagAdapter);
        // 单选模式
        ChooseStyle1.setTagCheckedMode(1);

        complain_content.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                return event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER;
            }
        });
        ChooseStyle1.setOnTagSelectListener(new OnTagSelectListener() {
            @Override
            public void onItemSelect(FlowTagLayout parent, List<Integer> selectedList) {
                if (selectedList != null && selectedList.size() > 0) {
                    Tag Msg = (Tag) parent.getAdapter().getItem(selectedList.get(0));//得到当前的标签名字
                    complain_type_id = Msg.getId();
                    complain_name = Msg.getName();
                } else {
                    complain_type_id = 0;
                    complain_name = "";
                }
            }
        });

        complain_content.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable edit) {
                if (Xutils.getInstance().hasTailEnter(edit.toString())) {
                    complain_content.getText().delete(complain_content.getSelectionStart() - 1, complain_content.getSelectionStart());
                }

                if (complain_content.getSelectionStart() - 1 > 0) {
                    if (Xutils.getInstance().isEmote(edit.toString())) {
                        edit.delete(edit.length() - 2, edit.length());
                        ToastUtils.showLongToast(ComplaintActivity.this, "不支持输入表情符号");
                    }
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }
        });
        Commit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Complain_judge()) {
                    showTwoDialog();
                }
            }
        });
        //返回
        ConfirmBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void onDestroy() {
        if (context == this) {
            context = null;
        }
        super.onDestroy();
    }

    //二次验证
    private Code code;

    public void showTwoDialog() {
        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(context);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_code, null);
        view.setBackground(getResources().getDrawable(R.drawable.frame_layout_bg));
        builder.setView(view);
        builder.setCancelable(false);
        Button RightButton = (Button) view.findViewById(R.id.RightButton);
        final Button LeftButton = (Button) view.findViewById(R.id.LeftButton);
        final EditText CodeEidt = (EditText) view.findViewById(R.id.CodeEidt);
        final ImageView CodeBitmap = (ImageView) view.findViewById(R.id.CodeBitmap);
        code = Code.getInstance();
        Bitmap bitmap = code.createBitmap();
        CodeBitmap.setImageBitmap(bitmap);

        final android.app.AlertDialog dia = builder.show();

        CodeBitmap.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CodeBitmap.refreshDrawableState();
                code = Code.getInstance();
                Bitmap bitmap = code.createBitmap();
                CodeBitmap.setImageBitmap(bitmap);
            }
        });
        LeftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dia.dismiss();
            }
        });
        RightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String msg = CodeEidt.getText().toString();
                if (!msg.equalsIgnoreCase("")) {
                    if (msg.equalsIgnoreCase(code.getCode())) {
                        dia.dismiss();
                        Submit_Complain();
                    } else {
                        CodeEidt.setText("");
                        CodeBitmap.refreshDrawableState();
                        code = Code.getInstance();
                        Bitmap bitmap = code.createBitmap();
                        CodeBitmap.setImageBitmap(bitmap);
                        ToastUtils.showLongToast(ComplaintActivity.this, "验证码错误！");
                    }
                } else {
                    ToastUtils.showLongToast(ComplaintActivity.this, "请输入验证码！");
                }
            }
        });
    }

    public void Complain() {
        shared = new SharedPreferencesUtil(context, "config");
        String ip_uri = MyApplication.PORT + "/appinlet/UserComplain/type";
        HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put("uid", shared.getString("uid"));
        hashMap.put("loginId", shared.getString("loginId"));
        Xutils.getInstance().post(context, ip_uri, hashMap, false, new Xutils.XCallBack() {
            @Override
            public void onResponse(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    if (jsonObject.getInt("status") == 1) {
                        JSONArray jsonArray = jsonObject.getJSONArray("info");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            if (i == 0) {
                                dataSource.add(new Tag(jsonArray.getJSONObject(i).getInt("complain_type_id"), jsonArray.getJSONObject(i).getString("complain_name"), true));
                                complain_type_id = jsonArray.getJSONObject(i).getInt("complain_type_id");
                                complain_name = jsonArray.getJSONObject(i).getString("complain_name");
                            } else {
                                dataSource.add(new Tag(jsonArray.getJSONObject(i).getInt("complain_type_id"), jsonArray.getJSONObject(i).getString("complain_name"), false));
                            }
                        }
                        mColorTagAdapter.onlyAddAll(dataSource);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    public void Submit_Complain() {
        shared = new SharedPreferencesUtil(context, "config");
        String ip_uri = MyApplication.PORT + "/appinlet/UserComplain/submit";
        HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put("uid", shared.getString("uid"));
        hashMap.put("loginId", shared.getString("loginId"));
        hashMap.put("complain_type_id", complain_type_id);
        hashMap.put("complain_name", complain_name);
        hashMap.put("complain_content", complain_content.getText().toString());
        Xutils.getInstance().post(context, ip_uri, hashMap, false, new Xutils.XCallBack() {
            @Override
            public void onResponse(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    if (jsonObject.getInt("status") == 1) {
                        ComplaintActivity.this.finish();
                        ToastUtils.showLongToast(ComplaintActivity.this, "投诉成功");
                    } else {
                        ToastUtils.showLongToast(ComplaintActivity.this, "投诉失败");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtils.showLongToast(ComplaintActivity.this, "投诉失败");
                }
            }
        });
    }

    public boolean Complain_judge() {
        if (complain_type_id == 0 && complain_name == "") {
            ToastUtils.showLongToast(this, "请选择投诉类型");
            return false;
        }
        if (complain_content.getText().toString().equals("")) {
            ToastUtils.showLongToast(this, "请输入投诉内容");
            return false;
        }
        return true;
    }

    public static String NOT_EMOJI = "[^\\u0000-\\uFFFF]";

}
