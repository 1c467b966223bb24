/*
 * Shows the classroom feedback conversation and lets the user add to it. onCreate builds the
 * adapter over list, with the user's avatar from UserUtils, and loads the conversation with
 * getList. push posts a message and, when the server answers status 1, clears the input and calls
 * getList again, so the screen shows the server's copy instead of appending locally. The loading
 * dialog is created once and shown only while a message is being sent. Both requests send uid and
 * loginId from the "config" preferences.
 */
package com.telvaren.View.activity.CreatingClassroom;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.telvaren.Controller.MyApplication;
import com.telvaren.Model.Utils.SharedPreferencesUtil;
import com.telvaren.Model.Utils.ToastUtils;
import com.telvaren.Model.Utils.UserUtils;
import com.telvaren.Model.Utils.Xutils;
import com.telvaren.Model.adapter.MultiTypeAdapter;
import com.telvaren.Model.entity.ClassFeedbackBean;
import com.telvaren.R;
import com.telvaren.View.view.DialogUtils;
import com.telvaren.base.BaseActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的反馈 of the classroom: the feedback conversation, the user's messages (uid 0, with the
 * user's avatar) and the replies (uid 1), and an input to send a new message.
 */
public class CourseFeedbackActivity extends BaseActivity {

    private ListView listView;
    private EditText editText;
    private List<ClassFeedbackBean> list = new ArrayList<>();
    private MultiTypeAdapter adapter;
    private SharedPreferencesUtil shared;
    private Dialog dialogs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_course_feedback);
        listView = (ListView) findViewById(R.id.listview);
        editText = (EditText) findViewById(R.id.et_input);
        ((TextView) findViewById(R.id.ac_title)).setText("我的反馈");

        shared = new SharedPreferencesUtil(this, "config");
        dialogs = DialogUtils.createLoadingDialog(this, "提交中...");
        // The adapter holds this same list object; getList refills it in place and never replaces
        // it, so notifyDataSetChanged is enough.
        adapter = new MultiTypeAdapter(this, list, UserUtils.GetUser(this, "app_head_url"));
        listView.setAdapter(adapter);

        findViewById(R.id.ac_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.tv_push).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                push();
            }
        });
        getList();
    }

    /**
     * Sends the trimmed input; blank input is ignored.
     */
    private void push() {
        String content = editText.getText().toString().trim();
        if (content.length() == 0) {
            return;
        }
        dialogs.show();
        String url = MyApplication.PORT + "/course/Classfeedback/addfeedback";
        HashMap<String, Object> map = new HashMap<>();
        map.put("uid", shared.getString("uid"));
        map.put("loginId", shared.getString("loginId"));
        map.put("content", content);
        Xutils.getInstance().post(this, url, map, true, new Xutils.XCallBack() {
            @Override
            public void onResponse(String result) {
                // Dismissed before parsing, so the dialog closes whether the answer is status 1,
                // another status or unparsable.
                dialogs.dismiss();
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // optInt gives 0 when status is missing, so such an answer counts as a failure
                    // and its msg, or an empty text, is shown.
                    if (jsonObject.optInt("status") == 1) {
                        ToastUtils.showShortToast(CourseFeedbackActivity.this, "反馈成功");
                        // The text stays in the input on failure, so the same message can be sent
                        // again.
                        editText.setText("");
                        getList();
                    } else {
                        ToastUtils.showShortToast(CourseFeedbackActivity.this, jsonObject.optString("msg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Loads the whole conversation, oldest first, and scrolls to the newest message.
     */
    private void getList() {
        String url = MyApplication.PORT + "/course/Classfeedback/myfeedback";
        HashMap<String, Object> map = new HashMap<>();
        map.put("uid", shared.getString("uid"));
        map.put("loginId", shared.getString("loginId"));
        Xutils.getInstance().post(this, url, map, true, new Xutils.XCallBack() {
            @Override
            public void onResponse(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    if (jsonObject.optInt("status") == 1) {
                        JSONArray jsonArray = jsonObject.optJSONArray("info");
                        // Cleared only after status 1, so a failed reload keeps the messages
                        // already shown; a missing info array leaves the list empty.
                        list.clear();
                        for (int i = 0; jsonArray != null && i < jsonArray.length(); i++) {
                            list.add(new Gson().fromJson(jsonArray.getJSONObject(i).toString(), ClassFeedbackBean.class));
                        }
                        adapter.notifyDataSetChanged();
                        // Selecting the last index scrolls to the newest message; with 5 messages
                        // that is position 4.
                        listView.setSelection(list.size() - 1);
                    } else {
                        ToastUtils.showShortToast(CourseFeedbackActivity.this, jsonObject.optString("msg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
