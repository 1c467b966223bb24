/*
 * Shows the details of one recharge record. It reads the record id from the launching intent and
 * posts it, with the stored uid and loginId, to the recharge_details endpoint. It then builds the
 * screen from the JSON reply. Each entry of "details" becomes an inflated row with an amount, a
 * name, a date and a strip of thumbnails. Tapping a thumbnail opens a dialog that downloads the
 * full image with Glide and shows it at a fixed scale from getInitImageScale. The "total" object
 * fills the summary fields and hides the check sections when their values are empty strings. The
 * view fields must be found before the reply arrives, because showDetail writes to them from the
 * request callback.
 */
package com.telvaren.View.activity.Account.Recharge;

import android.app.Dialog;
import android.content.Context;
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
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.davemorrissey.labs.subscaleview.ImageSource;
import com.davemorrissey.labs.subscaleview.ImageViewState;
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;
import com.telvaren.Controller.MyApplication;
import com.telvaren.Model.Utils.SharedPreferencesUtil;
import com.telvaren.Model.Utils.Xutils;
import com.telvaren.R;
import com.telvaren.base.BaseActivity;
import com.lixue.aibei.autolayoutlib.AutoLinearLayout;
import com.lixue.aibei.autolayoutlib.AutoRelativeLayout;

import java.io.File;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.image.ImageOptions;
import org.xutils.x;

