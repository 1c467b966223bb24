/*
 * Shows the discussion area for one course: a header of hot comments built by hand from inflated
 * item rows, and below it a paged list of all comments shown by RemenAdapter in a RecyclerView
 * inside a NestedScrollView. comment_1 fetches the hot reviews and rebuilds the header, then calls
 * comment, which fetches the page held in page into the shared list. Posting through comint,
 * pull-to-refresh and scrolling to the bottom all go through that chain, with page and the adapter
 * reset first for full reloads. EventBus subscriptions keep like and reply counts in sync, in both
 * the header rows and the list; the fragment registers in onCreateView and unregisters in
 * onDestroyView.
 */
package com.telvaren.View.activity.CreatingClassroom;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.DrawableRes;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.InputType;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.RequiresApi;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.telvaren.Controller.MyApplication;
import com.telvaren.Model.Utils.SharedPreferencesUtil;
import com.telvaren.Model.Utils.ToastUtils;
import com.telvaren.Model.Utils.Xutils;
import com.telvaren.Model.adapter.RemenAdapter;
import com.telvaren.R;
import com.telvaren.View.view.CollapsibleTextView;
import com.telvaren.View.view.DialogUtils;
import com.telvaren.View.view.ISLoadMoreFooterView;
import com.telvaren.View.view.WindmillHeader1;
import com.telvaren.View.view.toast.ToastUtil;
import com.telvaren.event.DianzanAdapterEvent;
import com.telvaren.event.KechengxiangqEvent;
import com.telvaren.event.PinglunNumEcent;
import com.telvaren.event.XiangqignzanEvent;
import com.telvaren.event.XiangqingzanEvent_1;
import com.lixue.aibei.autolayoutlib.AutoLinearLayout;
import com.lixue.aibei.autolayoutlib.AutoRelativeLayout;
import com.yzg.pulltorefresh.PullToRefreshLayout;

import in.srain.cube.views.loadmore.LoadMoreListViewContainer;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Needed because the class keeps a constructor with arguments besides the empty one; course_id is
 * also stored in the arguments bundle so the value can be restored from there.
 */
@SuppressLint("ValidFragment")
public class DiscussFragment extends Fragment implements RemenAdapter.OneOnclick{
    private View inflate;
    private SharedPreferencesUtil shared;
    @BindView(R.id.edit_comment)
    EditText edit_comment;
    @BindView(R.id.comment_listview)
    RecyclerView comment_listview;
    @BindView(R.id.scroll)
    NestedScrollView scroll;
    /**
     * Zero-based page index, sent to the server as "limit". It is incremented before a load-more
     * request, decremented when a later page fails so the same page is asked for again, and reset
     * to 0 by refresh and by a successful post.
     */
    private int page = 0;
    /**
     * Stops duplicate load-more requests while one is in flight. It is set in the scroll listener
     * and cleared as the first step of every comment() response.
     */
    private boolean loadingMore = false;
    @BindView(R.id.pull_refresh)
    PullToRefreshLayout pull_refresh;
    private RemenAdapter commentadapter;
    /**
     * Backing rows for RemenAdapter; each map holds the string fields of one allcomments item plus
     * "istrue" set to "false". Like callbacks and events change entries in place and then call
     * notifyDataSetChanged, so the adapter must be built on this same list instance.
     */
    private List<HashMap<String, String>> list = new ArrayList<>();
    @BindView(R.id.text)
    TextView text;
    @BindView(R.id.listview_head)
    AutoLinearLayout listview_head;
    @BindView(R.id.autor)
    AutoLinearLayout autor;
    @BindView(R.id.countanumb)
    TextView countanumb;
    private Dialog dialogs;
    private String course_id;
    @BindView(R.id.errorContainer)
    AutoRelativeLayout errorContainer;
    /**
     * Index i of this list, list_Imageview, list_id and list_comment_Number all refer to the same
     * hot-comment header row. comment_1 clears and refills the four lists together, and the event
     * handlers rely on them staying the same length.
     */
    private List<TextView> list_Texview = new ArrayList<>();
    private List<ImageView> list_Imageview = new ArrayList<>();
    private List<String> list_id = new ArrayList<>();
    @BindView(R.id.rela)
    public AutoRelativeLayout rela;
    private List<TextView> list_comment_Number = new ArrayList<>();
    private SparseArray<Integer> mTextStateList;
    /**
     * A hot comment whose text lays out in more lines than this gets its expand button shown.
     */
    private final int MAX_LINE_COUNT = 4;
    /** For the system, which restores course_id from the arguments. */
    public DiscussFragment(){
    }

