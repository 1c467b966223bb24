/*
 * Runs the course search screen. On start it loads hot-search titles and a "you may like" list
 * from the server, and shows saved search terms as tags. It runs a paged search when the keyboard
 * search key or a history tag is used. Each submitted term is stored through RecordsDao, and the
 * DAO's change listener re-runs initData to redraw the tags. getList serves both first and later
 * pages, sharing page, list1 and type with the load-more handler and with the cancel button, which
 * uses type to choose between closing the screen and hiding the results. onDestroy closes and
 * unhooks RecordsDao.
 */
package com.telvaren.View.activity.CreatingClassroom;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.telvaren.Controller.MyApplication;
import com.telvaren.Model.Utils.SharedPreferencesUtil;
import com.telvaren.Model.Utils.Xutils;
import com.telvaren.Model.adapter.CaiLikeAdapter;
import com.telvaren.Model.entity.CaiLikeBean;
import com.telvaren.Model.entity.HotsearchBean;
import com.telvaren.R;
import com.telvaren.View.view.RecordsDao;
import com.telvaren.View.view.flowlayout.FlowLayout;
import com.telvaren.View.view.flowlayout.TagAdapter;
import com.telvaren.View.view.flowlayout.TagFlowLayout;
import com.telvaren.base.BaseActivity;
import com.lixue.aibei.autolayoutlib.AutoLinearLayout;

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

//开课搜索
public class ClassroomSearchActivity extends BaseActivity {

    @BindView(R.id.iv_delete)
    ImageView iv_del;
    @BindView(R.id.tv_hot1)
    TextView tv_hot1;
    @BindView(R.id.tv_hot2)
    TextView tv_hot2;
    @BindView(R.id.tv_hot3)
    TextView tv_hot3;
    @BindView(R.id.tv_hot4)
    TextView tv_hot4;
    @BindView(R.id.tv_hot5)
    TextView tv_hot5;
    @BindView(R.id.tv_hot6)
    TextView tv_hot6;
    @BindView(R.id.pullRefreshContainer)
    public PtrClassicFrameLayout mPtrFrameLayout;
    @BindView(R.id.loadMoreListViewContainer)
    public LoadMoreListViewContainer loadMoreListViewContainer;
    @BindView(R.id.errorContainer)
    RelativeLayout rl_error;
    @BindView(R.id.ll)
    public AutoLinearLayout linear;

    //历史记录
    private String username = "chaungketang";
    /**
     * Tags shown in fl_search_records; the tag click handler indexes this list, so initData
     * replaces it and the adapter's data in the same step.
     */
    private List<String> recordList = new ArrayList<>();
    /**
     * Upper bound passed to getRecordsByNumber, so at most ten history tags are loaded.
     */
    private final int DEFAULT_RECORD_NUMBER = 10; // history records number
    private TagAdapter mRecordsAdapter;
    private RecordsDao mRecordsDao;
    @BindView(R.id.fl_search_records)
    public TagFlowLayout fl_search_records;
    //搜索结果
    @BindView(R.id.listview)
    ListView lv;
    //用户喜欢
    @BindView(R.id.lv_hot)
    ListView lv_hot;

