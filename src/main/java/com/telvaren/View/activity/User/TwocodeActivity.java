/*
 * Shows two images passed in the launching intent as the extras "retail" and "media", and lets the
 * user share a screenshot of the page to WeChat. Screen shape picks one of two layouts for the
 * images. The share button opens a bottom dialog. Each of its two share options checks that WeChat
 * is installed, hides the back and share buttons, captures the window below the status bar and
 * hands the bitmap to shareImg. shareImg sends an image message with a PNG thumbnail through the
 * app-wide API object. The buttons reappear when the dialog's dismiss option is tapped and on
 * every resume.
 */
package com.telvaren.View.activity.User;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.telvaren.Controller.MyApplication;
import com.telvaren.Model.Utils.ToastUtils;
import com.telvaren.R;
import com.telvaren.base.BaseActivity;
import com.lixue.aibei.autolayoutlib.AutoLinearLayout;
import com.lixue.aibei.autolayoutlib.AutoRelativeLayout;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;

import java.io.ByteArrayOutputStream;
import java.util.List;

public class TwocodeActivity extends BaseActivity implements View.OnClickListener {

    private AutoRelativeLayout RegisterScendBack;
    private AutoRelativeLayout auto_1;
    private AutoRelativeLayout auto;
    /**
     * image shows the "retail" picture in both layouts; twocode_1 receives the "media" picture in
     * the tall-screen layout and twocode in the other one.
     */
    private ImageView image,twocode_1,twocode;

    private AutoRelativeLayout share;
    /**
     * Cached result of isAllScreenDevice, shared by all instances in the process; it only means
     * something once mHasCheckAllScreen is true.
     */
    private static volatile boolean mIsAllScreenDevice;

