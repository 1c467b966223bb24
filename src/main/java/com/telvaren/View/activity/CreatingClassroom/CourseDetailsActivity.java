/*
 * Shows one course's detail screen and lets a logged-in user follow the lecturer, favorite the
 * course or open a linked activity page. onCreate binds the views, installs the video cover
 * controller, wires the click handlers and then calls course_details, whose response fills the
 * header, lecturer card, player, favorite and follow icons and the three-tab pager. The string
 * fields lecturerfocus, coursecollection, lectureId and course_id are set only by server
 * responses. The follow and favorite handlers treat an empty state as "details not loaded" and
 * re-request details instead of posting. The lifecycle callbacks pass resume, pause and destroy on
 * to the shared VideoPlayerManager instance.
 */
package com.telvaren.View.activity.CreatingClassroom;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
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
import com.telvaren.View.view.toast.ToastUtil;
import com.telvaren.base.BaseActivity;
import com.lixue.aibei.autolayoutlib.AutoLinearLayout;
import com.lixue.aibei.autolayoutlib.AutoRelativeLayout;
import com.video.player.lib.controller.DetailsCoverController;
import com.video.player.lib.manager.VideoPlayerManager;
import com.video.player.lib.view.VideoDetailsPlayerTrackView;

import in.srain.cube.views.loadmore.LoadMoreListViewContainer;
import in.srain.cube.views.ptr.PtrClassicFrameLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class CourseDetailsActivity extends BaseActivity{
    @BindView(R.id.tabLayout)
    TabLayout tabLayout;
    @BindView(R.id.viewPager)
    ViewPager viewPager;
    @BindView(R.id.video_player)
    VideoDetailsPlayerTrackView mVideoPlayer;
    @BindView(R.id.btn_back)
    ImageView btn_back;//返回按钮
    @BindView(R.id.owner)
    TextView owners;
    @BindView(R.id.text_course_title)
    TextView text_course_title;//课程名称
    @BindView(R.id.text_stage_num)
    TextView text_stage_num;//期数
    @BindView(R.id.text_has_release_stage_num)
    TextView text_has_release_stage_num;//已更新多少期

    @BindView(R.id.text_boradcast_num)
    TextView text_boradcast_num;//热度
    //------------------头像-----------------------
    @BindView(R.id.img_pic)
    ImageView img_pic;//头像
    @BindView(R.id.text_lecturer_name)
    TextView text_lecturer_name;//名称
    @BindView(R.id.text_fans_num)
    TextView text_fans_num;//粉丝数
    @BindView(R.id.text_course_num)
    TextView text_course_num;//课程数
    @BindView(R.id.text_playback_num)
    TextView text_playback_num;//播放数
    @BindView(R.id.guanzhu)
    Button guanzhu;//关注

    @BindView(R.id.huodong)
    ImageView huodong;//活动
    @BindView(R.id.shouc)
    ImageView shouc;//收藏
    @BindView(R.id.detail_auto)
    AutoLinearLayout detail_auto;

    /**
     * These four values are filled only by a successful course_details response and are passed
     * unchanged to CourseDetailsAdapter.
     */
    private String releasedata="";
    private String link_product="";
    private String recommended="";
    private String newcourse = "";
    /**
     * Favorite state from the server. "1" shows the favorited icon. The click handler calls
     * collection only for exactly "0" and calls cancel_collection for any other non-empty value.
     */
    private String coursecollection = "";
    /**
     * Follow state. The details response sets it from lecturerfocus, and addFans then sets it to
     * the type it sent ("1" or "2"). The empty string means details have not loaded yet.
     */
    private String lecturerfocus  = "";
    /**
     * Lecturer id taken from lecturerfind.id in the details response and sent as lectureId by
     * addFans.
     */
    private String lectureId = "";
    /**
     * Sent as the "Id" and "img" extras to HuodongDeatilActivity. Both stay empty until details
     * load.
     */
    private String link_enroll_activity = "";
    private String link_enroll_activity_detail_img = "";
    private Dialog dialog;
    /**
     * Null until the details response sets it from cousrsefind.id. The collection and
     * cancel_collection calls send it as course_id.
     */
    private String course_id;//课程ID
    /**
     * Created in onCreate on the "config" preferences. Every request reads uid and loginId from
     * it.
     */
    private SharedPreferencesUtil shared;
    private CreationItemDetailsAdapter adapters;
    private int page = 0;
    private List<HashMap<String, Object>> details = new ArrayList<>();
    private String ids = "";
    private CreationDetailItemAdapter adapter = null;

    @BindView(R.id.btn_backs)
    ImageView btn_backs;
    @BindView(R.id.comment_listview)
    public ListView comment_listview;//评论列表
    @BindView(R.id.pullRefreshContainer)
    public PtrClassicFrameLayout mPtrFrameLayout;
    @BindView(R.id.loadMoreListViewContainer)
    public LoadMoreListViewContainer loadMoreListViewContainer;
    @BindView(R.id.errorContainer)
    public AutoRelativeLayout errorContainer;
    @BindView(R.id.edittext)
    public EditText edittext;//评论框
    @BindView(R.id.rela)
    public AutoRelativeLayout rela;


    /**
     * The order matters. The views must be bound before initViews touches mVideoPlayer, and shared
     * must exist before course_details reads uid and loginId.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_coursedetails);

        ButterKnife.bind(this);
        shared = new SharedPreferencesUtil(this, "config");
        initViews();
        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // When logged in and details have loaded, this toggles the follow: state "1" sends type
        // "2" (unfollow), and any other value such as "2" sends type "1". When the state is still
        // empty, it re-requests details instead.
        guanzhu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!MyApplication.isLOGIN()) {
                    ToastUtil.show("请先登录");
                } else if (!lecturerfocus.equals("")) {
                    addFans(lectureId, lecturerfocus.equals("1") ? "2" : "1");
                } else {
                    course_details();
                }
            }
        });
        // Logged-out users only get a toast. With an empty state, details are requested again so
        // that the next tap knows which call to make.
        shouc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!MyApplication.isLOGIN()) {
                    ToastUtil.show("请先登录");
                } else if (!coursecollection.equals("")) {
                    if (coursecollection.equals("0")) {
                        collection();
                    } else {
                        cancel_collection();
                    }
                } else {
                    course_details();
                }
            }
        });
        // Opens the linked activity page with whatever values the last details response stored, or
        // empty strings if none has arrived.
        huodong.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(CourseDetailsActivity.this, HuodongDeatilActivity.class);
                intent.putExtra("Id", link_enroll_activity);
                intent.putExtra("img", link_enroll_activity_detail_img);
                startActivity(intent);
            }
        });
        // Called after all listeners are set. A handler tapped before the response arrives finds
        // empty state and requests details again.
        course_details();
    }

    /**
     * Forwards the lifecycle to the player manager singleton so playback follows the screen's
     * visibility.
     */
    @Override
    protected void onResume() {
        super.onResume();
        VideoPlayerManager.getInstance().onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        VideoPlayerManager.getInstance().onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        VideoPlayerManager.getInstance().onDestroy();
    }


    /**
     *  关注或取消关注讲师
     */
    public void addFans(final String lectureId, final String type)  {
        String url = MyApplication.PORT+"/appinlet/teacher/addFans";
        HashMap<String,Object> map = new HashMap<>();
        map.put("uid",shared.getString("uid"));
        map.put("loginId",shared.getString("loginId"));
        map.put("lectureId",lectureId);
        map.put("type",type);
        Xutils.getInstance().post(this, url, map, true, new Xutils.XCallBack(){
            @Override
            public void onResponse(String result) {

                try {
                    JSONObject personal = new JSONObject(result);
                    Log.e("json",""+personal);

                    // getString throws JSONException when "status" is absent, and the catch below
                    // swallows it.
                    if (personal.getString("status").equals("1")){
                        if (type.equals("1")){
                            lecturerfocus = "1";
                            guanzhu.setBackgroundDrawable(getResources().getDrawable(R.drawable.y_fllow));
                            ToastUtils.showLongToast(CourseDetailsActivity.this,"关注成功");
                        }else {
                            lecturerfocus = "2";
                            guanzhu.setBackgroundDrawable(getResources().getDrawable(R.drawable.follow));

                            ToastUtils.showLongToast(CourseDetailsActivity.this,"取消关注成功");
                        }
                    }else {

                        ToastUtils.showLongToast(CourseDetailsActivity.this,personal.getString("msg"));
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        });
    }

    /**
     *  收藏课程
     */
    public void collection()  {
        String url = MyApplication.PORT+"/course/CourseApi/collection";
        HashMap<String,Object> map = new HashMap<>();
        map.put("uid",shared.getString("uid"));
        map.put("loginId",shared.getString("loginId"));
        map.put("course_id",course_id);
        Xutils.getInstance().post(this, url, map, true, new Xutils.XCallBack(){
            @Override
            public void onResponse(String result) {

                try {
                    JSONObject personal = new JSONObject(result);
                    Log.e("json",""+personal);

                    if (personal.getString("status").equals("1")){

                        coursecollection = "1";
                        shouc.setImageDrawable(getResources().getDrawable(R.drawable.yiguanzhu));
                        ToastUtils.showLongToast(CourseDetailsActivity.this,"收藏成功");

                    }else {

                        ToastUtils.showLongToast(CourseDetailsActivity.this,personal.getString("msg"));
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        });
    }

    /**
     *  取消课程收藏
     */
    public void cancel_collection()  {
        String url = MyApplication.PORT+"/course/CourseApi/cancel_collection";
        HashMap<String,Object> map = new HashMap<>();
        map.put("uid",shared.getString("uid"));
        map.put("loginId",shared.getString("loginId"));
        map.put("course_id",course_id);
        Xutils.getInstance().post(this, url, map, true, new Xutils.XCallBack(){
            @Override
            public void onResponse(String result) {

                try {
                    JSONObject personal = new JSONObject(result);
                    if (personal.getString("status").equals("1")){

                        coursecollection = "0";
                        shouc.setImageDrawable(getResources().getDrawable(R.drawable.shouc));
                        ToastUtils.showLongToast(CourseDetailsActivity.this,"取消收藏成功");
                    }else {

                        ToastUtils.showLongToast(CourseDetailsActivity.this,personal.getString("msg"));
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        });
    }

    /**
     * 课程详情
     */
    public void course_details()  {
        String url = MyApplication.PORT+"/course/CourseApi/course_details";
        HashMap<String,Object> map = new HashMap<>();
        map.put("uid",shared.getString("uid"));
        map.put("loginId",shared.getString("loginId"));
        map.put("courseId",getIntent().getStringExtra("id"));

        Xutils.getInstance().post(this, url, map, true, new Xutils.XCallBack(){
            @Override
            public void onResponse(String result) {

                try {
                    JSONObject personal = new JSONObject(result);
                    Log.e("json",""+personal);

                    if (personal.getString("status").equals("1")){
                        //课程详情
                        JSONObject cousrsefind = new JSONObject(personal.getString("cousrsefind"));
                        releasedata = personal.getString("releasedata");
                        recommended = personal.getString("recommended");
                        newcourse = personal.getString("newcourse");
                        String playbackpath = personal.getString("playback_path");


                        link_product = cousrsefind.getString("link_product");
                        Log.e("cousrsefind1" , ""+cousrsefind);
                        String course_abstract=cousrsefind.getString("course_abstract");
                        String course_title=cousrsefind.getString("course_title");
                        // This overwrites course_id with the server's id, which is the value later
                        // favorite calls and the pager adapter receive.
                        course_id = cousrsefind.getString("id");
                        String cover_img = cousrsefind.getString("cover_img");
                        String stage_num=cousrsefind.getString("stage_num");
                        String has_release_stage_num=cousrsefind.getString("has_release_stage_num");
                        String boradcast_num=cousrsefind.getString("broadcast_num");
                        String owner = cousrsefind.getString("owner");
                        String link_enroll_activity_img = cousrsefind.getString("link_enroll_activity_img");

                        link_enroll_activity = cousrsefind.getString("link_enroll_activity");
                        link_enroll_activity_detail_img = cousrsefind.getString("link_enroll_activity_detail_img");
                        text_has_release_stage_num.setText("已更新"+has_release_stage_num+"期");
                        text_course_title.setText(course_title);
                        text_stage_num.setText("共"+stage_num+"期");
                        text_boradcast_num.setText("热度"+boradcast_num);

                        // An empty image link hides the banner, so it can only be tapped when an
                        // activity image exists.
                        if (link_enroll_activity_img.equals("")){
                            huodong.setVisibility(View.GONE);
                        }else {
                            huodong.setVisibility(View.VISIBLE);

                            // The head drawable is shown while the image loads and if it fails.
                            // With disk caching off, each load refetches the image.
                            RequestOptions options = new RequestOptions()
                                    .error(R.drawable.head)
                                    .placeholder(R.drawable.head)
                                    .diskCacheStrategy(DiskCacheStrategy.NONE);

                            Glide.with(CourseDetailsActivity.this)
                                    .load(link_enroll_activity_img)
                                    .apply(options)
                                    .into(huodong);
                        }

                        // owner "1" hides the owner label, and any other value shows it.
                        if (owner.equals("1")){
                            owners.setVisibility(View.GONE);
                        }else {
                            owners.setVisibility(View.VISIBLE);

                        }


                        coursecollection = personal.getString("coursecollection");
                        // The favorite icon is made visible here, once its state is known.
                        shouc.setVisibility(View.VISIBLE);
                        if (coursecollection.equals("1")){

                            shouc.setImageDrawable(getResources().getDrawable(R.drawable.yiguanzhu));
                        }else {

                            shouc.setImageDrawable(getResources().getDrawable(R.drawable.shouc));
                        }

                        //导师信息
                        JSONObject tutorfind = new JSONObject(personal.getString("lecturerfind"));
                        Log.e("tutorfind1" , ""+tutorfind);
                        String lecturer_name=tutorfind.getString("lecturer_name");
                        String lecturer_title=tutorfind.getString("lecturer_title");
                        String playback_num=tutorfind.getString("playback_num");
                        String fans_num=tutorfind.getString("fans_num");

                        String pic = tutorfind.getString("pic");
                        lectureId = tutorfind.getString("id");
                        String course_num = tutorfind.getString("course_num");


                        text_lecturer_name.setText(lecturer_name+"—"+lecturer_title);
                        text_fans_num.setText("粉丝数："+fans_num);
                        text_course_num.setText("课程数："+course_num);
                        text_playback_num.setText("播放数："+playback_num);

                        // Loads the lecturer avatar with a circle crop, with the same placeholder
                        // and error drawable and no disk cache.
                        RequestOptions options = RequestOptions.circleCropTransform()
                                .error(R.drawable.head)
                                .placeholder(R.drawable.head)
                                .diskCacheStrategy(DiskCacheStrategy.NONE);

                        Glide.with(CourseDetailsActivity.this)
                                .load(pic)
                                .apply(options)
                                .into(img_pic);
                        //是否关注
                        lecturerfocus = personal.getString("lecturerfocus");
                        if (lecturerfocus.equals("1")){
                            guanzhu.setBackgroundDrawable(getResources().getDrawable(R.drawable.y_fllow));
                        }else {
                            guanzhu.setBackgroundDrawable(getResources().getDrawable(R.drawable.follow));
                        }

                        String reviews_num = personal.getString("reviews_num");
                        // The value is discarded, but a missing hotreviews key still throws here
                        // and skips the player and pager setup.
                        personal.getString("hotreviews");
                        // The playback path is set with empty title and id strings.
                        // setPlayerWorking(false) is passed here, where initVideoParams passes
                        // true.
                        mVideoPlayer.setDataSource(playbackpath, "", "");

                        mVideoPlayer.setPlayerWorking(false);

                        // The cover image goes into the DetailsCoverController that initViews
                        // installed. The null check skips it when no controller is set.
                        if (mVideoPlayer.getCoverController() != null) {
                            RequestOptions options1 = new RequestOptions()
                                    .dontAnimate()
                                    .centerCrop()
                                    .error(R.drawable.ic_video_default_cover)
                                    .placeholder(R.drawable.ic_video_default_cover)
                                    .diskCacheStrategy(DiskCacheStrategy.NONE);

                            Glide.with(CourseDetailsActivity.this)
                                    .load(cover_img)
                                    .apply(options1)
                                    .into(((DetailsCoverController) mVideoPlayer.getCoverController()).mVideoCover);
                        }



                        // A limit of 3 covers both neighbors of any of the three tabs, so all
                        // three pages stay alive.
                        viewPager.setOffscreenPageLimit(3);
                        // The tab titles carry counts. For example, has_release_stage_num "5" and
                        // reviews_num "12" give "课程列表(5)" and "评价(12)". A new adapter is built on
                        // every successful details response, including the repeat requests
                        // triggered by early taps.
                        viewPager.setAdapter(new CourseDetailsAdapter(getSupportFragmentManager(), new String[]{"课程介绍", "课程列表(" + has_release_stage_num + ")", "评价(" + reviews_num + ")"},releasedata,link_product,recommended,newcourse,course_id,course_abstract));
                        //在tablelayout中绑定viewpager
                        tabLayout.setupWithViewPager(viewPager);

                        VideoPlayerManager.getInstance().setVideoDisplayType(0);

                    }else {
                        ToastUtils.showLongToast(CourseDetailsActivity.this,personal.getString("msg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        });
    }

    /**
     * Installs the cover controller that course_details later casts to DetailsCoverController to
     * load the cover image. It must run before that response arrives.
     */
    private void initViews() {
        //封面
        DetailsCoverController controller = new DetailsCoverController(this);

        mVideoPlayer.setVideoCoverController(controller,false);

        // 设置播放器的配置
        mVideoPlayer.setGlobaEnable(true);

    }

    /**
     * Sets a fixed source and cover image and marks the player working. The cover request caches
     * on disk, unlike the load in course_details.
     */
    private void initVideoParams() {

        // 只是示例
        mVideoPlayer.setDataSource("http://baobab.kaiyanapp.com/api/v1/playUrl?vid=155005&resourceType=video&editionType=normal&source=aliyun&playUrlType=url_oss", "DC X 漫威！超级英雄版「防疫公益广告」", "186661");

        mVideoPlayer.setPlayerWorking(true);

        if (mVideoPlayer.getCoverController() != null) {
            RequestOptions options = new RequestOptions()
                    .dontAnimate()
                    .centerCrop()
                    .error(R.drawable.ic_video_default_cover)
                    .placeholder(R.drawable.ic_video_default_cover)
                    .diskCacheStrategy(DiskCacheStrategy.ALL);

            Glide.with(this)
                    .load("http://img.kaiyanapp.com/23467faf6b107d612013cde572eaee2c.jpeg?imageMogr2/quality/60/format/jpg")
                    .apply(options)
                    .into(((DetailsCoverController)mVideoPlayer.getCoverController()).mVideoCover);
        }
    }

}
