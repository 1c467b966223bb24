/*
 * Shows one top-level comment of a creation-circle article with its replies, and lets the user
 * like the comment or a reply and post a new reply. onCreate builds a list header holding the top
 * comment plus a container (autolay) into which setComment_listview inflates one row per reply.
 * Pull-to-refresh resets page to 0 and load-more increments it, and both call setComment_listview;
 * comint posts a reply and then reloads page 0. The flags istrue_dianzan and istrue_second_levelnu
 * record a successful like or reply, and leaving by the back button or back key posts the current
 * counts on EventBus, keyed by ids. Every request reads article_id and id from the launching
 * Intent and uid and loginId from the "config" preferences.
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
import com.telvaren.Model.adapter.Creation_circleAdapter.CreationItemDetailsAdapter;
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
 * 创作圈详情(二级评论)
 */

public class CreationCommentDetails1 extends BaseActivity {

    @BindView(R.id.errorContainer)
    public AutoRelativeLayout errorContainer;//错误布局
    @BindView(R.id.btn_back)
    public ImageView btn_back;//返回
    @BindView(R.id.root_view)
    public FloatOnKeyboardLayout root_view;
    /**
     * Header container that receives one inflated row per entry of reply_All; it is cleared only
     * when a response for page 0 arrives, so later pages append below earlier ones.
     */
    private AutoLinearLayout autolay;
    private TextView comment_num;
    @BindView(R.id.rela)
    public AutoRelativeLayout rela;
    /**
     * Adapter for comment_listview, created by the first completed load and only notified
     * afterwards; comint sets it to null so the next load builds a fresh one.
     */
    private CreationDetailItemAdapter adapter;
    @BindView(R.id.loadMoreListViewContainer)
    public LoadMoreListViewContainer loadMoreListViewContainer;
    @BindView(R.id.pullRefreshContainer)
    public PtrClassicFrameLayout mPtrFrameLayout;
    @BindView(R.id.edittext)
    public EditText edittext;
    private ImageView iv_zan;
    /**
     * Holds the adapter most recently built for a reply's nested list; each reply row gets its own
     * adapter, and this field is overwritten once per row.
     */
    private CreationItemDetailsAdapter adapters;
    private TextView second_levelnu;
    private TextView praise_Points;
    private ImageView app_head_url;
    /**
     * Backing list given to CreationDetailItemAdapter; its emptiness is also passed to
     * loadMoreFinish in onCreate and on a failed parse.
     */
    private List<HashMap<String, Object>> details = new ArrayList<>();
    /**
     * Page index sent to the server as "limit"; 0 is the first page, and a page-0 response clears
     * the reply rows before rendering.
     */
    private int page = 0;
    private SharedPreferencesUtil shared;
    /**
     * Id of the top comment, taken from info.id on every successful load; used as idcomment when
     * liking it and as the key of both EventBus results. It stays empty until a load succeeds.
     */
    private String ids = "";
    /**
     * Loading dialog created lazily by comint and reused for later replies.
     */
    private Dialog dialogs;
    private AutoLinearLayout autott;
    private AutoLinearLayout dianzan;
    private TextView real_name;
    private PopupWindow mPopWindow;
    private TextView text_show;
    /**
     * Becomes true only after the top comment is liked successfully; makes leaving post
     * CommentDetailsEvent_1 with the like count.
     */
    private boolean istrue_dianzan = false;
    /**
     * Becomes true after a reply is posted successfully; makes leaving post CommentDetailsEvent
     * with the reply count.
     */
    private boolean istrue_second_levelnu = false;
    @BindView(R.id.comment_listview)
    public ListView comment_listview;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_commentdetials);
        ButterKnife.bind(this);
        ToastUtil.setViews(R.layout.dialog_blank, R.drawable.th);  //设置Toast的View布局,第一个参数是View布局,第二个参数是图片
        ToastUtil.setGravity(Gravity.CENTER, 0, 0);
        // Preferences file "config" supplies uid and loginId for every request in this screen.
        shared = new SharedPreferencesUtil(CreationCommentDetails1.this, "config");
        root_view.setAnchor(rela);
        root_view.setMarginKeyboard(0);
        //头布局
        final View view = LayoutInflater.from(CreationCommentDetails1.this).inflate(R.layout.activity_head_commentdetals, comment_listview, false);
        text_show = (TextView) view.findViewById(R.id.text_show);
        autott = (AutoLinearLayout) view.findViewById(R.id.autott);
        second_levelnu = (TextView) view.findViewById(R.id.second_levelnum);
        praise_Points = (TextView) view.findViewById(R.id.praise_Points);
        app_head_url = (ImageView) view.findViewById(R.id.app_head_url);
        real_name = (TextView) view.findViewById(R.id.real_name);
        autolay = (AutoLinearLayout) view.findViewById(R.id.autolay);//动态加载评论部分的父布局
        comment_num = (TextView) view.findViewById(R.id.comment_num);
        iv_zan = (ImageView) view.findViewById(R.id.iv_zan);
        dianzan = (AutoLinearLayout) view.findViewById(R.id.dianzan);//点赞的布局
        // The header is added before any adapter is set on the list.
        comment_listview.addHeaderView(view);
        // Likes the top comment; logged-out users only get a prompt.
        dianzan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!MyApplication.isLOGIN()) {
                    ToastUtil.show("请先登录");
                } else {
                    String url = MyApplication.PORT + "/appinlet/Comment/praise";
                    HashMap<String, Object> map = new HashMap<>();
                    map.put("articleid", getIntent().getStringExtra("article_id"));//创作圈文章id，即文章详情页id
                    // ids is still empty if this is tapped before the first load has succeeded.
                    map.put("idcomment", ids);//被点赞的评论的一级评论id
                    map.put("uid", shared.getString("uid"));
                    map.put("loginId", shared.getString("loginId"));
                    Xutils.getInstance().post(CreationCommentDetails1.this, url, map, true, new Xutils.XCallBack() {
                        @Override
                        public void onResponse(String response) {
                            try {
                                JSONObject json = new JSONObject(response);
                                // On status "1" the displayed count is incremented locally instead
                                // of reloading, e.g. text "12" becomes "13", and the icon and
                                // colour switch to the liked state.
                                if (json.getString("status").equals("1")) {
                                    praise_Points.setTextColor(getResources().getColor(R.color.hong));
                                    int integers = Integer.valueOf(praise_Points.getText().toString());
                                    int ints = integers + 1;
                                    praise_Points.setText("" + ints);
                                    iv_zan.setImageDrawable(getResources().getDrawable(R.drawable.dianzan_1));
                                    // Remembered so the new count is reported to the previous
                                    // screen when leaving.
                                    istrue_dianzan = true;
                                } else {
                                    ToastUtils.showLongToast(CreationCommentDetails1.this, json.getString("msg"));
                                }
                            } catch (JSONException e1) {
                                e1.printStackTrace();
                            }


                        }
                    });
                }


            }
        });

