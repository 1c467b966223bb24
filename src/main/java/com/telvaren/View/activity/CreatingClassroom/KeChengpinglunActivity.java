/*
 * Shows the signed-in user's course comments from the mycomment endpoint in a list with
 * pull-to-refresh and automatic load-more, and deletes a comment after a confirmation dialog.
 * onCreate wires the refresh and load-more handlers, and both of them, along with the initial
 * call, go through zuixin. zuixin posts uid, loginId and the current page, then parses the reply
 * into zuixinist: a page-0 reply replaces the list and later pages add to it. The adapter calls
 * One with a comment id; a successful delcomment reply removes the matching rows from zuixinist.
 * The page field is shared by the refresh handler, the load-more handler and the reply handling.
 */
package com.telvaren.View.activity.CreatingClassroom;

import android.app.AlertDialog;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.telvaren.Controller.MyApplication;
import com.telvaren.Model.Utils.SharedPreferencesUtil;
import com.telvaren.Model.Utils.ToastUtils;
import com.telvaren.Model.Utils.Xutils;
import com.telvaren.Model.adapter.CreatingClassroomAdapter.KechengPinglunAdapter;
import com.telvaren.R;
import com.telvaren.base.BaseActivity;
import com.lixue.aibei.autolayoutlib.AutoRelativeLayout;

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

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class KeChengpinglunActivity extends BaseActivity implements KechengPinglunAdapter.OneOnclick{

    @BindView(R.id.incomOrderDeatilBack)
    ImageView incomOrderDeatilBack;
    @BindView(R.id.TopText)
    TextView TopText;

    @BindView(R.id.pullRefreshContainer)
    public PtrClassicFrameLayout mPtrFrameLayout;
    @BindView(R.id.loadMoreListViewContainer)
    public LoadMoreListViewContainer loadMoreListViewContainer;
    @BindView(R.id.list_shopping_cart)
    public ListView list_shopping_cart;
    @BindView(R.id.errorContainer)
    public AutoRelativeLayout errorContainer;

    /**
     * One string map per comment, keyed by the ten JSON field names read in onResponse. A page-0
     * reply clears it, later pages append to it, and a successful delete removes rows from it.
     */
    private List<HashMap<String, String>> zuixinist = new ArrayList<>();
    private KechengPinglunAdapter adapter;
    private SharedPreferencesUtil shared;

    /**
     * Index of the page last requested, where 0 is the first page. Load-more increments it,
     * refresh resets it to 0, and a failure status on a later page decrements it.
     */
    private int page = 0;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_kechengpinglun);
        ButterKnife.bind(this);
        // The "config" preferences supply the uid and loginId sent with both the list request and
        // the delete request.
        shared = new SharedPreferencesUtil(KeChengpinglunActivity.this, "config");

        // Before any data arrives, the list is reported as empty but with more to load, so
        // automatic load-more stays armed.
        loadMoreListViewContainer.loadMoreFinish(zuixinist.isEmpty(),true);
        loadMoreListViewContainer.setAutoLoadMore(true);
        mPtrFrameLayout.setEnabled(true);
        mPtrFrameLayout.setLoadingMinTime(0);//最小展示时间
        mPtrFrameLayout.setLastUpdateTimeKey((new SimpleDateFormat("yyyy-MM-dd HH:mm")).format(new Date()));
        mPtrFrameLayout.setPtrHandler(new PtrHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                page = 0;
                zuixin();
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // A pull only starts a refresh when the list is already scrolled to its top;
                // otherwise the gesture scrolls the list.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, list_shopping_cart, header);
            }
        });
        mPtrFrameLayout.setEnabledNextPtrAtOnce(true);
        integralUseDefaultHeader_1(mPtrFrameLayout, loadMoreListViewContainer);
        loadMoreListViewContainer.setLoadMoreHandler(new LoadMoreHandler() {
            @Override
            public void onLoadMore(LoadMoreContainer loadMoreContainer) {
                // onResponse uses the page sent with its request, not page when the reply arrives.
                page++;
                zuixin();
            }
        });


        incomOrderDeatilBack.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                finish();
            }
        });
        // The first load runs with page still 0, so its reply takes the clear-and-replace path.
        zuixin();
    }

    public void zuixin(){
        String url = MyApplication.PORT + "/course/Classcomment/mycomment";
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("uid", shared.getString("uid"));
        // The page index is sent under the key "limit"; no page size is sent with this request.
        map.put("limit",page);
        // The page is copied here so the reply can be matched to the page it was asked for, even
        // if a refresh or another load-more has changed page in the meantime.
        final int sentPage = page;
        map.put("loginId", shared.getString("loginId"));
        Xutils.getInstance().post(KeChengpinglunActivity.this, url, map, true, new Xutils.XCallBack() {
            @Override
            public void onResponse(String result) {
                // The list is cleared before the reply is parsed. A page-0 reply with a failure
                // status therefore still leaves an empty list.
                if (sentPage == 0) {
                    zuixinist.clear();
                }
                try {
                    JSONObject j = new JSONObject(result);
                    Log.e("json", ""+j);
                    // Status "1" marks success; "info" is read as a string and then parsed again
                    // as a JSON array.
                    if (j.getString("status").equals("1")) {
                        JSONArray jsonArray = new JSONArray(j.getString("info"));
                        if (jsonArray.length() > 0) {
                            for (int i = 0; i < jsonArray.length(); i++) {
                                HashMap<String, String> map = new HashMap<String, String>();
                                // Every item must contain all ten keys. A missing key throws
                                // JSONException, which skips the rest of the try block; the catch
                                // still updates the adapter and calls refreshComplete.
                                map.put("id",jsonArray.getJSONObject(i).getString("id"));
                                map.put("comment_content",jsonArray.getJSONObject(i).getString("comment_content"));
                                map.put("article_id",jsonArray.getJSONObject(i).getString("article_id"));
                                map.put("article_title",jsonArray.getJSONObject(i).getString("article_title"));
                                map.put("create_time",jsonArray.getJSONObject(i).getString("create_time"));
                                map.put("uid",jsonArray.getJSONObject(i).getString("uid"));
                                map.put("app_head_url",jsonArray.getJSONObject(i).getString("app_head_url"));
                                map.put("real_name",jsonArray.getJSONObject(i).getString("real_name"));
                                map.put("articleimg",jsonArray.getJSONObject(i).getString("articleimg"));
                                map.put("describe",jsonArray.getJSONObject(i).getString("describe"));
                                zuixinist.add(map);
                            }
                          errorContainer.setVisibility(View.GONE);
                          // Load-more stays on only when this reply had at least 10 items. For
                          // example, page 0 with 10 items keeps it on; page 1 with 4 items turns
                          // it off.
                          loadMoreListViewContainer.loadMoreFinish(zuixinist.isEmpty(), !zuixinist.isEmpty() && jsonArray.length() >= 10 );
                        } else {
                            // An empty array on the first page shows the fixed empty-list message.
                            // On later pages it only turns off load-more and keeps the rows
                            // already shown.
                            if (sentPage == 0) {
                                errorContainer.setVisibility(View.VISIBLE);
                                showErrorLayout(errorContainer, null, -102, "您还没有相关评论");
                            } else {
                                errorContainer.setVisibility(View.GONE);
                                loadMoreListViewContainer.loadMoreFinish(zuixinist.isEmpty(),false);
                            }
                        }
                    } else {
                        // A failure status on the first page shows the server's msg in the error
                        // layout. Status "500" passes -101, and any other status passes -102.
                        if (sentPage == 0) {
                            errorContainer.setVisibility(View.VISIBLE);
                            if (j.getString("status").equals("500")) {
                                showErrorLayout(errorContainer, null, -101, j.getString("msg"));
                            } else {
                                showErrorLayout(errorContainer, null, -102, j.getString("msg"));
                            }
                        } else {
                            errorContainer.setVisibility(View.GONE);
                            // The page is rolled back only if no newer request has moved it. For
                            // example, if page 2 fails while page is still 2, page becomes 1 and
                            // the next load-more asks for 2 again. If page is already 3, it is
                            // left alone.
                            if (page == sentPage) {
                                page--;
                            }
                            // Passing true for hasMore keeps load-more available, so the failed
                            // page can be requested again.
                            loadMoreListViewContainer.loadMoreFinish(zuixinist.isEmpty(), true);
                            if (j.getString("status").equals("500")) {
                                showErrorLayout(errorContainer, null, -101, j.getString("msg"));
                            } else {
                                showErrorLayout(errorContainer, null, -102, j.getString("msg"));
                            }
                        }
                    }

                    // The adapter is created by the first reply that parses without an exception,
                    // whatever its status. Later replies only call notifyDataSetChanged after
                    // zuixinist changes.
                    if(adapter == null){
                        adapter = new KechengPinglunAdapter(KeChengpinglunActivity.this,zuixinist){
                            // A course comment's article_id is its course's id, so the card opens the course.
                            @Override
                            protected void getAtDeatail(String articleid) {
                                startActivity(new android.content.Intent(KeChengpinglunActivity.this, CourseDetailsActivity.class).putExtra("id", articleid));
                            }
                        };
                        list_shopping_cart.setAdapter(adapter);
                    }else {
                        adapter.notifyDataSetChanged();
                    }

                    // Ends the pull-to-refresh header animation. This runs for load-more replies
                    // too.
                    mPtrFrameLayout.refreshComplete();
                } catch (JSONException e) {
                    e.printStackTrace();
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                    mPtrFrameLayout.refreshComplete();
                }
            }
        });
    }

    @Override
    public void One(int posion,final String comentid){
        final AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.mdialog);
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_twobtn, null);
        builder.setView(view);
        // With the dialog not cancelable, back presses and outside taps do nothing, so only the
        // two buttons close it.
        builder.setCancelable(false);
        Button RightButton = (Button) view.findViewById(R.id.RightButton);
        Button LeftButton = (Button) view.findViewById(R.id.LeftButton);
        RightButton.setTextColor(KeChengpinglunActivity.this.getResources().getColor(R.color.red));
        LeftButton.setTextColor(KeChengpinglunActivity.this.getResources().getColor(R.color.blue));
        final TextView Title = (TextView) view.findViewById(R.id.Title);
        TextView Msg = (TextView) view.findViewById(R.id.Msg);
        Title.setText("是否删除该评论？");
        Msg.setText("删除评论后无法恢复，请确认操作");
        RightButton.setText("删除");
        LeftButton.setText("取消");
        // show() builds and displays the dialog in one step. The returned dialog is what both
        // button listeners dismiss.
        final AlertDialog dia = builder.show();
        LeftButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dia.dismiss();
            }
        });
        RightButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                String url = MyApplication.PORT + "/course/Classcomment/delcomment";
                HashMap<String, Object> paramMap = new HashMap<String, Object>();
                paramMap.put("uid", shared.getString("uid"));
                // The server expects the comment id under the key "comentid".
                paramMap.put("comentid",comentid);
                paramMap.put("loginId", shared.getString("loginId"));

                Xutils.getInstance().post(KeChengpinglunActivity.this, url, paramMap ,true, new Xutils.XCallBack() {
                    @Override
                    public void onResponse(String result) {
                        try {
                            JSONObject js = new JSONObject(result);
                            if (js.getString("status").equals("1")) {

                                // Each row whose "id" equals comentid is removed from zuixinist.
                                // Rows come from the "id" field of the list reply.
                                for(int i=0; i < zuixinist.size(); i++ ){
                                    if(zuixinist.get(i).get("id").equals(comentid)){
                                        zuixinist.remove(i);
                                    }
                                }

                                // When the last comment is deleted, the same empty-list message as
                                // an empty first page is shown.
                                if (zuixinist.size() == 0) {
                                    errorContainer.setVisibility(View.VISIBLE);
                                    showErrorLayout(errorContainer, null, -102, "您还没有相关评论");
                                }
                                adapter.notifyDataSetChanged();
                                ToastUtils.ToastMessage(KeChengpinglunActivity.this, "删除成功");

                            } else {
                                // On a failure status the server's msg is shown in a long toast,
                                // and the list is left unchanged.
                                ToastUtils.showLongToast(KeChengpinglunActivity.this, js.getString("msg"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
                // The dialog closes as soon as the request is started, before any reply arrives.
                dia.dismiss();
            }
        });

    }
}
