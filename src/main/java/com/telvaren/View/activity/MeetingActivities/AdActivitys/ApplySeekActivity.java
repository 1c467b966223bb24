/*
 * Lets the user find the dealers of one meeting level by part of their real name and tick them for
 * sign-up. onCreate turns the tab title into a level code and starts one agency_list request,
 * which fills all. The search button then copies the matches from all into found, which is the
 * list the adapter shows. Ticks and unticks arrive in ChooseWho and keep ApplyActivity.Sbulist in
 * step. The meeting ids come from ApplyActivity's static fields, so those fields must be set
 * before this screen opens.
 */
package com.telvaren.View.activity.MeetingActivities.AdActivitys;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.telvaren.Controller.MyApplication;
import com.telvaren.Model.Utils.SharedPreferencesUtil;
import com.telvaren.Model.Utils.ToastUtils;
import com.telvaren.Model.Utils.Xutils;
import com.telvaren.Model.adapter.ApplyshowAdapter;
import com.telvaren.Model.entity.subordinate;
import com.telvaren.R;
import com.telvaren.View.view.RegExp;
import com.telvaren.base.BaseActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 搜索与会经销商
 */
public class ApplySeekActivity extends BaseActivity implements ApplyshowAdapter.Choose {
    /**
     * Searches the dealers of the tab that was open in ApplyActivity. "types" is that tab's title,
     * turned back into its level code. The level's dealers are loaded once and matched by a
     * substring of the real name. Ticks go into the shared ApplyActivity.Sbulist, which
     * ApplyActivity recounts when it comes back.
     */
    private EditText ApplySeekMsg;
    private TextView ApplySeekBtn;
    private ImageView ApplySeekBack;
    private ListView ApplySeekList;
    private ApplyshowAdapter adapter;
    /**
     * Holds every dealer of the level. It is empty until the request answers, so a search made
     * before then finds nothing.
     */
    private List<subordinate> all = new ArrayList<>();
    /**
     * This is the adapter's own list, so it is cleared and refilled in place rather than replaced.
     */
    private List<subordinate> found = new ArrayList<>();
    private String level;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_apply_seek);
        ApplySeekMsg = (EditText) findViewById(R.id.ApplySeekMsg);
        ApplySeekBtn = (TextView) findViewById(R.id.ApplySeekBtn);
        ApplySeekBack = (ImageView) findViewById(R.id.ApplySeekBack);
        ApplySeekList = (ListView) findViewById(R.id.ApplySeekList);
        level = getLevel(getIntent().getStringExtra("types"));
        getList();
        ApplySeekBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String Seek = ApplySeekMsg.getText().toString().trim();
                // An empty term has to be refused here, because indexOf of an empty string is 0
                // and would match every dealer.
                if (Seek.equals("")) {
                    RegExp.ShowDialog(ApplySeekActivity.this, "请输入经销商真实姓名!");
                    return;
                }
                found.clear();
                for (subordinate sub : all) {
                    // Substring match on the name: searching 张 finds both 张三 and 李张.
                    if (sub.getName().indexOf(Seek) >= 0) {
                        found.add(sub);
                    }
                }
                if (found.size() > 0) {
                    ApplySeekList.setVisibility(View.VISIBLE);
                } else {
                    ApplySeekList.setVisibility(View.GONE);
                    RegExp.ShowDialog(ApplySeekActivity.this, "未搜索到该经销商！");
                }
                // Runs in both branches, so an empty result also clears the rows left by the
                // previous search.
                adapter.notifyDataSetChanged();
            }
        });
        ApplySeekBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Created after the listeners are set but before any click can run, since clicks only
        // arrive after onCreate returns.
        adapter = new ApplyshowAdapter(this, found);
        ApplySeekList.setAdapter(adapter);
    }

    /**
     * Tab titles as ApplyActivity names the levels.
     */
    private static String getLevel(String types) {
        if ("董事".equals(types)) {
            return "2";
        } else if ("总代".equals(types)) {
            return "1";
        }
        // Any title other than the two above, null included, maps to level 0.
        return "0";
    }

    /**
     * Same request as the level's tab in ApplyFragment.
     */
    private void getList() {
        SharedPreferencesUtil shared = new SharedPreferencesUtil(this, "config");
        String url = MyApplication.PORT + "/appinlet/Meeting/agency_list";
        HashMap<String, Object> map = new HashMap<>();
        map.put("uid", shared.getString("uid"));
        map.put("loginId", shared.getString("loginId"));
        map.put("meetingId", ApplyActivity.MeetingId);
        map.put("classId", ApplyActivity.ClassId);
        map.put("level", level);
        Xutils.getInstance().post(this, url, map, false, new Xutils.XCallBack() {
            @Override
            public void onResponse(String result) {
                try {
                    JSONObject json = new JSONObject(result);
                    if (json.getInt("status") == 1) {
                        // Replaces all with a new list. found and the adapter stay untouched until
                        // the next search.
                        all = ApplyActivity.getList(new JSONArray(json.getString("info")), level);
                    } else {
                        ToastUtils.showLongToast(ApplySeekActivity.this, json.getString("msg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    ToastUtils.showLongToast(ApplySeekActivity.this, "暂无可报名的经销商");
                }
            }
        });
    }

    /**
     * A set select flag is a new pick, already added to Sbulist by the adapter; the flag is
     * cleared. Otherwise the dealer was unticked and every entry with its uid leaves Sbulist.
     */
    @Override
    public void ChooseWho(HashMap<String, Object> obj) {
        String key = "";
        subordinate p = null;
        // Keeps the last key and value of obj. The key is compared with uids below, so it is taken
        // as the dealer's uid.
        for (Iterator<String> it = obj.keySet().iterator(); it.hasNext(); ) {
            key = it.next();
            p = (subordinate) obj.get(key);
        }
        if (p.isSelect()) {
            p.setSelect(false);
        } else {
            // Walks backward so that removing an entry does not skip the entry after it.
            for (int i = ApplyActivity.Sbulist.size() - 1; i >= 0; i--) {
                if (key.equalsIgnoreCase(ApplyActivity.Sbulist.get(i).getUid())) {
                    ApplyActivity.Sbulist.remove(i);
                }
            }
        }
    }
}