    /**
     * Set to true at the start of the first check, so every later call returns the cached flag,
     * including the false stored for devices below API 21.
     */
    private static volatile boolean mHasCheckAllScreen;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_twocode);

        RegisterScendBack = findViewById(R.id.RegisterScendBack);
        auto_1 = findViewById(R.id.auto_1);
        auto = findViewById(R.id.auto);

        image = findViewById(R.id.image);
        twocode = findViewById(R.id.twocode);
        twocode_1 = findViewById(R.id.twocode_1);
        share = findViewById(R.id.share);


        RegisterScendBack.setOnClickListener(this);
        share.setOnClickListener(this);
        // Circle crop with no disk or memory caching, so each visit loads both images from their
        // source again.
        RequestOptions requestOptions = RequestOptions.circleCropTransform().fitCenter().
                diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true);

        // Tall screens show the auto container and put the "media" image in twocode_1; other
        // screens show auto_1 and use twocode. Both branches load "retail" into the same image
        // view.
        if(isAllScreenDevice(this)){
            auto.setVisibility(View.VISIBLE);
            Glide.with(this).load(getIntent().getStringExtra("retail")).apply(requestOptions).into(image);
            Glide.with(this).load(getIntent().getStringExtra("media")).apply(requestOptions).into(twocode_1);
        }else{
            auto_1.setVisibility(View.VISIBLE);
            Glide.with(this).load(getIntent().getStringExtra("retail")).apply(requestOptions).into(image);
            Glide.with(this).load(getIntent().getStringExtra("media")).apply(requestOptions).into(twocode);

        }



    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.RegisterScendBack:
                finish();
                break;
            case R.id.share:
                Share();
                break;
        }
    }

    /**
     * 分享
     */
    public void Share() {
        final Dialog dialog = new Dialog(TwocodeActivity.this, R.style.MyDialog);
        View view = LayoutInflater.from(TwocodeActivity.this).inflate(
                R.layout.dialog_share, null);
        AutoLinearLayout wx_friend = view.findViewById(R.id.wxfriend);
        AutoLinearLayout wx = view.findViewById(R.id.wx);

        TextView dis = view.findViewById(R.id.dis);
        dialog.setContentView(view);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        dialog.show();

        //宽度全屏
        Display display = getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams p = dialog.getWindow().getAttributes();
        p.width = display.getWidth();
        dialog.getWindow().setAttributes(p);
        dis.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Restores the back and share buttons, which a share option hides before capturing
                // the screen.
                RegisterScendBack.setVisibility(View.VISIBLE);
                share.setVisibility(View.VISIBLE);
                dialog.dismiss();

            }
        });


        wx_friend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isWeixinAvilible(TwocodeActivity.this)) {
                    // Hides the back and share buttons just before the window is captured; false
                    // makes shareImg target a chat session.
                    RegisterScendBack.setVisibility(View.GONE);
                    share.setVisibility(View.GONE);
                    shareImg(false, capture(TwocodeActivity.this));
                } else {
                    ToastUtils.showLongToast(TwocodeActivity.this,"未检测到微信");

                }
            }
        });

        wx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isWeixinAvilible(TwocodeActivity.this)) {

                    RegisterScendBack.setVisibility(View.GONE);
                    share.setVisibility(View.GONE);
                    // true makes shareImg post to the timeline scene instead of a chat session.
                    shareImg(true, capture(TwocodeActivity.this));
                } else {

                    ToastUtils.showLongToast(TwocodeActivity.this,"未检测到微信");

                }

            }
        });

    }


    /**
     * Wraps the full bitmap as the message image and a 120 by 150 scaled copy, PNG-encoded, as its
     * thumbnail. The source bitmap is recycled once the image object and thumbnail exist, so
     * callers must not use it afterwards.
     */
    public void shareImg(boolean wechat, Bitmap bitmap) {
        WXImageObject imgObj = new WXImageObject(bitmap);

        WXMediaMessage msg = new WXMediaMessage();
        msg.mediaObject = imgObj;

        Bitmap thumbBmp = Bitmap.createScaledBitmap(bitmap, 120, 150, true);
        bitmap.recycle();
        msg.thumbData = bitmapToByteArray(thumbBmp, true);

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The transaction is "img" followed by the current time in milliseconds, so requests built
        // in different milliseconds get distinct ids.
        req.transaction = buildTransaction("img");
        req.message = msg;
        // 切换对话窗口
        req.scene = wechat ? SendMessageToWX.Req.WXSceneTimeline
                : SendMessageToWX.Req.WXSceneSession;
        MyApplication.wxAPI.sendReq(req);
    }


    /**
     * Walks every installed package and returns true on an exact match with the WeChat package
     * name; a null list gives false.
     */
    public static boolean isWeixinAvilible(Context context) {
        final PackageManager packageManager = context.getPackageManager();// 获取packagemanager
        List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);// 获取所有已安装程序的包信息
        if (pinfo != null) {
            for (int i = 0; i < pinfo.size(); i++) {
                String pn = pinfo.get(i).packageName;
                if (pn.equals("com.tencent.mm")) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Brings back the back and share buttons that a share option hid for the screenshot, since
        // the activity resumes after the share flow returns.
        RegisterScendBack.setVisibility(View.VISIBLE);
        share.setVisibility(View.VISIBLE);
    }












    /**
     * Bitmap转换为PNG字节数组
     */
    private byte[] bitmapToByteArray(Bitmap bmp, boolean needRecycle) {
        // Encodes as PNG, where the quality value of 100 has no effect because the format is
        // lossless. When needRecycle is set, bmp is recycled right after encoding; the encoded
        // bytes are already held by the stream, so the recycle does not change result.
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        bmp.compress(Bitmap.CompressFormat.PNG, 100, output);
        if (needRecycle) {
            bmp.recycle();
        }

        byte[] result = output.toByteArray();
        try {
            output.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    /**
     * 根据类型和时间戳生成Transaction
     */
    private String buildTransaction(final String type) {
        // An empty or null type yields only the millisecond timestamp; otherwise the type comes
        // first, e.g. "img" followed by the timestamp digits.
        return TextUtils.isEmpty(type) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }



    //获取屏幕截图
    public static Bitmap capture(Activity activity) {
        // Builds the decor view's drawing cache and crops off the status bar. For example, with a
        // measured height of 2340 and a visible frame top of 80, the bitmap starts at y 80 and is
        // 2260 pixels high. The cache is disabled and destroyed once the crop has been made.
        View view = activity.getWindow().getDecorView();
        view.setDrawingCacheEnabled(true);//允许当前窗口保存缓存信息
        view.buildDrawingCache();//获取当前窗口的缓存图像
        //获取状态栏高度
        Rect frame = new Rect();
        view.getWindowVisibleDisplayFrame(frame);
        int statusBarHeight = frame.top;

        Bitmap bmp = Bitmap.createBitmap(view.getDrawingCache(),
                0, statusBarHeight,
                view.getMeasuredWidth(),//获取当前View的宽和高
                view.getMeasuredHeight() - statusBarHeight);
        view.setDrawingCacheEnabled(false);//关闭drawing cache
        view.destroyDrawingCache();
        return bmp;
    }


    /**
     * 判断是否为全面屏（长宽比不小于1.97），结果只计算一次
     * @param context 上下文
     * @return true: 全面屏，false: 普通屏
     */
    public static boolean isAllScreenDevice(Context context) {
        // Later calls skip the computation and return the value stored by the first call, whatever
        // context they pass.
        if (mHasCheckAllScreen) {
            return mIsAllScreenDevice;
        }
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
            // getRealSize reports the full display size, including the area taken by system bars.
            display.getRealSize(point);
            float width, height;
            // Orders the sides as short and long so the ratio does not depend on orientation.
            if (point.x < point.y) {
                width = point.x;
                height = point.y;
            } else {
                width = point.y;
                height = point.x;
            }
            // For example, 2340 by 1080 gives about 2.17 and counts as a tall screen, while 1920
            // by 1080 gives about 1.78 and does not.
            if (height / width >= 1.97f) {
                mIsAllScreenDevice = true;
            }
        }
        return mIsAllScreenDevice;
    }
}
