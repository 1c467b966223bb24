/*
 * Shows the user's own feedback entries in a pull-to-refresh list that also loads more pages
 * automatically, and lets the user post new feedback of 10 to 100 characters. onCreate wires up
 * the character counter, the refresh header and the load-more footer, then loads page 0. A refresh
 * resets the page to 0 and a load-more increments it, and both request data through getList.
 * getList and push share the page counter, the list behind the adapter and the error container. A
 * successful push clears the input and reloads page 0, and every request reads uid and loginId
 * from the "config" preferences.
 */
package com.telvaren.View.activity.Creation_circle;

import android.app.Dialog;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.telvaren.Controller.MyApplication;
import com.telvaren.Model.Utils.SharedPreferencesUtil;
import com.telvaren.Model.Utils.ToastUtils;
import com.telvaren.Model.Utils.Xutils;
import com.telvaren.Model.adapter.FeedbackAdapter;
import com.telvaren.Model.entity.FeedBackBean;
import com.telvaren.R;
import com.telvaren.View.view.DialogUtils;
import com.telvaren.base.BaseActivity;

import in.srain.cube.views.loadmore.LoadMoreContainer;
import in.srain.cube.views.loadmore.LoadMoreHandler;
import in.srain.cube.views.loadmore.LoadMoreListViewContainer;
import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 描述： 反馈
 */
public class FeedBackActivity extends BaseActivity {
    @BindView(R.id.ac_back)
    ImageView iv_back;
    @BindView(R.id.ac_title)
    TextView tv_title;
    @BindView(R.id.listview)
    public ListView lv;
    @BindView(R.id.loadMoreListViewContainer)
    protected LoadMoreListViewContainer loadMoreListViewContainer;
    @BindView(R.id.pullRefreshContainer)
    protected PtrClassicFrameLayout mPtrFrameLayout;
    @BindView(R.id.errorContainer1)
    RelativeLayout rl_error;
    private FeedbackAdapter adapter = null;

    @BindView(R.id.et_input)
    EditText editText;
    @BindView(R.id.tv_push)
    TextView tv_push;
    @BindView(R.id.tv_num)
    TextView tv_num;
    @BindView(R.id.rl_et)
    RelativeLayout rl_et;


    /**
     * The LengthFilter enforces this cap, and the counter text also displays it.
     */
    private int maxLength = 100;//最大字数
    /**
     * A value of 0 means a fresh load whose response replaces the list. Larger values append their
     * results.
     */
    private int page = 0;

