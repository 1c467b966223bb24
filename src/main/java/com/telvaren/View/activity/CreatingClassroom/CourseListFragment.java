/*
 * Shows up to four lists, each built from a JSON array string handed to the constructor, plus menu
 * rows that open other activities. The five strings are stored in the arguments bundle so they
 * come back when the fragment is recreated. onCreateView reads them back, binds the views and then
 * calls courselist, chanpin, jingp and kecheng. Each of those parses one string into a list of
 * string maps and shows or hides its container. Tapping a row in lists moves the "istrue" flag to
 * that row's id and posts a XiaoJieEvent carrying its image, video and id.
 */
package com.telvaren.View.activity.CreatingClassroom;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.telvaren.Model.adapter.CreatingClassroomAdapter.CourseListAdapter;
import com.telvaren.Model.adapter.CreatingClassroomAdapter.KechengCommentAdapter;
import com.telvaren.Model.adapter.CreatingClassroomAdapter.ListChanpinAdapter;
import com.telvaren.Model.adapter.ItemKechengAdapter;
import com.telvaren.Model.adapter.JingpAdapter;
import com.telvaren.R;
import com.telvaren.View.activity.Product.ProductDetailsActivity;
import com.telvaren.View.view.NoScrollListview;
import com.telvaren.event.XiaoJieEvent;
import com.lixue.aibei.autolayoutlib.AutoLinearLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;

/**
 * 课程列表
 */
@SuppressLint("ValidFragment")
public class CourseListFragment extends Fragment {

    /**
     * The four list views are filled by courselist, chanpin, jingp and kecheng, which is why
     * ButterKnife.bind must run before any of those calls.
     */
    @BindView(R.id.lists)  //课程
    NoScrollListview lists;
    @BindView(R.id.list_chanpin)  //商品
    NoScrollListview list_chanpin;
    @BindView(R.id.ht_lv)  //精品推荐
    RecyclerView recyclerView;
    @BindView(R.id.list_kecheng)  //最新课程
    NoScrollListview list_kecheng;
    /**
     * The *_out containers and repo are hidden when their source string is empty or holds an empty
     * array, so a section appears only when it has rows.
     */
    @BindView(R.id.lieb_out)
    AutoLinearLayout lieb_out;    //课程列表
    @BindView(R.id.chanpin_out)
    AutoLinearLayout chanpin_out;  //商品
    @BindView(R.id.jinp_out)
    AutoLinearLayout jinp_out;     //精品推荐
    @BindView(R.id.jingpin)
    AutoLinearLayout jingpin;      //精品菜单
    @BindView(R.id.zuixin)
    AutoLinearLayout zuixin;       //最新菜单
    @BindView(R.id.chanpinout)
    AutoLinearLayout chanpinout;    //商品菜单
    @BindView(R.id.repo)
    AutoLinearLayout repo;       //最新课程菜单
    private View inflate;
    private CourseListAdapter courselist_adapter;
    private ListChanpinAdapter chanpinAdapter;
    private KechengCommentAdapter commentadapter;
    /**
     * Rows parsed from releasedata. Each map carries an "istrue" flag that the item click handler
     * rewrites by comparing ids.
     */
    private List<HashMap<String, String>> list = new ArrayList<>();
    private List<HashMap<String, String>> chanpin_list = new ArrayList<>();
    private List<HashMap<String, String>> kecheng_list = new ArrayList<>();
    private List<HashMap<String, String>> list_jingp = new ArrayList<>();
    private ItemKechengAdapter kechengadapter;
    private JingpAdapter horizontalAdapter = null;
    /**
     * releasedata and link_product start as "", while the other three start as null; onCreateView
     * overwrites all five from the arguments before they are read.
     */
    private String releasedata = "";
    private String link_product = "";
    private String recommended;
    private String newcourse;
    private String course_id;

    /** For the system, which restores the five strings from the arguments. */
    public CourseListFragment() {
    }