    /**
     * Puts course_id into the arguments bundle as well as the field; onCreateView reads it back
     * from the arguments, so the bundle value is the one that counts.
     */
    public DiscussFragment(String course_id){
        this.course_id = course_id;
        Bundle args = new Bundle();
        args.putString("course_id", course_id);
        setArguments(args);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Reads course_id from the arguments, which the one-argument constructor sets.
        course_id = getArguments().getString("course_id");
        // Paired with the unregister in onDestroyView, so each created view is registered once and
        // the handlers below stop firing once the view is gone.
        EventBus.getDefault().register(this);
        inflate = inflater.inflate(R.layout.activity_courseintroduction, null);
        // Resize mode makes the window shrink when the keyboard opens, keeping the comment input
        // visible above it.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        ButterKnife.bind(this, inflate);
        //加载动画设置
        ToastUtil.setViews(R.layout.dialog_blank, R.drawable.th);//加载动画
        ToastUtil.setGravity(0x11, 0, 0);//加载动画
        mTextStateList = new SparseArray<>();
        comment_listview.setHasFixedSize(true);
        // Nested scrolling is turned off so the outer NestedScrollView does all the scrolling; the
        // bottom-of-list check in its scroll listener depends on this.
        comment_listview.setNestedScrollingEnabled(false);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        comment_listview.setLayoutManager(layoutManager);
        // Starts the load chain: hot reviews first, then comment() for page 0.
        comment_1();
        // On the keyboard's send action, non-empty trimmed text is posted. The send action is
        // consumed even when the text is empty; any other action returns false and is left to the
        // default handling.
        edit_comment.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // 当 actionId 等于 EditorInfo.IME_ACTION_SEND 时，发送即可。
                if (actionId == EditorInfo.IME_ACTION_SEND) {
                    String s = v.getText().toString().trim();
                    if(!TextUtils.isEmpty(s)){
                        comint(s);
                    }
                    return true;
                }
                return false;
            }
        });
        // TYPE_NULL keeps the soft keyboard from opening for logged-out users; onResume applies
        // the same rule again each time the fragment returns.
        if(!MyApplication.isLOGIN()){
            edit_comment.setInputType(InputType.TYPE_NULL);
        }
        edit_comment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A logged-out tap shows a login prompt and hides any open keyboard using the
                // decor view's window token. A logged-in tap switches the field back to plain text
                // input.
                if(!MyApplication.isLOGIN()){
                    ToastUtil.show("请先登录");
                    edit_comment.setInputType(InputType.TYPE_NULL);
                    InputMethodManager imm = (InputMethodManager)getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                    View view = getActivity().getWindow().peekDecorView();
                    if (view != null) {
                        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                    }
                }else{
                    edit_comment.setInputType(InputType.TYPE_CLASS_TEXT);
                }
            }
        });
        scroll.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView view, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // view.getChildAt(0).getMeasuredHeight() 獲取了ScrollView布局裏內容的高度
                // view.getMeasuredHeight() 獲取了ScrollView控件本身在屏幕顯示的高度
                // 滑到底部且尚未到底線時，加載下一頁
                if (scrollY == view.getChildAt(0).getMeasuredHeight() - view.getMeasuredHeight()) {
                    // The text view doubles as the end-of-list marker: once comment() has set the
                    // end message in it, further bottom scrolls request nothing. The marker is
                    // checked by its text, not by its visibility.
                    if(!loadingMore && !text.getText().toString().equals("亲，我也是有底线的~")){
                        loadingMore = true;
                        text.setVisibility(View.VISIBLE);
                        text.setText("正在加载中...");
                        // Moves to the next page before requesting it; comment() moves back one
                        // page if the server reports a failure.
                        page++;
                        comment();
                        Log.i("caicaicai", "BOTTOM SCROLL");
                    }
                }
            }
        });
        edit_comment.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // 当 actionId 等于 EditorInfo.IME_ACTION_SEND 时，发送即可。
                if (actionId == EditorInfo.IME_ACTION_SEND) {
                    String s = v.getText().toString().trim();
                    if(!TextUtils.isEmpty(s)){
                        comint(s);
                    }
                    return true;
                }
                return false;
            }
        });
        pull_refresh.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A zero delay still defers the reset until after the current message, so the
                // refresh callback returns before the reload starts.
                pull_refresh.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        page = 0;
                        // Dropping the adapter makes comment() create and attach a new one; list
                        // is cleared here, and comment() clears it again when page is 0.
                        commentadapter = null;
                        list.clear();
                        comment_1();
                    }
                }, 0);
            }
        });
        return inflate;
    }
    /**
     * Posts a top-level comment on the course, with pid "0" and commentype "1", using the uid and
     * loginId saved in the "config" preferences. On status "1" it hides the keyboard, clears the
     * input and reloads everything from page 0 through comment_1. Any other status shows the
     * server's msg; every parsed or failed-to-parse response dismisses the loading dialog.
     */
    public void comint(String s) {
        shared = new SharedPreferencesUtil(getActivity(), "config");
        // The loading dialog is created once and then reused; it is shown only when it is not
        // already showing, so quick repeated sends do not stack dialogs.
        if(dialogs == null){
            dialogs = DialogUtils
                    .createLoadingDialog(getActivity(), "数据源加载中...");
            Log.e("dialogs", dialogs.isShowing()+"");
            if(!dialogs.isShowing()){
                dialogs.show();
            }
        }else{
            if(!dialogs.isShowing()){
                dialogs.show();
            }
        }
        String port = MyApplication.PORT + "/course/Classcomment/addcomment";
        HashMap<String, Object> map = new HashMap<>();
        map.put("pid","0");
        map.put("articleid", course_id);
        map.put("content", s);
        map.put("uid", shared.getString("uid"));
        map.put("loginId", shared.getString("loginId"));
        map.put("commentype", "1");
        Xutils.getInstance().post(getActivity(), port, map, true, new Xutils.XCallBack() {
            @RequiresApi(api = Build.VERSION_CODES.M)
            @Override
            public void onResponse(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    if (jsonObject.getString("status").equals("1")) {
                        InputMethodManager imm = (InputMethodManager)getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                        View view = getActivity().getWindow().peekDecorView();
                        if (view != null) {
                            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                        }
                        dialogs.dismiss();
                        edit_comment.setText("");
                        // Resetting the adapter and page makes the comment() call at the end of
                        // comment_1 rebuild the list from the first page, so the new comment can
                        // show up.
                        commentadapter = null;
                        page = 0;
                        comment_1();
                    } else {
                        dialogs.dismiss();
                        ToastUtils.showLongToast(getActivity(), jsonObject.getString("msg"));
                    }
                } catch (JSONException e) {
                    dialogs.dismiss();
                    e.printStackTrace();
                }
            }
        });
    }
    /**
     * Fetches the hot reviews for the course and rebuilds the header: one inflated item_comment
     * row per entry, with like, copy, open, expand and like-request handlers bound to that row's
     * views. After any parsed response, whatever its status, it calls comment() to load the
     * current page of all comments.
     */
    public void comment_1() {
        shared = new SharedPreferencesUtil(getActivity(), "config");
        String port = MyApplication.PORT + "/course/Classcomment/hotreview";
        HashMap<String, Object> map = new HashMap<>();
        map.put("articleid", course_id);
        map.put("uid", shared.getString("uid"));
        Xutils.getInstance().post(getActivity(), port, map, true, new Xutils.XCallBack() {
            @Override
            public void onResponse(String result) {
                try {
                    final JSONObject jsonObject = new JSONObject(result);
                    Log.e("jsononon", jsonObject + "");
                    if (jsonObject.getString("status").equals("1")) {
                        // Removes the old rows and empties the four parallel lists together, so
                        // the new rows start again at index 0 and the indexes match.
                        listview_head.removeAllViews();
                        list_Texview.clear();
                        list_Imageview.clear();
                        list_id.clear();
                        list_comment_Number.clear();
                        JSONArray jsonarray = new JSONArray(jsonObject.getString("info"));
                        // An empty info array hides the whole hot-comment section; a non-empty one
                        // shows it and adds one row per entry.
                        if (jsonarray.length() > 0) {
                            autor.setVisibility(View.VISIBLE);
                            for (int i = 0; i < jsonarray.length(); i++) {
                                View inflate = LayoutInflater.from(getActivity()).inflate(R.layout.item_comment, null);
                                final TextView uname = inflate.findViewById(R.id.uname);
                                final AutoLinearLayout dianzan = inflate.findViewById(R.id.dianzan);
                                final ImageView iv_zan = inflate.findViewById(R.id.iv_zan);
                                final TextView tv_zan = inflate.findViewById(R.id.cout);
                                final TextView comment_Num = inflate.findViewById(R.id.comment_Number);
                                final TextView expandOrFold = inflate.findViewById(R.id.expandOrFold);
                                final CollapsibleTextView comment_content = inflate.findViewById(R.id.comment_content);
                                final ImageView imgheder = inflate.findViewById(R.id.imgheder);
                                AutoLinearLayout ll_bei = inflate.findViewById(R.id.autola);
                                final String imgheder_1 = jsonarray.getJSONObject(i).getString("imgheder");
                                final String uname_1 = jsonarray.getJSONObject(i).getString("uname");
                                final String id_1 = jsonarray.getJSONObject(i).getString("id");
                                final String comment_content_1 = jsonarray.getJSONObject(i).getString("comment_content");
                                String create_time = jsonarray.getJSONObject(i).getString("create_time");
                                final String cout = jsonarray.getJSONObject(i).getString("cout");
                                final String article_id = jsonarray.getJSONObject(i).getString("article_id");
                                String paraise_status = jsonarray.getJSONObject(i).getString("paraise_status");
                                String comment_Number = jsonarray.getJSONObject(i).getString("comment_Number");
                                // The name line shows the user name and creation time joined by "
                                // · ".
                                uname.setText(uname_1 + " · " + create_time);
                                tv_zan.setText(cout);
                                comment_Num.setText(comment_Number);
                                comment_content.setFullString(comment_content_1);
                                list_Texview.add(tv_zan);
                                list_Imageview.add(iv_zan);
                                list_id.add(id_1);
                                list_comment_Number.add(comment_Num);
                                // A paraise_status of "0" gives the grey, not-liked style; any
                                // other value gives the red, liked style.
                                if (paraise_status.equals("0")) {
                                    iv_zan.setImageDrawable(getResources().getDrawable(R.drawable.dianzan));
                                    tv_zan.setTextColor(getResources().getColor(R.color.hui));
                                } else {
                                    tv_zan.setTextColor(getResources().getColor(R.color.hong));
                                    iv_zan.setImageDrawable(getResources().getDrawable(R.drawable.dianzan_1));
                                }
                                RequestOptions options = new RequestOptions();
                                // The avatar is cropped to a circle, uses the head drawable while
                                // loading and on error, and skips the disk cache.
                                RequestOptions options1 = RequestOptions.circleCropTransform()
                                        .error(R.drawable.head).placeholder(R.drawable.head)
                                        .diskCacheStrategy(DiskCacheStrategy.NONE);
                                Glide.with(getActivity()).load(imgheder_1).apply(options1).into(imgheder);
                                // Posted so that the line count is read after the view has been
                                // laid out at its real width; the expand button appears only when
                                // the text needs more than MAX_LINE_COUNT lines.
                                comment_content.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (comment_content.getLineCount() > MAX_LINE_COUNT) {
                                            expandOrFold.setVisibility(View.VISIBLE);
                                        } else {
                                            expandOrFold.setVisibility(View.GONE);
                                        }
                                    }
                                });
                                // A long press copies the full comment text, not the collapsed
                                // display, to the clipboard and consumes the event.
                                comment_content.setOnLongClickListener(new View.OnLongClickListener() {
                                    @Override
                                    public boolean onLongClick(View v) {
                                        ClipboardManager cm = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
                                        // 将文本内容放到系统剪贴板里。
                                        cm.setPrimaryClip(ClipData.newPlainText("Label", comment_content_1));
                                        ToastUtils.showShortToast(getActivity(), "文字已经复制到剪切板中");
                                        return true;
                                    }
                                });
                                // Tapping the row body or the comment text posts the same event,
                                // carrying the course's article_id and this comment's id, for
                                // another subscriber to open the comment's detail.
                                ll_bei.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        EventBus.getDefault().post(new KechengxiangqEvent(article_id, id_1));
                                    }
                                });
                                comment_content.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        EventBus.getDefault().post(new KechengxiangqEvent(article_id, id_1));
                                    }
                                });
                                // Expanding works one way only: the full text is shown and the
                                // button is hidden, with no fold-back in this code.
                                expandOrFold.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        comment_content.setExpanded(true);
                                        expandOrFold.setVisibility(View.GONE);
                                    }
                                });
                                // Logged-out users only get a prompt. Otherwise a praise request
                                // is sent for this comment, and on success the displayed count
                                // goes up by one and the liked style is applied. Any matching row
                                // in the shared list is updated too, so the adapter shows the same
                                // count and state.
                                dianzan.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        if(!MyApplication.isLOGIN()){
                                            ToastUtil.show("请先登录");
                                        }else{
                                            shared = new SharedPreferencesUtil(getActivity(), "config");
                                            String port = MyApplication.PORT + "/course/Classcomment/praise";
                                            HashMap<String, Object> map = new HashMap<>();
                                            map.put("articleid", course_id);
                                            map.put("idcomment", id_1);
                                            map.put("uid", shared.getString("uid"));
                                            map.put("loginId", shared.getString("loginId"));
                                            Xutils.getInstance().post(getActivity(), port, map, true, new Xutils.XCallBack() {
                                                @Override
                                                public void onResponse(String result) {
                                                    try {
                                                        JSONObject jsonObject = new JSONObject(result);
                                                        if (jsonObject.getString("status").equals("1")) {
                                                            tv_zan.setTextColor(getResources().getColor(R.color.hong));
                                                            // The new count comes from the text currently shown,
                                                            // not from the server response; for example, "12"
                                                            // becomes 13. This value is also written into the
                                                            // list entries below.
                                                            int i = Integer.valueOf(tv_zan.getText().toString()) + 1;
                                                            tv_zan.setText(i + "");
                                                            iv_zan.setImageDrawable(getResources().getDrawable(R.drawable.dianzan_1));
                                                            for (int j = 0; j < list.size(); j++) {
                                                                if (list.get(j).get("id").equals(id_1)) {
                                                                    list.get(j).put("paraise_status", "1");
                                                                    list.get(j).put("cout", i + "");
                                                                }
                                                            }
                                                            commentadapter.notifyDataSetChanged();
                                                        } else {
                                                            ToastUtils.showLongToast(getActivity(), jsonObject.getString("msg"));
                                                        }
                                                    } catch (JSONException e) {
                                                        e.printStackTrace();
                                                    }
                                                }
                                            });
                                        }
                                    }
                                });
                                listview_head.addView(inflate);
                            }
                        } else {
                            autor.setVisibility(View.GONE);
                        }
                    } else {
                        autor.setVisibility(View.GONE);
                        ToastUtils.showLongToast(getActivity(), jsonObject.getString("msg"));
                    }
                    // Runs after either status branch, so the full comment list still loads when
                    // the hot reviews fail. A JSON parse error skips it.
                    comment();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Sets up a pull-to-refresh frame with a WindmillHeader1, as both its header view and its UI
     * handler. When a load-more container is given, it also attaches an ISLoadMoreFooterView that
     * starts hidden, as the container's footer and load-more handler.
     */
    public void integralUseDefaultHeader_1(PtrFrameLayout ptrClassicFrameLayout,
                                             LoadMoreListViewContainer loadMoreListViewContainer) {
        WindmillHeader1 header = new WindmillHeader1(getActivity());
        ptrClassicFrameLayout.setHeaderView(header);
        ptrClassicFrameLayout.addPtrUIHandler(header);
        if (loadMoreListViewContainer != null) {
            ISLoadMoreFooterView loadMoreFooterView = new ISLoadMoreFooterView(getActivity());
            loadMoreFooterView.setVisibility(View.GONE);
            loadMoreListViewContainer.setLoadMoreView(loadMoreFooterView);
            loadMoreListViewContainer.setLoadMoreUIHandler(loadMoreFooterView);
        }
    }
    /**
     * Requests page `page` of all comments and appends its rows to list, updating the total-count
     * label and the end-of-list marker. Page 0 replaces the list, and an empty or failed first
     * page shows the error container. The adapter is created on first use after a reset and
     * refreshed after that; the pull-to-refresh animation is finished whether or not the response
     * parses.
     */
    public void comment() {
        shared = new SharedPreferencesUtil(getActivity(), "config");
        String port = MyApplication.PORT + "/course/Classcomment/allcomments";
        HashMap<String, Object> map = new HashMap<>();
        map.put("articleid", course_id);
        map.put("limit", page);
        map.put("uid", shared.getString("uid"));
        Xutils.getInstance().post(getActivity(), port, map, true,new Xutils.XCallBack() {
            @Override
            public void onResponse(String result) {
                // Cleared before parsing, so a later bottom scroll can request again even if this
                // response fails to parse.
                loadingMore = false;
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    Log.e("caijingrunn", jsonObject+"");
                    // For the first page, the list is emptied here, right before the new rows go
                    // in, so refresh and post reloads never mix old and new rows. Clearing the
                    // marker text also allows load-more again.
                    if (page == 0) {
                        text.setVisibility(View.VISIBLE);
                        text.setText("");
                        list.clear();
                    }
                    if (jsonObject.getString("status").equals("1")) {
                        JSONArray jsonarray = new JSONArray(jsonObject.getString("info"));
                        if (jsonarray.length() > 0) {
                            errorContainer.setVisibility(View.GONE);
                            // The total count is sent to other subscribers through PinglunNumEcent
                            // and also shown in the "all comments" label.
                            EventBus.getDefault().post(new PinglunNumEcent(jsonObject.getString("countanumb")));  //传值
                            countanumb.setText("全部评论 · " + jsonObject.getString("countanumb"));
                            for (int i = 0; i < jsonarray.length(); i++) {
                                HashMap<String, String> map = new HashMap<>();
                                map.put("imgheder", jsonarray.getJSONObject(i).getString("imgheder"));
                                map.put("uname", jsonarray.getJSONObject(i).getString("uname"));
                                map.put("id", jsonarray.getJSONObject(i).getString("id"));
                                map.put("comment_content", jsonarray.getJSONObject(i).getString("comment_content"));
                                map.put("create_time", jsonarray.getJSONObject(i).getString("create_time"));
                                map.put("article_id", jsonarray.getJSONObject(i).getString("article_id"));
                                map.put("comment_Number", jsonarray.getJSONObject(i).getString("comment_Number"));
                                map.put("cout", jsonarray.getJSONObject(i).getString("cout"));
                                map.put("paraise_status", jsonarray.getJSONObject(i).getString("paraise_status"));
                                map.put("istrue", "false");
                                list.add(map);
                            }
                            // A page with fewer than 10 rows is treated as the last one. For
                            // example, 7 rows set the end marker text, so the scroll listener
                            // stops asking for more. The text view stays hidden in both cases.
                            if (jsonarray.length() < 10) {
                                text.setVisibility(View.GONE);
                                text.setText("亲，我也是有底线的~");
                            } else {
                                text.setVisibility(View.GONE);
                            }
                        } else {
                            // An empty array on page 0 shows the empty-state layout with code
                            // -102. On a later page it just means the list has ended, so only the
                            // end marker is set.
                            if (page == 0) {
                                //视图总容器 显示的View  错误码 显示文字
                                errorContainer.setVisibility(View.VISIBLE);
                                showErrorLayout(errorContainer, null, -102, "暂无相关评论");
                            } else {
                                text.setVisibility(View.GONE);
                                text.setText("亲，我也是有底线的~");
                            }
                        }
                    } else {
                        // On a failed status, page 0 shows the error container, using code -101
                        // for status "500" and -102 otherwise. A later page keeps the container
                        // hidden and moves page back one, so the next bottom scroll asks for the
                        // same page again.
                        if (page == 0) {
                            errorContainer.setVisibility(View.VISIBLE);
                            if (jsonObject.getString("status").equals("500")) {
                                showErrorLayout(errorContainer, null, -101, jsonObject.getString("msg"));
                            } else {
                                showErrorLayout(errorContainer, null, -102, jsonObject.getString("msg"));
                            }
                        } else {
                            errorContainer.setVisibility(View.GONE);
                            page--;
                            text.setVisibility(View.GONE);
                            if (jsonObject.getString("status").equals("500")) {
                                showErrorLayout(errorContainer, null, -101, jsonObject.getString("msg"));
                            } else {
                                showErrorLayout(errorContainer, null, -102,jsonObject.getString("msg"));
                            }
                        }
                    }
                    // A null adapter, after a reset by refresh or post, is rebuilt and attached on
                    // the same list; otherwise the existing adapter is told that list has changed.
                    if (commentadapter == null) {
                        commentadapter = new RemenAdapter(getActivity(), list);
                        comment_listview.setAdapter(commentadapter);
                    } else {
                        commentadapter.notifyDataSetChanged();
                    }
                    pull_refresh.finish();
                } catch (JSONException e) {
                    pull_refresh.finish();
                    text.setVisibility(View.GONE);
                    e.printStackTrace();
                }
            }
        });
    }
    /**
     * Delivered on the main thread. It applies the liked style and the event's count to the
     * matching hot-comment header row, found by comment id in list_id. Entries in list are not
     * touched here.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(DianzanAdapterEvent event) {
        for (int i=0;i<list_id.size();i++){
            if(list_id.get(i).equals(event.id)){
                list_Texview.get(i).setTextColor(getResources().getColor(R.color.hong));
                list_Imageview.get(i).setImageDrawable(getResources().getDrawable(R.drawable.dianzan_1));
                list_Texview.get(i).setText(event.num);
            }
        }
    }
    /**
     * Registered without a thread mode, so EventBus delivers it on the thread that posted it. It
     * updates the matching header row's like count and style, then marks the matching list entries
     * as liked with the new count and refreshes the adapter.
     */
    @Subscribe
    public void onEvent(XiangqignzanEvent event) {
        for (int i=0;i<list_id.size();i++){
            if(list_id.get(i).equals(event.id)){
                list_Texview.get(i).setTextColor(getResources().getColor(R.color.hong));
                list_Imageview.get(i).setImageDrawable(getResources().getDrawable(R.drawable.dianzan_1));
                list_Texview.get(i).setText(event.num);
            }
        }
        for(int i=0;i<list.size();i++){
            if(event.id.equals(list.get(i).get("id"))){
                list.get(i).put("cout",event.num);
                list.get(i).put("paraise_status","1");
            }
        }
        commentadapter.notifyDataSetChanged();
    }
    /**
     * Updates the reply count for the comment id in both the header row's comment_Number view and
     * the matching list entries, then refreshes the adapter.
     */
    @Subscribe
    public void onEvent(XiangqingzanEvent_1 event) {
        for (int i=0;i<list_id.size();i++){
            if(event.id.equals(list_id.get(i))){
                list_comment_Number.get(i).setText(event.num);
            }
        }
        for(int i=0;i<list.size();i++){
            if(event.id.equals(list.get(i).get("id"))){
                list.get(i).put("comment_Number",event.num);
            }
        }
        commentadapter.notifyDataSetChanged();
    }
    @Override
    public void onResume() {
        super.onResume();
        // The input type is applied again on every resume, so a login or logout that happened
        // while the fragment was away takes effect.
        if(!MyApplication.isLOGIN()){
            edit_comment.setInputType(InputType.TYPE_NULL);
        }else{
            edit_comment.setInputType(InputType.TYPE_CLASS_TEXT);
        }
    }
    //默认设置
    public void showErrorLayout(View container, View.OnClickListener listener, int defaultLayoutStatus, String msg) {
        // Maps a status code to an image and a default message; msg is used unless it is empty.
        // Only -100, -101 and -102 are handled, and any other code leaves the container unchanged.
        switch (defaultLayoutStatus) {
            case -100:
                setErrorLayout(container, R.drawable.ztt, TextUtils.isEmpty(msg) ? "无相关内容展示" : msg, listener);
                break;
            case -101:
                setErrorLayout(container, R.drawable.error_bg, TextUtils.isEmpty(msg) ? "页面错误，请重试" : msg, listener);
                break;
            case -102:
                setErrorLayout(container, R.drawable.error_null, TextUtils.isEmpty(msg) ? "页面错误，请重试" : msg, listener);
                break;
        }
    }
    /**
     * The container must hold errorImageView, detailTextView and errorReloadBtn views. A null
     * listener leaves the reload button's existing click handler in place.
     */
    private void setErrorLayout(View container, @DrawableRes int drawable, String text, View.OnClickListener listener) {
        ((ImageView) container.findViewById(R.id.errorImageView)).setImageDrawable(getResources().getDrawable(drawable));
        ((TextView) container.findViewById(R.id.detailTextView)).setText(text);
        if (listener != null)
            container.findViewById(R.id.errorReloadBtn).setOnClickListener(listener);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Matches the register call in onCreateView, so a recreated view registers again without
        // duplicate delivery.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void One(String id, String paraise_status) {

    }


}
