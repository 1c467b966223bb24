/*
 * Article search screen: a history panel shows past search terms from a RecordsDao as tags, and a
 * results panel lists articles returned by the server. Submitting a term with the keyboard's
 * search key or tapping a history tag saves the term, resets paging and calls read, which posts
 * the keywords and page number and fills readlist for the list adapter. Pull-to-refresh reloads
 * page 0, load-more requests the next page, and failed later pages roll the page counter back.
 * Tapping a result fetches that article's details and opens ArticleDetailActivity with them. Each
 * change the DAO reports reloads the history tags off the main thread.
 */
package com.telvaren.View.activity.Creation_circle;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.telvaren.Controller.MyApplication;
import com.telvaren.Model.Utils.SharedPreferencesUtil;
import com.telvaren.Model.Utils.ToastUtils;
import com.telvaren.Model.Utils.Xutils;
import com.telvaren.Model.adapter.Creation_circleAdapter.Creation_Already_readAdapter;
import com.telvaren.Model.entity.ArticleBean;
import com.telvaren.R;
import com.telvaren.View.view.RecordsDao;
import com.telvaren.View.view.flowlayout.FlowLayout;
import com.telvaren.View.view.flowlayout.TagAdapter;
import com.telvaren.View.view.flowlayout.TagFlowLayout;
import com.telvaren.base.BaseActivity;
import com.lixue.aibei.autolayoutlib.AutoLinearLayout;
import com.lixue.aibei.autolayoutlib.AutoRelativeLayout;

