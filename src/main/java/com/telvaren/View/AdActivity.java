/*
 * A splash screen that shows an advert image and counts down before opening MainActivity. onCreate
 * loads the first image, starts a background thread that calls PictureUtils.FileisExist on three
 * paths, and posts the first tick after one second. Each tick lowers count, updates and animates
 * the label, and schedules the next tick. At 3 the second image replaces the first; at 0, or when
 * the skip area is tapped, goMain starts MainActivity and finishes. The back key is swallowed.
 */
package com.telvaren.View;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.transition.DrawableCrossFadeFactory;
import com.telvaren.Controller.Constants;
import com.telvaren.Controller.MyApplication;
import com.telvaren.Model.PictureUtils;
import com.telvaren.Model.Utils.Xutils;
import com.telvaren.R;
import com.telvaren.View.activity.MainActivity;
import com.telvaren.base.BaseActivity;
import com.orhanobut.logger.Logger;

import org.json.JSONException;
import org.json.JSONObject;

public class AdActivity extends BaseActivity {

    @BindView(R.id.iv_ad)
    ImageView iv;
    @BindView(R.id.tv_ad)
    TextView tv;
    @BindView(R.id.ll_skip)
    LinearLayout tv_skip;
    private Animation animation;
    /**
     * Countdown value. Ticks run 5→4→3→2→1→0, one second apart, so MainActivity opens about five
     * seconds after onCreate.
     */
    private int count = 5;
    /**
     * Both URLs are fixed when the activity is constructed, from whatever MyApplication.PORT holds
     * at that moment.
     */
    private String url1 = MyApplication.PORT+"/upload/spread/flashscreen1.jpg";
    private String url2 = MyApplication.PORT+"/upload/spread/flashscreen2.jpg";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ad);
        ButterKnife.bind(this);
        animation = AnimationUtils.loadAnimation(this, R.anim.animation_text);

        showPic(url1);

        // Runs off the main thread in parallel with the countdown; nothing waits for it to finish.
        new Thread(new Runnable() {
            @Override
            public void run() {
                PictureUtils.FileisExist(Constants.SMAILL_PIC_PATH);
                PictureUtils.FileisExist(Constants.DETAILS_PATH);
                PictureUtils.FileisExist(Constants.ACTIVITY_DETAILS_PATH);
            }
        }).start();
        handler.sendEmptyMessageDelayed(0,1000);
        tv_skip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears pending ticks first, so the countdown can't reach 0 later and call goMain
                // a second time.
                handler.removeCallbacksAndMessages(null);
                goMain();
            }
        });
    }

    /**
     * Worked trace: the third tick lowers count from 4 to 3 and swaps to url2. The fifth tick
     * lowers it to 0, calls goMain and still returns 0, so the label shows "0".
     */
    private int getCount(){
        count--;
        if (count ==3){
            showPic1(url2);
        }
        if (count==0){
            goMain();
        }
        return count;
    }

    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            if (msg.what==0){
                tv.setText(getCount()+"");
                // Reschedules even after count reaches 0. That last pending tick is cleared by
                // onDestroy once finish() takes effect.
                handler.sendEmptyMessageDelayed(0,1000);
                animation.reset();
                tv.startAnimation(animation);
            }
        }
    };

    /**
     * 显示广告图片
     *
     * @param pic_url
     */
    private void showPic(String pic_url) {
        // The later placeholder(iv.getDrawable()) replaces placeholderOf(R.drawable.start), so
        // whatever the view shows already stays visible while loading. Both caches are off, so the
        // image is fetched again on every launch.
        RequestOptions requestOptions = RequestOptions
                .placeholderOf(R.drawable.start)
                .dontAnimate()
                .placeholder(iv.getDrawable())
                .diskCacheStrategy(DiskCacheStrategy.NONE)//不使用磁盘缓存
                .error(R.drawable.start)
                .skipMemoryCache(true);//跳过内存缓存
        DrawableCrossFadeFactory factory =
                new DrawableCrossFadeFactory.Builder().setCrossFadeEnabled(true).build();
        // Glide.with rejects an activity that is already destroyed, so loading is skipped once the
        // activity is finishing.
        if (!isFinishing()) {
            Glide.with(AdActivity.this)
                    .load(pic_url)
                    .apply(requestOptions)
                    .into(iv);
        }
    }
    /**
     * 显示广告图片
     *
     * @param pic_url
     */
    private void showPic1(String pic_url) {
        // The same as showPic except the initial placeholder is null. The second image therefore
        // loads over the first image still in the view, and falls back to R.drawable.start only on
        // error.
        RequestOptions requestOptions = RequestOptions
                .placeholderOf(null)
                .dontAnimate()
                .placeholder(iv.getDrawable())
                .diskCacheStrategy(DiskCacheStrategy.NONE)//不使用磁盘缓存
                .error(R.drawable.start)
                .skipMemoryCache(true);//跳过内存缓存
        DrawableCrossFadeFactory factory =
                new DrawableCrossFadeFactory.Builder().setCrossFadeEnabled(true).build();
        if (!isFinishing()) {
            Glide.with(AdActivity.this)
                    .load(pic_url)
                    .apply(requestOptions)
                    .into(iv);
        }
    }

    private void getData(){
        String url = MyApplication.PORT+"/appinlet/Common/startAdvert";
        // Posts with null parameters. Only a response whose "status" string is "1" loads the
        // "data" URL into the image, and a malformed body is just printed by the catch.
        Xutils.getInstance().post(AdActivity.this, url, null, true, new Xutils.XCallBack() {
            @Override
            public void onResponse(String result) {
                try {
                    JSONObject object = new JSONObject(result);
                    Logger.json(result);
                    Log.e("zj", "返回结果：" + object.toString());
                    if (object.optString("status").equals("1")){
                        String pic_url = object.optString("data");
                        RequestOptions requestOptions = RequestOptions
                                .placeholderOf(R.drawable.adv)
                                .diskCacheStrategy(DiskCacheStrategy.NONE)//不使用磁盘缓存
                                .error(R.drawable.adv)
                                .skipMemoryCache(true);//跳过内存缓存
                        DrawableCrossFadeFactory factory =
                                new DrawableCrossFadeFactory.Builder().setCrossFadeEnabled(true).build();
                        if (!isFinishing()) {
                            Glide.with(AdActivity.this)
                                    .load(pic_url)
                                    .apply(requestOptions)
                                    .into(iv);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }


    private void goMain(){
        Intent intent = new Intent();
        intent.setClass(AdActivity.this,MainActivity.class);
        // Both extras are passed as Strings, including the page value "0".
        intent.putExtra("Frist","Frist");
        intent.putExtra("page","0");
        startActivity(intent);
        // Finishing removes the splash from the back stack.
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops any tick still queued, including the one scheduled after the countdown reached 0.
        handler.removeCallbacksAndMessages(null);
        // Pauses Glide requests tracked under the application context, not only those of this
        // activity.
        Glide.with(getApplicationContext()).pauseRequests();
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        //屏蔽实体返回键
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            // Consumes both press and release of back, so the screen can only be left through the
            // skip area or the countdown.
            return true;
        }
        return super.dispatchKeyEvent(event);
    }
}