    /**
     * The adapter wraps this same list, so it is changed in place and then followed by
     * notifyDataSetChanged.
     */
    private List<FeedBackBean> list = new ArrayList<FeedBackBean>();
    private SharedPreferencesUtil share;
    private Dialog dialogs = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);
        ButterKnife.bind(this);

        share = new SharedPreferencesUtil(FeedBackActivity.this, "config");
        tv_title.setText("我的反馈");
        // The dialog is created once and reused: push shows it and the push response dismisses it.
        dialogs = DialogUtils.createLoadingDialog(FeedBackActivity.this, "提交中...");
        //限制内容最大字数100，并显示已输入字数
        editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Empty input shows the allowed range instead of a count. Otherwise, for example,
                // 37 characters shows "37/100字符".
                if (s.length() == 0) {
                    tv_num.setText("10-100 字符");
                } else {
                    tv_num.setText(s.length() + "/" + maxLength + "字符");
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Submit is enabled only from 10 characters up, and the filter caps input at 100,
                // so 10 to 100 characters can be sent. This also runs after setText("") in push,
                // which disables the button again.
                if (s.length() < 10) {
                    tv_push.setBackgroundResource(R.drawable.texteview11_bg);
                    tv_push.setEnabled(false);
                } else {
                    tv_push.setBackgroundResource(R.drawable.texteview12_bg);
                    tv_push.setEnabled(true);
                }
            }
        });


        adapter = new FeedbackAdapter(FeedBackActivity.this, list);
        lv.setAdapter(adapter);
        mPtrFrameLayout.setLoadingMinTime(-1);
        mPtrFrameLayout.setRatioOfHeaderHeightToRefresh(-4);
        mPtrFrameLayout.setResistance(2.7f);//阻力
        // The key is the current time formatted to the minute.
        mPtrFrameLayout.setLastUpdateTimeKey(new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()));
        mPtrFrameLayout.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Pulling down starts a refresh only when the list itself is scrolled to the top.
                // The check uses lv rather than the content view passed in.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, lv, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // Page 0 makes the response replace the list. The footer is reset before the
                // request is sent.
                page = 0;
                loadMoreListViewContainer.loadMoreFinish(list.isEmpty(), true);
                getList(page);
            }
        });

        mPtrFrameLayout.setEnabledNextPtrAtOnce(true);
        integralUseDefaultHeader_1(mPtrFrameLayout, loadMoreListViewContainer);

        loadMoreListViewContainer.setLoadMoreHandler(new LoadMoreHandler() {
            @Override
            public void onLoadMore(LoadMoreContainer loadMoreContainer) {
                // The page is incremented before the request, so the response is merged as the
                // next page.
                page++;
                getList(page);
            }
        });
        loadMoreListViewContainer.setAutoLoadMore(true);
        // The first load, for page 0.
        getList(page);
    }

    /**
     * The ids ac_back, tv_push and rl_et are routed here. Only ac_back and tv_push have a case.
     */
    @OnClick({R.id.ac_back, R.id.tv_push,R.id.rl_et})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ac_back:
                finish();
                break;
            case R.id.tv_push:
                push();
                break;
        }
    }

    private void push() {

        // The dialog is dismissed at the start of onResponse.
        dialogs.show();
        String url = MyApplication.PORT + "/appinlet/Feedbackment/index";
        HashMap<String, Object> map = new HashMap<>();
        map.put("uid", share.getString("uid"));
        map.put("loginId", share.getString("loginId"));
        map.put("content", editText.getText().toString());
        Xutils.getInstance().post(FeedBackActivity.this, url, map, true, new Xutils.XCallBack() {
            @Override
            public void onResponse(String result) {
                try {
                    // The dialog is dismissed before parsing, so a response that fails to parse
                    // still closes it.
                    dialogs.dismiss();
                    JSONObject jsonob = new JSONObject(result);
                    // A status of 1 means success. Any other value shows the server's "msg" text.
                    if (jsonob.optInt("status") == 1) {
                        ToastUtils.showShortToast(FeedBackActivity.this, "反馈成功");
                        editText.setText("");
                        // Reloads from page 0 so the new entry appears with the rest of the list.
                        page = 0;
                        getList(page);
                    } else {
                        ToastUtils.showShortToast(FeedBackActivity.this, jsonob.getString("msg"));
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });


    }


    /**
     * The parameter shadows the field, and the callback uses the value captured when the request
     * was sent. Later changes to the field do not affect how this response is merged.
     */
    private void getList(final int page) {
        String url = MyApplication.PORT + "/appinlet/Feedbackment/myfeedback";
        HashMap<String, Object> map = new HashMap<>();
        map.put("uid", share.getString("uid"));
        map.put("loginId", share.getString("loginId"));
        // The page index is sent under the key "limit".
        map.put("limit", page + "");
        Xutils.getInstance().post(FeedBackActivity.this, url, map, true, new Xutils.XCallBack() {
            @Override
            public void onResponse(String result) {
                try {
                    JSONObject jsonob = new JSONObject(result);
                    if (jsonob.optInt("status") == 1) {
                        JSONArray jsonArray = jsonob.optJSONArray("info");
                        // A first-page response replaces the list. Later pages append to it.
                        if (page == 0) {
                            list.clear();
                        }
                        // Any successful response hides the error view and ends the
                        // pull-to-refresh animation.
                        rl_error.setVisibility(View.GONE);
                        mPtrFrameLayout.refreshComplete();
                        if (null != jsonArray && jsonArray.length() > 0) {
                            List<FeedBackBean> list1 = new ArrayList<>();
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject ja = jsonArray.getJSONObject(i);
                                FeedBackBean link = new Gson().fromJson(ja.toString(), FeedBackBean.class);
                                list1.add(link);
                            }
                            list.addAll(list1);
                            // More pages stay available only when this page returned at least 10
                            // items. For example, 10 items keeps auto-loading active, while 6
                            // items ends it.
                            loadMoreListViewContainer.loadMoreFinish(list.isEmpty(), list.isEmpty() || list1.size() < 10 ? false : true);
                            adapter.notifyDataSetChanged();
                        } else {
                            // An empty first page clears the list and shows the error container as
                            // the empty state. An empty later page only stops paging and keeps the
                            // items already shown.
                            if (page == 0) {
                                list.clear();
                                adapter.notifyDataSetChanged();
                                rl_error.setVisibility(View.VISIBLE);
                                loadMoreListViewContainer.loadMoreFinish(false, false);
                            } else {
                                loadMoreListViewContainer.loadMoreFinish(list.isEmpty(), false);
                            }
                        }
                    } else {
                        // A failed status shows the error container but leaves any loaded items in
                        // place.
                        rl_error.setVisibility(View.VISIBLE);
                        mPtrFrameLayout.refreshComplete();
                        loadMoreListViewContainer.loadMoreFinish(list.isEmpty(), false);
                    }
                } catch (JSONException e) {
                    // On a parse failure, refresh and paging are stopped and the list is left
                    // unchanged.
                    e.printStackTrace();
                    mPtrFrameLayout.refreshComplete();
                    adapter.notifyDataSetChanged();
                    loadMoreListViewContainer.loadMoreFinish(list.isEmpty(), false);
                }
            }
        });
    }


}
