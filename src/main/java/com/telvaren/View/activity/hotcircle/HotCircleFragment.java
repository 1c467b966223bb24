/*
 * Shows a single long image, chosen from a JSON array kept in the "config" preferences under
 * "area", and two buttons that open other screens. onCreateView and onHiddenChanged both read
 * "area", parse it and pass it to ShowProducts. ShowProducts downloads the image of the matching
 * entry through Glide and hands the file to the zoomable image view. getInitImageScale sizes that
 * image against the screen. The "HotCircle" preference holds the last URL shown, so returning to
 * the fragment does not reload the same image.
 */
package com.telvaren.View.activity.hotcircle;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.davemorrissey.labs.subscaleview.ImageSource;
import com.davemorrissey.labs.subscaleview.ImageViewState;
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;
import com.telvaren.Model.Utils.SharedPreferencesUtil;
import com.telvaren.R;
import com.telvaren.View.activity.Creation_circle.Creation_Already_readActivity;
import com.telvaren.View.activity.Creation_circle.Creation_collectionActivity;
import com.telvaren.View.view.DialogUtils;
import com.telvaren.base.BaseFragment;
import com.lixue.aibei.autolayoutlib.AutoLinearLayout;

import java.io.File;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 圈子
 */

public class HotCircleFragment extends BaseFragment {

    @BindView(R.id.imageView)
    public SubsamplingScaleImageView iv_hot;//长图控件
    @BindView(R.id.already_read)
    public Button already_read;//已阅读
    @BindView(R.id.collection)
    public Button collection;//我的收藏
    @BindView(R.id.NullLayout)
    public AutoLinearLayout NullLayout;//没有任何数据显示
    /**
     * Wraps the "config" preferences; it is created in onCreateView, so onHiddenChanged depends on
     * onCreateView having run first.
     */
    private SharedPreferencesUtil shared;
    private String text = "";
    /**
     * Holds the most recent loading dialog; each load assigns it, and the download callbacks
     * dismiss their own captured copy.
     */
    private Dialog dialog;
    private boolean isHas = false;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The super call runs before any bound view is touched here, and mView, which this method
        // returns, is not set in this class.
        super.onCreateView(inflater, container, savedInstanceState);
        shared = new SharedPreferencesUtil(getActivity(), "config");
        // An empty "area" string means there is no data, so only the empty-state layout is shown
        // and nothing is loaded.
        if (!"".equals(shared.getString("area"))) {
            NullLayout.setVisibility(View.GONE);
            try {
                ShowProducts(new JSONArray(shared.getString("area")));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            NullLayout.setVisibility(View.VISIBLE);
        }

        return mView;
    }

    @Override
    protected int getLayoutId(){
        return R.layout.fragment_circle;
    }

    @Override
    protected void initView(View view) {

    }

    @Override
    protected void initData() {
    }

    @OnClick({R.id.already_read, R.id.collection})
    public void onclick(View view) {
        // Both buttons share this handler, and the view id picks which activity to start. Any
        // other id falls through and does nothing.
        switch (view.getId()) {
            case R.id.already_read://已阅读
                Intent intent = new Intent();
                intent.setClass(getActivity(), Creation_Already_readActivity.class);
                startActivity(intent);
                break;
            case R.id.collection://收藏
                Intent intent1 = new Intent();
                intent1.setClass(getActivity(), Creation_collectionActivity.class);
                startActivity(intent1);
                break;
        }
    }

