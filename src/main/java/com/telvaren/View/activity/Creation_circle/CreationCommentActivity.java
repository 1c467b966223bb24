/*
 * Shows the comments of one article, whose id comes from the "id" intent extra, and lets a
 * logged-in user post and praise comments. A pull-to-refresh, started automatically on open, calls
 * comment_1, which fetches the hot reviews and inflates them by hand into the list header. It then
 * always chains comment, which fetches one page of all comments into list for the adapter.
 * Load-more bumps page and calls comment again, and posting through comint resets page and the
 * adapter, then restarts the same chain. Praise and reply-count changes reach the header rows
 * through parallel view lists indexed like the hot reviews, and reach list by matching "id".
 */
package com.telvaren.View.activity.Creation_circle;

import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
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
import com.telvaren.Model.adapter.Creation_circleAdapter.CreationCommentAdapter;
import com.telvaren.R;
import com.telvaren.View.view.CollapsibleTextView;
import com.telvaren.View.view.DialogUtils;
import com.telvaren.View.view.toast.ToastUtil;
import com.telvaren.base.BaseActivity;
import com.telvaren.event.CommentDetailsEvent;
import com.telvaren.event.CommentDetailsEvent_1;
import com.telvaren.event.CommentEvent;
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
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 评论
 */

public class CreationCommentActivity extends BaseActivity implements CreationCommentAdapter.OneOnclick {

    /**
     * Bound by ButterKnife. Hot reviews live in its header view, and all comments come through the
     * adapter.
     */
    @BindView(R.id.comment_listview)
    public ListView comment_listview;

    /**
     * Its onRefreshBegin restarts the whole hotReviews-then-allComments chain, and comment() calls
     * refreshComplete when a reply ends.
     */
    @BindView(R.id.pullRefreshContainer)
    public PtrClassicFrameLayout mPtrFrameLayout; //刷新
    /**
     * Created on the first allComments reply and set to null by comint after a post, so the next
     * reply builds a new adapter and sets it on the list again.
     */
    private CreationCommentAdapter adapter;
    /**
     * One map per comment from allComments, keyed by the JSON field names plus "istrue". It is
     * cleared when a page 0 reply arrives and appended to for later pages, and it is what the
     * adapter is built from.
     */
    private List<HashMap<String, String>> list = new ArrayList<>();
    private List<HashMap<String, String>> list_head = new ArrayList<>();

    /**
     * Shows the empty or error layout through showErrorLayout, and is hidden when hot reviews
     * arrive.
     */
    @BindView(R.id.errorContainer)
    public AutoRelativeLayout errorContainer; //超时等展示
    /**
     * loadMoreFinish(empty, hasMore) is called after every page reply to tell it whether to keep
     * offering more.
     */
    @BindView(R.id.loadMoreListViewContainer)
    public LoadMoreListViewContainer loadMoreListViewContainer; //加载更多

    @BindView(R.id.btn_back)
    public ImageView btn_back;
    /**
     * Comment input. The IME send action posts through comint, and its input type becomes
     * TYPE_NULL when the user is logged out or the article disallows comments.
     */
    @BindView(R.id.edit_comment)
    public EditText edit_comment;
    /**
     * Container inside the header view that receives one inflated row per hot review; it is
     * emptied at each hotReviews reply.
     */
    private AutoLinearLayout listview_head;
    /**
     * Hot-review section of the header, visible only when the last hotReviews reply had at least
     * one entry.
     */
    private AutoLinearLayout autor;
    /**
     * Header label filled with the total count taken from allComments replies.
     */
    private TextView countanumb;
    @BindView(R.id.rela)
    public AutoRelativeLayout rela;
    /**
     * Anchored to rela in onCreate so the input bar floats above the soft keyboard.
     */
    @BindView(R.id.root_view)
    public FloatOnKeyboardLayout root_view;
    /**
     * True when the last hotReviews reply had entries. Load-more and the JSON-failure path of
     * comment_1 pass it on to comment().
     */
    private boolean istrue;
    /**
     * Loading dialog built on the first post and reused for later posts.
     */
    private Dialog dialogs;
    private SharedPreferencesUtil shared;
    private SparseArray<Integer> mTextStateList; // 保存TextView 展开与折叠的状态
    private final int MAX_LINE_COUNT = 4; // 最大显示行数