//		评论列表
        loadMoreListViewContainer.loadMoreFinish(details.isEmpty(), true);//上拉刷新
        loadMoreListViewContainer.setAutoLoadMore(true);//默认自动上拉刷新一页
        // 下拉刷新
        mPtrFrameLayout.setEnabled(true);//是否启用下拉刷新
        mPtrFrameLayout.setLoadingMinTime(-1);
        // Key built from the current time formatted as "yyyy-MM-dd HH:mm".
        mPtrFrameLayout.setLastUpdateTimeKey(new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()));
        mPtrFrameLayout.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Refresh may start only when comment_listview cannot scroll further up, so
                // pulling mid-list scrolls instead of refreshing.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, comment_listview, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // Page is reset before the request so the response clears the old reply rows.
                page = 0;
                setComment_listview();
            }
        });
        mPtrFrameLayout.setEnabledNextPtrAtOnce(true);
        // Triggers the first load: 100 ms after creation the frame starts a refresh, which runs
        // onRefreshBegin and so setComment_listview with page 0.
        mPtrFrameLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                mPtrFrameLayout.autoRefresh(true, 200);
            }
        }, 100);
        integralUseDefaultHeader_1(mPtrFrameLayout, loadMoreListViewContainer);

        loadMoreListViewContainer.setLoadMoreHandler(new LoadMoreHandler() {
            @Override
            public void onLoadMore(LoadMoreContainer loadMoreContainer) {
                // Page is advanced before the request; if the response fails to parse, the
                // callback steps it back so the same page is requested again.
                page++;
                setComment_listview();
            }
        });

