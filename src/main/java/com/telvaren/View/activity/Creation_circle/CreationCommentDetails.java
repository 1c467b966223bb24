/*
 * Shows one comment with its paginated replies and lets a logged-in user like that comment or
 * reply to it. onCreate inflates a list header for the parent comment and wires pull-to-refresh
 * and load-more. Both call setComment_listview, after first resetting or incrementing page, and a
 * delayed auto refresh starts the first load. setComment_listview posts to the server, fills the
 * header from "info", and appends reply rows to details, which the adapter displays. Liking and
 * replying set flags. When the screen is left by the back button or back key, these flags decide
 * which EventBus events carry the new counts and the comment id back.
 */
package com.telvaren.View.activity.Creation_circle;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.telvaren.Controller.MyApplication;
import com.telvaren.Model.Utils.SharedPreferencesUtil;
import com.telvaren.Model.Utils.ToastUtils;
import com.telvaren.Model.Utils.Xutils;
import com.telvaren.Model.adapter.Creation_circleAdapter.CreationDetailItemAdapter;
import com.telvaren.R;
import com.telvaren.View.view.DialogUtils;
import com.telvaren.View.view.toast.ToastUtil;
import com.telvaren.base.BaseActivity;
import com.telvaren.event.CommentDetailsEvent;
import com.telvaren.event.CommentDetailsEvent_1;
import com.lixue.aibei.autolayoutlib.AutoLinearLayout;
import com.lixue.aibei.autolayoutlib.AutoRelativeLayout;

import github.ll.view.FloatOnKeyboardLayout;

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

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Description： 评论详情展示
 */
public class CreationCommentDetails extends BaseActivity {

    @BindView(R.id.btn_back)
    public ImageView btn_back;
    @BindView(R.id.loadMoreListViewContainer)
    public LoadMoreListViewContainer loadMoreListViewContainer;
    @BindView(R.id.pullRefreshContainer)
    public PtrClassicFrameLayout mPtrFrameLayout;
    @BindView(R.id.comment_listview)
    public ListView comment_listview;
    @BindView(R.id.errorContainer)
    public AutoRelativeLayout errorContainer;
    @BindView(R.id.root_view)
    public FloatOnKeyboardLayout root_view;// 随键盘浮动的根布局
    @BindView(R.id.rela)
    public AutoRelativeLayout rela;
    @BindView(R.id.edittext)
    public EditText edittext;