import in.srain.cube.views.loadmore.LoadMoreContainer;
import in.srain.cube.views.loadmore.LoadMoreHandler;
import in.srain.cube.views.loadmore.LoadMoreListViewContainer;
import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CreationMySearch extends BaseActivity {
    @BindView(R.id.searchedit)
    public EditText searchedit;
    @BindView(R.id.del)
    public TextView del;
    @BindView(R.id.fl_search_records)
    public TagFlowLayout fl_search_records;


    /**
     * Created in onCreate and closed in onDestroy; its change callback reloads the history tags
     * through initData.
     */
    private RecordsDao mRecordsDao;

    /**
     * 搜索记录所属的用户名
     */
    private String username = "demo_user";
    /**
     * 搜索记录适配器
     */
    private TagAdapter mRecordsAdapter;
  /**
     * TagFlowLayout中添加的记录
     */
    private List<String> recordList = new ArrayList<>();

    /**
     * 默认显示条数
     */
    private final int DEFAULT_RECORD_NUMBER = 10;
    @BindView(R.id.list_shopping_cart)
    public ListView list_shopping_cart;
    @BindView(R.id.pullRefreshContainer)
    public PtrClassicFrameLayout mPtrFrameLayout;
    @BindView(R.id.loadMoreListViewContainer)
    public LoadMoreListViewContainer loadMoreListViewContainer;
    @BindView(R.id.errorContainer)
    public AutoRelativeLayout errorContainer;
    @BindView(R.id.linear)
    public AutoLinearLayout linear;
    @BindView(R.id.autolinear)
    public AutoLinearLayout autolinear;
    @BindView(R.id.delect1)
    public ImageView delect1;

    /**
     * Built lazily by read on the first response after a new search; set to null before a search
     * so a fresh adapter is attached to the list.
     */
    private Creation_Already_readAdapter adapter;
    /**
     * Rows of the current search, each map holding id, article_title, article_img and
     * preset_comment; shared with the adapter, so changes show after notifyDataSetChanged.
     */
    private List<HashMap<String, String>> readlist = new ArrayList<>();
    /**
     * Zero-based page index sent to the server; incremented before a load-more request and
     * decremented again if that request fails.
     */
    private int page = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mysearch);
        // Must run before any bound field is touched below.
        ButterKnife.bind(this);
        // 初始化数据库
        mRecordsDao = new RecordsDao(this, username);
        // 初始化数据
        initData();
        // 初始化各种事件
        setEditTextInhibitInputSpace(searchedit);
        searchedit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                /*判断是否是“搜索”键*/
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    String searchcontent = v.getText().toString();
                    if (!TextUtils.isEmpty(searchcontent)) {
                        // Resetting page and adapter makes read replace the old results and attach
                        // a new adapter.
                        page = 0;
                        adapter = null;
                        mRecordsDao.addRecords(searchcontent);
                        read();
                    }
                    // The search key is consumed even for empty input, in which case nothing is
                    // saved or requested.
                    return true;
                }
                return false;
            }
        });
        mRecordsAdapter = new TagAdapter<String>(recordList) {
            @Override
            public View getView(FlowLayout parent, int position, String record) {
                // Inflated against the flow layout for its layout params but left unattached; the
                // view is returned to the adapter's caller.
                TextView tv = (TextView) LayoutInflater.from(CreationMySearch.this).inflate(R.layout.tv_history,
                        fl_search_records, false);
                tv.setText(record);
                return tv;
            }
        };

        fl_search_records.setAdapter(mRecordsAdapter);
        // loadMoreFinish takes an empty-result flag and a has-more flag; here the list starts
        // empty with more assumed available.
        loadMoreListViewContainer.loadMoreFinish(readlist.isEmpty(), true);
        loadMoreListViewContainer.setAutoLoadMore(false);
        mPtrFrameLayout.setEnabled(true);
        mPtrFrameLayout.setLoadingMinTime(0);
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        String date = sdf.format(new Date());
        mPtrFrameLayout.setLastUpdateTimeKey(date);
        mPtrFrameLayout.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Refresh may start only when list_shopping_cart itself is scrolled to its top,
                // not the content view passed in.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, list_shopping_cart, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // Unlike a new search the adapter is kept, so read clears readlist and notifies
                // the existing adapter.
                page = 0;
                read();
            }
        });
        mPtrFrameLayout.setEnabledNextPtrAtOnce(true);
        integralUseDefaultHeader_1(mPtrFrameLayout, loadMoreListViewContainer);
        loadMoreListViewContainer.setLoadMoreHandler(new LoadMoreHandler() {
            @Override
            public void onLoadMore(LoadMoreContainer loadMoreContainer) {
                // The page is advanced before the request; read undoes this if the request fails.
                page++;
                read();
            }
        });

        fl_search_records.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public void onTagClick(View view, int position, FlowLayout parent) {
                searchedit.setText("");
                searchedit.setText(recordList.get(position));
                searchedit.setSelection(searchedit.length());// 设置光标
                // The tapped term is stored again in the DAO, then a fresh search runs as with the
                // search key.
                mRecordsDao.addRecords(recordList.get(position));
                page = 0;
                adapter = null;
                read();
            }
        });
        mRecordsDao.setNotifyDataChanged(new RecordsDao.NotifyDataChanged() {
            @Override
            public void notifyDataChanged() {
                // Each DAO change notification reloads the tag list from the database.
                initData();
            }
        });
        list_shopping_cart.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The clicked position indexes readlist directly, and that row's id selects the
                // article.
                getAtDeatail(readlist.get(i).get("id"));
            }
        });
    }
    //获取文章详情
    private void getAtDeatail(String id) {
        // User identity values come from the "config" preferences and are sent along with the
        // article id.
        SharedPreferencesUtil spu = new SharedPreferencesUtil(this, "config");
        String url = MyApplication.PORT + "/circle/ArticleApi/article_details";
        HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put("uid", spu.getString("uid"));
        hashMap.put("loginId", spu.getString("loginId"));
        hashMap.put("articleId", id);
        hashMap.put("tel_imei", spu.getString("imei"));
        Xutils.getInstance().post(this, url, hashMap, true, new Xutils.XCallBack() {
            @Override
            public void onResponse(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // Status 1 means success; info holds the article JSON, which is parsed into
                    // ArticleBean and passed under the extra key "bean".
                    if (jsonObject.optInt("status") == 1) {
                        ArticleBean user = new Gson().fromJson(jsonObject.getString("info"), ArticleBean.class);
                        Intent intent = new Intent();
                        intent.setClass(CreationMySearch.this, ArticleDetailActivity.class);
                        intent.putExtra("bean", user);
                        startActivity(intent);
                    } else {
                        ToastUtils.showShortToast(CreationMySearch.this, jsonObject.getString("msg"));
                    }

                } catch (JSONException e) {
                    // A malformed response is only printed; no message reaches the user.
                    e.printStackTrace();
                }
            }
        });
    }

    public void read() {
        String url = MyApplication.PORT+"/circle/ArticleApi/search";
        HashMap<String, Object> hashMap = new HashMap<String, Object>();
        // Keywords are read from the edit box at send time, so load-more and refresh use whatever
        // text it holds then.
        hashMap.put("keywords", searchedit.getText().toString());
        hashMap.put("page", page);

        Xutils.getInstance().post(this, url, hashMap, true, new Xutils.XCallBack() {
            @Override
            public void onResponse(String result) {
                // Page 0 means a new search or a refresh, so old rows are dropped before parsing;
                // a page-0 response that then fails to parse leaves the list empty.
                if (page == 0) {
                    readlist.clear();
                }
                // Every response shows the results panel and hides the history panel, errors
                // included.
                linear.setVisibility(View.VISIBLE);
                autolinear.setVisibility(View.GONE);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    Log.e("json", "" + jsonObject);
                    // Unlike getAtDeatail, status is compared as a string here.
                    if (jsonObject.getString("status").equals("1")) {

                        JSONArray jsonArray = new JSONArray(jsonObject.getString("info"));
                        if (jsonArray.length() > 0) {
                            Log.e("SearchDebug", "fhkdshfkhsdfkhskf=======");
                            errorContainer.setVisibility(View.GONE);
                            List<HashMap<String, String>> items = new ArrayList<>();
                            for (int i = 0; i < jsonArray.length(); i++) {
                                HashMap<String, String> map = new HashMap<>();
                                // Every field is required. Items are collected first, so a missing
                                // key throws before any item of this page reaches readlist.
                                map.put("id", jsonArray.getJSONObject(i).getString("id"));
                                map.put("article_title", jsonArray.getJSONObject(i).getString("article_title"));
                                map.put("article_img", jsonArray.getJSONObject(i).getString("article_img"));
                                map.put("preset_comment", jsonArray.getJSONObject(i).getString("preset_comment"));
                                items.add(map);
                            }
                            readlist.addAll(items);
                            // More pages are assumed only when this page held at least 10 items:
                            // 10 items leave load-more open, 7 items close it.
                            loadMoreListViewContainer.loadMoreFinish(readlist.isEmpty(), !readlist.isEmpty() && jsonArray.length() >= 10);
                        } else {
                            Log.e("SearchDebug", "fhkdshfkhsdfkhskf");
                            // An empty first page shows the error layout with code -102 and a
                            // not-found message; an empty later page only closes the load-more
                            // footer.
                            if (page == 0) {
                                Log.e("SearchDebug", "fhkdshfkhsdfkhskf");
                                errorContainer.setVisibility(View.VISIBLE);
                                showErrorLayout(errorContainer, null, -102, "未搜索到任何内容");
                            } else {
                                Log.e("SearchDebug", "fhkdshfkhsdfkhskffdfdfsdf");
                                errorContainer.setVisibility(View.GONE);
                                loadMoreListViewContainer.loadMoreFinish(readlist.isEmpty(), false);
                            }
                        }

                    } else {
                        // On page 0 a "500" status uses error code -101 and any other failing
                        // status -102, both showing the server's msg.
                        if (page == 0) {
                            errorContainer.setVisibility(View.VISIBLE);
                            if (jsonObject.getString("status").equals("500")) {
                                showErrorLayout(errorContainer, null, -101, jsonObject.getString("msg"));
                            } else {
                                showErrorLayout(errorContainer, null, -102, jsonObject.getString("msg"));
                            }
                        } else {
                            errorContainer.setVisibility(View.GONE);
                            // Rolling page back makes the next load-more request the same page
                            // again, and has-more stays true so the footer still offers it.
                            page--;
                            loadMoreListViewContainer.loadMoreFinish(readlist.isEmpty(), true);
                            ToastUtils.showShortToast(CreationMySearch.this, jsonObject.getString("msg"));
                            if (jsonObject.getString("status").equals("500")) {
                                showErrorLayout(errorContainer, null, -101, jsonObject.getString("msg"));
                            } else {
                                showErrorLayout(errorContainer, null, -102, jsonObject.getString("msg"));
                            }
                        }
                    }
                    // The first response after a new search attaches a new adapter; later ones
                    // just notify, since the adapter shares readlist.
                    if (adapter == null) {
                        adapter = new Creation_Already_readAdapter(CreationMySearch.this, readlist);
                        list_shopping_cart.setAdapter(adapter);
                    } else {
                        adapter.notifyDataSetChanged();
                    }
                    // Ends the pull indicator; the catch below ends it when parsing fails.
                    mPtrFrameLayout.refreshComplete();
                } catch (JSONException e) {
                    e.printStackTrace();
                    // Even on a parse failure the list is refreshed, so a page-0 clear made above
                    // is reflected on screen.
                    if (adapter == null) {
                        adapter = new Creation_Already_readAdapter(CreationMySearch.this, readlist);
                        list_shopping_cart.setAdapter(adapter);
                    } else {
                        adapter.notifyDataSetChanged();
                    }
                    mPtrFrameLayout.refreshComplete();
                    // A failed later page rolls page back as with a server error; page 0 needs no
                    // rollback.
                    if (page > 0) {
                        page--;
                        loadMoreListViewContainer.loadMoreFinish(readlist.isEmpty(), true);
                    }
                }
            }
        });
    }

    /**
     * 禁止EditText输入空格
     *
     * @param editText
     */
    public static void setEditTextInhibitInputSpace(EditText editText) {
        InputFilter filter = new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end,
                                       Spanned dest, int dstart, int dend) {
                // Returning "" drops the insertion only when the inserted text equals a single
                // space; returning null keeps the input as typed.
                if (source.equals(" ")) return "";
                return null;
            }
        };
        // setFilters replaces the whole filter array, so any filters already set on this EditText
        // are discarded.
        editText.setFilters(new InputFilter[]{filter});
    }


    /**
     * ButterKnife routes clicks on both the del and delect1 views here.
     */
    @OnClick({R.id.del, R.id.delect1})
    public void onclick(View v) {
        switch (v.getId()) {
            case R.id.delect1:
                final AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.mdialog); // 先得到构造器

                View view = LayoutInflater.from(this).inflate(R.layout.dialog_twobtn, null);

                builder.setView(view);
                // Not cancelable, so only the two buttons close the confirmation dialog.
                builder.setCancelable(false);
                Button llRightButton = (Button) view.findViewById(R.id.RightButton);
                Button llLeftButton = (Button) view.findViewById(R.id.LeftButton);
                llRightButton.setTextColor(getResources().getColor(R.color.red));
                llLeftButton.setTextColor(getResources().getColor(R.color.blue));
                TextView Title = (TextView) view.findViewById(R.id.Title);
                TextView msg = (TextView) view.findViewById(R.id.Msg);
                msg.setVisibility(View.GONE);
                Title.setText("是否清空搜索历史？");
                llRightButton.setText("删除");
                llLeftButton.setText("取消");


                // show returns the dialog, which the button listeners need in order to dismiss it.
                final AlertDialog dia = builder.show();
                llLeftButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        dia.dismiss();

                    }
                });
                llRightButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        fl_search_records.setLimit(true);
                        // Deletes every stored record for the DAO's username.
                        mRecordsDao.deleteUsernameAllRecords();
                        dia.dismiss();
                    }
                });
                break;
            case R.id.del:
                // del acts as back: while results or the error view are visible it returns to the
                // history panel; otherwise it closes the activity.
                if (errorContainer.getVisibility() == View.VISIBLE || linear.getVisibility() == View.VISIBLE) {
                    errorContainer.setVisibility(View.GONE);
                    linear.setVisibility(View.GONE);
                    autolinear.setVisibility(View.VISIBLE);
                } else {
                    finish();
                }


                break;
        }
    }

    private void initData() {
        // The database query runs on an IO thread and its result is delivered on the main thread,
        // where the tag list and adapter are updated.
        Observable.create(new ObservableOnSubscribe<List<String>>() {
            @Override
            public void subscribe(ObservableEmitter<List<String>> e) throws Exception {
                // 根据用户名和记录条数查询数据库
                e.onNext(mRecordsDao.getRecordsByNumber(DEFAULT_RECORD_NUMBER));
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<List<String>>() {
            @Override
            public void accept(List<String> strings) throws Exception {
                // 通知数据改变
                recordList.clear();
                // recordList now points to the returned list, so the clear above only emptied the
                // previous list object; setData hands the new one to the adapter.
                recordList = strings;

                if (recordList != null && recordList.size() > 0) {
                } else {
                }

                // initData is first called in onCreate before mRecordsAdapter is assigned, so the
                // adapter is checked before use.
                if (mRecordsAdapter != null) {
                    mRecordsAdapter.setData(recordList);
                    mRecordsAdapter.notifyDataChanged();
                }
            }
        });
    }


    @Override
    protected void onDestroy() {
        //关闭数据库
        mRecordsDao.closeDatabase();
        // Removing the callback stops the DAO from calling initData on this activity after it is
        // destroyed.
        mRecordsDao.removeNotifyDataChanged();
        super.onDestroy();
    }
}
