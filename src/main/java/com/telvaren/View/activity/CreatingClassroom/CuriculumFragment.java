/*
 * Shows the classes for one lectureId in a grid, loading them page by page with a POST request.
 * Each response adds its rows to list and either creates the grid adapter or notifies it.
 * Scrolling to the exact bottom increments page and asks for the next page. The footer TextView is
 * both the visible status and the flag that blocks further requests once loading is under way or
 * the end is reached. Tapping a class opens CourseDetailsActivity with its class_id, but only when
 * MyApplication reports a login.
 */
package com.telvaren.View.activity.CreatingClassroom;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.NestedScrollView;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.telvaren.Controller.MyApplication;
import com.telvaren.Model.Utils.ToastUtils;
import com.telvaren.Model.Utils.Xutils;
import com.telvaren.Model.adapter.CreatingClassroomAdapter.CuriculumAdapter;
import com.telvaren.R;
import com.telvaren.View.view.MyGridView;
import com.telvaren.View.view.toast.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 视频详情-课程表
 */
@SuppressLint("ValidFragment")
public class CuriculumFragment extends Fragment {

    private View inflate;
    @BindView(R.id.griview)
    MyGridView griview;
    /**
     * Accumulates rows across pages. It is never cleared, so each page is appended after the
     * earlier ones.
     */
    private List<HashMap<String, String>> list = new ArrayList<>();

    private CuriculumAdapter adapter;

    private String lectureId = "";
    /**
     * Zero-based page index. It is incremented before each scroll-triggered request and
     * decremented when a request fails, so the same page is asked for again.
     */
    private int page = 0;

    @BindView(R.id.scrollview)
    NestedScrollView scrollview;
    @BindView(R.id.text)
    TextView text;

    /** For the system, which restores lectureId from the arguments. */
    public CuriculumFragment() {
    }

    @SuppressLint("ValidFragment")
    public CuriculumFragment(String lectureId) {
        this.lectureId = lectureId;
        Bundle args = new Bundle();
        args.putString("lectureId", lectureId);
        setArguments(args);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Needs arguments set by the one-argument constructor; without them getArguments() returns
        // null and this line throws.
        lectureId = getArguments().getString("lectureId");
        inflate = inflater.inflate(R.layout.fragment_curriculum, null);
        ButterKnife.bind(this, inflate);
        // Sets up ToastUtil's layout and gravity here, before the click handler below calls
        // ToastUtil.show.
        ToastUtil.setViews(R.layout.dialog_blank, R.drawable.th);
        ToastUtil.setGravity(Gravity.CENTER, 0, 0);
        //移动到最上方
        scrollview.post(new Runnable() {
            @Override
            public void run() {
                scrollview.scrollTo(0, 0);
            }
        });
        //获取课程表
        curiculum();
        scrollview.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // 判断是否滑到底部
                if (scrollY == v.getChildAt(0).getMeasuredHeight() - v.getMeasuredHeight()) {
                    // The end-of-list and loading texts also serve as stop flags. They must stay
                    // identical to the strings set in curiculum().
                    if (text.getText().toString().equals("亲，我也是有底线的~")
                            || text.getText().toString().equals("正在加载中...")) {

                    } else {
                        // The loading text goes in before the request so that further scroll
                        // events see it and send no duplicate request until the response resets
                        // the footer.
                        text.setVisibility(View.VISIBLE);
                        text.setText("正在加载中...");
                        page++;
                        curiculum();
                        Log.i("caicaicai", "BOTTOM SCROLL");
                    }
                }
            }
        });
        //视频列表
        griview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (!MyApplication.isLOGIN()) {
                    ToastUtil.show("请先登录");
                } else {
                    Intent intent = new Intent();
                    intent.setClass(getActivity(), CourseDetailsActivity.class);
                    intent.putExtra("id", list.get(position).get("class_id"));
                    startActivity(intent);
                }
            }
        });
        return inflate;
    }

    public void curiculum() {
        // With an empty lectureId no request is sent, and the footer text is not reset by this
        // method.
        if (!lectureId.equals("")){
            String url = MyApplication.PORT + "/appinlet/teacherclass/classlist";
            HashMap<String, Object> map = new HashMap<>();
            map.put("page", page);
            map.put("lectureId", lectureId);
            Xutils.getInstance().post(getActivity(), url, map, true, new Xutils.XCallBack() {
                @Override
                public void onResponse(String result) {
                    try {
                        JSONObject object = new JSONObject(result);
                        Log.e("jsonssss", "" + object);
                        // A status of "1" counts as success; any other status takes the failure
                        // branch below.
                        if (object.getString("status").equals("1")) {
                            JSONArray jsonArray = new JSONArray(object.getString("data"));
                            if (jsonArray.length() > 0) {
                                // Rows are appended, not replaced, so the grid grows page by page.
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    HashMap<String, String> map = new HashMap<>();
                                    map.put("class_id", jsonArray.getJSONObject(i).getString("class_id"));
                                    map.put("cover_img", jsonArray.getJSONObject(i).getString("cover_img"));
                                    map.put("stage_num", jsonArray.getJSONObject(i).getString("stage_num"));
                                    map.put("course_title", jsonArray.getJSONObject(i).getString("course_title"));
                                    list.add(map);
                                }
                                // The adapter is created on the first non-empty page and wraps
                                // list, so later pages only need a notify.
                                if (adapter == null) {
                                    adapter = new CuriculumAdapter(getActivity(), list);
                                    griview.setAdapter(adapter);
                                } else {
                                    adapter.notifyDataSetChanged();
                                }
                                // A page shorter than 10 rows is treated as the last one. Example:
                                // 7 rows show the end text, and the scroll listener then ignores
                                // the bottom.
                                if (jsonArray.length() < 10) {
                                    text.setVisibility(View.VISIBLE);
                                    text.setText("亲，我也是有底线的~");
                                } else {
                                    // A full page clears the text, which lets the next bottom
                                    // scroll request the following page.
                                    text.setText("");
                                    text.setVisibility(View.GONE);
                                }
                            } else {
                                // An empty first page leaves the footer unchanged. An empty later
                                // page, such as the one after exactly 10 rows, shows the end text,
                                // and page is not rolled back.
                                if (page != 0) {
                                    text.setVisibility(View.VISIBLE);
                                    text.setText("亲，我也是有底线的~");
                                }
                            }
                        } else {
                            // On a failure status the footer is cleared so a later bottom scroll
                            // can retry, and page goes back to the index that failed.
                            text.setText("");
                            text.setVisibility(View.GONE);
                            if (page > 0) {
                                page--;
                            }
                            ToastUtils.showLongToast(getActivity(), object.getString("msg"));
                        }
                    } catch (JSONException e) {
                        // A parse error is treated like a failure status: the footer is cleared
                        // and page rolls back, so the same page is requested on the next bottom
                        // scroll.
                        text.setText("");
                        text.setVisibility(View.GONE);
                        if (page > 0) {
                            page--;
                        }
                        e.printStackTrace();
                    }
                }
            });
        }
    }
}