    /**
     * Shared with the adapter by reference. It is cleared only when a response arrives while page
     * is 0, so load-more responses append. Each row holds one reply's fields plus a
     * "user_order_in_detail" list of its nested reply maps.
     */
    private List<HashMap<String, Object>> details = new ArrayList<>();// 用于存放评论数据
    /**
     * Created on the first comint call and reused after that.
     */
    private Dialog dialogs;// 加载框
    /**
     * Stays null until the first response arrives, then is reused with notifyDataSetChanged.
     */
    private CreationDetailItemAdapter adapter = null;
    /**
     * Zero-based page index, sent as "limit". It is set to 0 on pull-to-refresh and after a
     * successful reply, and incremented once per load-more.
     */
    private int page = 0;
    private SharedPreferencesUtil shared;
    private PopupWindow mPopWindow;
    private TextView text_show, second_levelnu, praise_Points, real_name, comment_num;
    private ImageView app_head_url, iv_zan;
    /**
     * Taken from info.id on each successful load and sent as idcomment when liking. Both back
     * handlers put it in their events.
     */
    private String ids = "";// 当前评论的id
    private AutoLinearLayout dianzan;
    /**
     * Only ever set to true in this class, on a successful like. It is read when leaving to decide
     * whether to post CommentDetailsEvent_1.
     */
    private boolean istrue_dianzan = false;// 是否点赞过
    /**
     * Only ever set to true in this class, after a successful reply. It is read when leaving to
     * decide whether to post CommentDetailsEvent.
     */
    private boolean istrue_second_levelnu = false;// 是否回复过评论

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_commentdetials);
        ButterKnife.bind(this);
        // Sets the layout, icon and centered position used by the ToastUtil.show calls on this
        // screen. onDestroy calls ToastUtil.cancles.
        ToastUtil.setViews(R.layout.dialog_blank, R.drawable.th);
        ToastUtil.setGravity(Gravity.CENTER, 0, 0);
        // The "config" preferences supply the uid and loginId sent with every request on this
        // screen.
        shared = new SharedPreferencesUtil(this, "config");
        root_view.setAnchor(rela);//设置父视图对应的锚
        root_view.setMarginKeyboard(0);//设置它们之间的距离
        // Inflated with the list as parent but not attached, so it gets list layout params. It is
        // added as a header here, before any adapter is set, because the adapter is only created
        // in the first response callback.
        final View view = LayoutInflater.from(this).inflate(R.layout.activity_head_commentdetals, comment_listview, false);
        text_show = view.findViewById(R.id.text_show);
        second_levelnu = view.findViewById(R.id.second_levelnum);
        praise_Points = view.findViewById(R.id.praise_Points);
        app_head_url = view.findViewById(R.id.app_head_url);
        real_name = view.findViewById(R.id.real_name);
        comment_num = view.findViewById(R.id.comment_num);
        iv_zan = view.findViewById(R.id.iv_zan);
        dianzan = view.findViewById(R.id.dianzan);
        comment_listview.addHeaderView(view);// 添加一个到你的listview的顶部的头
        // Logged-out users only see a toast. Logged-in users send articleid, the loaded comment
        // id, uid and loginId. Nothing here checks whether the comment was already liked.
        dianzan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!MyApplication.isLOGIN()) {
                    ToastUtil.show("请先登录");
                } else {
                    String url = MyApplication.PORT + "/appinlet/Comment/praise";
                    HashMap<String, Object> hashMap = new HashMap<>();
                    hashMap.put("articleid", getIntent().getStringExtra("article_id"));
                    hashMap.put("idcomment", ids);
                    hashMap.put("uid", shared.getString("uid"));
                    hashMap.put("loginId", shared.getString("loginId"));
                    Xutils.getInstance().post(CreationCommentDetails.this, url, hashMap, true, new Xutils.XCallBack() {
                        @Override
                        public void onResponse(String result) {
                            try {
                                JSONObject jsonObject = new JSONObject(result);
                                // On status "1", the displayed count is parsed and increased
                                // locally, for example "12" becomes "13", instead of being
                                // reloaded. The icon turns red and istrue_dianzan is set so
                                // leaving reports the new count.
                                if (jsonObject.getString("status").equals("1")) {
                                    praise_Points.setTextColor(getResources().getColor(R.color.hong));
                                    int ye = Integer.valueOf(praise_Points.getText().toString()) + 1;
                                    praise_Points.setText(ye + "");
                                    iv_zan.setImageDrawable(getResources().getDrawable(R.drawable.dianzan_1));
                                    istrue_dianzan = true;
                                } else {
                                    // Any other status shows the server's msg as a long toast.
                                    ToastUtils.showLongToast(CreationCommentDetails.this, jsonObject.getString("msg"));
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    });
                }
            }
        });
        // Initial load-more state before any data exists: an empty result with more allowed.
        loadMoreListViewContainer.loadMoreFinish(details.isEmpty(), true);
        loadMoreListViewContainer.setAutoLoadMore(true);
        mPtrFrameLayout.setEnabled(true);
        mPtrFrameLayout.setLoadingMinTime(-1);
//    时间格式化
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        String time = format.format(new Date());
        mPtrFrameLayout.setLastUpdateTimeKey(time);
