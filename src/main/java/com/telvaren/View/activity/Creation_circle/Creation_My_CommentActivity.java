/*
 * Shows the signed-in user's own comments in a list with pull-to-refresh and load-more, and lets
 * the user delete one. comment() posts uid, loginId and the page counter to the server. Its
 * callback clears the list for page 0, appends the parsed rows, switches the error layout on or
 * off and creates or notifies the adapter. Refresh resets the page to 0, load-more increments it,
 * and a failed later page rolls it back. One asks for confirmation in a dialog, and on a
 * successful delete removes the matching row from the same list the adapter shows.
 */
package com.telvaren.View.activity.Creation_circle;

import android.app.AlertDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.telvaren.Controller.MyApplication;
import com.telvaren.Model.Utils.SharedPreferencesUtil;
import com.telvaren.Model.Utils.ToastUtils;
import com.telvaren.Model.Utils.Xutils;
import com.telvaren.Model.adapter.Creation_circleAdapter.CreationMyCommentAdapter;
import com.telvaren.R;
import com.telvaren.View.view.DialogUtils;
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

public class Creation_My_CommentActivity extends BaseActivity implements CreationMyCommentAdapter.OneOnclick,DialogUtils.RightOnclick{

    @BindView(R.id.btn_back)
    public ImageView btn_back;
    @BindView(R.id.comment_listview)
    public ListView comment_listview;
    @BindView(R.id.pullRefreshContainer)
    public PtrClassicFrameLayout mPtrFrameLayout;
    @BindView(R.id.loadMoreListViewContainer)
    public LoadMoreListViewContainer loadMoreListViewContainer;
    @BindView(R.id.errorContainer)
    public AutoRelativeLayout errorContainer;
    private CreationMyCommentAdapter adapter;
    /**
     * Backing list handed to the adapter on its creation, so every clear, add or remove here must
     * be followed by notifyDataSetChanged to reach the screen.
     */
    private List<HashMap<String,String>> list = new ArrayList<HashMap<String,String>>();
    private SharedPreferencesUtil shared;
    /**
     * Zero-based page index; 0 means the next response replaces the list instead of extending it.
     */
    private int page=0;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_comment);
        ButterKnife.bind(this);
        // The "config" preferences supply the uid and loginId sent with both the list and delete
        // requests.
        shared = new SharedPreferencesUtil(this,"config");
        comment();
        // Sets the load-more footer from the list's current emptiness with hasMore true, so a
        // further load is allowed from the start.
        loadMoreListViewContainer.loadMoreFinish(list.isEmpty(), true);

        // 是否自动装载更多
        loadMoreListViewContainer.setAutoLoadMore(true);

        mPtrFrameLayout.setEnabled(true);
        mPtrFrameLayout.setLoadingMinTime(0);
        // The current time formatted to the minute becomes the header's last-update key.
        mPtrFrameLayout.setLastUpdateTimeKey(new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()));
        mPtrFrameLayout.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Pull-to-refresh may start only when the list itself can be pulled down, i.e. it
                // is scrolled to its top.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, comment_listview, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // Resetting to 0 makes the callback clear the list first, so a refresh replaces
                // the rows instead of duplicating them.
                page=0;
                comment();
            }
        });
        mPtrFrameLayout.setEnabledNextPtrAtOnce(true);

        integralUseDefaultHeader_1(mPtrFrameLayout, loadMoreListViewContainer);

        loadMoreListViewContainer.setLoadMoreHandler(new LoadMoreHandler() {
            @Override
            public void onLoadMore(LoadMoreContainer loadMoreContainer) {
                // The page is advanced before the request; if that page fails, the callback
                // decrements it again so the next load-more asks for the same page.
                page++;
                comment();
            }
        });

    }
    @OnClick({R.id.btn_back})
    public void onclick(View v){
        switch (v.getId()){
            case R.id.btn_back:
                finish();
                break;
        }
    }
    /**
     * Requests the current page of the user's comments and merges the response into the list;
     * called from onCreate, refresh and load-more.
     */
    public void comment(){
        String Url = MyApplication.PORT+"/appinlet/Comment/myComment";
        HashMap<String, Object> params=new HashMap<>();
        params.put("uid",shared.getString("uid"));
        params.put("loginId",shared.getString("loginId"));
        // The page counter goes to the server under the key "limit".
        params.put("limit",page);
        Xutils.getInstance().post(this, Url, params, true, new Xutils.XCallBack() {
            @Override
            public void onResponse(String result) {
                // The clear happens before parsing, so a first-page response that fails or has an
                // error status still leaves the list empty.
                if(page==0){
                    list.clear();
                }
                try {
                    JSONObject arg0 = new JSONObject(result);
                    if(arg0.getString("status").equals("1")){
                        // "info" holds a JSON array encoded as a string, so it is parsed a second
                        // time.
                        JSONArray jsonArray = new JSONArray(arg0.getString("info"));
                        // Example: 10 rows gives hasMore true and the footer keeps loading, 7 rows
                        // gives hasMore false and loading stops.
                        if(jsonArray.length()>0){
                            errorContainer.setVisibility(View.GONE);
                            for (int i = 0; i < jsonArray.length(); i++) {
                                HashMap<String,String> hm=new HashMap<>();
                                // Every key below is read with getString, so a row missing any of
                                // them throws JSONException, stopping the loop; rows added before
                                // it stay in the list.
                                hm.put("id",jsonArray.getJSONObject(i).getString("id"));
                                hm.put("uid",jsonArray.getJSONObject(i).getString("uid"));
                                hm.put("pid",jsonArray.getJSONObject(i).getString("pid"));
                                hm.put("comment_content",jsonArray.getJSONObject(i).getString("comment_content"));
                                hm.put("article_id",jsonArray.getJSONObject(i).getString("article_id"));
                                hm.put("article_title",jsonArray.getJSONObject(i).getString("article_title"));
                                hm.put("create_time",jsonArray.getJSONObject(i).getString("create_time"));
                                hm.put("status",jsonArray.getJSONObject(i).getString("status"));
                                hm.put("reply_id",jsonArray.getJSONObject(i).getString("reply_id"));
                                hm.put("level",jsonArray.getJSONObject(i).getString("level"));
                                hm.put("app_head_url",jsonArray.getJSONObject(i).getString("app_head_url"));
                                hm.put("real_name",jsonArray.getJSONObject(i).getString("real_name"));
                                hm.put("articleimg",jsonArray.getJSONObject(i).getString("articleimg"));
                                hm.put("describe",jsonArray.getJSONObject(i).getString("describe"));
                                list.add(hm);
                            }
                            // a full page of 10 means more may follow
                            loadMoreListViewContainer.loadMoreFinish(list.isEmpty(), !list.isEmpty() && jsonArray.length() >= 10);

                        }else {
                            // An empty array on the first page shows the empty-state layout; on a
                            // later page it just stops load-more.
                            if (page == 0) {
                                errorContainer.setVisibility(View.VISIBLE);
                                showErrorLayout(errorContainer,null,-102,"您还没有相关评论");

                            } else {
                                errorContainer.setVisibility(View.GONE);
                                loadMoreListViewContainer.loadMoreFinish(list.isEmpty(), false);
                            }

                        }
                    }else {
                        // For a non-success status, the first page shows the server message in the
                        // error layout, with code -101 for status "500" and -102 otherwise.
                        if(page==0){
                            errorContainer.setVisibility(View.VISIBLE);
                            if(arg0.getString("status").equals("500")){
                                showErrorLayout(errorContainer,null,-101,arg0.getString("msg"));

                            }else{
                                showErrorLayout(errorContainer,null,-102,arg0.getString("msg"));

                            }

                        }else{
                            errorContainer.setVisibility(View.GONE);
                            loadMoreListViewContainer.loadMoreFinish(list.isEmpty(), true);
                            ToastUtils.showShortToast(Creation_My_CommentActivity.this, arg0.getString("msg"));
                            // Rolls back the increment from onLoadMore so a retry requests the
                            // same page.
                            page--;

                        }

                    }

                    // The adapter is created lazily on the first response that gets here, and only
                    // notified afterwards.
                    if(adapter==null){
                        adapter = new CreationMyCommentAdapter(Creation_My_CommentActivity.this,list);
                        comment_listview.setAdapter(adapter);
                    }else{
                        adapter.notifyDataSetChanged();
                    }
                    // Ends the refresh header for every parsed response, whether or not a
                    // pull-to-refresh started the request.
                    mPtrFrameLayout.refreshComplete();

                } catch (JSONException e) {
                    e.printStackTrace();
                    if(adapter!=null){
                        adapter.notifyDataSetChanged();
                    }
                    mPtrFrameLayout.refreshComplete();
                    // On a parse failure of a later page the page is rolled back and load-more
                    // stays enabled so it can be retried.
                    if(page>0){
                        page--;
                        loadMoreListViewContainer.loadMoreFinish(list.isEmpty(), true);
                    }
                }
            }
        });



    }
    @Override
    public void One(int position, final String id) {
        AlertDialog.Builder builder =new AlertDialog.Builder(this, R.style.mdialog);
        LayoutInflater inflater = LayoutInflater.from(this);
        View builderLayout = inflater.inflate(R.layout.dialog_twobtn,null);
        builder.setView(builderLayout);
        // Not cancelable, so only the two buttons close the dialog.
        builder.setCancelable(false);
        Button right = (Button) builderLayout.findViewById(R.id.RightButton);
        Button left = (Button)builderLayout.findViewById(R.id.LeftButton);
        right.setTextColor(getResources().getColor(R.color.red));
        left.setTextColor(getResources().getColor(R.color.blue));
        TextView title = (TextView) builderLayout.findViewById(R.id.Title);
        TextView msg = (TextView) builderLayout.findViewById(R.id.Msg);
       title.setText("是否删除该评论？");
        msg.setText("删除评论后无法恢复，请确认操作");
        right.setText("删除");
        left.setText("取消");
        final AlertDialog dia = builder.show();
        left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dia.dismiss();
            }
        });
        right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String Url = MyApplication.PORT+"/appinlet/Comment/delComment";
                HashMap<String, Object> params=new HashMap<>();
                params.put("uid",shared.getString("uid"));
                params.put("comentid",id);
                params.put("loginId",shared.getString("loginId"));
                Xutils.getInstance().post(Creation_My_CommentActivity.this, Url, params, true
                        , new Xutils.XCallBack() {
                            @Override
                            public void onResponse(String result) {
                                try {
                                    JSONObject arg0 = new JSONObject(result);
                                    if(arg0.getString("status").equals("1")){
                                        // Scans the list by index and removes entries whose "id"
                                        // equals the deleted comment's id.
                                        for(int i=0;i<list.size();i++){
                                            if(list.get(i).get("id").equals(id)){
                                                list.remove(i);
                                            }
                                        }
                                        // Removing the last row shows the same empty-state layout
                                        // as an empty first page.
                                        if(list.size()==0){
                                            errorContainer.setVisibility(View.VISIBLE);
                                            showErrorLayout(errorContainer,null,-102,"您还没有相关评论");

                                        }
                                        adapter.notifyDataSetChanged();
                                        ToastUtils.ToastMessage(Creation_My_CommentActivity.this,"删除成功");

                                    }else{
                                        ToastUtils.showLongToast(Creation_My_CommentActivity.this,arg0.getString("msg"));
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                // The dialog closes as soon as the request is issued, without waiting for the
                // response.
                dia.dismiss();
            }
        });
    }
    @Override
    public void Right(View view) {

    }
}