//        二级评论(评论等点击事件)
        edittext.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // KeyEvent.KEYCODE_BACK has the value 4, the same number as
                // EditorInfo.IME_ACTION_SEND, so this branch runs on the send action. Blank or
                // whitespace-only text is consumed without sending anything.
                if (actionId == KeyEvent.KEYCODE_BACK) {

                    String content = v.getText().toString().trim();
                    if (TextUtils.isEmpty(content)) {

                    } else {
                        comint(content);
                    }

                    return true;
                }

                return false;
            }
        });
        // Logged-out users get TYPE_NULL, so tapping the field does not bring up typed input; the
        // click listener repeats this, hides any open keyboard and asks them to log in.
        if (!MyApplication.isLOGIN()) {
            edittext.setInputType(InputType.TYPE_NULL);
        }
        edittext.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (!MyApplication.isLOGIN()) {
                    edittext.setInputType(InputType.TYPE_NULL);
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    View view = getWindow().peekDecorView();//既一个decorview的快照，就一个application而言

                    if (null != view) {
                        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                    }
                    ToastUtil.show("请先登录");
                }

            }
        });
    }

    /**
     * 评论
     */
    public void comint(String content) {
        // The dialog is created on the first reply and reused afterwards; both branches show it
        // only if it is not already showing.
        if (dialogs == null) {
            dialogs = DialogUtils.createLoadingDialog(CreationCommentDetails1.this, "数据源加载中...");
            Log.e("dialogs", dialogs.isShowing() + "");
            if (!dialogs.isShowing()) {

                dialogs.show();

            }
        } else {

            if (!dialogs.isShowing()) {

                dialogs.show();

            }
        }
        // Posts the reply under the top comment whose id came in the Intent as "id".
        String url = MyApplication.PORT + "/appinlet/Comment/index";
        HashMap<String, Object> map = new HashMap<>();
        map.put("pid", getIntent().getStringExtra("id"));//一级评论id
        map.put("articleId", getIntent().getStringExtra("article_id"));//文章id
        map.put("content", content);
        map.put("uid", shared.getString("uid"));//用户id,由登录得到
        map.put("loginId", shared.getString("loginId"));//sessionkey
        Xutils.getInstance().post(CreationCommentDetails1.this, url, map, true, new Xutils.XCallBack() {
            @Override
            public void onResponse(String result) {
                try {
                    JSONObject json = new JSONObject(result);
                    // On success the dialog and keyboard are dismissed, the field is cleared, and
                    // page 0 is reloaded with a new adapter so the new reply and the updated
                    // header counts appear.
                    if (json.getString("status").equals("1")) {
                        dialogs.dismiss();
                        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                        View view = getWindow().peekDecorView();//既一个decorview的快照，就一个application而言
                        if (null != view) {
                            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                        }
                        istrue_second_levelnu = true;
                        edittext.setText("");
                        adapter = null;
                        page = 0;
                        setComment_listview();
                    } else {
                        // The dialog is dismissed on every outcome: success, server error and
                        // unparseable response.
                        dialogs.dismiss();
                        ToastUtils.showLongToast(CreationCommentDetails1.this, json.getString("msg"));

                    }
                } catch (JSONException e1) {
                    dialogs.dismiss();
                    e1.printStackTrace();
                }
            }
        });

    }

    /**
     * Back button: closes the screen and reports the reply count and like count if they changed,
     * using the values currently shown in the header.
     */
    @OnClick({R.id.btn_back})
    public void onclick(View view) {
        switch (view.getId()) {
            case R.id.btn_back://返回
                // finish() only requests the close, so the events below are still posted in the
                // same call.
                finish();
                if (istrue_second_levelnu) {
                    EventBus.getDefault().post(new CommentDetailsEvent(second_levelnu.getText().toString(), ids));
                }
                if (istrue_dianzan) {
                    EventBus.getDefault().post(new CommentDetailsEvent_1(praise_Points.getText().toString(), ids));
                }
                break;
        }
    }

    /**
     * 评论列表
     */
    public void setComment_listview() {
        // Loads the top comment and one page of its replies, then fills the header and appends
        // reply rows.
        String url = MyApplication.PORT + "/appinlet/Comment/commentDetails";
        final HashMap<String, Object> map = new HashMap<>();
        map.put("articleid", getIntent().getStringExtra("article_id"));//创作圈文章id
        map.put("pidcomment", getIntent().getStringExtra("id"));//一级评论id
        // "limit" carries the page index, not a page size.
        map.put("limit", page);

        map.put("uid", shared.getString("uid"));
        map.put("loginId", shared.getString("loginId"));
        Xutils.getInstance().post(CreationCommentDetails1.this, url, map, true, new Xutils.XCallBack() {
            @Override
            public void onResponse(String result) {
                // Runs before parsing, so page-0 rows are removed even when the response turns out
                // to be an error.
                if (page == 0) {
                    autolay.removeAllViews();
                }
                try {
                    JSONObject json = new JSONObject(result);
                    if (json.getString("status").equals("1")) {

                        // isnull "1" is the case in which info holds the comment; any other value
                        // shows the empty-state layout.
                        if (json.getString("isnull").equals("1")) {
                            errorContainer.setVisibility(View.GONE);
                            rela.setVisibility(View.VISIBLE);
                            // info arrives as a JSON string and is parsed a second time.
                            JSONObject object = new JSONObject(json.getString("info"));
                            ids = object.getString("id");

                            second_levelnu.setText(object.getString("second_levelnum"));
                            praise_Points.setText(object.getString("praise_Points"));
                            text_show.setText(object.getString("comment_content"));
                            real_name.setText(object.getString("real_name") + " · " + object.getString("create_time"));
                            // Header line "全部回复 · N", where N is second_levelnum, the same value
                            // shown in second_levelnu.
                            comment_num.setText("全部回复 · " + object.getString("second_levelnum"));
                            edittext.setHint("回复:" + object.getString("real_name"));

                            // paraise_status "0" means not liked (grey count, plain icon); any
                            // other value shows the liked state in red.
                            if (object.getString("paraise_status").equals("0")) {//点赞是否有
                                iv_zan.setImageDrawable(getResources().getDrawable(R.drawable.dianzan));
                                praise_Points.setTextColor(getResources().getColor(R.color.hui));
                            } else {
                                praise_Points.setTextColor(getResources().getColor(R.color.hong));
                                iv_zan.setImageDrawable(getResources().getDrawable(R.drawable.dianzan_1));
                            }
                            // Avatar is circle-cropped and cached on disk, with head_portrait
                            // shown while loading and on failure.
                            RequestOptions options_1 = RequestOptions.circleCropTransform()
                                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                                    .placeholder(R.drawable.head_portrait)
                                    .error(R.drawable.head_portrait)
                                    .skipMemoryCache(false);
                            Glide.with(CreationCommentDetails1.this).load(object.getString("app_head_url")).apply(options_1).into(app_head_url);

                            // reply_All is also a JSON string; each element becomes one row
                            // inflated into autolay.
                            JSONArray array = new JSONArray(object.getString("reply_All"));
                            if (array.length() > 0) {
                                for (int i = 0; i < array.length(); i++) {
                                    // Copied into final locals so each row's like listener uses
                                    // that row's own id.
                                    final String paraise_status = array.getJSONObject(i).getString("paraise_status");
                                    final String id = array.getJSONObject(i).getString("id");
                                    final String is_first = array.getJSONObject(i).getString("is_first");
                                    final String app_head_url = array.getJSONObject(i).getString("app_head_url");
                                    // Inflated without a parent because the view is added to
                                    // autolay by hand below.
                                    View view = LayoutInflater.from(CreationCommentDetails1.this).inflate(R.layout.item_commentdetials, null);
                                    final ListView details_listview = (ListView) view.findViewById(R.id.details_listview);
                                    TextView comment_content = (TextView) view.findViewById(R.id.comment_content);
                                    ImageView app_head_urls = (ImageView) view.findViewById(R.id.app_head_url);
                                    TextView real_names = (TextView) view.findViewById(R.id.real_name);
                                    // These locals shadow the header fields of the same names, so
                                    // the row's like updates only this row.
                                    final TextView praise_Points = (TextView) view.findViewById(R.id.praise_Points);
                                    final AutoLinearLayout dianzan = (AutoLinearLayout) view.findViewById(R.id.dianzan);
                                    final ImageView iv_zan = (ImageView) view.findViewById(R.id.iv_zan);

                                    comment_content.setText(array.getJSONObject(i).getString("comment_content"));
                                    real_names.setText(array.getJSONObject(i).getString("real_name") + " · " + array.getJSONObject(i).getString("create_time"));
                                    praise_Points.setText(array.getJSONObject(i).getString("praise_Points"));

                                    if (paraise_status.equals("0")) {
                                        iv_zan.setImageDrawable(getResources().getDrawable(R.drawable.dianzan));
                                        praise_Points.setTextColor(getResources().getColor(R.color.hui));
                                    } else {
                                        praise_Points.setTextColor(getResources().getColor(R.color.hong));
                                        iv_zan.setImageDrawable(getResources().getDrawable(R.drawable.dianzan_1));
                                    }
                                    // is_first "2" loads the avatar from app_head_url; any other
                                    // value shows the fixed viphead drawable.
                                    if (is_first.equals("2")) {
                                        RequestOptions options = RequestOptions.circleCropTransform()
                                                .diskCacheStrategy(DiskCacheStrategy.ALL)
                                                .placeholder(R.drawable.head_portrait)
                                                .error(R.drawable.head_portrait)
                                                .skipMemoryCache(false);
                                        Glide.with(CreationCommentDetails1.this).load(app_head_url).apply(options).into(app_head_urls);
                                    } else {
                                        app_head_urls.setImageDrawable(getResources().getDrawable(R.drawable.viphead));

                                    }
                                    // Likes a reply using that reply's id; on status "1" only this
                                    // row's count and icon change, e.g. "3" becomes "4". It does
                                    // not set istrue_dianzan, so reply likes are not reported when
                                    // leaving.
                                    dianzan.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            if (!MyApplication.isLOGIN()) {
                                                ToastUtil.show("请先登录");
                                            } else {
                                                String url = MyApplication.PORT + "/appinlet/Comment/praise";
                                                HashMap<String, Object> map = new HashMap<>();
                                                map.put("articleid", getIntent().getStringExtra("article_id"));//创作圈文章id，即文章详情页id
                                                map.put("idcomment", id);//被点赞的评论id
                                                map.put("loginId", shared.getString("loginId"));
                                                map.put("uid", shared.getString("uid"));
                                                Xutils.getInstance().post(CreationCommentDetails1.this, url, map, true, new Xutils.XCallBack() {
                                                    @Override
                                                    public void onResponse(String response) {
                                                        try {
                                                            JSONObject json = new JSONObject(response);
                                                            if (json.getString("status").equals("1")) {
                                                                praise_Points.setTextColor(getResources().getColor(R.color.hong));
                                                                iv_zan.setImageDrawable(getResources().getDrawable(R.drawable.dianzan_1));
                                                                int integers = Integer.valueOf(praise_Points.getText().toString());
                                                                int ints = integers + 1;
                                                                praise_Points.setText("" + ints);

                                                            } else {
                                                                ToastUtils.showLongToast(CreationCommentDetails1.this, json.getString("msg"));
                                                            }
                                                        } catch (JSONException e1) {
                                                            e1.printStackTrace();
                                                        }


                                                    }
                                                });
                                            }


                                        }
                                    });
                                    // Rows are appended in the order the server returned them.
                                    autolay.addView(view);

                                    // Local list for this reply's nested replies, each reduced to
                                    // id, reply_content and reply_id.
                                    List<HashMap<String, String>> details = new ArrayList<>();
                                    JSONArray arrays = new JSONArray(array.getJSONObject(i).getString("replycotent"));
                                    if (arrays.length() > 0) {
                                        for (int j = 0; j < arrays.length(); j++) {
                                            HashMap<String, String> detailsss = new HashMap<>();
                                            detailsss.put("id", arrays.getJSONObject(j).getString("id"));
                                            detailsss.put("reply_content", arrays.getJSONObject(j).getString("reply_content"));
                                            detailsss.put("reply_id", arrays.getJSONObject(j).getString("reply_id"));
                                            map.put("article_id", getIntent().getStringExtra("article_id"));
                                            details.add(detailsss);

                                        }

                                        // A new adapter is built per row, and only when the reply
                                        // has nested replies; otherwise the row's inner list gets
                                        // no adapter.
                                        adapters = new CreationItemDetailsAdapter(CreationCommentDetails1.this, details);
                                        details_listview.setAdapter(adapters);
                                    }
                                }

                                // More pages are assumed when this page returned at least 10
                                // replies, e.g. 10 gives true and 7 gives false.
                                loadMoreListViewContainer.loadMoreFinish(false, array.length() >= 10);//是否还有更多
                            } else {
                                // An empty reply_All on page 0 leaves the load-more state
                                // unchanged; on later pages it tells the container there is
                                // nothing more.
                                if (page != 0) {
                                    loadMoreListViewContainer.loadMoreFinish(false, false);//是否还有更多
                                }

                            }

                        } else {
                            // isnull other than "1": hides the content and input bar and shows the
                            // empty-state message with code -102.
                            errorContainer.setVisibility(View.VISIBLE);
                            rela.setVisibility(View.GONE);
                            showErrorLayout(errorContainer, null, -102, "暂无评论详情");
                        }


                    } else {
                        // status other than "1": shows the server's msg with code -101.
                        errorContainer.setVisibility(View.VISIBLE);
                        rela.setVisibility(View.GONE);
                        showErrorLayout(errorContainer, null, -101, json.getString("msg"));
                    }

                    // Ends the pull-to-refresh indicator in both the success and error branches.
                    mPtrFrameLayout.refreshComplete();
                    // The adapter is created once and afterwards only notified; comint's reset to
                    // null forces a new one after a reply.
                    if (adapter == null) {
                        adapter = new CreationDetailItemAdapter(CreationCommentDetails1.this, details);
                        comment_listview.setAdapter(adapter);
                    } else {
                        adapter.notifyDataSetChanged();
                    }

                } catch (JSONException e1) {
                    // On a parse failure the refresh is stopped and, for pages after the first,
                    // page is rolled back so the next load-more retries the same page.
                    mPtrFrameLayout.refreshComplete();
                    if (page > 0) {
                        page--;
                        loadMoreListViewContainer.loadMoreFinish(details.isEmpty(), true);
                    }
                    e1.printStackTrace();
                }
            }
        });

    }

    /**
     * Hardware back key does the same as the back button: closes the screen and posts whichever
     * counts changed, then consumes the key.
     */
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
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

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Called after super.onDestroy, paired with the ToastUtil setup done in onCreate.
        ToastUtil.cancles();//销毁
    }
}
