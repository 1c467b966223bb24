/*
 * Shows the user's followed teachers and lets them check rows and unfollow the checked ones in one
 * request. onCreate binds the views, builds the adapter over the shared list field, wires the
 * click handlers and starts getList, which appends the parsed items to that list. The isEditer
 * flag decides whether an ll_bianji click enters edit mode or sends the checked ids to getFollow.
 * ll_end leaves edit mode, and ll_all toggles every item's check through isAllSelect.
 */
package com.telvaren.View.activity.CreatingClassroom;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.telvaren.Controller.MyApplication;
import com.telvaren.Model.Utils.SharedPreferencesUtil;
import com.telvaren.Model.Utils.Xutils;
import com.telvaren.Model.adapter.MyFollowAdapter;
import com.telvaren.Model.entity.MyTeacherBean;
import com.telvaren.R;
import com.telvaren.base.BaseActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyFollowActivity extends BaseActivity {
    @BindView(R.id.ll_bianji)
    LinearLayout ll_bianji;
    @BindView(R.id.iv_bianji)
    ImageView iv_bianji;
    @BindView(R.id.tv_bianji)
    TextView tv_bianji;
    @BindView(R.id.ll_all)
    LinearLayout ll_all;
    @BindView(R.id.iv_all)
    ImageView iv_all;
    @BindView(R.id.tv_all)
    TextView tv_all;
    @BindView(R.id.ll_end)
    LinearLayout ll_end;
    @BindView(R.id.btn_back)
    ImageView iv_back;
    @BindView(R.id.tv_skill_name)
    TextView tv_title;
    @BindView(R.id.iv_class_find)
    ImageView iv_find;
    @BindView(R.id.brand_listview)
    ListView listView;
    @BindView(R.id.errorContainer)
    RelativeLayout rl_error;

    private SharedPreferencesUtil shared;

    /**
     * Mirrors the ll_all icon and label; allStatus and unAllStatus keep the three in step.
     */
    private boolean isAllSelect = false;
    /**
     * True from the first ll_bianji click until an ll_end click; getFollow leaves it set, so the
     * screen stays in edit mode after an unfollow.
     */
    private boolean isEditer = false;
    /**
     * Shared by reference with the adapter, so entries are changed in place and then announced
     * with notifyDataSetChanged.
     */
    private List<MyTeacherBean> list = new ArrayList<>();
    private MyFollowAdapter adapter = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_follow);
        ButterKnife.bind(this);
        shared = new SharedPreferencesUtil(this, "config");

        // The adapter gets the raw uid, without the "0" the requests substitute when it is empty.
        adapter = new MyFollowAdapter(this, list, shared.getString("uid"), shared.getString("loginId"));
        listView.setAdapter(adapter);

        initOnClick();
        getList();
    }

    private void initOnClick() {
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ll_bianji.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // In edit mode the same control acts as delete; outside it, the control switches
                // the screen into edit mode.
                if (isEditer) {
                    // Joins the checked lectureIds with commas and no trailing comma, e.g. ids 3,
                    // 7, 9 give "3,7,9". No checked row gives "".
                    StringBuilder sb = new StringBuilder();
                    for (int i =0;i<list.size();i++){
                        if (list.get(i).isCheck){
                            sb.append(sb.length() == 0 ? "" : ",").append(list.get(i).getLectureId());
                        }
                    }
                    // Sent even when nothing is checked, as an empty lectureId.
                    getFollow(sb.toString());
                } else {
                    adapter.openEditer();
                    adapter.notifyDataSetChanged();
                    isEditer = true;
                    ll_all.setVisibility(View.VISIBLE);
                    ll_end.setVisibility(View.VISIBLE);
                    iv_bianji.setImageResource(R.drawable.fo_delete);
                    tv_bianji.setText("删除");
                }
            }
        });
        ll_end.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Resets the select-all control and unchecks every item before the refresh, so no
                // checks carry into the next edit session.
                isEditer = false;
                unAllStatus();
                ll_all.setVisibility(View.GONE);
                ll_end.setVisibility(View.GONE);
                iv_bianji.setImageResource(R.drawable.ic_bian);
                tv_bianji.setText("编辑");
                allSelect();
                adapter.openEditer();
                adapter.notifyDataSetChanged();
            }
        });
        ll_all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // First click checks all items and shows "取消全选"; the next unchecks them and
                // restores "全选".
                if (isAllSelect) {
                    isAllSelect = false;
                    iv_all.setImageResource(R.drawable.fo_unall);
                    tv_all.setText("全选");
                    allSelect();
                    adapter.notifyDataSetChanged();
                } else {
                    isAllSelect = true;
                    iv_all.setImageResource(R.drawable.fo_all);
                    tv_all.setText("取消全选");
                    allListSelect();
                }
            }
        });
    }

    /**
     * Posts the comma-joined ids to addFans with type "2". On status 1 the checked beans get
     * follow 0 locally instead of a reload, and the checks and select-all state are cleared. Any
     * other status shows the server's msg in a long toast, and an unparsable reply is only logged.
     */
    public void getFollow(String lectureIds){
        String url = MyApplication.PORT+"/appinlet/teacher/addFans";
        HashMap<String,Object> map = new HashMap<>();
        // TextUtils.isEmpty treats null and "" alike, so a missing uid is sent as "0".
        if(TextUtils.isEmpty(shared.getString("uid"))){
            map.put("uid","0");
        }else {
            map.put("uid",shared.getString("uid"));
        }
        map.put("loginId",shared.getString("loginId"));
        map.put("lectureId",lectureIds);
        map.put("type","2");

        Xutils.getInstance().post(this, url, map,true, new Xutils.XCallBack() {
            @Override
            public void onResponse(String result) {
               try {
                   JSONObject jsonObject = new JSONObject(result);
                   if (jsonObject.optInt("status")==1){
                       // Must run before allSelect, which clears the isCheck flags this loop uses
                       // to find the unfollowed rows.
                       for (MyTeacherBean bean : list) {
                           if (bean.isCheck){
                               bean.setFollow(0);
                           }
                       }
                       allSelect();
                       unAllStatus();
                       adapter.notifyDataSetChanged();
                   }else {
                       Toast.makeText(MyFollowActivity.this,jsonObject.getString("msg"),Toast.LENGTH_LONG).show();
                   }
               }catch (JSONException e){
                   e.printStackTrace();
               }
            }
        });


    }

    /**
     * Parses each element of data into a MyTeacherBean with Gson and appends it to list without
     * clearing it first. Status 1 with an empty or missing array shows rl_error with an empty
     * message. Any other status shows rl_error with the server's msg.
     */
    public void getList() {
        String url = MyApplication.PORT + "/appinlet/teacher/follow";
        HashMap<String, Object> map = new HashMap<>();
        if (TextUtils.isEmpty(shared.getString("uid"))) {
            map.put("uid", "0");
        } else {
            map.put("uid", shared.getString("uid"));
        }
        map.put("loginId", shared.getString("loginId"));

        Xutils.getInstance().post(this, url, map, true, new Xutils.XCallBack() {
            @Override
            public void onResponse(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    if (jsonObject.optInt("status") == 1) {
                        JSONArray jsonArray = jsonObject.optJSONArray("data");
                        // Hidden first so an earlier error clears; shown again below if the array
                        // is empty.
                        rl_error.setVisibility(View.GONE);
                        if (jsonArray != null && jsonArray.length() > 0) {
                            for (int i = 0; i < jsonArray.length(); i++) {
                                MyTeacherBean bean = new Gson().fromJson(jsonArray.getJSONObject(i).toString(), MyTeacherBean.class);
                                list.add(bean);
                            }
                            adapter.notifyDataSetChanged();
                        } else {
                            rl_error.setVisibility(View.VISIBLE);
                            showErrorLayout(rl_error, null, -100, "");
                        }
                    } else {
                        rl_error.setVisibility(View.VISIBLE);
                        showErrorLayout(rl_error, null, -100, jsonObject.getString("msg"));
                    }
                } catch (JSONException e) {
                    // Malformed JSON, or a missing msg key, since getString throws, ends here and
                    // leaves the screen unchanged.
                    e.printStackTrace();
                }
            }
        });
    }

    // Clears the check state of every item
    private void allSelect() {
        for (MyTeacherBean bean : list) {
            bean.setCheck(false);
        }
    }

    /**
     * Refreshes the adapter itself, unlike allSelect, which leaves the refresh to its callers.
     */
    private void allListSelect() {
        for (MyTeacherBean bean : list) {
            bean.setCheck(true);
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Sets only the flag, icon and label to the all-checked state; no item's check changes.
     */
    public void allStatus() {
        isAllSelect = true;
        iv_all.setImageResource(R.drawable.fo_all);
        tv_all.setText("取消全选");
    }

    /**
     * Sets only the flag, icon and label; item checks are left to allSelect.
     */
    public void unAllStatus() {
        isAllSelect = false;
        iv_all.setImageResource(R.drawable.fo_unall);
        tv_all.setText("全选");
    }
}