    /**
     * Loads the image of each entry whose "value" is "redmancircle". The "HotCircle" preference
     * keeps the last URL shown, and an entry whose URL equals it makes no request while an image is shown.
     */
    private void ShowProducts(final JSONArray jarray) {
        try {
            for (int i = 0; i < jarray.length(); i++) {
                // Each element is turned back into text and parsed again, so an element that is
                // not a JSON object throws and ends the whole loop through the outer catch.
                final JSONObject json = new JSONObject(jarray.get(i).toString());
                Log.e("json", "" + json);
                if (json.getString("value").equals("redmancircle")) {
                    // A request is made when the view has no image yet, or when the entry's URL
                    // differs from the one saved under "HotCircle". Otherwise the image already on
                    // screen is kept.
                    if (!iv_hot.hasImage() || !shared.getString("HotCircle").equals(json.getString("img"))) {
                        iv_hot.setMinimumScaleType(SubsamplingScaleImageView.SCALE_TYPE_CUSTOM);
                        final Dialog loading = DialogUtils.createLoadingDialog(getActivity(), "图片加载中...");
                        dialog = loading;
                        loading.show();
                        // Glide's memory and disk caches are both kept on, so a repeated download
                        // of the same URL may be served from the cache.
                        RequestOptions options = new RequestOptions().skipMemoryCache(false).diskCacheStrategy(DiskCacheStrategy.ALL);
                        Glide.with(this)
                                .load(json.getString("img"))
                                .apply(options)
                                .downloadOnly(new SimpleTarget<File>() {
                                    @Override
                                    public void onResourceReady(File resource, Transition<? super File> transition) {
                                        // The minimum and maximum scale are set to the same value,
                                        // which fixes the zoom at that one scale. For example, a
                                        // 540-pixel-wide image on a 1080-pixel-wide screen is held
                                        // at 2.0, so it always fills the screen width.
                                        iv_hot.setMinScale(getInitImageScale(resource.getAbsolutePath()));
                                        iv_hot.setMaxScale(getInitImageScale(resource.getAbsolutePath()));
                                        // The saved state starts at the computed scale, centred on
                                        // point (0,0) with orientation 0, so the view opens at the
                                        // top-left of the image.
                                        iv_hot.setImage(ImageSource.uri(Uri.fromFile(resource)), new ImageViewState(getInitImageScale(resource.getAbsolutePath()), new PointF(0, 0), 0));
                                        NullLayout.setVisibility(View.GONE);
                                        loading.dismiss();
                                        try {
                                            // The URL is saved only after a successful load, so a
                                            // failed download is retried the next time
                                            // ShowProducts runs.
                                            shared.putString("HotCircle", json.getString("img"));
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                    }

                                    @Override
                                    public void onLoadFailed(@Nullable Drawable errorDrawable) {
                                        super.onLoadFailed(errorDrawable);
                                        // On failure the empty-state layout is shown again, but
                                        // any image already in the view is left in place.
                                        NullLayout.setVisibility(View.VISIBLE);
                                        loading.dismiss();
                                    }
                                });
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * 判断长图跟屏幕大小关系
     */
    public float getInitImageScale(String src) {
        // Decodes the downloaded file at full size just to read its width and height.
        Bitmap mBitmap = BitmapFactory.decodeFile(src);
        WindowManager wm = getActivity().getWindowManager();
        int width = wm.getDefaultDisplay().getWidth();
        int height = wm.getDefaultDisplay().getHeight();
        int bWidth = mBitmap.getWidth();
        int bHeight = mBitmap.getHeight();
        // Every branch returns screen width divided by image width. Only 1 is returned when the
        // widths are equal and the image is no taller than the screen, or when it is narrower and
        // exactly screen height. For example, a 1080×1920 screen and a 540×3000 image take the
        // third branch and give 2.0, while a 540×1920 image matches no branch and gives 1.
        if (bWidth > width && bHeight > height) {
            return 1.0f * width / bWidth;
        } else if (bWidth < width && bHeight < height) {
            return 1.0f * width / bWidth;
        } else if (bWidth <= width && bHeight > height) {
            return 1.0f * width / bWidth;
        } else if (bWidth > width && bHeight <= height) {
            return 1.0f * width / bWidth;
        }
        return 1;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // When the fragment becomes visible again, "area" is re-read so that a changed URL gets
        // loaded. An unchanged URL is skipped by the check in ShowProducts.
        if (!hidden) {
            if (!"".equals(shared.getString("area"))) {
                try {
                    ShowProducts(new JSONArray(shared.getString("area")));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

        }
    }
}
