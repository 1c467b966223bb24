/*
 * Builds a course home screen from one POST to the homeapi endpoint and sends taps on it to other
 * activities. initView wires the click listeners and sets up the horizontal recommendation list,
 * then calls getData. The getData callback parses each JSON array of the response into a bean list
 * held in a field. It then hands that list to a show or init method, or to a new adapter. Item
 * click listeners later read those same lists by position, so each list must stay in step with the
 * adapter built from it. A reused popup anchored on ll_add opens further personal pages, and
 * getFollow posts a follow request and refreshes lv_new's adapter when it succeeds.
 */
package com.telvaren.View.activity.CreatingClassroom;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.telvaren.Controller.GlideImageLoader;
import com.telvaren.Controller.Logger;
import com.telvaren.Controller.MyApplication;
import com.telvaren.Model.Utils.SharedPreferencesUtil;
import com.telvaren.Model.Utils.ToastUtils;
import com.telvaren.Model.Utils.Xutils;
import com.telvaren.Model.adapter.RVAdapter;
import com.telvaren.Model.adapter.RechargeAaapter.ClassroomAdapter;
import com.telvaren.Model.adapter.RechargeAaapter.ClassroomItemAdapter;
import com.telvaren.Model.entity.IconBean;
import com.telvaren.Model.entity.ImBean;
import com.telvaren.Model.entity.LecturerBean;
import com.telvaren.Model.entity.LikeYouBean;
import com.telvaren.Model.entity.MesBean;
import com.telvaren.Model.entity.TopImageBean;
import com.telvaren.Model.entity.TypeBean;
import com.telvaren.R;
import com.telvaren.View.view.RoundImageView;
import com.telvaren.View.view.toast.ToastUtil;
import com.telvaren.base.BaseFragment;
import com.telvaren.gallery.BaseAdapterHelper;
import com.telvaren.gallery.Bean;
import com.telvaren.gallery.Gallery;
import com.telvaren.gallery.QuickPagerAdapter;
import com.sunfusheng.marqueeview.MarqueeView;
import com.youth.banner.Banner;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ClassroomFragment extends BaseFragment {
    @BindView(R.id.banner)
    Banner banner;
    @BindView(R.id.guanggao)
    Gallery gallery;
    @BindView(R.id.marquee)
    MarqueeView mv;
    @BindView(R.id.lv_chuangke)
    ListView lv_chuangke;
    @BindView(R.id.lv_new)
    ListView lv_new;
    @BindView(R.id.lv_hot)
    ListView lv_hot;
    //热门学习
    @BindView(R.id.ht_lv)
    RecyclerView recyclerView;
    @BindView(R.id.riv_1)
    RoundImageView riv_1;
    @BindView(R.id.riv_2)
    RoundImageView riv_2;
    @BindView(R.id.riv_head1)
    ImageView iv_head1;
    @BindView(R.id.riv_head2)
    ImageView iv_head2;
    @BindView(R.id.riv_head3)
    ImageView iv_head3;
    @BindView(R.id.lec_name1)
    TextView tv_name1;
    @BindView(R.id.lec_name2)
    TextView tv_name2;
    @BindView(R.id.lec_name3)
    TextView tv_name3;
    @BindView(R.id.lec_tro1)
    TextView tv_tro1;
    @BindView(R.id.lec_tro2)
    TextView tv_tro2;
    @BindView(R.id.lec_tro3)
    TextView tv_tro3;
    @BindView(R.id.lec_fc1)
    TextView tv_fc1;
    @BindView(R.id.lec_fc2)
    TextView tv_fc2;
    @BindView(R.id.lec_fc3)
    TextView tv_fc3;
    @BindView(R.id.ll_like1)
    LinearLayout ll_like1;
    @BindView(R.id.ll_like2)
    LinearLayout ll_like2;
    @BindView(R.id.tv_vip1)
    TextView tv_vip1;
    @BindView(R.id.tv_vip2)
    TextView tv_vip2;
    @BindView(R.id.tv_s_title1)
    TextView tv_s_title1;
    @BindView(R.id.tv_s_title2)
    TextView tv_s_title2;
    @BindView(R.id.tv_s_num1)
    TextView tv_s_num1;
    @BindView(R.id.tv_s_num2)
    TextView tv_s_num2;
    @BindView(R.id.ll_his)
    LinearLayout ll_his;
    @BindView(R.id.ll_add)
    LinearLayout ll_add;
    @BindView(R.id.tv_jiang_more)
    TextView tv_jiang_more;
    @BindView(R.id.tv_cai)
    TextView tv_cai;
    @BindView(R.id.tv_jing_geng)
    TextView tv_jing_more;
    @BindView(R.id.keczuiduo)
    TextView keczuiduo;
    @BindView(R.id.tv_chuang_geng)
    TextView tv_chaung_geng;
    @BindView(R.id.it_remen)
    TextView it_remen;
    @BindView(R.id.gridview)
    GridView gridView;
    @BindView(R.id.search)
    RelativeLayout rl_search;


    /**
     * Created once in initView and reused by every showPop call, which puts a freshly inflated
     * content view into it each time.
     */
    private PopupWindow mPopupWindow;
    private List<String> list = new ArrayList<>();
    /**
     * Bound to lv_new over list3 (the newcommendlist array); getFollow calls notifyDataSetChanged
     * on this adapter after a successful follow request.
     */
    private ClassroomAdapter adapter = null;
    /**
     * Bound to lv_chuangke over list1 (the rankinglist array).
     */
    private ClassroomAdapter adapter1 = null;
    /**
     * Bound to lv_hot over list4 (the hotcommendlist array).
     */
    private ClassroomAdapter adapter2 = null;
    private List<Bean> datas = new ArrayList<>();
    private List<String> gridlist = new ArrayList<>();
    /**
     * Fills gridView from iconList, so a grid position is the same index in iconList, which the
     * grid click listener relies on.
     */
    private ClassroomItemAdapter itemAdapter = null;
    /**
     * Drives the horizontal recyclerView from list2 (the recommendlist array).
     */
    private RVAdapter horizontalAdapter = null;
    private List<String> info = new ArrayList<>();
    private List<IconBean> iconList = new ArrayList<>();
    private List<LikeYouBean> likeList = new ArrayList<>();

    /**
     * list1 to list4 hold rankinglist, recommendlist, newcommendlist and hotcommendlist in
     * response order. They are only appended to, so a row position in each view is the same index
     * here.
     */
    private List<TypeBean> list1 = new ArrayList<>();
    private List<TypeBean> list2 = new ArrayList<>();
    private List<TypeBean> list3 = new ArrayList<>();
    private List<TypeBean> list4 = new ArrayList<>();
    /**
     * Only entries 0, 1 and 2 are ever displayed, by initLecturer.
     */
    private List<LecturerBean> lecList = new ArrayList<>();
    /**
     * Image URLs for the top banner, taken in this order by ShowBanner.
     */
    private List<TopImageBean> topList = new ArrayList<>();
    private List<MesBean> mesList = new ArrayList<>();
    /**
     * Backs the gallery pager through mQuickPagerAdapter, one page per entry.
     */
    private List<ImBean> imgList = new ArrayList<>();
    QuickPagerAdapter<ImBean> mQuickPagerAdapter;

    /**
     * Preferences file "config", read for uid in getData and getFollow and for loginId in
     * getFollow.
     */
    private SharedPreferencesUtil shared;


    @Override
    protected int getLayoutId() {
        // Layout resource id handed back to BaseFragment for this fragment.
        return R.layout.fragment_classroom;
    }

    @Override
    protected void initData() {

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Runs the BaseFragment version first, then returns the mView field rather than that
        // call's return value.
        super.onCreateView(inflater, container, savedInstanceState);
        return mView;
    }

    @Override
    protected void initView(View view) {
        // Must be created before getData, which reads uid from it straight away. The listeners
        // attached afterwards only read the field lists, which stay empty until a response has
        // been parsed.
        shared = new SharedPreferencesUtil(getActivity(), "config");

        //获取主页推荐信息
        getData();

        // A tap on lv_chuangke opens CourseDetailsActivity with the course id from list1 at the
        // same position. When isLOGIN reports false, a toast asking the user to log in is shown
        // instead.
        lv_chuangke.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (!MyApplication.isLOGIN()) {
                    ToastUtil.show("请先登录");
                } else {
                    Intent intent = new Intent();
                    intent.setClass(getActivity(), CourseDetailsActivity.class);
                    intent.putExtra("id", list1.get(position).getCourse_id());
                    startActivity(intent);
                }
            }
        });
        // Same pattern for lv_hot, reading list4 at the tapped position.
        lv_hot.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (!MyApplication.isLOGIN()) {
                    ToastUtil.show("请先登录");
                } else {
                    Intent intent = new Intent();
                    intent.setClass(getActivity(), CourseDetailsActivity.class);
                    intent.putExtra("id", list4.get(position).getCourse_id());
                    startActivity(intent);
                }
            }
        });
        // Same pattern for lv_new, reading list3 at the tapped position.
        lv_new.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (!MyApplication.isLOGIN()) {
                    ToastUtil.show("请先登录");
                } else {
                    Intent intent = new Intent();
                    intent.setClass(getActivity(), CourseDetailsActivity.class);
                    intent.putExtra("id", list3.get(position).getCourse_id());
                    startActivity(intent);
                }

            }
        });

        // Only constructed here; size, background, touch behaviour and content are all set in
        // showPop.
        mPopupWindow = new PopupWindow(getActivity());

        // The first "guess you like" card opens likeList entry 0. The isEmpty check keeps a tap
        // from indexing an empty list when it comes before the response or after an empty likeyou
        // array.
        ll_like1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!MyApplication.isLOGIN()) {
                    ToastUtil.show("请先登录");
                } else if (!likeList.isEmpty()) {
                    Intent intent = new Intent();
                    intent.setClass(getActivity(), CourseDetailsActivity.class);
                    intent.putExtra("id", likeList.get(0).getId());
                    startActivity(intent);
                }
            }
        });
        // The second card needs at least two entries because it reads index 1; with one entry the
        // tap does nothing.
        ll_like2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!MyApplication.isLOGIN()) {
                    ToastUtil.show("请先登录");
                } else if (likeList.size() > 1) {
                    Intent intent = new Intent();
                    intent.setClass(getActivity(), CourseDetailsActivity.class);
                    intent.putExtra("id", likeList.get(1).getId());
                    startActivity(intent);
                }
            }
        });
        //学习历史
        ll_his.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), MyHistoryActivity.class);
                startActivity(intent);
            }
        });
        //我的
        ll_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap rebuilds the popup's content and shows it again below ll_add.
                showPop();

            }
        });
        //精选讲师更多
        tv_jiang_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), AllLecturesActivity.class);
                startActivity(intent);
            }
        });
        //猜你喜欢更多
        tv_cai.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), GuessLoveActivity.class);
                startActivity(intent);
            }
        });
        //精品推荐更多
        tv_jing_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), QualityRecommendationActivity.class);
                startActivity(intent);
            }
        });
        //最新课程更多
        keczuiduo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.e("111111111","22222222");
                Intent intent = new Intent(getActivity(), LatestCourseActivity.class);
                startActivity(intent);
            }
        });
        //创客竞赛更多
        tv_chaung_geng.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), SkillListActivity1.class);
                startActivity(intent);
            }
        });
        //热门学习更多
        it_remen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), PopularCoursesActivity.class);
                startActivity(intent);
            }
        });
        //搜索
        rl_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), ClassroomSearchActivity.class);
                startActivity(intent);
            }
        });

        // Horizontal layout for the list2 recommendations. The decoration uses the HORIZONTAL
        // orientation to match, drawing R.drawable.divider between neighbouring items.
        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(manager);

        DividerItemDecoration decoration = new DividerItemDecoration(getActivity(), DividerItemDecoration.HORIZONTAL);
        decoration.setDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.divider));
        recyclerView.addItemDecoration(decoration);

        Bean bean = new Bean("1", "", 1);
        datas.add(bean);
        Bean bean2 = new Bean("2", "", 1);
        datas.add(bean2);
        Bean bean3 = new Bean("3", "", 1);
        datas.add(bean3);
        //快捷入口
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position 7 goes to SkillListActivity1 with a fixed title and does not read
                // iconList. Every other position sends that icon's name as the title to
                // SkillListActivity; for example, a tap on position 2 sends
                // iconList.get(2).getName().
                if (position == 7) {
                    Intent intent = new Intent(getActivity(), SkillListActivity1.class);
                    intent.putExtra("title", "创客巅峰榜单");
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(getActivity(), SkillListActivity.class);
                    intent.putExtra("title", iconList.get(position).getName());
                    startActivity(intent);
                }
            }
        });


    }

    private void getData() {
        String url = MyApplication.PORT + "/course/CourseListApi/homeapi";
        HashMap<String, Object> parm = new HashMap<>();
        // Sends an empty uid when none is stored; getFollow sends "0" in the same case.
        if (TextUtils.isEmpty(shared.getString("uid"))) {
            parm.put("uid", "");
        } else {
            parm.put("uid", shared.getString("uid"));
        }
        Xutils.getInstance().post(getActivity(), url, parm, true, new Xutils.XCallBack() {
            @Override
            public void onResponse(String result) {
                JSONObject jsonObject = null;
                try {
                    jsonObject = new JSONObject(result);
                    Logger.ee("zj",jsonObject+"");
                    // Any status other than 1 shows the server's msg text as a short toast, and
                    // nothing is parsed.
                    if (jsonObject.optInt("status") == 1) {
                        // getJSONArray throws JSONException when a key is missing or is not an
                        // array. So one absent key skips every section below, and the exception is
                        // only printed. For the same reason the null checks never see null, and
                        // the length checks alone decide whether a section is filled.
                        JSONObject json = jsonObject.getJSONObject("info");
                        JSONArray topimgs = json.getJSONArray("topimgs");
                        JSONArray iconlist = json.getJSONArray("iconlist");
                        JSONArray messagelist = json.getJSONArray("messagelist");
                        JSONArray likeyou = json.getJSONArray("likeyou");
                        JSONArray lecturerlist = json.getJSONArray("lecturerlist");
                        JSONArray centerimgs = json.getJSONArray("centerimgs");
                        JSONArray rankinglist = json.getJSONArray("rankinglist");
                        JSONArray recommendlist = json.getJSONArray("recommendlist");
                        JSONArray newcommendlist = json.getJSONArray("newcommendlist");
                        JSONArray hotcommendlist = json.getJSONArray("hotcommendlist");
                        // Every section below has the same shape: parse each element with Gson
                        // into its bean type, append it to the field list, then bind or draw. An
                        // empty array leaves that view as the layout left it; for the list views
                        // this means with no adapter at all.
                        if (topimgs != null && topimgs.length() > 0) {
                            for (int i = 0; i < topimgs.length(); i++) {
                                // Gson builds each bean from the element's JSON text, one new Gson
                                // instance per element.
                                TopImageBean bean = new Gson().fromJson(topimgs.getJSONObject(i).toString(), TopImageBean.class);
                                topList.add(bean);
                            }
                            ShowBanner();
                        }
                        if (iconlist != null && iconlist.length() > 0) {
                            for (int i = 0; i < iconlist.length(); i++) {
                                IconBean bean = new Gson().fromJson(iconlist.getJSONObject(i).toString(), IconBean.class);
                                iconList.add(bean);
                            }

                            // A new adapter is built for each parsed response rather than
                            // notifying an existing one.
                            itemAdapter = new ClassroomItemAdapter(getActivity(), iconList);
                            gridView.setAdapter(itemAdapter);
                        }

                        if (likeyou != null && likeyou.length() > 0) {
                            for (int i = 0; i < likeyou.length(); i++) {
                                LikeYouBean bean = new Gson().fromJson(likeyou.getJSONObject(i).toString(), LikeYouBean.class);
                                likeList.add(bean);
                            }

                            // Reached only with at least one entry, which initYouLike needs for
                            // its unguarded get(0).
                            initYouLike();
                        }
                        if (messagelist != null && messagelist.length() > 0) {
                            for (int i = 0; i < messagelist.length(); i++) {
                                MesBean bean = new Gson().fromJson(messagelist.getJSONObject(i).toString(), MesBean.class);
                                mesList.add(bean);
                            }
                            // Reached only when at least one message exists, so the marquee never
                            // starts with an empty list from here.
                            ShowMV();
                        }
                        if (lecturerlist != null && lecturerlist.length() > 0) {
                            for (int i = 0; i < lecturerlist.length(); i++) {
                                LecturerBean bean = new Gson().fromJson(lecturerlist.getJSONObject(i).toString(), LecturerBean.class);
                                lecList.add(bean);
                            }
                            // Reached only with at least one lecturer, which initLecturer needs
                            // for its unguarded get(0).
                            initLecturer();
                        }
                        if (centerimgs != null && centerimgs.length() > 0) {
                            for (int i = 0; i < centerimgs.length(); i++) {
                                ImBean bean = new Gson().fromJson(centerimgs.getJSONObject(i).toString(), ImBean.class);
                                imgList.add(bean);
                            }
                            showImg();
                        }
                        if (rankinglist != null && rankinglist.length() > 0) {
                            for (int i = 0; i < rankinglist.length(); i++) {
                                TypeBean bean = new Gson().fromJson(rankinglist.getJSONObject(i).toString(), TypeBean.class);
                                list1.add(bean);
                            }
                            // true is passed only for this ranking list; the new and hot lists
                            // pass false.
                            adapter1 = new ClassroomAdapter(getActivity(), list1, true);
                            lv_chuangke.setAdapter(adapter1);
                        }

                        if (recommendlist != null && recommendlist.length() > 0) {
                            for (int i = 0; i < recommendlist.length(); i++) {
                                TypeBean bean = new Gson().fromJson(recommendlist.getJSONObject(i).toString(), TypeBean.class);
                                list2.add(bean);
                            }
                            // The recycler adapter is attached here, after its layout manager and
                            // divider were set in initView.
                            horizontalAdapter = new RVAdapter(getActivity(), list2);
                            recyclerView.setAdapter(horizontalAdapter);
                        }
                        if (newcommendlist != null && newcommendlist.length() > 0) {
                            for (int i = 0; i < newcommendlist.length(); i++) {
                                TypeBean bean = new Gson().fromJson(newcommendlist.getJSONObject(i).toString(), TypeBean.class);
                                list3.add(bean);
                            }
                            adapter = new ClassroomAdapter(getActivity(), list3, false);
                            lv_new.setAdapter(adapter);
                        }
                        if (hotcommendlist != null && hotcommendlist.length() > 0) {
                            for (int i = 0; i < hotcommendlist.length(); i++) {
                                TypeBean bean = new Gson().fromJson(hotcommendlist.getJSONObject(i).toString(), TypeBean.class);
                                list4.add(bean);
                            }
                            adapter2 = new ClassroomAdapter(getActivity(), list4, false);
                            lv_hot.setAdapter(adapter2);
                        }

                    } else {
                        // getString throws if msg is missing, which lands in the catch below and
                        // shows nothing.
                        ToastUtils.showShortToast(getActivity(), jsonObject.getString("msg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });

    }

    /**
     * Reads lecturers by fixed index 0, 1 and 2 and fills as many as lecList holds. Any
     * entries beyond the third are not shown.
     */
    private void initLecturer() {
        // Shared by all three slots: circle-cropped heads, cached on disk in every form, with
        // head_portrait shown while loading and when a load fails.
        RequestOptions options = RequestOptions
                .circleCropTransform()
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .placeholder(R.drawable.head_portrait)
                .error(R.drawable.head_portrait)
                .skipMemoryCache(false);

        LecturerBean bean = lecList.get(0);
        tv_name1.setText(bean.getLecturer_name());
        tv_tro1.setText(bean.getLecturer_title());

        // A follow value of 0 shows white "关注" text on tv_foucs_bg. Any other value shows grey
        // "取消关注" text on tv_unfoucs_bg. Slots two and three repeat this rule.
        if (bean.getFollow() == 0) {
            tv_fc1.setBackgroundResource(R.drawable.tv_foucs_bg);
            tv_fc1.setText("关注");
            tv_fc1.setTextColor(Color.parseColor("#ffffff"));
        } else {
            tv_fc1.setTextColor(Color.parseColor("#CCCCCC"));

            tv_fc1.setBackgroundResource(R.drawable.tv_unfoucs_bg);
            tv_fc1.setText("取消关注");
        }
        // Glide.with(this) ties the load to this fragment's lifecycle.
        Glide.with(this).load(bean.getPic()).apply(options).into(iv_head1);

        // With one lecturer only slot one is filled; with two, the check at the third slot returns
        // in the same way. Unfilled slots keep whatever the layout shows.
        if (lecList.size() < 2) {
            return;
        }
        LecturerBean bean1 = lecList.get(1);
        tv_name2.setText(bean1.getLecturer_name());
        tv_tro2.setText(bean1.getLecturer_title());

        if (bean1.getFollow() == 0) {
            tv_fc2.setTextColor(Color.parseColor("#ffffff"));
            tv_fc2.setBackgroundResource(R.drawable.tv_foucs_bg);
            tv_fc2.setText("关注");
        } else {
            tv_fc2.setTextColor(Color.parseColor("#CCCCCC"));
            tv_fc2.setBackgroundResource(R.drawable.tv_unfoucs_bg);
            tv_fc2.setText("取消关注");
        }
        Glide.with(this).load(bean1.getPic()).apply(options).into(iv_head2);
        if (lecList.size() < 3) {
            return;
        }
        LecturerBean bean2 = lecList.get(2);
        tv_name3.setText(bean2.getLecturer_name());
        tv_tro3.setText(bean2.getLecturer_title());
        if (bean2.getFollow() == 0) {
            tv_fc3.setTextColor(Color.parseColor("#ffffff"));
            tv_fc3.setBackgroundResource(R.drawable.tv_foucs_bg);
            tv_fc3.setText("关注");
        } else {
            tv_fc3.setTextColor(Color.parseColor("#CCCCCC"));
            tv_fc3.setBackgroundResource(R.drawable.tv_unfoucs_bg);
            tv_fc3.setText("取消关注");
        }

        Glide.with(this).load(bean2.getPic()).apply(options).into(iv_head3);

    }


    private void showPop() {
        // Inflated without a parent, so the popup's own WRAP_CONTENT width and height set below
        // decide its size.
        View contentViewOne = LayoutInflater.from(getActivity()).inflate(R.layout.pop_add, null);
        mPopupWindow.setContentView(contentViewOne);
        //设置宽度
        mPopupWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        //设置高度
        mPopupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        //设置背景颜色
        mPopupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        // Focusable together with outside touch lets a tap outside the popup or the back key close
        // it.
        mPopupWindow.setFocusable(true);
        //设置可触摸弹出框
        mPopupWindow.setTouchable(true);
        //手机外可点击
        mPopupWindow.setOutsideTouchable(true);

        //相对于 + 号正下面，同时可以设置偏移量
        mPopupWindow.showAsDropDown(ll_add, -300, 0);

        // These views are looked up in the content view inflated for this call, after it is shown.
        // Each entry dismisses the popup before starting its activity.
        LinearLayout ll_pop_1 = (LinearLayout) contentViewOne.findViewById(R.id.ll_pop_1);
        LinearLayout ll_pop_2 = (LinearLayout) contentViewOne.findViewById(R.id.ll_pop_2);
        LinearLayout ll_pop_3 = (LinearLayout) contentViewOne.findViewById(R.id.ll_pop_3);
        LinearLayout ll_pop_4 = (LinearLayout) contentViewOne.findViewById(R.id.ll_pop_4);
        //我的关注
        ll_pop_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPopupWindow.dismiss();
                Intent intent = new Intent(getActivity(), MyFollowActivity.class);
                startActivity(intent);
            }
        });
        //我的收藏
        ll_pop_2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPopupWindow.dismiss();
                Intent intent = new Intent(getActivity(), MyCollectActivity.class);
                startActivity(intent);
            }
        });
        //课程评论
        ll_pop_3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPopupWindow.dismiss();
                Intent intent = new Intent(getActivity(), KeChengpinglunActivity.class);
                startActivity(intent);
            }
        });
        //我的反馈
        ll_pop_4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPopupWindow.dismiss();
                Intent intent = new Intent(getActivity(), CourseFeedbackActivity.class);
                startActivity(intent);
            }
        });
    }

    /*
    猜你喜欢
     */
    private void initYouLike() {
        // Reads entries 0 and 1 directly; the second card is filled only when likeList holds two. getOwner and
        // getIs_recommend must not be null, because equals is called on them.
        LikeYouBean bean = likeList.get(0);
        // Rule for each card: an owner of "1" shows the "精品" tag when is_recommend is "1" and
        // hides the tag otherwise. Any other owner shows "联创".
        tv_s_title1.setText(bean.getCourse_title());
        if (bean.getOwner().equals("1")) {
            //创客
            if (bean.getIs_recommend().equals("1")) {
                // 推荐
                tv_vip1.setVisibility(View.VISIBLE);
                tv_vip1.setText("精品");
            } else {
                tv_vip1.setVisibility(View.GONE);
            }
        } else {
            tv_vip1.setVisibility(View.VISIBLE);
            tv_vip1.setText("联创");
        }
        // Wraps the stage count in fixed text; for example, a stage_num of 12 gives "共12期".
        tv_s_num1.setText("共" + bean.getStage_num() + "期");

        // With one entry, the second card's title, tag and count stay as the layout left them.
        if (likeList.size() < 2) {
            return;
        }
        LikeYouBean bean1 = likeList.get(1);
        tv_s_title2.setText(bean1.getCourse_title());
        if (bean1.getOwner().equals("1")) {
            //创客
            if (bean1.getIs_recommend().equals("1")) {
                // 推荐
                tv_vip2.setVisibility(View.VISIBLE);
                tv_vip2.setText("精品");
            } else {
                tv_vip2.setVisibility(View.GONE);
            }
        } else {
            tv_vip2.setVisibility(View.VISIBLE);
            tv_vip2.setText("联创");
        }
        tv_s_num2.setText("共" + bean1.getStage_num() + "期");

    }

    //mv
    private void ShowMV() {
        // This local list hides the info field. The marquee gets one title per message, in mesList
        // order.
        List<String> info = new ArrayList<>();
        for (int i = 0; i < mesList.size(); i++) {
            info.add(mesList.get(i).getTitle());
        }
        mv.startWithList(info);
    }

    private void ShowBanner() {
        // This local list hides the list field. The banner receives the img URLs in topList order.
        List<String> list = new ArrayList<>();
        for (int i = 0; i < topList.size(); i++) {
            list.add(topList.get(i).getImg());
        }
        // The Glide loader is set before update, so the new URLs are drawn through it.
        banner.setImageLoader(new GlideImageLoader());
        banner.update(list);
    }

    /**
     * 图片走动
     */
    private void showImg() {
        // Anonymous QuickPagerAdapter over imgList. Each page uses gallery_item_layout2, and
        // convertView loads that item's img into its imageview through the helper's Glide call.
        mQuickPagerAdapter = new QuickPagerAdapter<ImBean>(getActivity(), R.layout.gallery_item_layout2, imgList) {
            @Override
            protected void convertView(BaseAdapterHelper helper, ImBean item) {
                helper.setGlide(getActivity(), R.id.imageview, item.getImg()
                );
            }
        };
        // Replaces whatever adapter the gallery had; showImg runs only when centerimgs is
        // non-empty.
        gallery.setAdapter(mQuickPagerAdapter);
    }

    //关注讲师
    public void getFollow(String position) {
        // The position argument is sent as lectureId, together with the stored loginId and a fixed
        // type of "2".
        String Url = MyApplication.PORT + "/appinlet/teacher/addFans";
        HashMap<String, Object> parm = new HashMap<>();
        // Falls back to "0" when no uid is stored, unlike getData's empty string.
        if (TextUtils.isEmpty(shared.getString("uid"))) {
            parm.put("uid", "0");
        } else {
            parm.put("uid", shared.getString("uid"));
        }
        parm.put("loginId", shared.getString("loginId"));
        parm.put("lectureId", position);
        parm.put("type", "2");
        Xutils.getInstance().post(getContext(), Url, parm, true, new Xutils.XCallBack() {
            @Override
            public void onResponse(String result) {
                JSONObject jsonObject;
                try {
                    jsonObject = new JSONObject(result);
                    // On status 1 only lv_new's adapter is notified; the lecturer slots drawn by
                    // initLecturer are not redrawn here. Other statuses show msg as a long toast.
                    if (jsonObject.optInt("status") == 1) {
                        adapter.notifyDataSetChanged();
                    } else {
                        Toast.makeText(getActivity(), jsonObject.getString("msg"), Toast.LENGTH_LONG).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
