/*
 * Offers three promotion options and opens TwocodeActivity with a "retail" value that depends on
 * the button pressed and the screen shape. The intent extra "data" holds JSON with an image URL
 * under commonImg.listImg, loaded into all three images, and two groups, normal and special, each
 * holding retail, spreadOne and spreadRise. On a click, isAllScreenDevice chooses the special
 * value on tall screens and the normal value otherwise. The incoming "media" extra is forwarded
 * unchanged. isAllScreenDevice caches its answer in static fields.
 */
package com.telvaren.View.activity.User;

import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.os.Build;
import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.telvaren.R;
import com.telvaren.base.BaseActivity;
import com.lixue.aibei.autolayoutlib.AutoRelativeLayout;

import org.json.JSONException;
import org.json.JSONObject;

public class PromotionActivity extends BaseActivity implements View.OnClickListener {
    private ImageView RegisterScendBack, image1, image2, image3;
    private AutoRelativeLayout button_1, button_2, button_3;
    /**
     * Values from the normal group. They stay "" when the data extra is absent or fails to parse.
     */
    private String retail = "", spreadOne = "", spreadRise = "";
    /**
     * Values from the special group, used on devices that isAllScreenDevice reports as tall.
     */
    private String retail_1 = "", spreadOne_1 = "", spreadRise_1 = "";
    private int height = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_promotional_materials);

        RegisterScendBack = (ImageView) findViewById(R.id.RegisterScendBack);
        image1 = (ImageView) findViewById(R.id.image1);
        image2 = (ImageView) findViewById(R.id.image2);
        image3 = (ImageView) findViewById(R.id.image3);
        button_1 = (AutoRelativeLayout) findViewById(R.id.button_1);
        button_2 = (AutoRelativeLayout) findViewById(R.id.button_2);
        button_3 = (AutoRelativeLayout) findViewById(R.id.button_3);
        RegisterScendBack.setOnClickListener(this);
        button_1.setOnClickListener(this);
        button_2.setOnClickListener(this);
        button_3.setOnClickListener(this);
        // The extra must be present and non-empty. Otherwise the images keep their layout defaults
        // and all six values stay "".
        if (getIntent().getStringExtra("data") != null && !getIntent().getStringExtra("data").equals("")) {
            JSONObject json;
            try {
                json = new JSONObject(getIntent().getStringExtra("data"));
                // The nested groups are stored as strings inside the outer JSON and parsed
                // separately. All three are parsed before any value is assigned, so if one is
                // missing, all six values stay "" and no image loads. A missing special.retail
                // keeps the normal values but skips the special ones and the images.
                JSONObject commonImg = new JSONObject(json.getString("commonImg"));
                JSONObject normal = new JSONObject(json.getString("normal"));
                JSONObject special = new JSONObject(json.getString("special"));
                retail = normal.getString("retail");
                spreadOne = normal.getString("spreadOne");
                spreadRise = normal.getString("spreadRise");
                retail_1 = special.getString("retail");
                spreadOne_1 = special.getString("spreadOne");
                spreadRise_1 = special.getString("spreadRise");
                // One options object serves all three loads. Disk and memory caching are both off,
                // so each load fetches the URL again. bg_activty is shown while loading and on
                // failure.
                RequestOptions requestOptions = RequestOptions.circleCropTransform().diskCacheStrategy(DiskCacheStrategy.NONE).placeholder(R.drawable.bg_activty).centerCrop().error(R.drawable.bg_activty).skipMemoryCache(true);
                Glide.with(this).load(commonImg.getString("listImg")).apply(requestOptions).into(image1);
                Glide.with(this).load(commonImg.getString("listImg")).apply(requestOptions).into(image2);
                Glide.with(this).load(commonImg.getString("listImg")).apply(requestOptions).into(image3);
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.RegisterScendBack:
                finish();
                break;
            case R.id.button_1:
                intent = new Intent();
                intent.setClass(PromotionActivity.this, TwocodeActivity.class);
                // Only the value sent as "retail" differs between the branches; the "media"
                // forwarding is the same in both.
                if (isAllScreenDevice(PromotionActivity.this)) {
                    intent.putExtra("retail", retail_1);
                    intent.putExtra("media", getIntent().getStringExtra("media"));
                } else {
                    intent.putExtra("retail", retail);
                    intent.putExtra("media", getIntent().getStringExtra("media"));
                }
                startActivity(intent);
                break;
            case R.id.button_2:
                intent = new Intent();
                intent.setClass(PromotionActivity.this, TwocodeActivity.class);
                if (isAllScreenDevice(PromotionActivity.this)) {
                    intent.putExtra("retail", spreadOne_1);
                    intent.putExtra("media", getIntent().getStringExtra("media"));
                } else {
                    intent.putExtra("retail", spreadOne);
                    intent.putExtra("media", getIntent().getStringExtra("media"));
                }
                startActivity(intent);
                break;

            case R.id.button_3:
                intent = new Intent();
                intent.setClass(PromotionActivity.this, TwocodeActivity.class);
                if (isAllScreenDevice(PromotionActivity.this)) {
                    intent.putExtra("retail", spreadRise_1);
                    intent.putExtra("media", getIntent().getStringExtra("media"));
                } else {
                    intent.putExtra("retail", spreadRise);
                    intent.putExtra("media", getIntent().getStringExtra("media"));
                }
                startActivity(intent);
                break;
        }
    }
    /**
     * These are static, so the first answer is kept for every instance and every later call for
     * the life of the process.
     */
    private static volatile boolean mHasCheckAllScreen;
    private static volatile boolean mIsAllScreenDevice;
    /**
     * 判断是否是全面屏
     */
    public static boolean isAllScreenDevice(Context context) {
        if (mHasCheckAllScreen) {
            return mIsAllScreenDevice;
        }
        // The checked flag is set before the result is computed, so the early return for API below
        // 21 and the null-WindowManager path both cache false.
        mHasCheckAllScreen = true;
        mIsAllScreenDevice = false;
        // 低于 API 21的，都不会是全面屏。。。
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return false;
        }
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        if (windowManager != null) {
            Display display = windowManager.getDefaultDisplay();
            Point point = new Point();
            // getRealSize reports the full display, including areas covered by system bars.
            display.getRealSize(point);
            float freeHeight = 0;
            float freeWidth = 0;
            // Sorts the two sides so that freeWidth is the longer one, making the ratio
            // independent of orientation.
            if (point.x < point.y) {
                freeHeight = point.x;
                freeWidth = point.y;
            } else {
                freeHeight = point.y;
                freeWidth = point.x;
            }
            // Example: 1080x2340 gives 2340/1080 ≈ 2.17, which is at least 1.97, so the result is
            // true. 1080x1920 gives about 1.78, so it stays false.
            if (freeWidth / freeHeight >= 1.97f) {
                mIsAllScreenDevice = true;
            }
        }
        return mIsAllScreenDevice;
    }
}