    private final int STATE_UNKNOW = -1; // 初始状态
    private final int STATE_NOT_OVERFLOW = 1; // 没有展开折叠按钮的状态
    private final int STATE_COLLAPSED = 2; // 折叠状态
    private final int STATE_EXPANDED = 3; // 展开状态


    /**
     * Zero-based page index sent as "limit". It is reset to 0 on refresh and after a post,
     * incremented by load-more, and decremented when a later page gets an error status.
     */
    private int page = 0;
    /**
     * Total comment count, recorded only after the user has posted here. A non-zero value is sent
     * back as a CommentEvent when the screen is left.
     */
    private int number = 0;
    /**
     * Set once a post succeeds and never reset here, so every later allComments reply keeps number
     * up to date.
     */
    public Boolean istrues = false;
    /**
     * This list and the three below are parallel and indexed by hot-review position (praise count
     * view, praise icon, comment id, reply count view). They are rebuilt on each successful
     * hotReviews reply and searched by id in One and the event handlers.
     */
    private List<TextView> list_Texview = new ArrayList<>();
    private List<ImageView> list_Imageview = new ArrayList<>();
    private List<String> list_id = new ArrayList<>();
    private List<TextView> list_comment_Number = new ArrayList<>();

    /**
     * Views must be bound before anything else touches them, and EventBus is registered before
     * setComment_listview schedules the first load.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_comment);
        ButterKnife.bind(this);//绑定
        ToastUtil.setViews(R.layout.dialog_blank, R.drawable.th); //吐司
        ToastUtil.setGravity(Gravity.CENTER, 0, 0); //吐司居中
        EventBus.getDefault().register(this);//注册EventBus
        // Makes the window pan rather than resize, leaving the input bar's placement to root_view.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);// 设置软键盘不把布局顶上去
        shared = new SharedPreferencesUtil(this, "config");
        mTextStateList = new SparseArray<>();
        comment_listview.setItemsCanFocus(false);
        // Keeps rela directly on top of the keyboard, with no gap.
        root_view.setAnchor(rela);
        root_view.setMarginKeyboard(0);
        setComment_listview();
        // On send, the trimmed text is posted only if it is non-empty. The send event is consumed
        // either way, and other actions fall through to the default handling.
        edit_comment.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEND) {
                    String content = v.getText().toString().trim();
                    if (!TextUtils.isEmpty(content)) {
                        comint(content);//评论
                    }
                    return true;
                }
                return false;
            }
        });

        // The caller must supply "whether_comment", since the equals calls here and in the click
        // listener dereference it; the value "0" means commenting is closed.
        Log.e("whether_comment", getIntent().getStringExtra("whether_comment"));
        // TYPE_NULL stops the field from opening the soft keyboard when the user is logged out or
        // comments are closed.
        if (!MyApplication.isLOGIN() || getIntent().getStringExtra("whether_comment").equals("0")) {
            //关闭软键盘
            edit_comment.setInputType(InputType.TYPE_NULL);
        }

        // Each tap checks again. A logged-out user, or an article closed to comments, gets the
        // keyboard hidden and a toast, and otherwise the field behaves as normal input.
        edit_comment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!MyApplication.isLOGIN()) {
                    //关闭软键盘
                    edit_comment.setInputType(InputType.TYPE_NULL); //无软键盘事件修复
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    // peekDecorView can return null before the window has a decor view, so the
                    // keyboard is hidden only when one exists.
                    View view = getWindow().peekDecorView();
                    if (view != null) {
                        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                    }
                    ToastUtil.show("请先登录");
                } else {
                    if (getIntent().getStringExtra("whether_comment").equals("0")) {
                        //关闭软键盘
                        edit_comment.setInputType(InputType.TYPE_NULL); //无软键盘事件修复
                        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                        View view = getWindow().peekDecorView();
                        if (view != null) {
                            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                        }
                        ToastUtil.show("当前文章禁止评论");
                    }
                }
            }
        });


    }

    /**
     * Posts the article id with the new total only when a post changed number, then closes the
     * screen.
     */
    @OnClick({R.id.btn_back})
    public void onclick(View view) {
        switch (view.getId()) {
            case R.id.btn_back:
                if (number != 0) {
                    EventBus.getDefault().post(new CommentEvent(number, getIntent().getStringExtra("id")));
                }
                finish();
                break;
        }
    }

