/*
 * Lists the products linked to one course and opens a product's details when a row is tapped.
 * onCreate binds the views, then courselinkproduct posts the course_id from the Intent along with
 * uid and loginId from the "config" preferences. The reply's lists array is copied row by row into
 * chanpin_list, which the ListChanpinAdapter shows and the click handler indexes, so the two stay
 * in step. An empty list, a status other than "1", or unparsable JSON shows errorContainer through
 * showErrorLayout instead.
 */
package com.telvaren.View.activity.CreatingClassroom;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.telvaren.Controller.MyApplication;
import com.telvaren.Model.Utils.SharedPreferencesUtil;
import com.telvaren.Model.Utils.Xutils;
import com.telvaren.Model.adapter.CreatingClassroomAdapter.ListChanpinAdapter;
import com.telvaren.R;
import com.telvaren.View.activity.Product.ProductDetailsActivity;
import com.telvaren.base.BaseActivity;
import com.lixue.aibei.autolayoutlib.AutoRelativeLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 相关产品
 */

public class XgcpActivity extends BaseActivity{
    private SharedPreferencesUtil shared;
    private ListChanpinAdapter chanpinAdapter;
    @BindView(R.id.listviews)
    ListView listviews;
    @BindView(R.id.incomOrderDeatilBack)
    ImageView incomOrderDeatilBack;
    @BindView(R.id.errorContainer)
    public AutoRelativeLayout errorContainer;
    /**
     * Backing list shared by the adapter and the click handler. Rows are appended and never
     * cleared; onCreate makes one request.
     */
    private List<HashMap<String, String>> chanpin_list = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_xgcp);
        ButterKnife.bind(this);
        shared = new SharedPreferencesUtil(this, "config");
        courselinkproduct();
        incomOrderDeatilBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        listviews.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent();
                intent.putExtra("Type", "1");
                // position indexes chanpin_list directly, which holds because the adapter was
                // built on this same list. The row's id goes out as the "Id" extra, with "Type"
                // set to "1".
                intent.putExtra("Id", chanpin_list.get(position).get("id"));
                intent.setClass(XgcpActivity.this, ProductDetailsActivity.class);
                startActivity(intent);
            }
        });
    }

    public void courselinkproduct() {
        String url = MyApplication.PORT + "/course/CourseApi/courselinkproduct";
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("uid", shared.getString("uid"));
        map.put("loginId", shared.getString("loginId"));
        // The extra is named course_id in the Intent but sent to the server as courseId.
        map.put("courseId", getIntent().getStringExtra("course_id"));
        Xutils.getInstance().post(this, url, map, true, new Xutils.XCallBack() {
            @Override
            public void onResponse(String result) {
                try {
                    JSONObject json = new JSONObject(result);
                    if (json.getString("status").equals("1")) {
                        // lists is fetched as text and parsed again as an array. A missing key or
                        // a value that is not array text throws into the catch.
                        JSONArray arr = new JSONArray(json.getString("lists"));
                        if (arr.length() > 0) {
                            // Hidden before the rows are added, so a row that throws later makes
                            // the catch show it again.
                            errorContainer.setVisibility(View.GONE);
                            for (int i = 0; i < arr.length(); i++) {
                                // A fresh row map for each item, separate from the request map of
                                // the same name.
                                HashMap<String, String> map = new HashMap<>();
                                // A row missing any of these keys throws. Rows added before it
                                // stay in the list, and the error layout is shown.
                                map.put("id",arr.getJSONObject(i).getString("id"));
                                map.put("name",arr.getJSONObject(i).getString("name"));
                                map.put("pro_specification",arr.getJSONObject(i).getString("pro_specification"));
                                map.put("product_img",arr.getJSONObject(i).getString("product_img"));
                                chanpin_list.add(map);
                            }
                            // The first successful reply creates the adapter on chanpin_list.
                            // Later replies reuse it and only notify, since the list object stays
                            // the same.
                            if (chanpinAdapter == null) {
                                chanpinAdapter = new ListChanpinAdapter(XgcpActivity.this,chanpin_list);
                                listviews.setAdapter(chanpinAdapter);
                            } else {
                                chanpinAdapter.notifyDataSetChanged();
                            }
                        }else {
                            errorContainer.setVisibility(View.VISIBLE);
                            showErrorLayout(errorContainer, null, -102, "暂无相关产品");
                        }
                    }else {
                        errorContainer.setVisibility(View.VISIBLE);
                        // Status "500" is shown with code -101. Every other status except "1", an
                        // empty list, and the JSON error use -102.
                        if (json.getString("status").equals("500")) {
                            showErrorLayout(errorContainer, null, -101, json.getString("msg"));
                        }else {
                            showErrorLayout(errorContainer, null, -102, json.getString("msg"));
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // An adapter exists only after an earlier complete reply. On a first reply
                    // whose row fails, the rows already added have no adapter to show them.
                    if (chanpinAdapter != null) {
                        chanpinAdapter.notifyDataSetChanged();
                    }
                    errorContainer.setVisibility(View.VISIBLE);
                    showErrorLayout(errorContainer, null, -102, "数据异常");
                }
            }
        });
    }
}