    @SuppressLint("ValidFragment")
    public CourseListFragment(String releasedata, String link_product, String recommended, String newcourse, String course_id) {
        this.releasedata = releasedata;
        this.link_product = link_product;
        this.recommended = recommended;
        this.newcourse = newcourse;
        this.course_id = course_id;
        Bundle args = new Bundle();
        args.putStringArray("data", new String[]{releasedata, link_product, recommended, newcourse, course_id});
        setArguments(args);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Requires arguments holding a "data" array of at least five entries. A fragment made with
        // the empty constructor and no arguments gets null here, and the array access then throws.
        // jingp and kecheng call equals on recommended and newcourse, so those entries must not be
        // null.
        String[] data = getArguments().getStringArray("data");
        releasedata = data[0];
        link_product = data[1];
        recommended = data[2];
        newcourse = data[3];
        course_id = data[4];
        inflate = inflater.inflate(R.layout.activity_courselist, null);
        // Fills the @BindView fields; every helper below touches those views, so this has to come
        // first.
        ButterKnife.bind(this, inflate);
        //课程
        courselist();
        //相关商品
        chanpin();
        //精品推荐
        jingp();
        //最新课程
        kecheng();
        //精品推荐
        jingpin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                intent.setClass(getActivity(), QualityRecommendationActivity.class);
                startActivity(intent);
            }
        });
        //最新课程
        zuixin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                intent.setClass(getActivity(), LatestCourseActivity.class);
                startActivity(intent);
            }
        });
        //相关商品
        chanpinout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                intent.setClass(getActivity(), XgcpActivity.class);
                // course_id is the fifth constructor value and is passed through unchanged.
                intent.putExtra("course_id", course_id);
                startActivity(intent);
            }
        });
        //点击产品详情
        list_chanpin.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    Intent intent = new Intent();
                    intent.putExtra("Type", "1");
                    // position is used directly as an index into chanpin_list, the same list
                    // object given to ListChanpinAdapter.
                    intent.putExtra("Id", chanpin_list.get(position).get("id"));
                    intent.setClass(getActivity(), ProductDetailsActivity.class);
                    startActivity(intent);
                }
        });
        //课程切换
        lists.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Log.e("111111111", "22222222222");
                // Marks the tapped row by id rather than by index, so rows sharing an id are all
                // flagged. Example: ids 7, 8 and 9 with position 1 give "true" only for id 8.
                for (int i = 0; i < list.size(); i++) {
                    if (list.get(i).get("id").equals(list.get(position).get("id"))) {
                        list.get(i).put("istrue", "true");
                    } else {
                        list.get(i).put("istrue", "false");
                    }
                }
                // Redraws the list from the updated "istrue" flags before the event is posted.
                courselist_adapter.notifyDataSetChanged();
                //发送事件出去
                EventBus.getDefault().post(new XiaoJieEvent(list.get(position).get("course_img"), list.get(position).get("course_video"), list.get(position).get("id")));
            }
        });
        //点击最新课程
        list_kecheng.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            }
        });
        return inflate;
    }

    //课程列表
    public void courselist() {
        try {
            // An empty string hides the section. A malformed string throws JSONException, which is
            // caught below, and the container's visibility is left unchanged.
            if (!releasedata.equals("")) {
                JSONArray jsonArray = new JSONArray(releasedata);
                Log.e("releasedata11", releasedata);
                if (jsonArray.length() > 0) {
                    lieb_out.setVisibility(View.VISIBLE);
                    // Cleared before refilling, so calling courselist again replaces the rows
                    // instead of appending them.
                    list.clear();
                    for (int i = 0; i < jsonArray.length(); i++) {
                        HashMap<String, String> map = new HashMap<>();
                        // getString throws if a key is missing. The loop then stops partway and
                        // the catch skips the adapter step, leaving list holding only the rows
                        // read before the failure.
                        map.put("id", jsonArray.getJSONObject(i).getString("id"));
                        map.put("stage", jsonArray.getJSONObject(i).getString("stage"));
                        map.put("course_name", jsonArray.getJSONObject(i).getString("course_name"));
                        map.put("course_img", jsonArray.getJSONObject(i).getString("course_img"));
                        map.put("duration", jsonArray.getJSONObject(i).getString("duration"));
                        map.put("boradcast_num", jsonArray.getJSONObject(i).getString("boradcast_num"));
                        map.put("course_video", jsonArray.getJSONObject(i).getString("course_video"));
                        map.put("owner", jsonArray.getJSONObject(i).getString("owner"));
                        // The first row starts as the selected one; the click handler later moves
                        // the flag.
                        if (i == 0) {
                            map.put("istrue", "true");
                        } else {
                            map.put("istrue", "false");
                        }
                        list.add(map);
                    }
                    Log.e("releasedata111", releasedata);
                    // The adapter is made once per view and wraps list itself, so later calls
                    // only need a notify.
                    if (lists.getAdapter() == null) {
                        // The adapter wraps list itself and is created only while the view has
                        // none, so later calls only need a notify.
                        courselist_adapter = new CourseListAdapter(getActivity(), list);
                        lists.setAdapter(courselist_adapter);
                    } else {
                        courselist_adapter.notifyDataSetChanged();
                    }
                } else {
                    lieb_out.setVisibility(View.GONE);
                }
            } else {
                lieb_out.setVisibility(View.GONE);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    //相关商品
    private void chanpin() {
        Log.e("link_product11", "" + link_product);
        // Same pattern as courselist: an empty string or an empty array hides chanpin_out.
        if (!link_product.equals("")) {
            try {
                JSONArray array = new JSONArray(link_product);
                if (array.length() > 0) {
                    chanpin_out.setVisibility(View.VISIBLE);
                    // Clearing keeps repeated calls from duplicating rows in the list that both
                    // the adapter and the click handler use.
                    chanpin_list.clear();
                    for (int i = 0; i < array.length(); i++) {
                        HashMap<String, String> map = new HashMap<>();
                        map.put("id", array.getJSONObject(i).getString("id"));
                        map.put("name", array.getJSONObject(i).getString("name"));
                        map.put("pro_specification", array.getJSONObject(i).getString("pro_specification"));
                        map.put("product_img", array.getJSONObject(i).getString("product_img"));
                        chanpin_list.add(map);
                    }
                    // The adapter is created once over chanpin_list; after that only
                    // notifyDataSetChanged is needed.
                    if (list_chanpin.getAdapter() == null) {
                        chanpinAdapter = new ListChanpinAdapter(getActivity(), chanpin_list);
                        list_chanpin.setAdapter(chanpinAdapter);
                    } else {
                        chanpinAdapter.notifyDataSetChanged();
                    }
                } else {
                    chanpin_out.setVisibility(View.GONE);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            chanpin_out.setVisibility(View.GONE);
        }
    }

    //精品推荐
    public void jingp() {
        // An empty string or an empty array hides jinp_out.
        if (!recommended.equals("")) {
            try {
                JSONArray array = new JSONArray(recommended);
                if (array.length() > 0) {
                    jinp_out.setVisibility(View.VISIBLE);
                    list_jingp.clear();
                    for (int i = 0; i < array.length(); i++) {
                        HashMap<String, String> map = new HashMap<>();
                        map.put("id", array.getJSONObject(i).getString("id"));
                        map.put("course_title", array.getJSONObject(i).getString("course_title"));
                        map.put("cover_img", array.getJSONObject(i).getString("cover_img"));
                        map.put("stage_num", array.getJSONObject(i).getString("stage_num"));
                        map.put("broadcast_num", array.getJSONObject(i).getString("broadcast_num"));
                        map.put("collection_num", array.getJSONObject(i).getString("collection_num"));
                        list_jingp.add(map);
                    }

                    // Unlike the other sections, this one builds a new horizontal layout manager
                    // and a new JingpAdapter on every call instead of reusing the existing ones.
                    LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
                    //设置RecyclerView 布局
                    layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
                    recyclerView.setLayoutManager(layoutManager);
                    //设置Adapter
                    horizontalAdapter = new JingpAdapter(getActivity(), list_jingp);
                    recyclerView.setAdapter(horizontalAdapter);
                } else {
                    jinp_out.setVisibility(View.GONE);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            jinp_out.setVisibility(View.GONE);
        }
    }

    //最新课程
    public void kecheng() {
        // newcourse fills the list inside repo. Its rows carry the same six keys as the jingp
        // rows.
        if (!newcourse.equals("")) {
            try {
                JSONArray array = new JSONArray(newcourse);
                if (array.length() > 0) {
                    repo.setVisibility(View.VISIBLE);
                    // Cleared first so a second call replaces the rows in kecheng_list.
                    kecheng_list.clear();
                    for (int i = 0; i < array.length(); i++) {
                        HashMap<String, String> map = new HashMap<>();
                        map.put("id", array.getJSONObject(i).getString("id"));
                        map.put("course_title", array.getJSONObject(i).getString("course_title"));
                        map.put("cover_img", array.getJSONObject(i).getString("cover_img"));
                        map.put("stage_num", array.getJSONObject(i).getString("stage_num"));
                        map.put("broadcast_num", array.getJSONObject(i).getString("broadcast_num"));
                        map.put("collection_num", array.getJSONObject(i).getString("collection_num"));
                        kecheng_list.add(map);
                    }
                    // Created once per view over kecheng_list; later calls only notify.
                    if (list_kecheng.getAdapter() == null) {
                        kechengadapter = new ItemKechengAdapter(getActivity(), kecheng_list);
                        list_kecheng.setAdapter(kechengadapter);
                    } else {
                        kechengadapter.notifyDataSetChanged();
                    }
                } else {
                    repo.setVisibility(View.GONE);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            repo.setVisibility(View.GONE);
        }
    }
}