    /**
     * Sends a new comment for the article, then reloads both lists on success. The loading dialog
     * covers the request and is dismissed on every path that parses a reply.
     */
    public void comint(String content) {
        // The dialog is built once, and in both branches it is shown only if it is not already
        // visible.
        if (dialogs == null) {
            dialogs = DialogUtils.createLoadingDialog(this, "数据源加载中...");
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
        HashMap<String, Object> map = new HashMap<>();
        // pid is fixed to "0" for every comment sent from this screen.
        map.put("pid", "0");
        map.put("articleId", getIntent().getStringExtra("id"));
        map.put("content", content);
        map.put("uid", shared.getString("uid"));
        map.put("loginId", shared.getString("loginId"));
        Xutils.getInstance().post(CreationCommentActivity.this, url, map, true, new Xutils.XCallBack() {
            @Override
            public void onResponse(String result) {
                try {
                    JSONObject json = new JSONObject(result);
                    // On status "1" the keyboard is hidden and the field cleared. adapter is set
                    // to null and page to 0, so the reload builds a fresh adapter on a list that
                    // page 0 empties.
                    if (json.getString("status").equals("1")) {
                        //关闭软键盘
                        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                        View view = getWindow().peekDecorView();
                        if (view != null) {
                            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                        }
                        dialogs.dismiss();
                        edit_comment.setText("");
                        adapter = null;
                        page = 0;
                        istrues = true;
                        // Passes the header views captured in setComment_listview, which restarts
                        // the hotReviews-then-allComments chain.
                        comment_1(listview_head, autor, countanumb);
                    } else {
                        // Any other status shows the server's msg and leaves the typed text in
                        // place.
                        dialogs.dismiss();
                        ToastUtils.showLongToast(CreationCommentActivity.this, json.getString("msg"));
                    }
                } catch (JSONException e) {
                    // An unparsable reply only closes the dialog; nothing is shown to the user.
                    dialogs.dismiss();
                    e.printStackTrace();
                }

            }
        });
    }


    /**
     * Inflates the header, wires pull-to-refresh and load-more, and schedules the first refresh.
     * It relies on the views bound in onCreate.
     */
    public void setComment_listview() {
        View head = LayoutInflater.from(CreationCommentActivity.this).inflate(R.layout.itme_head_comment, comment_listview, false);
        listview_head = (AutoLinearLayout) head.findViewById(R.id.listview_head);
        autor = (AutoLinearLayout) head.findViewById(R.id.autor);
        countanumb = (TextView) head.findViewById(R.id.countanumb);
        // The header is added here, before comment() first sets an adapter.
        comment_listview.addHeaderView(head);//添加头部

        /**
         * 上下拉刷新
         */
        mPtrFrameLayout.setLoadingMinTime(-1);
        mPtrFrameLayout.setRatioOfHeaderHeightToRefresh(-4f);//设置刷新高度
        mPtrFrameLayout.setResistance(2.7f);
        // The key is the current time formatted to the minute, so it differs between openings.
        mPtrFrameLayout.setLastUpdateTimeKey(new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()));

        mPtrFrameLayout.setPtrHandler(new PtrHandler() { //刷新控制
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View footer) {
                // Refresh is allowed only when the list can't scroll further up.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, comment_listview, footer);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // A refresh restarts at page 0 and re-arms load-more before reloading both lists.
                page = 0;
                loadMoreListViewContainer.loadMoreFinish(list.isEmpty(), true); //重置加载更多
                comment_1(listview_head, autor, countanumb);
            }
        });
        //首次进来默认刷新
        mPtrFrameLayout.setEnabledNextPtrAtOnce(true);
        // The 100 ms post delays autoRefresh until the view has been laid out. The refresh fires
        // onRefreshBegin, which starts the first load.
        mPtrFrameLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                mPtrFrameLayout.autoRefresh(true, 200);
            }
        }, 100);


        /**
         * 加载更多
         */
        integralUseDefaultHeader_1(mPtrFrameLayout, loadMoreListViewContainer); //默认加载更多
        loadMoreListViewContainer.setLoadMoreHandler(new LoadMoreHandler() {
            @Override
            public void onLoadMore(LoadMoreContainer loadMoreContainer) {
                // page is incremented before the request; comment() steps it back if the server
                // answers with an error status.
                page += 1;
                // Uses the field istrue from the last hotReviews reply.
                comment(istrue, countanumb);
            }
        });
        loadMoreListViewContainer.setAutoLoadMore(true);//自动加载更多
    }

    /**
     * Fetches the hot reviews and builds each row by hand into listview_1, outside the adapter. It
     * records each row's views in the parallel lists, wires praise, copy, open and expand actions,
     * and then calls comment(). Its parameters shadow the fields of the same names.
     */
    public void comment_1(AutoLinearLayout listview_1, AutoLinearLayout autor, TextView countanumb) {
        String url = MyApplication.PORT + "/appinlet/Comment/hotReviews";
        HashMap<String, Object> map = new HashMap<>();
        map.put("articleid", getIntent().getStringExtra("id"));
        map.put("uid", shared.getString("uid"));
        map.put("loginId", shared.getString("loginId"));
        Xutils.getInstance().post(CreationCommentActivity.this, url, map, true, new Xutils.XCallBack() {
            @Override
            public void onResponse(String result) {
                try {
                    JSONObject json = new JSONObject(result);
                    Log.e("json", "" + json);
                    // Old rows are removed before the status check, so a failed reply also empties
                    // the hot-review area.
                    listview_1.removeAllViews();
                    if (json.getString("status").equals("1")) {
                        // Clearing all four lists together keeps their indices aligned with the
                        // rows added below.
                        list_Texview.clear();
                        list_Imageview.clear();
                        list_id.clear();
                        list_comment_Number.clear();
                        JSONArray info = new JSONArray(json.getString("info"));
                        if (info.length() > 0) {
                            errorContainer.setVisibility(View.GONE);
                            autor.setVisibility(View.VISIBLE);
                            for (int i = 0; i < info.length(); i++) {
                                final String comment_content = info.getJSONObject(i).getString("comment_content");
                                String name = info.getJSONObject(i).getString("uname");
                                String create_time = info.getJSONObject(i).getString("create_time");
                                String imgheder = info.getJSONObject(i).getString("imgheder");
                                final String info_id = info.getJSONObject(i).getString("id");
                                String comment_Number = info.getJSONObject(i).getString("comment_Number");
                                String cout = info.getJSONObject(i).getString("cout");
                                final String info_article_id = info.getJSONObject(i).getString("article_id");
                                String paraise_status = info.getJSONObject(i).getString("paraise_status");
                                // Inflated with a null parent, so layout_* attributes on the
                                // item's root are not applied.
                                final View view = LayoutInflater.from(CreationCommentActivity.this).inflate(R.layout.item_comment, null);
                                final AutoLinearLayout autol = (AutoLinearLayout) view.findViewById(R.id.autol);
                                final AutoLinearLayout autola = (AutoLinearLayout) view.findViewById(R.id.autola);


                                final TextView uname = (TextView) view.findViewById(R.id.uname);
                                final TextView comment_Number1 = (TextView) view.findViewById(R.id.comment_Number);
                                final TextView cout_1 = (TextView) view.findViewById(R.id.cout);
                                ImageView imgheder_1 = (ImageView) view.findViewById(R.id.imgheder);
                                final CollapsibleTextView expandedTextView = (CollapsibleTextView) view.findViewById(R.id.comment_content);
                                final TextView expandOrFold = (TextView) view.findViewById(R.id.expandOrFold);
                                final ImageView iv_zan = (ImageView) view.findViewById(R.id.iv_zan);
                                AutoLinearLayout dianzan = (AutoLinearLayout) view.findViewById(R.id.dianzan);

                                uname.setText(name + " · " + create_time);
                                comment_Number1.setText(comment_Number);
                                cout_1.setText(cout);
                                list_Texview.add(cout_1);
                                list_Imageview.add(iv_zan);
                                list_id.add(info_id);
                                list_comment_Number.add(comment_Number1);
                                // paraise_status "0" gives a gray count and the plain icon. Any
                                // other value is shown as already praised, with a red count and
                                // dianzan_1.
                                if (paraise_status.equals("0")) {
                                    // 设置图片
                                    iv_zan.setImageDrawable(getResources().getDrawable(R.drawable.dianzan));
                                    cout_1.setTextColor(getResources().getColor(R.color.hui));// 设置评论字体的颜色
                                } else {
                                    cout_1.setTextColor(getResources().getColor(R.color.hong));
                                    iv_zan.setImageDrawable(getResources().getDrawable(R.drawable.dianzan_1));
                                }

                                // Avatars are circle-cropped and cached on disk, with
                                // head_portrait shown while loading and when the load fails.
                                RequestOptions options = RequestOptions.circleCropTransform()
                                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                                        .placeholder(R.drawable.head_portrait)
                                        .error(R.drawable.head_portrait)//当 path 为 null 时替代的图
                                        .skipMemoryCache(false);
                                Glide.with(CreationCommentActivity.this)
                                        .load(imgheder)
                                        .apply(options)
                                        .into(imgheder_1);


                                expandedTextView.setFullString(comment_content);
                                // getLineCount is only meaningful after layout, so the check runs
                                // in a posted Runnable. The expand button appears for more than
                                // four lines, for example five lines shows it and four hides it.
                                expandedTextView.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (expandedTextView.getLineCount() > 4) {
                                            expandOrFold.setVisibility(View.VISIBLE);
                                        } else {
                                            expandOrFold.setVisibility(View.GONE);
                                        }

                                    }
                                });


//                          点赞
                                dianzan.setOnClickListener(new View.OnClickListener() {
                                    // Logged-out users only get a toast. Otherwise the praise is
                                    // posted with the article and comment ids, and the UI is
                                    // updated only when the reply's status is "1".
                                    @Override
                                    public void onClick(View v) {
                                        if (!MyApplication.isLOGIN()) {
                                            ToastUtil.show("请先登录");
                                        } else {
                                            String url_z = MyApplication.PORT + "/appinlet/Comment/praise";//点赞
                                            HashMap<String, Object> map_z = new HashMap<>();
                                            map_z.put("articleid", getIntent().getStringExtra("id"));
                                            map_z.put("idcomment", info_id);
                                            map_z.put("uid", shared.getString("uid"));
                                            map_z.put("loginId", shared.getString("loginId"));
                                            Xutils.getInstance().post(CreationCommentActivity.this, url_z, map_z, true, new Xutils.XCallBack() {
                                                @Override
                                                public void onResponse(String result) {
                                                    try {
                                                        JSONObject json = new JSONObject(result);
                                                        if (json.getString("status").equals("1")) {
                                                            cout_1.setTextColor(getResources().getColor(R.color.hong));
                                                            // The shown count must be a plain integer; for
                                                            // example "12" becomes "13".
                                                            int a = Integer.valueOf(cout_1.getText().toString());
                                                            a = a + 1;
                                                            cout_1.setText(a + "");
                                                            iv_zan.setImageDrawable(getResources().getDrawable(R.drawable.dianzan_1));
                                                            // Every entry in list with the same id gets the
                                                            // praised state and new count, so the adapter's row
                                                            // matches the header row.
                                                            for (int a1 = 0; a1 < list.size(); a1++) {
                                                                if (list.get(a1).get("id").equals(info_id)) {
                                                                    list.get(a1).put("paraise_status", "1");
                                                                    list.get(a1).put("cout", a + "");
                                                                }
                                                            }
                                                            adapter.notifyDataSetChanged();
                                                        } else {
                                                            ToastUtils.showLongToast(CreationCommentActivity.this, json.getString("msg"));
                                                        }
                                                    } catch (JSONException e) {
                                                        e.printStackTrace();
                                                    }
                                                }
                                            });
                                        }

                                    }
                                });

                                // A long press copies the full comment text. Returning true
                                // consumes the event, so the click listener below does not also
                                // fire.
                                expandedTextView.setOnLongClickListener(new View.OnLongClickListener() {
                                    @Override
                                    public boolean onLongClick(View v) {
                                        ClipboardManager cmb = (ClipboardManager) CreationCommentActivity.this.getSystemService(Context.CLIPBOARD_SERVICE);
                                        cmb.setPrimaryClip(ClipData.newPlainText("Label", comment_content));
                                        ToastUtils.showShortToast(CreationCommentActivity.this, "文字已经复制到剪切板中");
                                        return true;
                                    }
                                });
                                // Tapping the text, or the autola area below, opens
                                // CreationCommentDetails1 with the comment text, the comment and
                                // article ids, and the current page as a string.
                                expandedTextView.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        Intent intent = new Intent();
                                        intent.setClass(CreationCommentActivity.this, CreationCommentDetails1.class);
                                        intent.putExtra("comment_content", comment_content);
                                        intent.putExtra("id", info_id);
                                        intent.putExtra("article_id", info_article_id);
                                        intent.putExtra("page", "" + page);
                                        startActivity(intent);
                                    }
                                });
                                autola.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {

                                        Intent intent = new Intent();
                                        intent.setClass(CreationCommentActivity.this, CreationCommentDetails1.class);
                                        intent.putExtra("comment_content", comment_content);
                                        intent.putExtra("id", info_id);
                                        intent.putExtra("article_id", info_article_id);
                                        intent.putExtra("page", "" + page);
                                        startActivity(intent);
                                    }
                                });
                                // Expands the text once and hides the button; there is no collapse
                                // path.
                                expandOrFold.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        expandedTextView.setExpanded(true);
                                        expandOrFold.setVisibility(View.GONE);
                                    }
                                });
                                // Rows are appended in the order the server returned them.
                                listview_1.addView(view);
                            }
                            // Stored so that later load-more calls show empty and error replies
                            // the same way.
                            istrue = true;
                            // The full-list load is always chained after hotReviews, on every path
                            // including a JSON error. It is told whether hot reviews exist, which
                            // affects how empty and failed replies are shown.
                            comment(true, countanumb);
                        } else {

                            // No hot reviews: the section is hidden and errorContainer is left for
                            // comment() to decide.
                            autor.setVisibility(View.GONE);
                            istrue = false;
                            comment(false, countanumb);
                        }
                    } else {
                        // Non-"1" status is treated like an empty hot-review list.
                        autor.setVisibility(View.GONE);
                        istrue = false;
                        comment(false, countanumb);
                    }
                } catch (JSONException e) {
                    // On a parse failure the previous istrue is reused; it is false until a reply
                    // with entries has arrived.
                    e.printStackTrace();
                    comment(istrue, countanumb);
                }

            }

        });
    }

    /**
     * 评论展示
     */
    public void comment(final boolean istrue, final TextView countanumb) {
        // Fetches one page of all comments. Its istrue parameter shadows the field and matters
        // only for error statuses, where errorContainer is shown only if there were no hot
        // reviews.
        String url = MyApplication.PORT + "/appinlet/Comment/allComments";
        HashMap<String, Object> map = new HashMap<>();
        map.put("articleid", getIntent().getStringExtra("id"));
        // "limit" carries the page index from the field, not an item count.
        map.put("limit", page);
        map.put("uid", shared.getString("uid"));
        map.put("loginId", shared.getString("loginId"));
        Xutils.getInstance().post(CreationCommentActivity.this, url, map, true, new Xutils.XCallBack() {
            @Override
            public void onResponse(String result) {
                try {
                    JSONObject json = new JSONObject(result);
                    // The clear happens once the reply parses as JSON and before the status check,
                    // so a failed first page also empties the list.
                    if (page == 0) {
                        list.clear();
                    }
                    Log.e("jsonsssss", "" + json);
                    if (json.getString("status").equals("1")) {
                        JSONArray info = new JSONArray(json.getString("info"));
                        Log.e("infoddd", "" + info.length());
                        if (info.length() > 0) {
                            // The header shows the server's "countanumb" total; it is only updated
                            // by non-empty pages.
                            countanumb.setText("全部评论 · " + json.getString("countanumb"));
                            //返回全部评论总数
                            if (istrues) {
                                number = Integer.valueOf(json.getString("countanumb"));
                            }
                            for (int i = 0; i < info.length(); i++) {
                                // This map is local to the loop and shadows the request map above.
                                HashMap<String, String> map = new HashMap<>();
                                map.put("imgheder", info.getJSONObject(i).getString("imgheder"));
                                map.put("uname", info.getJSONObject(i).getString("uname"));
                                map.put("id", info.getJSONObject(i).getString("id"));
                                map.put("uid", info.getJSONObject(i).getString("uid"));
                                map.put("comment_content", info.getJSONObject(i).getString("comment_content"));
                                map.put("create_time", info.getJSONObject(i).getString("create_time"));
                                map.put("article_id", info.getJSONObject(i).getString("article_id"));
                                map.put("cout", info.getJSONObject(i).getString("cout"));
                                map.put("comment_Number", info.getJSONObject(i).getString("comment_Number"));
                                map.put("paraise_status", info.getJSONObject(i).getString("paraise_status"));
                                // Every row starts with "istrue" set to "false" for the adapter.
                                map.put("istrue", "false");
                                list.add(map);
                            }
                            //关闭自动加载监听
                            loadMoreListViewContainer.loadMoreFinish(list.isEmpty(), list.isEmpty() || info.length()
                                    < 10 ? false : true);
                        } else {
                            Log.e("infosssss", "" + istrue);
                            // Both branches treat an empty page the same way. An empty first page
                            // shows the "暂无评论" placeholder even when hot reviews exist, and an
                            // empty later page turns load-more off.
                            if (!istrue) {
                                if (page == 0) {
                                    errorContainer.setVisibility(View.VISIBLE);
                                    showErrorLayout(errorContainer, null, -102, "暂无评论");
                                } else {
                                    errorContainer.setVisibility(View.GONE);
                                    loadMoreListViewContainer.loadMoreFinish(list.isEmpty(), false);
                                }
                            } else {
                                if (page == 0) {
                                    errorContainer.setVisibility(View.VISIBLE);
                                    showErrorLayout(errorContainer, null, -102, "暂无评论");
                                } else {
                                    errorContainer.setVisibility(View.GONE);
                                    loadMoreListViewContainer.loadMoreFinish(list.isEmpty(), false);
                                }
                            }


                        }

                    } else {
                        // Server error: the error layout is used only when there are no hot
                        // reviews. Status "500" gets the -101 layout and any other status gets
                        // -102, both with the server's msg.
                        if (!istrue) {
                            if (page == 0) {
                                errorContainer.setVisibility(View.VISIBLE);
                                if (json.getString("status").equals("500")) {//网络超时
                                    showErrorLayout(errorContainer, null, -101, json.getString("msg"));
                                } else { //其它错误
                                    showErrorLayout(errorContainer, null, -102, json.getString("msg"));
                                }
                            } else {
                                // On later pages the container is set to GONE before
                                // showErrorLayout runs.
                                errorContainer.setVisibility(View.GONE);
                                if (json.getString("status").equals("500")) {//网络超时
                                    showErrorLayout(errorContainer, null, -101, json.getString("msg"));
                                } else { //其它错误
                                    showErrorLayout(errorContainer, null, -102, json.getString("msg"));
                                }

                            }
                        }
                        // page is stepped back so the next load-more asks for the same page again,
                        // and load-more stays armed.
                        if (page > 0) {
                            page -= 1;
                            loadMoreListViewContainer.loadMoreFinish(list.isEmpty(), true);
                        }


                    }
                    // The adapter is built on the first reply or after comint cleared it;
                    // otherwise the existing one is refreshed over the same list.
                    if (adapter == null) {
                        adapter = new CreationCommentAdapter(CreationCommentActivity.this, list);
                        comment_listview.setAdapter(adapter);
                    } else {
                        adapter.notifyDataSetChanged();
                    }
                    // The refresh indicator is stopped here, or in the catch below when the reply
                    // cannot be parsed.
                    mPtrFrameLayout.refreshComplete();//刷新原件结束
                } catch (JSONException e) {
                    // On a parse failure page is not stepped back, the refresh indicator stops and
                    // load-more stays armed.
                    e.printStackTrace();
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                    mPtrFrameLayout.refreshComplete();
                    loadMoreListViewContainer.loadMoreFinish(list.isEmpty(), true);
                }
            }
        });
    }

    /**
     * 返回键
     */
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // On the back key's release the screen finishes, then the new total is posted if a comment
        // was added; other keys take the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
            finish();
            if (number != 0) {
                EventBus.getDefault().post(new CommentEvent(number, getIntent().getStringExtra("id")));
            }
            return true;
        }
        return super.onKeyUp(keyCode, event);
    }

    /**
     * 测量listview
     */
    public static void setListViewHeightBasedOnChildren(ListView listView) {
        //获取ListView对应的Adapter
        ListAdapter listAdapter = listView.getAdapter();
        // With no adapter the height is left unchanged.
        if (listAdapter == null) {
            return;
        }

        // Sums each item's height, measured with unspecified specs, plus one divider between each
        // pair of items. For example, 3 items of 100 px with a 2 px divider give 300 + 2 × 2 =
        // 304. With no items the result is minus one divider height.
        int totalHeight = 0;
        for (int i = 0, len = listAdapter.getCount(); i < len; i++) {// listAdapter.getCount()返回数据项的数目
            // A null convertView makes the adapter create a new view for each item.
            View listItem = listAdapter.getView(i, null, listView);
            //计算子项View 的宽高
            listItem.measure(0, 0);
            //统计所有子项的总高度
            totalHeight += listItem.getMeasuredHeight();
        }
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        params.height = totalHeight + (listView.getDividerHeight() * (listAdapter.getCount() - 1));
        //listView.getDividerHeight()获取子项间分隔符占用的高度
        //params.height最后得到整个ListView完整显示需要的高度
        listView.setLayoutParams(params);
    }

    /**
     * Fits fullString into maxLine lines of tv with subString appended in color colorId. isToggle
     * true just shows the full text. The room left for the text is maxLine widths minus an
     * estimate of subString's width.
     */
    private void toggleEllipsize(Context context, TextView tv, AutoLinearLayout btn,
                                 final int maxLine, String fullString,
                                 final String subString, int colorId, boolean isToggle) {

        // Empty or null text leaves the view unchanged.
        if (TextUtils.isEmpty(fullString)) {
            return;
        }

        if (isToggle) {
            // 点击之后切换状态
            tv.setText(fullString);
        } else {

            // 计算textView 的显示区域
            int availableTextWidth = tv.getWidth() - tv.getPaddingLeft() -
                    tv.getPaddingRight();

            CharSequence workingString = fullString;
            /**
             * 计算缩略符的长度
             */
            float subStringWidth = subString.length() * tv.getTextSize();

            // 分配给text 的区域
            float availableWidth = availableTextWidth * maxLine
                    - subStringWidth;

            TextPaint paint = tv.getPaint();

            workingString = TextUtils.ellipsize(workingString,
                    paint, availableWidth, TextUtils.TruncateAt.END);

            // A shorter result means ellipsize truncated the text, so the suffix is added. In both
            // branches the button ends up visible.
            if (workingString.length() < fullString.length()) {
                String result = workingString + subString;

                SpannableStringBuilder spanableInfo = new SpannableStringBuilder(result);
                ForegroundColorSpan graySpan = new ForegroundColorSpan(context.getResources().getColor(colorId));
                // The color span covers only the appended suffix at the end of the text.
                spanableInfo.setSpan(graySpan, result.length() - subString.length(), result.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                tv.setText(spanableInfo);
                btn.setVisibility(View.VISIBLE);
            } else {
                tv.setText(fullString);
                btn.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Adapter callback after a praise. It marks the matching hot-review row as praised with the
     * given count; list is not touched here.
     */
    @Override
    public void One(String id, String cout) {
        for (int i = 0; i < list_id.size(); i++) {
            if (list_id.get(i).equals(id)) {
                list_Texview.get(i).setTextColor(getResources().getColor(R.color.hong));
                list_Imageview.get(i).setImageDrawable(getResources().getDrawable(R.drawable.dianzan_1));
                list_Texview.get(i).setText(cout);
            }
        }
    }

    /**
     * After a reply is added in the details screen, the reply count is updated in both the
     * hot-review rows and list, matched by comment id. It calls the adapter, so it expects one to
     * have been built.
     */
    @Subscribe
    public void onEvent(CommentDetailsEvent cm) {   //评论后评论一级数量
        for (int i = 0; i < list_id.size(); i++) {
            if (cm.id.equals(list_id.get(i))) {
                list_comment_Number.get(i).setText(cm.num);
            }
        }
        for (int i = 0; i < list.size(); i++) {
            if (cm.id.equals(list.get(i).get("id"))) {
                list.get(i).put("comment_Number", cm.num);
            }
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Praise made in the details screen: matching header rows turn red with the praised icon and
     * new count, and matching entries in list get the count and paraise_status "1".
     */
    @Subscribe
    public void onEvent(CommentDetailsEvent_1 cm) { //评论点赞数量
        for (int i = 0; i < list_id.size(); i++) {
            if (list_id.get(i).equals(cm.id)) {
                list_Texview.get(i).setTextColor(getResources().getColor(R.color.hong));
                list_Imageview.get(i).setImageDrawable(getResources().getDrawable(R.drawable.dianzan_1));
                list_Texview.get(i).setText(cm.num);
            }
        }
        for (int i = 0; i < list.size(); i++) {
            if (cm.id.equals(list.get(i).get("id"))) {
                list.get(i).put("cout", cm.num);
                list.get(i).put("paraise_status", "1");
            }
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Unregisters the EventBus subscription made in onCreate and cancels any showing toast.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);//注销EventBus
        ToastUtil.cancel();//吐司消失
    }

}
