/*
 * Shows one long "hot course" image taken from the JSON array kept under "area" in the "config"
 * preferences. onCreateView and onHiddenChanged parse that array and pass it to ShowProducts.
 * ShowProducts downloads the image for the matching entry with Glide and shows the file in a
 * zoomable image view. It switches between that view and an empty-state layout depending on
 * whether the download worked. getInitImageScale fits the image to the screen width. The
 * "HotCourse" preference stores the last URL shown, so the same image is not fetched again.
 */
package com.telvaren.View.activity.hotcourse;

import android.app.Dialog;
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

import butterknife.BindView;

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
import com.telvaren.View.view.DialogUtils;
import com.telvaren.base.BaseFragment;
import com.lixue.aibei.autolayoutlib.AutoLinearLayout;

import java.io.File;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 热门课程
 */

public class HotCourseFragment extends BaseFragment {

    @BindView(R.id.imageView)
    public SubsamplingScaleImageView imageView_pic;
    @BindView(R.id.NullLayout)
    public AutoLinearLayout NullLayout;
    /**
     * Created in onCreateView; onHiddenChanged reads it as well, so onCreateView must have run
     * first.
     */
    private SharedPreferencesUtil shared;
    private Dialog dialog;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        shared = new SharedPreferencesUtil(getActivity(), "config");
        // An empty "area" hides the image view and shows the empty-state layout, and no download
        // is started.
        if (!"".equals(shared.getString("area"))) {
            NullLayout.setVisibility(View.GONE);
            imageView_pic.setVisibility(View.VISIBLE);
            try {
                ShowProducts(new JSONArray(shared.getString("area")));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            imageView_pic.setVisibility(View.GONE);
            NullLayout.setVisibility(View.VISIBLE);
        }
        return mView;
    }

    @Override
    protected int getLayoutId(){
        return R.layout.fragment_hot_course;
    }

    @Override
    protected void initView(View view) {

    }

    @Override
    protected void initData() {

    }

    /**
     * Loads the image of each entry whose "value" is "redmancourse". The "HotCourse" preference
     * keeps the last URL shown, and an entry whose URL equals it makes no request while an image is shown.
     */
    private void ShowProducts(final JSONArray jarray) {
        try {
            for (int i = 0; i < jarray.length(); i++) {
                // Each element is parsed again from its text form; if any element fails, the outer
                // catch stops the rest of the loop.
                final JSONObject json = new JSONObject(jarray.get(i).toString());
                Log.e("json", "" + json);
                if (json.getString("value").equals("redmancourse")) {
                    // A download happens only when the view has no image or the entry's URL
                    // differs from the one saved under "HotCourse".
                    if (!imageView_pic.hasImage() || !shared.getString("HotCourse").equals(json.getString("img"))) {
                        final Dialog loading = DialogUtils.createLoadingDialog(getActivity(), "图片加载中...");
                        dialog = loading;
                        loading.show();
                        imageView_pic.setMinimumScaleType(SubsamplingScaleImageView.SCALE_TYPE_CUSTOM);
                        // Until the download finishes, the scale is held at 1.0. The callback then
                        // replaces it with the scale computed for the file.
                        imageView_pic.setMinScale(1.0f);
                        imageView_pic.setMaxScale(1.0f);
                        RequestOptions options = new RequestOptions().skipMemoryCache(false).diskCacheStrategy(DiskCacheStrategy.ALL);
                        Glide.with(this)
                                .load(json.getString("img")).apply(options)
                                .downloadOnly(new SimpleTarget<File>() {
                                    @Override
                                    public void onResourceReady(File resource, Transition<? super File> transition) {
                                        Log.e("菜菜", "4444444444444444444444444444");
                                        // Both limits are set to the same computed value, which
                                        // locks the zoom. For example, a 720-pixel-wide image on a
                                        // 1080-pixel-wide screen is fixed at 1.5.
                                        imageView_pic.setMinScale(getInitImageScale(resource.getAbsolutePath()));
                                        imageView_pic.setMaxScale(getInitImageScale(resource.getAbsolutePath()));
                                        // The view opens at the computed scale, centred on (0,0)
                                        // with orientation 0, which shows the top-left of the
                                        // image.
                                        imageView_pic.setImage(ImageSource.uri(Uri.fromFile(resource)), new ImageViewState(getInitImageScale(resource.getAbsolutePath()), new PointF(0, 0), 0));
                                        loading.dismiss();
                                        imageView_pic.setVisibility(View.VISIBLE);
                                        NullLayout.setVisibility(View.GONE);

                                        try {
                                            // The URL is stored only after success, so a failed
                                            // image is requested again on the next call.
                                            shared.putString("HotCourse", json.getString("img"));
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                    }

                                    @Override
                                    public void onLoadFailed(@Nullable Drawable errorDrawable) {
                                        super.onLoadFailed(errorDrawable);
                                        NullLayout.setVisibility(View.VISIBLE);
                                        // On failure the image view is hidden and the empty-state
                                        // layout is shown instead.
                                        imageView_pic.setVisibility(View.GONE);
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
        Bitmap mBitmap = BitmapFactory.decodeFile(src);
        WindowManager wm = getActivity().getWindowManager();
        int width = wm.getDefaultDisplay().getWidth();
        int height = wm.getDefaultDisplay().getHeight();
        int bWidth = mBitmap.getWidth();
        int bHeight = mBitmap.getHeight();
        // Each matching branch gives screen width divided by image width. The result is 1 only
        // when the widths are equal and the image is no taller than the screen, or when the image
        // is narrower and exactly as tall as the screen. For example, a 1080×1920 screen with a
        // 2160×1000 image takes the fourth branch and gives 0.5.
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
        // When the fragment is shown again, "area" is reloaded. An empty value changes nothing,
        // and the views keep whatever they showed before.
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