    /**
     * Entries from the "youmaylike" array in getData, shown in lv_hot; the shown code only appends
     * to it.
     */
    private List<CaiLikeBean> list = new ArrayList<>();
    private CaiLikeAdapter adapter = null;
    private CaiLikeAdapter adapter1 = null;
    /**
     * Entries from the "hotsearch" array; init copies the titles of the first six into tv_hot1 to
     * tv_hot6.
     */
    private List<HotsearchBean> listHot = new ArrayList<>();
    /**
     * Search results for lv through adapter1, accumulated across pages; getList clears it when
     * page 0 answers.
     */
    private List<CaiLikeBean> list1 = new ArrayList<>();
    private SharedPreferencesUtil shared;
    @BindView(R.id.del)
    public TextView tv_cancle;
    @BindView(R.id.searchedit)
    public EditText searchedit;
    /**
     * Last text submitted with the keyboard search action; empty text stops the search before
     * anything is stored or sent.
     */
    private String secText = "";
    /**
     * Index of the last requested results page, starting at 0; the load-more handler increments it
     * before calling getList.
     */
    private int page = 0;
    /**
     * 0 while the hot/history view is shown, 1 once getList has run; the cancel button reads it to
     * decide what to do.
     */
    private int type = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_classroom_search);
        this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        // Must run after setContentView and before any bound field is used below, or those fields
        // are still null.
        ButterKnife.bind(this);
        shared = new SharedPreferencesUtil(this, "config");
        mRecordsDao = new RecordsDao(this, username);
        // onDestroy removes this listener: a record added or cleared reloads the history.
        mRecordsDao.setNotifyDataChanged(new RecordsDao.NotifyDataChanged() {
            @Override
            public void notifyDataChanged() {
                initData();
            }
        });
        // The adapter is set on lv_hot here so that getData's callback can read it back from the
        // list view.
        adapter = new CaiLikeAdapter(this, list, false);
        lv_hot.setAdapter(adapter);
        initOnClick();
        initData();
        initSearch();
        getData();
        setEditTextInhibitInputSpace(searchedit);
        // On the keyboard search key this hides the keyboard, ignores empty text, records the term
        // and loads page 0; any other action returns false so the default handling still runs.
        searchedit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    View view = getWindow().peekDecorView();
                    if (view != null) {
                        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                    }
                    secText = v.getText().toString();
                    if (TextUtils.isEmpty(secText)) {
                        return true;
                    }
                    adapter=null;
                    mRecordsDao.addRecords(secText);
                    // getList reads the query from searchedit rather than from secText, so the
                    // title sent is whatever the box holds at this moment.
                    getList(0);
                    return true;
                }
                return false;
            }
        });
        // Builds one TextView from tv_history per record string.
        mRecordsAdapter = new TagAdapter<String>(recordList) {

            @Override
            public View getView(FlowLayout parent, int position, String s) {
                TextView tv = (TextView) LayoutInflater.from(ClassroomSearchActivity.this).inflate(R.layout.tv_history, fl_search_records, false);
                tv.setText(s);
                return tv;
            }
        };
        fl_search_records.setAdapter(mRecordsAdapter);
        fl_search_records.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {

            @Override
            public void onTagClick(View view, int position, FlowLayout parent) {
                // getList reads the query from searchedit, so the record must be in the box before
                // the call below; the selection puts the cursor after the text.
                searchedit.setText("");
                searchedit.setText(recordList.get(position));
                searchedit.setSelection(searchedit.length());
                mRecordsDao.addRecords(recordList.get(position));
                getList(0);
            }
        });
        iv_del.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The confirmation dialog is not cancelable, so only its two buttons close it: the
                // left one dismisses, and the right one deletes every record stored under username
                // and then dismisses.
                final AlertDialog.Builder builder = new AlertDialog.Builder(ClassroomSearchActivity.this, R.style.mdialog);
                final View dialogView = LayoutInflater.from(ClassroomSearchActivity.this).inflate(R.layout.dialog_twobtn, null);
                builder.setView(dialogView);
                builder.setCancelable(false);
                Button rightButton = (Button) dialogView.findViewById(R.id.RightButton);
                Button leftButton = (Button) dialogView.findViewById(R.id.LeftButton);
                rightButton.setTextColor(getResources().getColor(R.color.red));
                leftButton.setTextColor(getResources().getColor(R.color.blue));
                TextView tvTitle = (TextView) dialogView.findViewById(R.id.Title);
                TextView tvMessage = (TextView) dialogView.findViewById(R.id.Msg);
                tvMessage.setVisibility(View.GONE);
                tvTitle.setText("是否清空搜索历史？");
                rightButton.setText("删除");
                leftButton.setText("取消");
                final AlertDialog dia = builder.show();
                leftButton.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        dia.dismiss();
                    }
                });
                rightButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        fl_search_records.setLimit(true);
                        mRecordsDao.deleteUsernameAllRecords();
                        dia.dismiss();
                    }
                });
            }
        });
    }

    private void initOnClick(){
        tv_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With type 0 the screen closes; otherwise the results and error layouts are
                // hidden and type is reset to 0, so a second press closes the screen.
                if (type==0){
                    finish();
                }else {
                    type=0;
                    linear.setVisibility(View.GONE);
                    rl_error.setVisibility(View.GONE);
                }

            }
        });
    }

    private void initSearch() {
        adapter1 = new CaiLikeAdapter(ClassroomSearchActivity.this, list1, false);
        lv.setAdapter(adapter1);
        // Pull-to-refresh tuning; refresh is switched off at the end of this method, so only
        // load-more paging drives lv.
        mPtrFrameLayout.setLoadingMinTime(-1);
        mPtrFrameLayout.setRatioOfHeaderHeightToRefresh(-4.0f);
        mPtrFrameLayout.setResistance(2.7f);
        mPtrFrameLayout.setLastUpdateTimeKey(new SimpleDateFormat(
                "yyyy-MM-dd HH:mm").format(new Date()));
        mPtrFrameLayout.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Allows a pull only when lv is scrolled to its top.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, lv, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // Restarts from the first page and re-arms load-more before reloading.
                page = 0;
                loadMoreListViewContainer.loadMoreFinish(
                        list.isEmpty(), true);
                getList(page);
            }
        });
        mPtrFrameLayout.setEnabledNextPtrAtOnce(true);//下一个布局的新属性可以立即显示下拉滚动

        integralUseDefaultHeader_1(mPtrFrameLayout, loadMoreListViewContainer);
        loadMoreListViewContainer.setLoadMoreHandler(new LoadMoreHandler() {
            @Override
            public void onLoadMore(LoadMoreContainer loadMoreContainer) {
                // Example: after page 0 returned 10 items, scrolling to the bottom sets page to 1
                // and requests it; getList appends the result to list1.
                page = page + 1;
                getList(page);
            }
        });
        loadMoreListViewContainer.setAutoLoadMore(true);//表示是否随滚动到bottom就自动加载更多
        mPtrFrameLayout.setEnabled(false);//false 则关闭下拉刷新
    }

    private void initData() {
        // Reads the history on an io thread and applies it on the main thread, where adapter
        // changes must happen.
        Observable.create(new ObservableOnSubscribe<List<String>>() {
            @Override
            public void subscribe(ObservableEmitter<List<String>> emitter) throws Exception {
                emitter.onNext(mRecordsDao.getRecordsByNumber(DEFAULT_RECORD_NUMBER));
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<List<String>>() {
            @Override
            public void accept(List<String> records) throws Exception {
                // The old list is cleared and the returned one is swapped in; the adapter gets the
                // same reference, so tag clicks index exactly what is shown. The null check covers
                // a result arriving before mRecordsAdapter exists.
                recordList.clear();
                recordList = records;
                int number = 0;
                if (recordList != null) {
                    number = recordList.size();
                }

                if (mRecordsAdapter != null) {
                    mRecordsAdapter.setData(recordList);
                    mRecordsAdapter.notifyDataChanged();
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Closes the database and drops the listener before super, so no history reload runs after
        // the screen is gone.
        mRecordsDao.closeDatabase();
        mRecordsDao.removeNotifyDataChanged();
        super.onDestroy();
    }

    //禁用输入空格
    public static void setEditTextInhibitInputSpace(EditText editText) {
        // Rejects a single typed space: returning "" discards the inserted text, while null keeps
        // it unchanged. Text such as "a b" inserted in one piece is not equal to " " and passes.
        // setFilters replaces any filters already on the field.
        InputFilter filter = new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                if (source.equals(" "))
                    return "";
                return null;
            }
        };
        editText.setFilters(new InputFilter[]{filter});
    }

    private void getData() {
        String url = MyApplication.PORT+"/course/CourseApi/searchinfo";
        HashMap<String, Object> map = new HashMap<>();
        // When no uid is stored, "0" is sent in its place; loginId is sent as stored.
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
                    JSONObject object = new JSONObject(result);
                    int status = object.optInt("status");
                    // Only status 1 is parsed; any other status, or a JSONException, leaves the
                    // hot views and lv_hot unchanged.
                    if (status == 1) {
                        JSONArray array = object.optJSONArray("hotsearch");
                        JSONArray array1 = object.optJSONArray("youmaylike");
                        if (array != null && array.length() > 0) {
                            for (int i = 0; i < array.length(); i++) {
                                Gson gson = new Gson();
                                listHot.add(gson.fromJson(array.getJSONObject(i).toString(), HotsearchBean.class));
                            }
                        }
                        if (array1 != null && array1.length() > 0) {
                            for (int i = 0; i < array1.length(); i++) {
                                Gson gson = new Gson();
                                list.add(gson.fromJson(array1.getJSONObject(i).toString(), CaiLikeBean.class));
                            }
                        }
                        ((CaiLikeAdapter) lv_hot.getAdapter()).notifyDataSetChanged();
                        // The adapter is read back from lv_hot just above, which still holds the
                        // one set in onCreate even after the adapter field is nulled on search;
                        // init then fills the hot text views from listHot.
                        init();

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });

    }

    private void init() {
        // Only positions 0 to 5 have a view, so extra entries are ignored and fewer than six leave
        // the remaining views as they were. Rows 4 to 6 get their rank prefixed; rows 1 to 3 get
        // the bare title.
        for (int i = 0; i < listHot.size(); i++) {
            if (0 == i) {
                tv_hot1.setText(listHot.get(i).getCourse_title());
            } else if (1 == i) {
                tv_hot2.setText(listHot.get(i).getCourse_title());
            } else if (2 == i) {
                tv_hot3.setText(listHot.get(i).getCourse_title());
            } else if (3 == i) {
                tv_hot4.setText("4   " + listHot.get(i).getCourse_title());
            } else if (4 == i) {
                tv_hot5.setText("5   " + listHot.get(i).getCourse_title());
            } else if (5 == i) {
                tv_hot6.setText("6   " + listHot.get(i).getCourse_title());
            }
        }
    }

    private void getList(final int page) {
        // Keeps the field in step with the requested page, and type 1 tells the cancel button that
        // results are shown.
        this.page = page;
        type=1;
        String url = MyApplication.PORT+"/course/CourseApi/seearchresults";
        HashMap map = new HashMap<>();
        if (TextUtils.isEmpty(shared.getString("uid"))) {
            map.put("uid", "0");
        } else {
            map.put("uid", shared.getString("uid"));
        }
        map.put("loginId", shared.getString("loginId"));
        // The search title is the current text box content, and page is sent as a string.
        map.put("title", searchedit.getText().toString());
        map.put("page", page + "");//分页
        Xutils.getInstance().post(this, url, map, true, new Xutils.XCallBack() {
            @Override
            public void onResponse(String result) {
                try {
                    JSONObject object = new JSONObject(result);
                    int status = object.optInt("status");
                    if (status == 1) {
                        JSONArray array = object.optJSONArray("lists");
                        // A page-0 answer replaces earlier results; later pages append to them.
                        if (page==0){
                            list1.clear();
                        }
                        rl_error.setVisibility(View.GONE);
                        linear.setVisibility(View.VISIBLE);
                        mPtrFrameLayout.refreshComplete();
                        if (array != null && array.length() > 0) {
                            List<CaiLikeBean> list = new ArrayList<>();
                            for (int i = 0; i < array.length(); i++) {
                                Gson gson = new Gson();
                                list.add(gson.fromJson(array.getJSONObject(i).toString(), CaiLikeBean.class));
                            }
                            list1.addAll(list);
                            // The first argument is whether the result list is empty, and the
                            // second is whether more pages are expected; a page with fewer than 10
                            // items ends paging. Example: 10 new items gives true and scrolling
                            // requests the next page, while 7 gives false.
                            loadMoreListViewContainer.loadMoreFinish(list1.isEmpty(), !(list1.isEmpty() || list.size() < 10));
                            adapter1.notifyDataSetChanged();
                        } else {
                            // An empty page 0 hides and clears the results, shows the error layout
                            // with the no-results message and stops paging; an empty later page
                            // only stops paging and keeps what is shown.
                            if (page==0){
                                linear.setVisibility(View.GONE);
                                list1.clear();
                                adapter1.notifyDataSetChanged();
                                rl_error.setVisibility(View.VISIBLE);
                                showErrorLayout(rl_error, null, -102, "未搜索到任何内容");
                                loadMoreListViewContainer.loadMoreFinish(false, false);
                            }else {
                                loadMoreListViewContainer.loadMoreFinish(list1.isEmpty(), false);
                            }
                        }
                    } else if (page==0) {
                        // A non-1 status on page 0 shows the no-results layout; on a later page it
                        // only stops paging.
                        linear.setVisibility(View.GONE);
                        rl_error.setVisibility(View.VISIBLE);
                        showErrorLayout(rl_error, null, -102, "未搜索到任何内容");
                    } else {
                        loadMoreListViewContainer.loadMoreFinish(list1.isEmpty(), false);
                    }
                } catch (JSONException e) {
                    // A parse error is only logged: layouts stay as they were and refreshComplete
                    // is not called.
                    e.printStackTrace();
                }
            }
        });
    }
}
