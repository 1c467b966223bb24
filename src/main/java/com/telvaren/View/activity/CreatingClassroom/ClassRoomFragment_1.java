/*
 * Fragment that shows one course's detail page: a video player for the current section, the course
 * and lecturer summary, follow and favourite toggles, a three-tab pager and a popup listing the
 * replies under one comment. On resume it asks the server for a course id if none is held, then
 * loads the course details. That response fills the views and the string fields that the click
 * handlers, the progress listener and the reply requests read later. Playback progress goes back
 * to the server through history and siteorfinish, and section changes and review-count changes
 * arrive as EventBus events. The reply popup opens on an event, pages its data through
 * pull-to-refresh and load-more, and on close posts events carrying the changed reply and praise
 * counts.
 */
package com.telvaren.View.activity.CreatingClassroom;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.InputType;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.telvaren.Controller.MyApplication;
import com.telvaren.Model.Utils.SharedPreferencesUtil;
import com.telvaren.Model.Utils.ToastUtils;
import com.telvaren.Model.Utils.Xutils;
import com.telvaren.Model.adapter.CourseDetailsAdapter;
import com.telvaren.Model.adapter.Creation_circleAdapter.CreationDetailItemAdapter;
import com.telvaren.Model.adapter.Creation_circleAdapter.CreationItemDetailsAdapter;
import com.telvaren.R;
import com.telvaren.View.activity.Product.HuodongDeatilActivity;
import com.telvaren.View.view.DialogUtils;
import com.telvaren.View.view.ISLoadMoreFooterView;
import com.telvaren.View.view.WindmillHeader1;
import com.telvaren.View.view.toast.ToastUtil;
import com.telvaren.event.KechengxiangqEvent;
import com.telvaren.event.PinglunNumEcent;
import com.telvaren.event.XiangqignzanEvent;
import com.telvaren.event.XiangqingzanEvent_1;
import com.telvaren.event.XiaoJieEvent;
import com.lixue.aibei.autolayoutlib.AutoLinearLayout;
import com.lixue.aibei.autolayoutlib.AutoRelativeLayout;
import com.video.player.lib.controller.DetailsCoverController;
import com.video.player.lib.listener.OnVideoEventListener;
import com.video.player.lib.manager.VideoPlayerManager;
import com.video.player.lib.view.VideoDetailsPlayerTrackView;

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
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/***
 *
 * 课程详情
 *
 */
public class ClassRoomFragment_1 extends Fragment {

    /**
     * Overlay tied to login state: visible while no user is logged in, hidden otherwise.
     * onCreateView, onResume and a section change each refresh its visibility, and tapping it only
     * shows the login prompt.
     */
    @BindView(R.id.img)
    ImageView img;
    /**
     * 课程详情界面
     */
    @BindView(R.id.video_player)
    VideoDetailsPlayerTrackView mVideoPlayer;
    @BindView(R.id.img_pic)
    ImageView img_pic;
    @BindView(R.id.text_has_release_stage_num)
    TextView text_has_release_stage_num;
    @BindView(R.id.text_course_title)
    TextView text_course_title;
    @BindView(R.id.text_stage_num)
    TextView text_stage_num;
    @BindView(R.id.text_boradcast_num)
    TextView text_boradcast_num;
    @BindView(R.id.text_lecturer_name)
    TextView text_lecturer_name;
    @BindView(R.id.text_fans_num)
    TextView text_fans_num;
    @BindView(R.id.text_course_num)
    TextView text_course_num;
    @BindView(R.id.text_playback_num)
    TextView text_playback_num;
    /**
     * Follow button. Its background drawable mirrors lecturerfocus and is set both when
     * course_details loads and after each successful addFans call.
     */
    @BindView(R.id.guanzhu)
    Button guanzhu;
    /**
     * Shown unless the cousrsefind object's owner field is "1"; course_details decides this on
     * each successful load.
     */
    @BindView(R.id.owner)
    TextView owners;

    /**
     * Favourite icon. Its drawable mirrors coursecollection, set by course_details, collection and
     * cancel_collection.
     */
    @BindView(R.id.shouc)
    ImageView shouc;
    @BindView(R.id.headimg)
    AutoRelativeLayout headimg;
    @BindView(R.id.tabLayout)
    TabLayout tabLayout;

    /**
     * Raw releasedata string from the course_details response. course_details parses the same text
     * to pick the first section's video and also hands it, unparsed, to CourseDetailsAdapter.
     */
    private String releasedata = "";
    /**
     * Like releasedata, these values are copied out of the course_details response and only
     * forwarded to CourseDetailsAdapter when the pager is built.
     */
    private String link_product = "";
    private String recommended = "";
    private String newcourse = "";
    /**
     * Favourite state as the server reports it. It stays empty until course_details succeeds, and
     * the favourite click does nothing while it is empty; "0" routes the click to collection(),
     * any other value to cancel_collection().
     */
    private String coursecollection = "";
    /**
     * Follow state. Empty until the details load, and the follow click is ignored while empty; "1"
     * means followed, and any other value makes the next click send a follow request.
     */
    private String lecturerfocus = "";
    /***
     * 弹出层
     */
    @BindView(R.id.detail_auto)
    AutoLinearLayout detail_auto;
    /**
     * Close button of the reply popup. Its listener is installed by setComment_listview on each
     * load, not here in the view setup.
     */
    @BindView(R.id.btn_backs)
    ImageView btn_backs;
    /**
     * Views of the reply popup's header row. onCreateView inflates the header and adds it to
     * comment_listview; setComment_listview fills these views and the close button clears them.
     */
    private TextView second_levelnu, praise_Points, real_name, comment_num;
    private TextView text_show;
    private ImageView app_head_url;
    /**
     * autolay receives one inflated row per reply, so it must be emptied before a first-page load
     * or the rows would be listed twice.
     */
    private AutoLinearLayout dianzan, autolay, autott;
    private ImageView iv_zan;
    /**
     * The course's own id, taken from the cousrsefind object. collection and cancel_collection
     * send this field, while the details and progress requests send kechengid.
     */
    private String course_id;
    private Dialog dialog;
    /**
     * Lecturer id the follow button sends to addFans. It is read from the same lecturerfind "id"
     * as lecturer_id.
     */
    private String lectureId = "";
    private SharedPreferencesUtil shared;
    @BindView(R.id.comment_listview)
    public ListView comment_listview;