//    下拉刷新动作事件
        mPtrFrameLayout.setPtrHandler(new PtrHandler() {

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // A pull starts a refresh only when the list can be pulled down from its current
                // scroll position.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, comment_listview, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // Resetting page makes the response handler clear details before adding rows, so a
                // refresh replaces the list instead of appending to it.
                page = 0;
                setComment_listview();
            }
        });
        mPtrFrameLayout.setEnabledNextPtrAtOnce(true);
        // Starts the first refresh automatically 100 ms after creation. autoRefresh leads to
        // onRefreshBegin, which performs the initial load with page 0.
        mPtrFrameLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                mPtrFrameLayout.autoRefresh(true, 200);
            }
        }, 100);
        // Helper inherited from BaseActivity, called with the refresh frame and load-more
        // container.
        integralUseDefaultHeader_1(mPtrFrameLayout, loadMoreListViewContainer);
// 滑到底部时加载下一页
        loadMoreListViewContainer.setLoadMoreHandler(new LoadMoreHandler() {
            @Override
            public void onLoadMore(LoadMoreContainer loadMoreContainer) {
                // The page is advanced before the request, so the response handler sees page != 0
                // and appends rows.
                page++;
                setComment_listview();
            }
        });
// 评论等事件
        edittext.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's send action is handled. Empty or whitespace-only text is
                // consumed (returns true) without sending anything.
                if (actionId == EditorInfo.IME_ACTION_SEND) {
                    final String str = v.getText().toString().trim();
                    if (!TextUtils.isEmpty(str)) {
                        comint(str);
                    }
                    return true;
                }
                return false;
            }
        });
        // 未登录时禁止输入
        if (!MyApplication.isLOGIN()) {
            // TYPE_NULL stops the field from taking keyboard input while logged out. Login is
            // checked here and on each click.
            edittext.setInputType(InputType.TYPE_NULL);
        }
        edittext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When logged out, the null input type is applied again, any open keyboard is
                // hidden, and the user is asked to log in.
                if (!MyApplication.isLOGIN()) {
                    edittext.setInputType(InputType.TYPE_NULL);
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    View localView = getWindow().peekDecorView();
                    if (localView != null) {
                        imm.hideSoftInputFromWindow(localView.getWindowToken(), 0);
                    }
                    ToastUtil.show("请先登录");
                }
            }
        });
    }

    // 评论
    public void comint(String str) {
        // Creates the loading dialog once and shows it only if it is not already showing, so
        // repeated sends do not stack dialogs.
        if (null == dialogs) {
            dialogs = DialogUtils.createLoadingDialog(CreationCommentDetails.this, "数据源加载中...");
            Log.e("dialogs", "" + dialogs.isShowing());
            if (!dialogs.isShowing()) {
                dialogs.show();
            }
        } else {
            if (!dialogs.isShowing()) {
                dialogs.show();
            }
        }
        String url = MyApplication.PORT + "/appinlet/Comment/index";
        HashMap<String, Object> hashMap = new HashMap<>();
        // pid is the same "id" extra that setComment_listview sends as pidcomment, so the reply
        // attaches to the comment shown in the header.
        hashMap.put("pid", getIntent().getStringExtra("id"));
        hashMap.put("articleId", getIntent().getStringExtra("article_id"));
        hashMap.put("content", str);
        hashMap.put("uid", shared.getString("uid"));
        hashMap.put("loginId", shared.getString("loginId"));
        Xutils.getInstance().post(this, url, hashMap, true, new Xutils.XCallBack() {
            @Override
            public void onResponse(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // On success the keyboard is hidden, the field is cleared and the list reloads
                    // from page 0. The header's reply count then comes from the server, and
                    // leaving reports it because the flag is set.
                    if (jsonObject.getString("status").equals("1")) {
                        dialogs.dismiss();
                        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                        View localView = getWindow().peekDecorView();
                        if (localView != null) {
                            imm.hideSoftInputFromWindow(localView.getWindowToken(), 0);
                        }
                        istrue_second_levelnu = true;
                        edittext.setText("");
                        page = 0;
                        setComment_listview();
                    } else {
                        // The dialog is dismissed on every path, including a response that fails
                        // to parse as JSON.
                        dialogs.dismiss();
                        ToastUtils.showLongToast(CreationCommentDetails.this, jsonObject.getString("msg"));
                    }
                } catch (JSONException e) {
                    dialogs.dismiss();
                    e.printStackTrace();
                }
            }
        });
    }

    @OnClick({R.id.btn_back})
    public void onclick(View view) {
        if (view.getId() == R.id.btn_back) {
            // finish() does not stop this method, so the events below are still posted. They carry
            // the counts currently displayed in the header.
            finish();
            if (istrue_second_levelnu) {
                EventBus.getDefault().post(new CommentDetailsEvent(second_levelnu.getText().toString(), ids));
            }
            if (istrue_dianzan) {
                EventBus.getDefault().post(new CommentDetailsEvent_1(praise_Points.getText().toString(), ids));
            }
        }
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Handles the back key on release the same way as btn_back, and returns true so the
        // default back handling does not also run.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
            finish();
            if (istrue_second_levelnu) {
                EventBus.getDefault().post(new CommentDetailsEvent(second_levelnu.getText().toString(), ids));
            }
            if (istrue_dianzan) {
                EventBus.getDefault().post(new CommentDetailsEvent_1(praise_Points.getText().toString(), ids));
            }
            return true;
        }
        return super.onKeyUp(keyCode, event);
    }

    // 获取全部评论
    public void setComment_listview() {
        String url = MyApplication.PORT + "/appinlet/Comment/commentDetails";
        HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put("articleid", getIntent().getStringExtra("article_id"));
        hashMap.put("pidcomment", getIntent().getStringExtra("id"));// 当前评论的Pid
        // The page index goes into the "limit" parameter.
        hashMap.put("limit", page);
        hashMap.put("uid", shared.getString("uid"));
        hashMap.put("loginId", shared.getString("loginId"));
        Xutils.getInstance().post(this, url, hashMap, true, new Xutils.XCallBack() {
            @Override
            public void onResponse(String result) {
                // Runs before parsing, so a page-0 response that fails to parse still leaves the
                // list empty.
                if (page == 0) {
                    details.clear();
                }
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    if (jsonObject.getString("status").equals("1")) {
                        // An isnull value of "1" is the branch that carries data. Any other value
                        // hides the reply bar and shows the "no details" error layout.
                        if (jsonObject.getString("isnull").equals("1")) {
                            errorContainer.setVisibility(View.GONE);
                            rela.setVisibility(View.VISIBLE);
                            // info is sent as a JSON-encoded string, so it is parsed a second
                            // time. Every load, load-more included, rewrites the header from it.
                            JSONObject info = new JSONObject(jsonObject.getString("info"));
                            ids = info.getString("id");
                            second_levelnu.setText(info.getString("second_levelnum"));
                            praise_Points.setText(info.getString("praise_Points"));
                            text_show.setText(info.getString("comment_content"));
                            real_name.setText(info.getString("real_name") + " · " + info.getString("create_time"));
                            comment_num.setText("全部回复 · " + info.getString("second_levelnum"));
                            edittext.setHint("回复:" + info.getString("real_name"));
                            // A paraise_status of "0" shows the grey, not-liked state. Any other
                            // value shows the red, liked state.
                            if (info.getString("paraise_status").equals("0")) {
                                iv_zan.setImageDrawable(getResources().getDrawable(R.drawable.dianzan));
                                praise_Points.setTextColor(getResources().getColor(R.color.hui));
                            } else {
                                praise_Points.setTextColor(getResources().getColor(R.color.hong));
                                iv_zan.setImageDrawable(getResources().getDrawable(R.drawable.dianzan_1));
                            }
                            // Circle-cropped avatar cached on disk, with the default head image as
                            // both placeholder and error image.
                            RequestOptions options = RequestOptions.circleCropTransform()
                                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                                    .placeholder(R.drawable.head_portrait)
                                    .error(R.drawable.head_portrait)
                                    .skipMemoryCache(false);
                            Glide.with(CreationCommentDetails.this).load(info.getString("app_head_url")).apply(options).into(app_head_url);
                            // reply_All is also a JSON string. Each element becomes one row of
                            // details.
                            JSONArray array = new JSONArray(info.getString("reply_All"));
                            if (array.length() > 0) {// 第二层回复评论的数量
                                for (int i = 0; i < array.length(); i++) {
                                    HashMap<String, Object> hashMap = new HashMap<>();
                                    hashMap.put("id", array.getJSONObject(i).getString("id"));
                                    hashMap.put("comment_content", array.getJSONObject(i).getString("comment_content"));
                                    hashMap.put("real_name", array.getJSONObject(i).getString("real_name"));
                                    hashMap.put("app_head_url", array.getJSONObject(i).getString("app_head_url"));
                                    hashMap.put("create_time", array.getJSONObject(i).getString("create_time"));
                                    hashMap.put("praise_Points", array.getJSONObject(i).getString("praise_Points"));
                                    // Each row also carries the article_id intent extra.
                                    hashMap.put("article_id", getIntent().getStringExtra("article_id"));
                                    hashMap.put("paraise_status", array.getJSONObject(i).getString("paraise_status"));
                                    hashMap.put("is_first", array.getJSONObject(i).getString("is_first"));
                                    List<HashMap<String, Object>> childList = new ArrayList<>();
                                    // replycotent is a JSON string of nested replies. Each child
                                    // map keeps only id, reply_content and reply_id.
                                    JSONArray array_comment = new JSONArray(array.getJSONObject(i).getString("replycotent"));
                                    if (array_comment.length() > 0) {// 第三层回复评论的数量
                                        for (int j = 0; j < array_comment.length(); j++) {
                                            HashMap<String, Object> hashMap_comment = new HashMap<>();
                                            hashMap_comment.put("id", array_comment.getJSONObject(j).getString("id"));
                                            hashMap_comment.put("reply_content", array_comment.getJSONObject(j).getString("reply_content"));
                                            hashMap_comment.put("reply_id", array_comment.getJSONObject(j).getString("reply_id"));
                                            hashMap.put("article_id", getIntent().getStringExtra("article_id"));
                                            childList.add(hashMap_comment);
                                        }
                                    }
                                    hashMap.put("user_order_in_detail", childList);// 第二级回复用户
                                    details.add(hashMap);// 第一级回复用户
                                }
                                // More pages are allowed only when this page returned at least 10
                                // replies. For example, 10 replies keep auto load-more on, while 7
                                // stop it.
                                loadMoreListViewContainer.loadMoreFinish(details.isEmpty(), !details.isEmpty() && array.length() >= 10);
                            } else {
                                // An empty page after the first ends load-more. On page 0 with no
                                // replies, the load-more state is left as it was.
                                if (page != 0) {
                                    loadMoreListViewContainer.loadMoreFinish(details.isEmpty(), false);
                                }
                            }
                        } else {
                            errorContainer.setVisibility(View.VISIBLE);
                            rela.setVisibility(View.GONE);
                            // The codes -102 and -101 passed to showErrorLayout tell the
                            // empty-details case apart from a server error status.
                            showErrorLayout(errorContainer, null, -102, "暂无评论详情");
                        }
                    } else {
                        errorContainer.setVisibility(View.VISIBLE);
                        rela.setVisibility(View.GONE);
                        showErrorLayout(errorContainer, null, -101, jsonObject.getString("msg"));
                    }
                    // Called on every parsed branch, so both pull-to-refresh and load-more
                    // responses end the refresh indicator.
                    mPtrFrameLayout.refreshComplete();// 获取数据完成后，再调用刷新完成
                    // The adapter is built on the first response, after the header was added.
                    // Later responses only notify it, since it holds the same details list.
                    if (adapter == null) {
                        adapter = new CreationDetailItemAdapter(CreationCommentDetails.this, details);
                        comment_listview.setAdapter(adapter);
                    } else {
                        adapter.notifyDataSetChanged();
                    }
                } catch (JSONException e) {
                    // On a parse error the refresh still completes. Whatever details now holds,
                    // possibly cleared above, is redisplayed.
                    e.printStackTrace();
                    mPtrFrameLayout.refreshComplete();
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ToastUtil.cancles();// 返回后，去掉当前手机桌面不存在的弹出框
    }
}
