/*
 * Shows the entry screen of the article circle. It loads a background picture chosen by screen
 * shape, reports read article ids kept in shared preferences, and on a tap fetches a batch of
 * articles and opens them in ArticleActivity. Network calls go through Xutils posts, whose
 * callbacks parse a JSON answer in which a status of 1 means success. The preference key read_id
 * links the pieces: pushRead sends it on init and on every resume and empties it once the server
 * accepts it. The fragment registers with EventBus in onCreate and unregisters in onDestroy so
 * that a ReadEvent can relabel the read button.
 */
package com.telvaren.View.activity.Creation_circle;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.google.gson.Gson;
import com.telvaren.Controller.MyApplication;
import com.telvaren.Model.Utils.SharedPreferencesUtil;
import com.telvaren.Model.Utils.ToastUtils;
import com.telvaren.Model.Utils.Xutils;
import com.telvaren.Model.entity.ArticleBean;
import com.telvaren.R;
import com.telvaren.View.view.DialogUtils;
import com.telvaren.View.view.toast.ToastUtil;
import com.telvaren.base.BaseFragment;
import com.telvaren.event.ReadEvent;
import com.lixue.aibei.autolayoutlib.AutoLinearLayout;

import de.greenrobot.event.EventBus;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CreateEnjoyFragment extends BaseFragment {
    @BindView(R.id.iv_ce)
    ImageView iv_ce;
    @BindView(R.id.ll_bt)
    LinearLayout ll_bt;
    @BindView(R.id.tv_read)
    TextView tv_read;
    @BindView(R.id.ll_comment)
    AutoLinearLayout ll_comment;
    @BindView(R.id.ll_collect)
    AutoLinearLayout ll_collect;
    @BindView(R.id.ll_read)
    AutoLinearLayout ll_read;
    @BindView(R.id.ll_search)
    AutoLinearLayout ll_search;
    private SharedPreferencesUtil shared;
    /**
     * Reused by getList, which clears and refills it on each successful answer before passing it
     * to ArticleActivity.
     */
    private List<ArticleBean> list = new ArrayList<>();
    /**
     * dialog covers the background load in getBg. articleDialog covers the article fetch and is
     * created once, in initView.
     */
    private Dialog dialog,articleDialog;

    /**
     * A static cache for isAllScreenDevice shared by all instances. Once the first flag is set,
     * the second holds the result for the rest of the process.
     */
    private static volatile boolean mHasCheckAllScreen;
    private static volatile boolean mIsAllScreenDevice;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with the unregister in onDestroy, so onEvent can receive a ReadEvent for the
        // fragment's whole lifetime.
        EventBus.getDefault().register(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // Returns mView after the base class's onCreateView has run.
        return mView;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_create_enjoy;
    }

    @Override
    protected void initView(View view) {
        // ToastUtil is given a custom layout and a centered position before any toast in this
        // fragment is shown.
        ToastUtil.setViews(R.layout.dialog_blank, R.drawable.th);
        ToastUtil.setGravity(Gravity.CENTER, 0, 0);
        // Tall screens get picture id 2 and others get id 1; see getBg.
        if (isAllScreenDevice(getActivity())){
            getBg(2);
        }else {
            getBg(1);
        }
        // Created here so that getList can show it, which means getList must not run before
        // initView.
        articleDialog = DialogUtils.createLoadingDialog(getActivity(), "加载文章...");
        shared = new SharedPreferencesUtil(getActivity(), "config");
        // A non-empty read_id holds ids not yet reported. They are sent now and again in onResume
        // until the server accepts them.
        String i = shared.getString("read_id");
        if (i.length() > 0) {
            pushRead();
            Log.e("123zj", "初始化时本地存储id:" + i);
        } else {
            Log.e("123zj", "初始化时本地存储id:为空" + i);
        }
    }

    @Override
    protected void initData() {

    }

    /**
     * Search and already-read open for anyone. Comments and collection need a login and otherwise
     * show a toast. tv_read starts the article fetch.
     */
    @OnClick({R.id.ll_collect, R.id.ll_read, R.id.ll_comment, R.id.tv_read, R.id.ll_search})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_search:
                Intent searchIntent = new Intent(getActivity(), CreationMySearch.class);
                getActivity().startActivity(searchIntent);
                break;
            case R.id.ll_read:
                Intent intent = new Intent(getActivity(), Creation_Already_readActivity.class);
                getActivity().startActivity(intent);
                break;
            case R.id.ll_comment:
                if (MyApplication.isLOGIN()) {
                    Intent intent2 = new Intent(getActivity(), Creation_My_CommentActivity.class);
                    getActivity().startActivity(intent2);
                } else {
                    ToastUtil.show("登录后查看");
                }
                break;
            case R.id.ll_collect:
                if (MyApplication.isLOGIN()) {
                    Intent intent3 = new Intent(getActivity(), Creation_collectionActivity.class);
                    getActivity().startActivity(intent3);
                } else {
                    ToastUtil.show("登录后查看");
                }
                break;
            case R.id.tv_read:
                getList();
                break;
        }
    }

    @Subscribe
    public void onEvent(ReadEvent event) {
        Log.e("12123", "事件已经收到，准备回答");
        // tv_read is dereferenced directly, so it must be bound when the event arrives.
        tv_read.setText("继续阅读");
    }

    @Override
    public void onResume() {
        super.onResume();
        // Repeats the initView check on every resume, so ids left unsent by a failed or refused
        // report are retried.
        String i = shared.getString("read_id");
        if (i.length() > 0) {
            Log.e("123zj", "本地存储id:" + i);
            pushRead();
        } else {
            Log.e("123zj", "本地存储id:为空" + i);
        }
    }

    @Override
    public void onDestroy() {

        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * id 1 asks for the standard-screen picture and id 2 for the tall-screen one. The dialog is
     * dismissed when the picture is ready or fails, or when the status is not 1. An answer that
     * comes after the user left is dropped.
     */
    private void getBg(final int id) {
        // Each call replaces the field with a new dialog, so the callbacks can only dismiss the
        // most recent one.
        dialog = DialogUtils.createLoadingDialog(getActivity(), "加载页面中...");
        dialog.show();
        String url = MyApplication.PORT + "/circle/ArticleApi/circlepicture";
        HashMap<String, Object> map = new HashMap<>();
        map.put("id",id);
        Xutils.getInstance().post(getActivity(), url, map, true, new Xutils.XCallBack() {
            @Override
            public void onResponse(String result) {
                if (getActivity() == null) {
                    return;
                }
                JSONObject jsonObject = null;
                try {
                    jsonObject = new JSONObject(result);
                    if (jsonObject.optInt("status") == 1) {
                        JSONObject jsonObject1 = jsonObject.getJSONObject("info");
                        // With no disk cache, the picture is downloaded anew on each load.
                        RequestOptions options = new RequestOptions()
                                .centerCrop()
                                .diskCacheStrategy(DiskCacheStrategy.NONE);
                        // Standard-screen pictures fall back to cc_bg1 and tall ones to cc_bg. On
                        // screens 720 px wide or narrower, fitCenter replaces the crop; for
                        // example, a width of 720 takes it and 1080 keeps centerCrop.
                        if (id == 1){
                            options.error(R.drawable.cc_bg1);
                            if (getResources().getDisplayMetrics().widthPixels <= 720) options.fitCenter();
                        }else {
                            options.error(R.drawable.cc_bg);
                        }
                        // Returning false from both listener methods lets Glide go on to place the
                        // picture or the error drawable into iv_ce.
                        Glide.with(getActivity()).load(jsonObject1.getString("picture_img")).apply(options).listener(new RequestListener<Drawable>() {
                            @Override
                            public boolean onLoadFailed(@Nullable GlideException e, Object o, Target<Drawable> target, boolean b) {
                                // The error picture is shown, so the screen opens as on success.
                                if (dialog != null) {
                                    dialog.dismiss();
                                }
                                tv_read.setVisibility(View.VISIBLE);
                                ll_bt.setVisibility(View.VISIBLE);
                                return false;
                            }

                            @Override
                            public boolean onResourceReady(Drawable drawable, Object o, Target<Drawable> target, DataSource dataSource, boolean b) {
                                if (dialog != null) {
                                    dialog.dismiss();
                                }
                                tv_read.setVisibility(View.VISIBLE);
                                ll_bt.setVisibility(View.VISIBLE);
                                return false;
                            }
                        }).into(iv_ce);
                    } else {
                        if (dialog != null) {
                            dialog.dismiss();
                        }
                        tv_read.setVisibility(View.VISIBLE);
                        ll_bt.setVisibility(View.VISIBLE);
                        // A status other than 1 skips the download and shows the local fallback
                        // directly, matching the error drawable of the same id.
                        if (id == 1){
                            iv_ce.setImageDrawable(getResources().getDrawable(R.drawable.cc_bg1));
                        }else {
                            iv_ce.setImageDrawable(getResources().getDrawable(R.drawable.cc_bg));
                        }
                    }
                } catch (JSONException e) {
                    // A malformed answer, or status 1 without info or picture_img, ends here and
                    // only logs the stack trace.
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Reports the stored read ids as aidlist along with the user's identifiers. On status 1 it
     * empties read_id so they are not sent again; any other answer keeps them for the next call.
     */
    private void pushRead() {
        String url = MyApplication.PORT + "/circle/ArticleApi/already_read";
        HashMap<String, Object> map = new HashMap<>();
        // A missing uid is sent as "0".
        if (TextUtils.isEmpty(shared.getString("uid"))) {
            map.put("uid", "0");
        } else {
            map.put("uid", shared.getString("uid"));
        }
        map.put("loginId", shared.getString("loginId"));
        map.put("tel_imei", shared.getString("imei"));
        Log.e("zj123", shared.getString("imei"));
        map.put("aidlist", shared.getString("read_id"));
        // The callback does not check getActivity(), because it touches only shared preferences.
        Xutils.getInstance().post(getActivity(), url, map, true, new Xutils.XCallBack() {
            @Override
            public void onResponse(String result) {
                JSONObject jsonObject = null;
                try {
                    jsonObject = new JSONObject(result);
                    if (jsonObject.optInt("status") == 1) {
                        shared.putString("read_id", "");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Fetches articles for the user, parses each info entry with Gson into an ArticleBean, and
     * passes the whole list to ArticleActivity as a Serializable extra.
     */
    private void getList() {
        articleDialog.show();
        String url = MyApplication.PORT + "/circle/ArticleApi/article";
        HashMap<String, Object> map = new HashMap<>();
        if (TextUtils.isEmpty(shared.getString("uid"))) {
            map.put("uid", "0");
        } else {
            map.put("uid", shared.getString("uid"));
        }
        map.put("loginId", shared.getString("loginId"));
        map.put("tel_imei", shared.getString("imei"));
        Log.e("12312","上传imei："+shared.getString("imei"));
        Xutils.getInstance().post(getActivity(), url, map, true, new Xutils.XCallBack() {
            @Override
            public void onResponse(String result) {
                // Dismissed first, so the dialog closes whatever the answer, including a parse
                // failure.
                articleDialog.dismiss();
                JSONObject jsonObject = null;
                try {
                    jsonObject = new JSONObject(result);
                    if (jsonObject.optInt("status") == 1) {
                        JSONArray jsonArray = jsonObject.optJSONArray("info");
                        // Cleared before refilling, so repeated taps never append to an earlier
                        // batch. For example, an info array of 3 entries leaves 3 beans, while an
                        // empty or missing array leaves the list empty and shows a no-articles
                        // toast.
                        list.clear();
                        if (jsonArray != null && jsonArray.length() > 0) {
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject item = jsonArray.getJSONObject(i);
                                ArticleBean bean = new Gson().fromJson(item.toString(), ArticleBean.class);
                                list.add(bean);
                            }
                            Intent intent = new Intent(getActivity(), ArticleActivity.class);
                            Bundle bundle = new Bundle();
                            // The cast holds because list is an ArrayList, which is Serializable.
                            bundle.putSerializable("list", (Serializable) list);
                            intent.putExtras(bundle);
                            getActivity().startActivity(intent);
                        } else {
                            ToastUtils.showShortToast(getActivity(), "暂无文章可读");
                        }
                    } else {
                        // On failure the server's msg is shown. If msg is absent, getString throws
                        // and the catch only logs it.
                        ToastUtils.showShortToast(getActivity(), jsonObject.getString("msg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Hiding the page cancels any pending ToastUtil toast.
        if (!isVisibleToUser) {
            ToastUtil.cancel();
        }
    }

    /**
     * 是否是全面屏
     */
    public static boolean isAllScreenDevice(Context context) {
        // Only the first call measures. Later calls return the cached answer, even for a different
        // context.
        if (mHasCheckAllScreen) {
            return mIsAllScreenDevice;
        }
        mHasCheckAllScreen = true;
        // Set before the version check, so API levels below 21 are cached as false.
        mIsAllScreenDevice = false;
        // 低于 API 21的，都不会是全面屏。。。
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return false;
        }
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        if (windowManager != null) {
            Display display = windowManager.getDefaultDisplay();
            Point point = new Point();
            display.getRealSize(point);
            float width;
            float height;
            // The sides are sorted so the ratio is always the long side over the short side, in
            // either orientation.
            if (point.x < point.y) {
                width = point.x;
                height = point.y;
            } else {
                width = point.y;
                height = point.x;
            }
            // For example, 1080x2340 gives 2340/1080 ≈ 2.17, so the result is true, while
            // 1080x1920 gives ≈ 1.78, so it is false. A null WindowManager leaves the result
            // false.
            if (height / width >= 1.97f) {
                mIsAllScreenDevice = true;
            }
        }
        return mIsAllScreenDevice;
    }
}