    private String link_enroll_activity = "";
    private String link_enroll_activity_detail_img = "";
    /**
     * Zero-based page of replies, sent as the limit parameter. A refresh or a newly posted reply
     * resets it to 0, and each load-more raises it by one.
     */
    private int page = 0;
    /**
     * Backing list for CreationDetailItemAdapter. When the popup opens, whether it is empty is
     * passed to loadMoreFinish.
     */
    private List<HashMap<String, Object>> details = new ArrayList<>();
    /**
     * Id of the head comment from the last successful reply load. It tags the count events posted
     * when the popup closes.
     */
    private String ids = "";
    private CreationDetailItemAdapter adapter = null;
    /**
     * Loading dialog shown while a reply is posted. It is created on first use and reused after
     * that.
     */
    private Dialog dialogs;
    private CreationItemDetailsAdapter adapters;
    /**
     * Set from the info field of the course_id response. While it is empty, every onResume
     * requests it again; once it is set, resuming does not reload the details.
     */
    private String kechengid = "";
    /**
     * Sent to TutorDetailsActivity when the lecturer header is tapped. Empty until course_details
     * succeeds.
     */
    private String lecturer_id = "";
    /**
     * Section that progress reports refer to. course_details sets it from the server, and each
     * XiaoJieEvent for a different section replaces it.
     */
    private String now_measure_id = "";
    /**
     * Last section id the history endpoint accepted. While it differs from a non-empty
     * now_measure_id, each progress callback calls history again.
     */
    private String xiaojie_id = "";
    /**
     * Id of the section loaded into the player. A XiaoJieEvent carrying this same id does not
     * reload the player.
     */
    private String liebiaoxiaojie = "";
    /**
     * Latest playback position in milliseconds, as passed to onPlayingPresent. It is reset to 0
     * when a new section is loaded.
     */
    private long currentTime = 0l;
    /**
     * Set when the head comment is praised inside the popup, which makes the close button post
     * XiangqignzanEvent. It is reset each time the popup opens.
     */
    private boolean istrue_dianzan = false;
    /**
     * Set after a reply is posted successfully, which makes the close button post
     * XiangqingzanEvent_1 with the new reply count. It is reset each time the popup opens.
     */
    private boolean istrue_second_levelnu = false;
    @BindView(R.id.btn_back)
    ImageView btn_back;
    @BindView(R.id.huodong)
    ImageView huodong;
    @BindView(R.id.viewPager)
    ViewPager viewPager;

    private View inflate;
    /**
     * Input type the layout gave the comment box. It is saved so that it can be restored after
     * TYPE_NULL was used to block typing while logged out.
     */
    private int edittextInputType;
    @BindView(R.id.pullRefreshContainer)
    public PtrClassicFrameLayout mPtrFrameLayout;//下拉刷新
    @BindView(R.id.loadMoreListViewContainer)
    public LoadMoreListViewContainer loadMoreListViewContainer;
    @BindView(R.id.edittext)
    public EditText edittext;//评论
    /**
     * Container of the reply thread. It is shown after a successful reply load and hidden, in
     * favour of errorContainer, when the server reports failure.
     */
    @BindView(R.id.rela)
    public AutoRelativeLayout rela;
    @BindView(R.id.errorContainer)
    public AutoRelativeLayout errorContainer;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // EventBus rejects registering the same subscriber twice, so onDestroyView unregisters
        // before any later view is created.
        EventBus.getDefault().register(this);
        // Inflated with a null parent, so any layout params on the root are not taken from a
        // container. The same view is returned as the fragment's view.
        inflate = inflater.inflate(R.layout.activity_coursedetails, null);
        ButterKnife.bind(this, inflate);
        // Must run after ButterKnife.bind, because edittext is a bound view. The reply popup
        // restores this saved type for logged-in users.
        edittextInputType = edittext.getInputType();
        // ToastUtil is configured through static setters with the layout and centred gravity used
        // by the login prompts in this fragment.
        ToastUtil.setViews(R.layout.dialog_blank, R.drawable.th);
        ToastUtil.setGravity(Gravity.CENTER, 0, 0);

        // The "config" preferences supply the uid and loginId sent with the requests below.
        // course_id() is the only request that sends neither.
        shared = new SharedPreferencesUtil(getActivity(), "config");
        if (!MyApplication.isLOGIN()) {
            img.setVisibility(View.VISIBLE);
        } else {
            img.setVisibility(View.GONE);
        }
        // Installs the cover controller before the listener and data source are set.
        // course_details later loads the first section's cover image into this controller's
        // mVideoCover.
        initViews();