public class RechargeDetailActivity extends BaseActivity {
    /**
     * Summary views, filled from the "total" object at the end of showDetail.
     */
    private TextView total_money, submit_remark, apply_time, check_time, check_remark, Recharge_number_text;
    /**
     * Container for the detail rows; showDetail reads row i back with getChildAt(i), so that child
     * is the row just added only while the container starts with no children.
     */
    private AutoLinearLayout WithdrawViews;
    private ImageView RechargeDetailBack;
    /**
     * Hidden when check_time is an empty string.
     */
    private AutoRelativeLayout check_remark_layout;
    /**
     * A separate section from check_remark_layout, hidden when check_remark is an empty string.
     */
    private AutoLinearLayout CheckRemarkLayout;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_recharegedetail);
        // The extra arrives as a string; Integer.valueOf throws NumberFormatException if it is
        // absent or not numeric, so the launcher must put a numeric "id" string.
        int Rechargeid = Integer.valueOf(getIntent().getStringExtra("id"));
        // Must run before the back-button listener is set, because RechargeDetailBack is assigned
        // here.
        InitView();
        WithdrawViews = (AutoLinearLayout) findViewById(R.id.datail);
        // The request is asynchronous; showDetail runs later from its callback.
        getList(Rechargeid);
        RechargeDetailBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RechargeDetailActivity.this.finish();
            }
        });
    }

    private void InitView() {
        check_remark_layout = (AutoRelativeLayout) findViewById(R.id.check_remark_layout);
        total_money = (TextView) findViewById(R.id.total_money);
        submit_remark = (TextView) findViewById(R.id.submit_remark);
        apply_time = (TextView) findViewById(R.id.apply_time);
        check_time = (TextView) findViewById(R.id.check_time);
        check_remark = (TextView) findViewById(R.id.check_remark);
        Recharge_number_text = (TextView) findViewById(R.id.Recharge_number_text);
        RechargeDetailBack = (ImageView) findViewById(R.id.RechargeDetailBack);
        CheckRemarkLayout = (AutoLinearLayout) findViewById(R.id.CheckRemarkLayout);
    }

    private void showDetail(JSONObject json) {
        new HashMap<>();
        try {
            // getString returns the value's JSON text even when "data" is an object, so it is
            // parsed again into a JSONObject.
            String data = json.getString("data");
            JSONObject jsonObject = new JSONObject(data);
            Log.e("json", "" + jsonObject);
            JSONArray array = new JSONArray(jsonObject.getString("details"));
            int DetailImgLen = array.length();
            for (int i = 0; i < DetailImgLen; i++) {
                // The row is inflated without a parent, so its layout params are set by hand
                // below.
                View view = View.inflate(RechargeDetailActivity.this, R.layout.item_recharge_history_detail, null);
                AutoLinearLayout.LayoutParams param = new AutoLinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                param.setMargins(0, 20, 0, 23);
                view.setLayoutParams(param);
                WithdrawViews.addView(view);
                View myview = WithdrawViews.getChildAt(i);
                JSONObject everydetail = new JSONObject(array.get(i).toString());
                TextView account_money = (TextView) myview.findViewById(R.id.account_money);
                TextView user_name = (TextView) myview.findViewById(R.id.user_name);
                TextView recharge_time = (TextView) myview.findViewById(R.id.recharge_time);
                account_money.setText("￥" + everydetail.getString("account_money"));
                user_name.setText(everydetail.getString("user_name"));
                String timestr = everydetail.getString("recharge_time");
                // recharge_time must start with eight digits in yyyyMMdd order, e.g. "20190305"
                // gives "2019年03月05日"; a shorter string throws StringIndexOutOfBoundsException,
                // which the JSONException handler does not catch.
                String time = timestr.substring(0, 4) + "年" + timestr.substring(4, 6) + "月" + timestr.substring(6, 8) + "日";
                recharge_time.setText(time);
                // "img" holds a JSON array of image URLs, and each URL gets its own thumbnail in
                // this row's imgLayout.
                JSONArray ImgUrl = new JSONArray(everydetail.getString("img"));
                AutoLinearLayout imgLayout = (AutoLinearLayout) myview.findViewById(R.id.imgLayout);
                for (int Imgindex = 0; Imgindex < ImgUrl.length(); Imgindex++) {
                    ImageView imgView = new ImageView(RechargeDetailActivity.this);
                    WindowManager decor = (WindowManager) RechargeDetailActivity.this.getSystemService(Context.WINDOW_SERVICE);
                    decor.getDefaultDisplay().getWidth();
                    // Each thumbnail is a fixed 150 by 150 pixels with 10 pixels of horizontal
                    // margin; display stretches the image to fill it.
                    AutoLinearLayout.LayoutParams layoutParams = new AutoLinearLayout.LayoutParams(new ViewGroup.LayoutParams(150, 150));
                    layoutParams.setMargins(10, 0, 10, 0);
                    imgView.setLayoutParams(layoutParams);
                    imgLayout.addView(imgView);
                    display(imgView, ImgUrl.get(Imgindex).toString(), false);
                    // Copied into a local so the click listener below can capture the index of its
                    // own image.
                    int finalImgindex = Imgindex;
                    imgView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            final Dialog dialog = new Dialog(RechargeDetailActivity.this, R.style.BigPhoto);
                            View view = LayoutInflater.from(RechargeDetailActivity.this).inflate(R.layout.big_photo_layout, null);
                            WindowManager decor = (WindowManager) RechargeDetailActivity.this.getSystemService(Context.WINDOW_SERVICE);
                            // The dialog is at least 85% of the display width and 60% of its
                            // height, the same fractions getInitImageScale uses, so the computed
                            // scale fits the image width to the dialog.
                            view.setMinimumWidth((int) (decor.getDefaultDisplay().getWidth() * 0.85));

                            view.setMinimumHeight((int) (decor.getDefaultDisplay().getHeight() * 0.6));
                            dialog.getWindow().setBackgroundDrawable(RechargeDetailActivity.this.getResources().getDrawable(R.drawable.dialog_frame_layout));
                            dialog.setContentView(view);
                            dialog.show();
                            final SubsamplingScaleImageView big_Photo = (SubsamplingScaleImageView) view.findViewById(R.id.big_photo);
                            Button button = (Button) view.findViewById(R.id.close);
                            button.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    dialog.dismiss();
                                }
                            });
                            try {
                                // A custom scale type with min and max both at 1 holds the view at
                                // scale 1 until the downloaded file replaces these limits.
                                big_Photo.setMinimumScaleType(SubsamplingScaleImageView.SCALE_TYPE_CUSTOM);
                                big_Photo.setMinScale(1F);
                                big_Photo.setMaxScale(1F);

                                RequestOptions requestOptions = new RequestOptions()
                                        .skipMemoryCache(false)
                                        .diskCacheStrategy(DiskCacheStrategy.ALL);
                                // downloadOnly stores the original image in Glide's disk cache and
                                // returns it as a File, which both SubsamplingScaleImageView and
                                // BitmapFactory can read by path.
                                Glide.with(RechargeDetailActivity.this)

                                        .load(ImgUrl.get(finalImgindex).toString())
                                        .apply(requestOptions).downloadOnly(new SimpleTarget<File>() {
                                    @Override
                                    public void onLoadFailed(@Nullable Drawable errorDrawable) {
                                        super.onLoadFailed(errorDrawable);
                                    }

                                    @Override
                                    public void onResourceReady(File resource, Transition<? super File> transition) {
                                        Log.e("菜菜", "4444444444444444444444444444");
                                        // Min and max get the same value, so the user cannot zoom;
                                        // the view shows the image from its top-left corner at
                                        // that scale.
                                        big_Photo.setMinScale(getInitImageScale(resource.getAbsolutePath()));
                                        big_Photo.setMaxScale(getInitImageScale(resource.getAbsolutePath()));
                                        big_Photo.setImage(ImageSource.uri(Uri.fromFile(resource)), new ImageViewState(getInitImageScale(resource.getAbsolutePath()), new PointF(0, 0), SubsamplingScaleImageView.ORIENTATION_0));
                                    }
                                });
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    });
                }
            }
            // "total" holds the record summary; getString throws if any key below is missing, and
            // the remaining fields are then left unset.
            JSONObject Total = new JSONObject(jsonObject.getString("total"));
            String total_money_str = "￥" + Total.getString("total_money");
            total_money.setText(total_money_str);
            submit_remark.setText(Total.getString("submit_remark"));
            apply_time.setText(Total.getString("apply_time"));
            if (Total.getString("check_time").equals("")) {
                check_remark_layout.setVisibility(View.GONE);
            } else {
                check_remark_layout.setVisibility(View.VISIBLE);
                check_time.setText(Total.getString("check_time"));
            }
            if (Total.getString("check_remark").equals("")) {
                CheckRemarkLayout.setVisibility(View.GONE);
            } else {
                CheckRemarkLayout.setVisibility(View.VISIBLE);
                check_remark.setText(Total.getString("check_remark"));
            }
            Recharge_number_text.setText(Total.getString("recharge_code"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * Decodes the whole file to read its size, then compares it with a target of 85% by 60% of the
     * display. Every matched branch returns target width divided by image width. For example, on a
     * 1080x1920 display the target is 918x1152, and a 600x800 image gives 918/600 = 1.53. If the
     * image width is below 918 and its height is exactly 1152, no branch matches and the scale
     * stays 1. decodeFile returns null for a file it cannot decode, and pic.getWidth then throws.
     */
    public float getInitImageScale(String path) {
        Bitmap pic = BitmapFactory.decodeFile(path);
        int width;
        int height;
        float scale = 1;
        WindowManager decor = (WindowManager) RechargeDetailActivity.this.getWindowManager();
        width = (int) (decor.getDefaultDisplay().getWidth() * 0.85);
        Log.e("width", "" + width);
        height = (int) (decor.getDefaultDisplay().getHeight() * 0.6);
        Log.e("height", "" + height);
        int w = pic.getWidth();
        int h = pic.getHeight();
        if (w > width && h > height) {
            scale = 1.0f * width / w;
        } else if (w < width && h < height) {
            scale = 1.0f * width / w;
        } else if (w <= width && h > height) {
            scale = 1.0f * width / w;
        } else if (w > width && h <= height) {
            scale = 1.0f * width / w;
        }
        return scale;
    }

    /**
     * Binds a URL to an ImageView through the xUtils image loader, which cross-fits and crops the
     * result and shows acorprzw if loading fails.
     */
    public static void display(ImageView imageView, String url,
                               boolean useCache) {
        ImageOptions imageOptions = new ImageOptions.Builder()
                .setImageScaleType(ImageView.ScaleType.FIT_XY)
                .setIgnoreGif(false)
                .setFailureDrawableId(R.drawable.acorprzw)
                .setCrop(true)
                .build();
        x.image().bind(imageView, url, imageOptions);
    }

    // 获取充值记录详细信息
    private void getList(int Rechargeid) {
        // The uid and loginId saved in the "config" preferences identify the user to the server.
        SharedPreferencesUtil sharedPreferencesUtil = new SharedPreferencesUtil(
                RechargeDetailActivity.this, "config");
        String url = MyApplication.PORT + "/appinlet/recharge_details";
        HashMap<String, Object> param = new HashMap<>();
        param.put("uid", sharedPreferencesUtil.getString("uid"));
        param.put("loginId", sharedPreferencesUtil.getString("loginId"));
        param.put("recharge_id", Rechargeid);

        // The callback only parses the reply; a malformed reply is logged and leaves the screen
        // empty.
        Xutils.getInstance().post(this, url, param, false,
                new Xutils.XCallBack() {
                    @Override
                    public void onResponse(String result) {
                        try {
                            JSONObject json = new JSONObject(result);
                            showDetail(json);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }
}