        mVideoPlayer.setOnVideoEventListener(new OnVideoEventListener() {
            @Override
            public void onPlayerStatus(int status) {
                super.onPlayerStatus(status);
                Log.e("videoPlayerState",status+"");
            }

            @Override
            public void onPlayingPresent(long duration, long max, int status) {
                super.onPlayingPresent(duration, max, status);
                currentTime = duration;
                long long_duration = duration / 1000;
                long long_max = max / 1000;
                Log.e("videoPlayerStatesss", long_duration + "==" + long_max + "====" + status);
                if (long_max > 0) {
                    if (long_duration >= long_max) {
                        siteorfinish(long_max + "");
                    }
                }
                // history() copies now_measure_id into xiaojie_id on success, so this check stops
                // further history calls for a section once one is accepted. They start again after
                // a XiaoJieEvent changes now_measure_id.
                if (!now_measure_id.equals("")) {
                    if (!now_measure_id.equals(xiaojie_id)) {
                        history();
                    }
                }
            }
        });
        img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ToastUtil.show("请先登录");
            }
        });
        guanzhu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Does nothing until course_details has filled lecturerfocus. After that, a
                // followed lecturer ("1") is unfollowed with type "2", and any other state is
                // followed with type "1".
                if (!MyApplication.isLOGIN()) {
                    ToastUtil.show("请先登录");
                } else {
                    if (!lecturerfocus.equals("")) {
                        if (lecturerfocus.equals("1")) {
                            addFans(lectureId, "2");
                        } else {
                            addFans(lectureId, "1");
                        }
                    }
                }
            }
        });
        headimg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the lecturer id from the last course_details response, or an empty string
                // if the details have not loaded yet.
                Intent intent = new Intent();
                intent.setClass(getActivity(), TutorDetailsActivity.class);
                intent.putExtra("lectureId", lecturer_id);
                startActivity(intent);
            }
        });
        shouc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!MyApplication.isLOGIN()) {
                    ToastUtil.show("请先登录");
                } else {
                    // An empty coursecollection means the details have not loaded, so the tap is
                    // ignored rather than guessing the favourite state.
                    if (!coursecollection.equals("")) {
                        if (coursecollection.equals("0")) {
                            collection();
                        } else {
                            cancel_collection();
                        }
                    }
                }
            }
        });

        tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                Log.e("caijingruhn", tab.getPosition() + "");
                int postion = tab.getPosition();
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                Log.e("caijingruhnnnn", tab.getText().toString());
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
                Log.e("caijingruhnnnnnn", tab.getText().toString());
            }
        });
        huodong.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // course_details shows this banner only when the activity image field is
                // non-empty, and it sets both extras sent here from the same response.
                Intent intent = new Intent();
                intent.putExtra("Id", link_enroll_activity);
                intent.putExtra("img", link_enroll_activity_detail_img);
                intent.setClass(getActivity(), HuodongDeatilActivity.class);
                startActivity(intent);
            }
        });
        // Header for the reply popup's list. It is inflated with comment_listview as parent but
        // not attached, so its layout params suit the list; addHeaderView attaches it before the
        // popup ever sets an adapter.
        View inflate_scan = LayoutInflater.from(getActivity()).inflate(R.layout.activity_head_commentdetals, comment_listview, false);
        text_show = inflate_scan.findViewById(R.id.text_show);
        autott = inflate_scan.findViewById(R.id.autott);
        second_levelnu = inflate_scan.findViewById(R.id.second_levelnum);
        praise_Points = inflate_scan.findViewById(R.id.praise_Points);
        app_head_url = inflate_scan.findViewById(R.id.app_head_url);
        real_name = inflate_scan.findViewById(R.id.real_name);
        autolay = inflate_scan.findViewById(R.id.autolay);
        comment_num = inflate_scan.findViewById(R.id.comment_num);
        iv_zan = inflate_scan.findViewById(R.id.iv_zan);
        dianzan = inflate_scan.findViewById(R.id.dianzan);
        comment_listview.addHeaderView(inflate_scan);
        // Sets the pull header and the load-more footer once. The refresh and load-more handlers
        // are installed each time the popup opens.
        integralUseDefaultHeader_1(mPtrFrameLayout, loadMoreListViewContainer);
        return inflate;
    }

    /***
     * 更新当前课节视频观看状态
     *
     * @param f
     */
    public void siteorfinish(String f) {
        // Marks the current section as finished: finish is "1", site is empty, and duration is the
        // seconds string built by the progress listener. This endpoint takes courseId and
        // measureId, while history sends the same two values as course_id and release_id.
        String url = MyApplication.PORT + "/course/CourseApi/siteorfinish";
        HashMap<String, Object> params = new HashMap<>();
        params.put("uid", shared.getString("uid"));
        params.put("loginId", shared.getString("loginId"));
        params.put("courseId", kechengid);
        params.put("measureId", now_measure_id);
        params.put("duration", f);
        params.put("finish", "1");
        params.put("site", "");

        Xutils.getInstance().post(getActivity(), url, params, true, new Xutils.XCallBack() {
            @Override
            public void onResponse(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    if (jsonObject.getString("status").equals("1")) {

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /***
     * 更新当前播放课节的状态
     */
    public void history() {
        // Records now_measure_id as the section being watched in kechengid. On status "1" the
        // callback copies that id into xiaojie_id, which is what stops onPlayingPresent from
        // calling again for the same section.
        Log.e("caijignrun", kechengid + "==" + now_measure_id);
        String url = MyApplication.PORT + "/course/CourseApi/history";
        HashMap<String, Object> params = new HashMap<>();

        params.put("uid", shared.getString("uid"));
        params.put("loginId", shared.getString("loginId"));
        params.put("course_id", kechengid);
        params.put("release_id", now_measure_id);

        Log.e("caijignrun", kechengid + "==" + now_measure_id);
        Xutils.getInstance().post(getActivity(), url, params, true, new Xutils.XCallBack() {
            @Override
            public void onResponse(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    if (jsonObject.getString("status").equals("1")) {
                        xiaojie_id = now_measure_id;
                    }
                    Log.e("jsoncai", jsonObject + "");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /***
     * 获取课程id
     */
    public void course_id() {
        // Sends no parameters; the server chooses the course and returns its id in info. That id
        // is stored in kechengid before course_details runs. A status other than "1" leaves
        // kechengid empty, so the next onResume tries again.
        String url = MyApplication.PORT + "/course/CourseApi/course_id";
        HashMap<String, Object> params = new HashMap<>();
        Xutils.getInstance().post(getActivity(), url, params, true, new Xutils.XCallBack() {
            @Override
            public void onResponse(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    if (jsonObject.getString("status").equals("1")) {
                        kechengid = jsonObject.getString("info");
                        Log.e("CourseApisss", jsonObject + "");
                        course_details(kechengid);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 关注按钮
     *
     * @param lectureId
     * @param type
     */
    public void addFans(String lectureId, String type) {
        // Called with the lectureId field. Type "1" follows and "2" unfollows. On success,
        // lecturerfocus and the button drawable are set to match the type sent, so the next click
        // sends the opposite type; on failure the server's msg is shown and the state is left as
        // it was.
        String url = MyApplication.PORT + "/appinlet/teacher/addFans";
        HashMap<String, Object> params = new HashMap<>();
        params.put("uid", shared.getString("uid"));
        params.put("loginId", shared.getString("loginId"));
        params.put("lectureId", lectureId);
        params.put("type", type);
        Xutils.getInstance().post(getActivity(), url, params, true, new Xutils.XCallBack() {
            @Override
            public void onResponse(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    Log.e("json", jsonObject + "");
                    if (jsonObject.getString("status").equals("1")) {
                        // type is the method parameter captured by the callback, so the branch
                        // follows the request that was sent, not any later click.
                        if (type.equals("1")) {
                            lecturerfocus = "1";
                            Drawable drawable = getResources().getDrawable(R.drawable.y_fllow);
                            guanzhu.setBackgroundDrawable(drawable);
                            ToastUtils.showLongToast(getActivity(), "关注成功");
                        } else {
                            lecturerfocus = "2";
                            Drawable drawable = getResources().getDrawable(R.drawable.follow);
                            guanzhu.setBackgroundDrawable(drawable);
                            ToastUtils.showLongToast(getActivity(), "取消关注成功");
                        }
                    } else {
                        ToastUtils.showLongToast(getActivity(), jsonObject.getString("msg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });

    }

    /***
     * 收藏课程
     */
    public void collection() {
        // Favourites the course identified by course_id. On success coursecollection becomes "1",
        // so the next tap on the icon calls cancel_collection.
        String url = MyApplication.PORT + "/course/CourseApi/collection";
        HashMap<String, Object> params = new HashMap<>();
        params.put("uid", shared.getString("uid"));
        params.put("loginId", shared.getString("loginId"));
        params.put("course_id", course_id);
        Xutils.getInstance().post(getActivity(), url, params, true, new Xutils.XCallBack() {
            @Override
            public void onResponse(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    Log.e("json", jsonObject + "");
                    if (jsonObject.getString("status").equals("1")) {
                        coursecollection = "1";
                        shouc.setImageDrawable(getResources().getDrawable(R.drawable.yiguanzhu));
                        ToastUtils.showLongToast(getActivity(), "收藏成功");
                    } else {
                        ToastUtils.showLongToast(getActivity(), jsonObject.getString("msg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });

    }

    /***
     * 取消收藏课程
     */
    public void cancel_collection() {
        // Removes the favourite for course_id. On success coursecollection becomes "0", so the
        // next tap calls collection again.
        String url = MyApplication.PORT + "/course/CourseApi/cancel_collection";
        HashMap<String, Object> params = new HashMap<>();
        params.put("uid", shared.getString("uid"));
        params.put("loginId", shared.getString("loginId"));
        params.put("course_id", course_id);
        Xutils.getInstance().post(getActivity(), url, params, true, new Xutils.XCallBack() {
            @Override
            public void onResponse(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    if (jsonObject.getString("status").equals("1")) {
                        coursecollection = "0";
                        shouc.setImageDrawable(getResources().getDrawable(R.drawable.shouc));
                        ToastUtils.showLongToast(getActivity(), "取消收藏成功");
                    } else {
                        ToastUtils.showLongToast(getActivity(), jsonObject.getString("msg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /***
     * 获取课程详细信息
     *
     * @param courseId
     */
    public void course_details(String courseId) {
        // Loads everything the page shows for courseId. It stores the fields that later handlers
        // read: now_measure_id, course_id, both lecturer ids, lecturerfocus, coursecollection and
        // the activity link. It also loads the first section into the player and builds the tab
        // pager.
        String url = MyApplication.PORT + "/course/CourseApi/course_details";
        HashMap<String, Object> params = new HashMap<>();
        params.put("uid", shared.getString("uid"));
        params.put("loginId", shared.getString("loginId"));
        params.put("courseId", courseId);
        Xutils.getInstance().post(getActivity(), url, params, true, new Xutils.XCallBack() {
            @Override
            public void onResponse(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    Log.e("json", jsonObject + "");
                    if (jsonObject.getString("status").equals("1")) {
                        // getString coerces a nested object to its JSON text, so reparsing works
                        // whether cousrsefind arrives as an object or as an encoded string.
                        // lecturerfind and releasedata below are read the same way.
                        JSONObject jsonObject1 = new JSONObject(jsonObject.getString("cousrsefind"));

                        releasedata = jsonObject.getString("releasedata");
                        recommended = jsonObject.getString("recommended");
                        now_measure_id = jsonObject.getString("now_measure_id");
                        newcourse = jsonObject.getString("newcourse");
                        String playback_path = jsonObject.getString("playback_path");
                        link_product = jsonObject1.getString("link_product");
                        Log.e("cousrsefind1", jsonObject1 + "");
                        String course_abstract = jsonObject1.getString("course_abstract");

                        String course_title = jsonObject1.getString("course_title");
                        course_id = jsonObject1.getString("id");
                        String cover_img = jsonObject1.getString("cover_img");
                        String stage_num = jsonObject1.getString("stage_num");
                        String has_release_stage_num = jsonObject1.getString("has_release_stage_num");
                        String broadcast_num = jsonObject1.getString("broadcast_num");
                        String owner = jsonObject1.getString("owner");
                        String link_enroll_activity_img = jsonObject1.getString("link_enroll_activity_img");
                        link_enroll_activity = jsonObject1.getString("link_enroll_activity");
                        link_enroll_activity_detail_img = jsonObject1.getString("link_enroll_activity_detail_img");

                        // The released and total section counts are shown as sent, inside the
                        // label text around them.
                        text_has_release_stage_num.setText("已更新" + has_release_stage_num + "期");
                        text_course_title.setText(course_title);
                        text_stage_num.setText("共" + stage_num + "期");
                        text_boradcast_num.setText("热度" + broadcast_num);
                        // An empty activity image hides the banner, so its click can only fire
                        // when the activity fields are filled.
                        if (link_enroll_activity_img.equals("")) {
                            huodong.setVisibility(View.GONE);
                        } else {
                            huodong.setVisibility(View.VISIBLE);
                            // Disk caching is off for the banner and the lecturer avatar, while
                            // the video cover below caches everything.
                            RequestOptions options = new RequestOptions().error(R.drawable.head).placeholder(R.drawable.head).diskCacheStrategy(DiskCacheStrategy.NONE);
                            Glide.with(getActivity()).load(link_enroll_activity_img).apply(options).into(huodong);
                        }
                        if (owner.equals("1")) {
                            owners.setVisibility(View.GONE);
                        } else {
                            owners.setVisibility(View.VISIBLE);
                        }
                        // The favourite state comes from the top-level response, not from
                        // cousrsefind, and the icon is set so that "1" shows as favourited.
                        coursecollection = jsonObject.getString("coursecollection");
                        if (coursecollection.equals("1")) {
                            shouc.setImageDrawable(getResources().getDrawable(R.drawable.yiguanzhu));
                        } else {
                            shouc.setImageDrawable(getResources().getDrawable(R.drawable.shouc));
                        }
                        JSONObject jsonObject2 = new JSONObject(jsonObject.getString("lecturerfind"));
                        Log.e("tutorfind1", jsonObject2 + "");
                        lecturer_id = jsonObject2.getString("id");
                        String lecturer_name = jsonObject2.getString("lecturer_name");
                        String lecturer_title = jsonObject2.getString("lecturer_title");
                        String playback_num = jsonObject2.getString("playback_num");
                        String fans_num = jsonObject2.getString("fans_num");
                        String pic = jsonObject2.getString("pic");
                        // lectureId and lecturer_id are filled from the same id; the follow button
                        // uses the first and the header click uses the second.
                        lectureId = jsonObject2.getString("id");
                        String course_num = jsonObject2.getString("course_num");
                        text_lecturer_name.setText(lecturer_name + "—" + lecturer_title);
                        text_fans_num.setText("粉丝数：" + fans_num);
                        text_course_num.setText("课程数：" + course_num);
                        text_playback_num.setText("播放数：" + playback_num);
                        RequestOptions requestOptions = new RequestOptions();
                        RequestOptions options = RequestOptions.circleCropTransform()
                                .error(R.drawable.head)
                                .placeholder(R.drawable.head)
                                .diskCacheStrategy(DiskCacheStrategy.NONE);
                        Glide.with(getActivity()).load(pic)
                                .apply(options)
                                .into(img_pic);
                        // Any value other than "1" shows the not-followed drawable, matching the
                        // click handler, which then sends a follow request.
                        lecturerfocus = jsonObject.getString("lecturerfocus");
                        if (lecturerfocus.equals("1")) {
                            Drawable drawable = getResources().getDrawable(R.drawable.y_fllow);
                            guanzhu.setBackgroundDrawable(drawable);
                        } else {
                            Drawable drawable = getResources().getDrawable(R.drawable.follow);
                            guanzhu.setBackgroundDrawable(drawable);
                        }
                        String reviews_num = jsonObject.getString("reviews_num");
                        String hotreviews = jsonObject.getString("hotreviews");

                        // Only the first released section is used. Its video is set as the source
                        // without starting playback, and its id becomes liebiaoxiaojie, so a
                        // XiaoJieEvent for that same section leaves the player alone. With no
                        // sections the player keeps what it had.
                        JSONArray jsonArray = new JSONArray(jsonObject.getString("releasedata"));
                        if (jsonArray.length() > 0) {
                            liebiaoxiaojie = jsonArray.getJSONObject(0).getString("id");
                            // The display type is set to 2 while the first section is attached and
                            // set back to 0 after the pager is built, on successful loads only.
                            VideoPlayerManager.getInstance().setVideoDisplayType(2);
                            mVideoPlayer.setDataSource(jsonArray.getJSONObject(0).getString("course_video"), "", "");
                            mVideoPlayer.setPlayerWorking(false);
                            // The cast to DetailsCoverController holds because initViews and the
                            // XiaoJieEvent handler both install that controller type.
                            if (mVideoPlayer.getCoverController() != null) {

                                RequestOptions requestOptions1 = new RequestOptions()
                                        .dontAnimate()
                                        .centerCrop()
                                        .error(R.drawable.ic_video_default_cover)
                                        .placeholder(R.drawable.ic_video_default_cover)
                                        .diskCacheStrategy(DiskCacheStrategy.ALL);
                                Glide.with(getActivity())
                                        .load(jsonArray.getJSONObject(0).getString("course_img"))
                                        .apply(requestOptions1)
                                        .into(((DetailsCoverController) mVideoPlayer.getCoverController()).mVideoCover);

                            }

                        }

                        // A limit of 3 keeps every page of this three-tab pager alive. The tab
                        // titles embed the released-section count and the review count from this
                        // response.
                        viewPager.setOffscreenPageLimit(3);
                        viewPager.setAdapter(new CourseDetailsAdapter(getActivity().getSupportFragmentManager(),
                                new String[]{"课程介绍", "课程列表(" + has_release_stage_num + ")", "评价(" + reviews_num + ")"},
                                releasedata,
                                link_product,
                                recommended,
                                newcourse,
                                course_id,
                                course_abstract
                        ));
                        // setupWithViewPager builds the tabs from the adapter's page titles, so
                        // the third tab read by the PinglunNumEcent handler exists only after this
                        // line has run.
                        tabLayout.setupWithViewPager(viewPager);
                        VideoPlayerManager.getInstance().setVideoDisplayType(0);
                    } else {
                        ToastUtils.showLongToast(getActivity(), jsonObject.getString("msg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void initViews() {
        // The XiaoJieEvent handler repeats these same three steps after resetting the player for a
        // new section.
        DetailsCoverController coverController = new DetailsCoverController(getActivity());
        mVideoPlayer.setVideoCoverController(coverController, false);
        mVideoPlayer.setGlobaEnable(true);
    }

    private void initVideoParams() {
        mVideoPlayer.setDataSource("http://baobab.kaiyanapp.com/api/v1/playUrl?vid=155005&resourceType=video&editionType=normal&source=aliyun&playUrlType=url_oss", "DC X 漫威！超级英雄版「防疫公益广告」", "186661");
        mVideoPlayer.setPlayerWorking(true);
        if (mVideoPlayer.getCoverController() != null) {

            RequestOptions requestOptions = new RequestOptions()
                    .dontAnimate()
                    .centerCrop()
                    .error(R.drawable.ic_video_default_cover)
                    .placeholder(R.drawable.ic_video_default_cover)
                    .diskCacheStrategy(DiskCacheStrategy.ALL);
            Glide.with(getActivity())
                    .load("http://img.kaiyanapp.com/23467faf6b107d612013cde572eaee2c.jpeg?imageMogr2/quality/60/format/jpg")
                    .apply(requestOptions)
                    .into(((DetailsCoverController) mVideoPlayer.getCoverController()).mVideoCover);

        }

    }

    @Override
    public void onResume() {
        super.onResume();
        detail_auto.setVisibility(View.GONE);
        if (!MyApplication.isLOGIN()) {
            img.setVisibility(View.VISIBLE);
        } else {
            img.setVisibility(View.GONE);
        }
        if (kechengid.equals("")) {
            course_id();
        }
        VideoPlayerManager.getInstance().onStop(true);
    }

    @Override
    public void onPause() {
        super.onPause();
        //在fragment暂停的时候暂停播放视频
        detail_auto.setVisibility(View.GONE);
        VideoPlayerManager.getInstance().onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        detail_auto.setVisibility(View.GONE);
        VideoPlayerManager.getInstance().onDestroy();
    }

    @Override
    public void onDestroyView() {
        // Pairs with the registration in onCreateView.
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    /**
     * 评论的弹层
     *
     * @param event
     */
    @Subscribe
    public void onEvent(final KechengxiangqEvent event) {
        detail_auto.setVisibility(View.VISIBLE);
        istrue_second_levelnu = false;
        istrue_dianzan = false;
        errorContainer.setVisibility(View.GONE);
        page = 0;
        adapter = null;
        adapters = null;
        //点赞
        dianzan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!MyApplication.isLOGIN()) {
                    ToastUtil.show("请先登录");
                } else {
                    // Praises the head comment. On success the shown count is raised locally
                    // instead of reloading, for example 7 becomes 8, and istrue_dianzan is set so
                    // the close button reports the new count.
                    String url = MyApplication.PORT + "/course/Classcomment/praise";
                    HashMap<String, Object> params = new HashMap<>();
                    params.put("articleid", event.article_id);
                    params.put("idcomment", event.idcomment);
                    params.put("uid", shared.getString("uid"));
                    params.put("loginId", shared.getString("loginId"));
                    Xutils.getInstance().post(getActivity(), url, params, true, new Xutils.XCallBack() {

                        @Override
                        public void onResponse(String result) {
                            try {
                                JSONObject jsonObject = new JSONObject(result);
                                if (jsonObject.getString("status").equals("1")) {

                                    praise_Points.setTextColor(getResources().getColor(R.color.hong));
                                    String dianzan = praise_Points.getText().toString();
                                    // Assumes the header still shows the numeric praise_Points
                                    // text written by setComment_listview.
                                    int int_dianzan = Integer.valueOf(dianzan);
                                    int i = int_dianzan + 1;
                                    praise_Points.setText(i + "");
                                    iv_zan.setImageDrawable(getResources().getDrawable(R.drawable.dianzan_1));
                                    istrue_dianzan = true;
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
        // The flags passed are whether details is empty and has-more set to true, which clears any
        // earlier end-of-list state before the new adapter is set.
        loadMoreListViewContainer.loadMoreFinish(details.isEmpty(), true);
        adapter = new CreationDetailItemAdapter(getActivity(), details);
        comment_listview.setAdapter(adapter);
        loadMoreListViewContainer.setAutoLoadMore(true);
        mPtrFrameLayout.setEnabled(true);
        mPtrFrameLayout.setLoadingMinTime(-1);
        mPtrFrameLayout.setLastUpdateTimeKey(new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()));
        // Pull-to-refresh loads page 0. It clears the reply rows and adapters, then calls
        // setComment_listview with the ids captured from this event.
        mPtrFrameLayout.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Refresh only starts when comment_listview is scrolled to its top.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, comment_listview, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                page = 0;
                autolay.removeAllViews();
                adapter = null;
                adapters = null;
                setComment_listview(event.article_id, event.idcomment);
            }
        });
        mPtrFrameLayout.setEnabledNextPtrAtOnce(true);
        // The first load is started by triggering the refresh 100 ms after setup, so it runs
        // through onRefreshBegin just like a manual pull.
        mPtrFrameLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                mPtrFrameLayout.autoRefresh(true, 200);
            }
        }, 100);
        loadMoreListViewContainer.setLoadMoreHandler(new LoadMoreHandler() {
            @Override
            public void onLoadMore(LoadMoreContainer loadMoreContainer) {
                // page is raised before the request, so after page 0 the next call asks for 1. The
                // rows are appended because autolay is only cleared for page 0.
                page = page + 1;
                setComment_listview(event.article_id, event.idcomment);
            }
        });
        edittext.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent keyEvent) {
                // Only the IME send action posts a reply. It returns true for send even when the
                // trimmed text is empty, so the action is consumed without posting anything.
                if (actionId == EditorInfo.IME_ACTION_SEND) {
                    String content = v.getText().toString().trim(); //取出文本
                    if (!TextUtils.isEmpty(content)) {//判断文本是否为空
                        comint(content, event.article_id, event.idcomment);
                    }
                    return true;
                }
                return false;
            }
        });
        // TYPE_NULL keeps the keyboard from opening for logged-out users, and logged-in users get
        // the saved input type back. Login state is checked only when the popup opens and on each
        // tap.
        if (!MyApplication.isLOGIN()) {
            edittext.setInputType(InputType.TYPE_NULL);
        } else {
            edittext.setInputType(edittextInputType);
        }
        edittext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Logged out: sets TYPE_NULL again, hides the keyboard through the decor view's
                // window token, and shows the login prompt.
                if (!MyApplication.isLOGIN()) {
                    edittext.setInputType(InputType.TYPE_NULL);
                    InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                    View view = getActivity().getWindow().peekDecorView();
                    if (view != null) {
                        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                    }
                    ToastUtil.show("请先登录");
                }
            }
        });
    }

    /**
     * 发表评论
     *
     * @param content
     */
    public void comint(String content, String article_id, String pid) {
        // Posts a reply with pid set to the head comment id and commentype "0". The loading dialog
        // is created once and reused, and every path through the response, including a
        // JSONException, dismisses it.
        if (dialogs == null) {
            dialogs = DialogUtils.createLoadingDialog(getActivity(), "数据源加载中...");
            Log.e("dialogs", dialogs.isShowing() + "");
            if (!dialogs.isShowing()) {
                dialogs.show();
            }
        } else {
            if (!dialogs.isShowing()) {
                dialogs.show();
            }
        }
        String url = MyApplication.PORT + "/course/Classcomment/addcomment";
        HashMap<String, Object> params = new HashMap<>();
        params.put("pid", pid);
        params.put("articleid", article_id);
        params.put("content", content);
        params.put("uid", shared.getString("uid"));
        params.put("loginId", shared.getString("loginId"));
        params.put("commentype", "0");
        Xutils.getInstance().post(getActivity(), url, params, true, new Xutils.XCallBack() {
            @Override
            public void onResponse(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // On success the keyboard is hidden and the box cleared. istrue_second_levelnu
                    // is set so that closing the popup posts the new reply count, and page 0 is
                    // reloaded so the new reply shows up.
                    if (jsonObject.getString("status").equals("1")) {
                        dialogs.dismiss();
                        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                        View view = getActivity().getWindow().peekDecorView();
                        if (view != null) {
                            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                        }
                        istrue_second_levelnu = true;
                        edittext.setText("");
                        adapter = null;
                        page = 0;
                        setComment_listview(article_id, pid);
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
     * Loads one page of the reply thread for comment pid. The head comment fills the list header,
     * and each reply in reply_All becomes an inflated row in autolay, with its own nested replies
     * in an inner ListView. Each call also reinstalls the popup's close listener.
     */
    public void setComment_listview(String article_id, String pid) {
        String url = MyApplication.PORT + "/course/Classcomment/commentdetails";
        HashMap<String, Object> params = new HashMap<>();
        params.put("articleid", article_id);
        params.put("pidcomment", pid);
        params.put("limit", page);
        params.put("uid", shared.getString("uid"));
        Xutils.getInstance().post(getActivity(), url, params, true, new Xutils.XCallBack() {
            @Override
            public void onResponse(String result) {
                // page is read when the response arrives, not when the request was sent. Rows are
                // cleared only for page 0, so later pages append to them.
                if (page == 0) {
                    autolay.removeAllViews();
                }
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    if (jsonObject.getString("status").equals("1")) {
                        errorContainer.setVisibility(View.GONE);
                        rela.setVisibility(View.VISIBLE);
                        JSONObject jsonObject1 = new JSONObject(jsonObject.getString("info"));
                        // ids holds the head comment's id; the close button sends it with both
                        // count events.
                        ids = jsonObject1.getString("id");

                        second_levelnu.setText(jsonObject1.getString("second_levelnum"));
                        praise_Points.setText(jsonObject1.getString("praise_Points"));
                        text_show.setText(jsonObject1.getString("comment_content"));
                        real_name.setText(jsonObject1.getString("real_name") + " · " + jsonObject1.getString("create_time"));
                        comment_num.setText("全部回复 · " + jsonObject1.getString("second_levelnum"));
                        // The hint names the head comment's author, because replies are posted
                        // under pid.
                        edittext.setHint("回复:" + jsonObject1.getString("real_name"));
                        // paraise_status "0" gets the grey, unpraised style and any other value
                        // the red, praised style. Each reply row below follows the same rule.
                        if (jsonObject1.getString("paraise_status").equals("0")) {

                            iv_zan.setImageDrawable(getResources().getDrawable(R.drawable.dianzan));
                            praise_Points.setTextColor(getResources().getColor(R.color.hui));
                        } else {
                            praise_Points.setTextColor(getResources().getColor(R.color.hong));
                            iv_zan.setImageDrawable(getResources().getDrawable(R.drawable.dianzan_1));
                        }
                        RequestOptions options = RequestOptions
                                .circleCropTransform()//圆形裁剪
                                .diskCacheStrategy(DiskCacheStrategy.ALL)
                                .placeholder(R.drawable.head_portrait)//设置一个占位图
                                .error(R.drawable.head_portrait)//如果获取不到可以设置一个失败的提示
                                .skipMemoryCache(false);
                        Glide.with(getActivity()).load(jsonObject1.getString("app_head_url")).apply(options).into(app_head_url);
                        // reply_All is reparsed from its string form in the same way as the course
                        // data.
                        JSONArray jsonArray = new JSONArray(jsonObject1.getString("reply_All"));

                        if (jsonArray.length() > 0) {
                            for (int j = 0; j < jsonArray.length(); j++) {
                                String paraise_status = jsonArray.getJSONObject(j).getString("paraise_status");
                                String id = jsonArray.getJSONObject(j).getString("id");
                                String is_first = jsonArray.getJSONObject(j).getString("is_first");
                                String app_head_url = jsonArray.getJSONObject(j).getString("app_head_url");
                                final View item = LayoutInflater.from(getActivity()).inflate(R.layout.item_commentdetials, null);
                                ListView details_listview = item.findViewById(R.id.details_listview);
                                TextView comment_content = item.findViewById(R.id.comment_content);
                                ImageView ivHead = item.findViewById(R.id.app_head_url);
                                TextView real_name = item.findViewById(R.id.real_name);
                                TextView praise_Points = item.findViewById(R.id.praise_Points);
                                AutoLinearLayout dianzan = item.findViewById(R.id.dianzan);
                                ImageView iv_zan = item.findViewById(R.id.iv_zan);
                                comment_content.setText(jsonArray.getJSONObject(j).getString("comment_content"));
                                real_name.setText(jsonArray.getJSONObject(j).getString("real_name") + " · " + jsonArray.getJSONObject(j).getString("create_time"));
                                praise_Points.setText(jsonArray.getJSONObject(j).getString("praise_Points"));
                                if (paraise_status.equals("0")) {
                                    iv_zan.setImageDrawable(getResources().getDrawable(R.drawable.dianzan));
                                    praise_Points.setTextColor(getResources().getColor(R.color.hui));
                                } else {
                                    praise_Points.setTextColor(getResources().getColor(R.color.hong));
                                    iv_zan.setImageDrawable(getResources().getDrawable(R.drawable.dianzan_1));
                                }
                                // is_first "2" loads the reply author's avatar from app_head_url;
                                // any other value shows the fixed viphead drawable.
                                if (is_first.equals("2")) {
                                    RequestOptions options1 = RequestOptions.circleCropTransform()//圆形裁剪
                                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                                            .placeholder(R.drawable.head_portrait)//设置一个占位图
                                            .error(R.drawable.head_portrait)//如果获取不到可以设置一个失败的提示
                                            .skipMemoryCache(false);
                                    Glide.with(getActivity()).load(app_head_url).apply(options1).into(ivHead);
                                } else {
                                    Drawable drawable = getResources().getDrawable(R.drawable.viphead);
                                    ivHead.setImageDrawable(drawable);
                                }

                                // Each row's praise button captures that row's id and its own
                                // count view, so a success raises only that row's count locally,
                                // for example 3 to 4. Unlike the header, it sets no flag, so
                                // closing the popup posts nothing for it.
                                dianzan.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        if (!MyApplication.isLOGIN()) {
                                            ToastUtil.show("请先登录");
                                        } else {
                                            String url = MyApplication.PORT + "/course/Classcomment/praise";
                                            HashMap<String, Object> params = new HashMap<>();
                                            params.put("articleid", article_id);
                                            params.put("idcomment", id);
                                            params.put("loginId", shared.getString("loginId"));
                                            params.put("uid", shared.getString("uid"));
                                            Xutils.getInstance().post(getActivity(), url, params, true,
                                                    new Xutils.XCallBack() {
                                                        @Override
                                                        public void onResponse(String result) {
                                                            try {
                                                                JSONObject jsonObject1 = new JSONObject(result);
                                                                if (jsonObject1.getString("status").equals("1")) {

                                                                    praise_Points.setTextColor(getResources().getColor(R.color.hong));
                                                                    iv_zan.setImageDrawable(getResources().getDrawable(R.drawable.dianzan_1));
                                                                    String dianzan = praise_Points.getText().toString();
                                                                    int int_dianzan = Integer.valueOf(dianzan);
                                                                    int i = int_dianzan + 1;
                                                                    praise_Points.setText(i + "");
                                                                } else {
                                                                    ToastUtils.showLongToast(getActivity(), jsonObject1.getString("msg"));
                                                                }
                                                            } catch (JSONException e) {
                                                                e.printStackTrace();
                                                            }
                                                        }
                                                    });
                                        }
                                    }
                                });
                                autolay.addView(item);
                                List<HashMap<String, String>> contents = new ArrayList<>();
                                // replycotent holds the nested replies. Each becomes a map of id,
                                // reply_content and reply_id for CreationItemDetailsAdapter, and
                                // the adapters field ends up holding the last row's adapter.
                                JSONArray jsonArray1 = new JSONArray(jsonArray.getJSONObject(j).getString("replycotent"));
                                if (jsonArray1.length() > 0) {
                                    for (int i = 0; i < jsonArray1.length(); i++) {
                                        HashMap<String, String> map = new HashMap<>();
                                        map.put("id", jsonArray1.getJSONObject(i).getString("id"));
                                        map.put("reply_content", jsonArray1.getJSONObject(i).getString("reply_content"));
                                        map.put("reply_id", jsonArray1.getJSONObject(i).getString("reply_id"));
                                        params.put("article_id", article_id);
                                        contents.add(map);
                                    }
                                    adapters = new CreationItemDetailsAdapter(getActivity(), contents);
                                    details_listview.setAdapter(adapters);
                                }
                            }
                            // A full page is taken as 10 replies. With 10 or more, load-more stays
                            // on; with fewer, for example 7, it ends. An empty reply_All also ends
                            // it.
                            loadMoreListViewContainer.loadMoreFinish(false, jsonArray.length() >= 10);
                        } else {
                            loadMoreListViewContainer.loadMoreFinish(false, false);
                        }
                    } else {
                        // A server failure swaps the thread area for the error layout with code
                        // -101, showing msg or the default text.
                        errorContainer.setVisibility(View.VISIBLE);
                        rela.setVisibility(View.GONE);
                        showErrorLayout(errorContainer, null, -101, jsonObject.getString("msg"));
                    }
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                    // Ends the pull animation started by autoRefresh or a manual pull, both on
                    // success and on a server failure.
                    mPtrFrameLayout.refreshComplete();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
        // This listener is set again on every load. It posts events only if a reply was added or
        // the head comment was praised in this popup, keyed by ids, then resets the header row and
        // clears the replies.
        btn_backs.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (istrue_second_levelnu) {
                    EventBus.getDefault().post(new XiangqingzanEvent_1(second_levelnu.getText().toString(), ids));
                }
                if (istrue_dianzan) {
                    EventBus.getDefault().post(new XiangqignzanEvent(praise_Points.getText().toString(), ids));
                }
                // Resets the header views and removes the reply rows, so the next popup starts
                // from blank views rather than this comment's data.
                app_head_url.setImageDrawable(getResources().getDrawable(R.drawable.head));
                real_name.setText("");
                detail_auto.setVisibility(View.GONE);
                autolay.removeAllViews();
                second_levelnu.setText("");
                text_show.setText("");
                praise_Points.setText("");
                iv_zan.setImageDrawable(getResources().getDrawable(R.drawable.dianzan));
                praise_Points.setTextColor(getResources().getColor(R.color.hui));
                // Detaches the list's adapter; the next KechengxiangqEvent sets a new one when the
                // popup opens again.
                comment_listview.removeAllViewsInLayout();
                if (adapter != null) {
                    comment_listview.setAdapter(null);
                    adapter.notifyDataSetChanged();
                }
            }
        });
    }

    /***
     * 接收添加评论成功的消息
     * @param ecent
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(PinglunNumEcent ecent) {
        // Rewrites the third tab's title with the new review count. That tab exists only after
        // course_details has called setupWithViewPager.
        tabLayout.getTabAt(2).setText("评价(" + ecent.num + ")");
    }

    /***
     * 接收课节ID
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(XiaoJieEvent event) {
        // Switches the player only when the event's section differs from the loaded one. The
        // manager is reset, a new cover controller installed as in initViews, and the source set
        // without starting playback. now_measure_id takes the new id, so the next progress
        // callback finds it unequal to xiaojie_id and records history for it.
        if (!liebiaoxiaojie.equals(event.id)) {
            VideoPlayerManager.getInstance().onReset();
            DetailsCoverController coverController = new DetailsCoverController(getActivity());
            mVideoPlayer.setVideoCoverController(coverController, false);
            mVideoPlayer.setGlobaEnable(true);
            liebiaoxiaojie = event.id;
            now_measure_id = event.id;
            mVideoPlayer.setDataSource(event.course_video, "", "");
            mVideoPlayer.setPlayerWorking(false);
            currentTime = 0l;
            if (!MyApplication.isLOGIN()) {
                img.setVisibility(View.VISIBLE);
            } else {
                img.setVisibility(View.GONE);
            }
        }
        // The cover image is reloaded even when the section is unchanged.
        if (mVideoPlayer.getCoverController() != null) {

            RequestOptions requestOptions1 = new RequestOptions()
                    .dontAnimate()
                    .centerCrop()
                    .error(R.drawable.ic_video_default_cover)
                    .placeholder(R.drawable.ic_video_default_cover)
                    .diskCacheStrategy(DiskCacheStrategy.ALL);
            Glide.with(getActivity())
                    .load(event.course_img)
                    .apply(requestOptions1)
                    .into(((DetailsCoverController) mVideoPlayer.getCoverController()).mVideoCover);
        }
    }


    /**
     * Installs WindmillHeader1 as both the header view and a UI handler, so it receives pull
     * progress. The load-more footer starts hidden and is likewise both the view and the UI
     * handler of the container. A null container skips the footer.
     */
    public void integralUseDefaultHeader_1(PtrFrameLayout mPtrFrameLayout, LoadMoreListViewContainer loadMoreContainer) {

        WindmillHeader1 header = new WindmillHeader1(getActivity());
        mPtrFrameLayout.setHeaderView(header);
        mPtrFrameLayout.addPtrUIHandler(header);

        if (loadMoreContainer != null) {
            ISLoadMoreFooterView footerView = new ISLoadMoreFooterView(getActivity());
            footerView.setVisibility(View.GONE);
            loadMoreContainer.setLoadMoreView(footerView);
            loadMoreContainer.setLoadMoreUIHandler(footerView);
        }
    }

    /**
     * Maps -100, -101 and -102 to an image and to a default message used when detail_message is
     * empty; any other code leaves the error view unchanged. setComment_listview only uses -101,
     * with a null listener.
     */
    public void showErrorLayout(View errorView, View.OnClickListener listener, int errorCode, String detail_message) {
        switch (errorCode) {
            case -100:
                setErrorLayout(errorView, R.drawable.ztt, TextUtils.isEmpty(detail_message) ? "无相关内容展示" : detail_message, listener);
                break;
            case -101:
                setErrorLayout(errorView, R.drawable.error_bg, TextUtils.isEmpty(detail_message) ? "页面错误，请重试" : detail_message, listener);
                break;
            case -102:
                setErrorLayout(errorView, R.drawable.error_null, TextUtils.isEmpty(detail_message) ? "页面错误，请重试" : detail_message, listener);
                break;
        }
    }

    /**
     * Without a listener, the reload button keeps whatever listener it already had.
     */
    private void setErrorLayout(View errorView, int resId, String detail_message, View.OnClickListener listener) {
        ImageView imageView = (ImageView) errorView.findViewById(R.id.errorImageView);
        imageView.setImageDrawable(getResources().getDrawable(resId));
        ((TextView) errorView.findViewById(R.id.detailTextView)).setText(detail_message);
        if (listener != null) {
            errorView.findViewById(R.id.errorReloadBtn).setOnClickListener(listener);
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        VideoPlayerManager.getInstance().pause();
        VideoPlayerManager.getInstance().onStop(true);
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        View view = getActivity().getWindow().peekDecorView();
        if (view != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
        detail_auto.setVisibility(View.GONE);
    }
}
