/*
 * Shows an event's detail image, cached on disk, and, for logged-in users whose grade is "3", the
 * sign-up state fetched from the server. With a network, onCreate builds a cache path from the
 * image URL. It shows the cached PNG if one exists; otherwise saveFileRunnable downloads and saves
 * the image and tells the handler to show it (message 1) or to report failure (message 2).
 * getAdStatus runs alongside the image load and sets the meeting state, the counts text and the
 * ApplyActivitys object that the Apply button hands on. The static loading dialog is shown first
 * and is dismissed by showBigPic or by the failure branch.
 */
package com.telvaren.View.activity.Product;

import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PointF;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.davemorrissey.labs.subscaleview.ImageSource;
import com.davemorrissey.labs.subscaleview.ImageViewState;
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;
import com.telvaren.Controller.Constants;
import com.telvaren.Controller.MyApplication;
import com.telvaren.Controller.NetWorkUtils;
import com.telvaren.Model.Utils.SharedPreferencesUtil;
import com.telvaren.Model.Utils.ToastUtils;
import com.telvaren.Model.Utils.UserUtils;
import com.telvaren.Model.Utils.Xutils;
import com.telvaren.Model.entity.ApplyActivitys;
import com.telvaren.R;
import com.telvaren.View.activity.MeetingActivities.AdActivitys.ConfirmationMsgActivity;
import com.telvaren.View.view.DialogUtils;
import com.telvaren.base.BaseActivity;
import com.lixue.aibei.autolayoutlib.AutoLinearLayout;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 活动详情
 */

public class HuodongDeatilActivity extends BaseActivity {
    private ImageView TopBack;
    private AutoLinearLayout AdLayout;
    /**
     * Static, so the worker thread's result path and the UI both reach it; showBigPic or handler
     * message 2 dismisses it.
     */
    private static Dialog dialog;
    private SubsamplingScaleImageView ProductDetailsimg;
    /**
     * Holds the last meeting_status from getAdStatus; the Apply click handler branches on it, and
     * 0 is the default before any response.
     */
    private int meeting = 0;
    private Button Apply;
    /**
     * Url and paths are written in onCreate and read by saveFileRunnable on the worker thread, so
     * they must be set before that thread starts.
     */
    private static String Url = "";
    private static String paths = "";
    private static Bitmap mBitmap;
    private String Type;
    private TextView NullText, AdNum;
    private ImageView NullImg;
    private AutoLinearLayout NullLayout;
    private String product_id = "";
    private String tip = "";
    /**
     * Built only when the server returns status 1 with meeting_status 1, then passed to
     * ConfirmationMsgActivity.
     */
    private ApplyActivitys apply;
    private String show;
    /**
     * The image URL with every colon, slash and dot removed; it names the cached PNG.
     */
    private String imageKey ="";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hudongdetail);
        Initview();
        // A positive APN type counts as online; offline, only the empty-state layout and the back
        // button are set up.
        if (NetWorkUtils.getAPNType(HuodongDeatilActivity.this) > 0) {
            dialog = DialogUtils.createLoadingDialog(HuodongDeatilActivity.this, "图片加载中...");
            dialog.show();
            product_id = getIntent().getStringExtra("Id");

            Url = getIntent().getStringExtra("img");
            imageKey = Url.replaceAll("\\:", "").replaceAll("/", "").replaceAll("\\.", "");
            paths = Constants.DETAILS_PATH + imageKey + ".png";
            //判断文件是否存在
            File f = new File(paths);
            Grade = UserUtils.GetUser(this, "grade_id");
            // The status request runs while the image loads; their UI updates do not depend on
            // each other.
            if (Grade.equalsIgnoreCase("3") && MyApplication.isLOGIN()) {
                getAdStatus();
            }
            // A cached file is shown at once; otherwise the download thread reports back through
            // the handler.
            if (f.isFile()) {
                showBigPic(f);
            } else {
                new Thread(saveFileRunnable).start();
            }
            Apply.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 0 and 2 show the tip as a toast, 1 opens the confirmation screen with apply,
                    // and any other value does nothing.
                    switch (meeting) {
                        case 0:
                            ToastUtils.ToastMessage(HuodongDeatilActivity.this, tip);
                            break;
                        case 1:
                            Intent intent = new Intent();
                            intent.setClass(HuodongDeatilActivity.this, ConfirmationMsgActivity.class);
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("Apply", apply);
                            intent.putExtras(bundle);
                            startActivity(intent);
                            break;
                        case 2:
                            ToastUtils.ToastMessage(HuodongDeatilActivity.this, tip);
                            break;
                    }
                }
            });
        } else {
            AdLayout.setVisibility(View.GONE);
            NullLayout.setVisibility(View.VISIBLE);
            NullText.setText("获取信息失败，请检查您的网络！");
            NullImg.setImageDrawable(getResources().getDrawable(R.drawable.illustrator));
        }
        TopBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    //重启
    @Override
    protected void onRestart() {
        super.onRestart();
        // Re-queries the state when the user returns, e.g. from the confirmation screen; Apply is
        // shown first, and the response may hide it again.
        if ("3".equalsIgnoreCase(Grade) && MyApplication.isLOGIN()) {
            Apply.setVisibility(View.VISIBLE);
            getAdStatus();
        }
    }

    //获取图片输入流
    public static InputStream getImageStream(String path) throws Exception {
        URL url = new URL(path);
        HttpURLConnection conn = null;
        conn = (HttpURLConnection) url.openConnection();
        conn.setRequestMethod("GET");
        if (conn.getResponseCode() == 200) {
            return conn.getInputStream();
        } else {
            return null;
        }
    }

    /**
     * 获取加载图片时的初始缩放比例
     *
     * @param path
     * @return
     */
    public float getInitImageScale(String path) {
        float initScale = 1.0f;
        try {
            Bitmap mbitmap = null;
            mbitmap = BitmapFactory.decodeFile(path);
            int bitmapWidth = mbitmap.getWidth();
            int bitmapHeight = mbitmap.getHeight();
            //获取屏幕的宽和高
            int windowWidth = this.getWindowManager().getDefaultDisplay().getWidth();
            int windowHeight = this.getWindowManager().getDefaultDisplay().getHeight();
            //如果位图宽高都大于屏幕 比例尺为屏幕宽/位图宽
            if (bitmapWidth > windowWidth && bitmapHeight > windowHeight) {
                initScale = windowWidth / (bitmapWidth * 1.0f);
            }

            //如果位图宽高都小于屏幕 比例尺为屏幕宽/位图宽
            else if (bitmapWidth < windowWidth && bitmapHeight < windowHeight) {
                initScale = windowWidth / (bitmapWidth * 1.0f);
            }

            //如果位图宽小于屏幕宽   大于屏幕高  比例尺为屏幕宽/位图宽  上下填满
            else if (bitmapWidth <= windowWidth && bitmapHeight > windowHeight) {
                initScale = windowWidth / (bitmapWidth * 1.0f);
            }

            //如果位图宽大于屏幕宽   小于屏幕高  比例尺为屏幕宽/位图宽  左右填满
            else if (bitmapWidth > windowWidth && bitmapHeight <= windowHeight) {
                initScale = windowWidth / (bitmapWidth * 1.0f);
            }


        } catch (Exception e) {
            e.printStackTrace();
        }
        return initScale;
    }

    /**
     * 显示大图
     *
     * @param file
     */
    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    private void showBigPic(File file) {
        ProductDetailsimg.setMinimumScaleType(SubsamplingScaleImageView.SCALE_TYPE_CUSTOM);
        ProductDetailsimg.setMinScale(1.0f);
        ProductDetailsimg.setMaxScale(1.0f);
        ProductDetailsimg.setMinScale(getInitImageScale(file.getAbsolutePath()));
        ProductDetailsimg.setMaxScale(getInitImageScale(file.getAbsolutePath()));
        ProductDetailsimg.setImage(ImageSource.uri(Uri.fromFile(file)), new ImageViewState(getInitImageScale(file.getAbsolutePath()), new PointF(0, 0), 0));
        dialog.dismiss();
    }

    /**
     * Must run right after setContentView, because every later step uses these fields.
     */
    private void Initview() {
        NullLayout = (AutoLinearLayout) findViewById(R.id.NullLayout);
        TopBack = (ImageView) findViewById(R.id.TopBack);
        Apply = (Button) findViewById(R.id.Apply);

        NullText = (TextView) findViewById(R.id.NullText);
        NullImg = (ImageView) findViewById(R.id.NullImg);

        ProductDetailsimg = (SubsamplingScaleImageView) findViewById(R.id.imageView_pic);

        AdNum = (TextView) findViewById(R.id.AdNum);
        AdLayout = (AutoLinearLayout) findViewById(R.id.AdLayout);
    }

    /**
     * Set only on the online path of onCreate, so onRestart compares with
     * "3".equalsIgnoreCase(Grade), which stays false for null.
     */
    private String Grade;

    /**
     * 获取报名状态
     */
    private void getAdStatus() {
        // uid and loginId come from the "config" preferences, and meetingId is the "Id" extra.
        SharedPreferencesUtil user = new SharedPreferencesUtil(HuodongDeatilActivity.this, "config");
        String url = MyApplication.PORT + "/appinlet/Meeting/entrance";
        HashMap<String, Object> params = new HashMap<>();
        params.put("uid", user.getString("uid"));
        params.put("loginId", user.getString("loginId"));
        params.put("meetingId", product_id);

        Xutils.getInstance().post(this, url, params, true, new Xutils.XCallBack() {
            @Override
            public void onResponse(String result) {
                try {
                    JSONObject ob = new JSONObject(result);
                    // Status 1 carries an info object, while 2 and 500 carry only a msg; any other
                    // status changes nothing.
                    switch (ob.getInt("status")) {
                        case 1:
                            JSONObject info = new JSONObject(ob.getString("info"));
                            // Stored before the inner switch, so the click handler sees the new
                            // value even when it matches no case.
                            meeting = info.getInt("meeting_status");
                            switch (meeting) {
                                case 0:
                                    AdLayout.setVisibility(View.VISIBLE);
                                    Apply.setVisibility(View.GONE);
                                    AdNum.setText(info.getString("tip"));
                                    ToastUtils.ToastMessage(HuodongDeatilActivity.this, info.getString("tip"));
                                    break;
                                case 1:
                                    Apply.setVisibility(View.VISIBLE);
                                    AdLayout.setVisibility(View.VISIBLE);
                                    // E.g. full_numbers "50" and now_numbers "12" give
                                    // "活动发布总人数50人,当前已报名人数12人".
                                    AdNum.setText("活动发布总人数" + info.getString("full_numbers") + "人,当前已报名人数" + info.getString("now_numbers") + "人");
                                    //获取修改性别
                                    String sex = info.getString("myself_sex");
                                    // The sex returned by the server overwrites the locally stored
                                    // user value.
                                    UserUtils.ChangeUser(HuodongDeatilActivity.this, "sex", sex);

                                    apply = new ApplyActivitys(product_id, info.getString("activity_code")
                                            , info.getString("activity_name"), info.getString("levels")
                                            , info.getString("activity_class_id"), info.getString("full_numbers")
                                            , info.getString("now_numbers"), info.getString("oneperson_price"),
                                            info.getString("tip"), info.getInt("full_number_once"), "", info.getString("is_back_phone"));
                                    break;
                                case 2:
                                    AdLayout.setVisibility(View.VISIBLE);
                                    Apply.setVisibility(View.VISIBLE);
                                    AdNum.setText(info.getString("tip"));
                                    ToastUtils.ToastMessage(HuodongDeatilActivity.this, info.getString("tip"));

                                    // Sign-up is closed: the button gets the closed background and
                                    // no longer accepts taps.
                                    Apply.setBackgroundDrawable(getResources().getDrawable(R.drawable.act_baomingjiezhi));
                                    Apply.setEnabled(false);
                                    break;
                            }
                            break;
                        case 2:
                            AdLayout.setVisibility(View.VISIBLE);
                            AdNum.setText(ob.getString("msg"));
                            ToastUtils.ToastMessage(HuodongDeatilActivity.this, ob.getString("msg"));
                            Apply.setVisibility(View.GONE);
                            break;
                        case 500:
                            AdLayout.setVisibility(View.VISIBLE);
                            Apply.setVisibility(View.GONE);
                            ToastUtils.ToastMessage(HuodongDeatilActivity.this, ob.getString("msg"));
                            break;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    //开一条线程下载并保存图片
    private Runnable saveFileRunnable = new Runnable() {

        @RequiresApi(api = Build.VERSION_CODES.KITKAT)
        @Override
        public void run() {
            try {
                InputStream stream = getImageStream(Url);
                mBitmap = BitmapFactory.decodeStream(stream);
                if (stream != null) {
                    stream.close();
                }
                if (mBitmap != null) {
                    saveFile(mBitmap, paths);
                } else {
                    Message message = new Message();
                    message.what = 2;
                    handler.sendMessage(message);
                }
            } catch (IOException e1) {
                e1.printStackTrace();
                Message message = new Message();
                message.what = 2;
                handler.sendMessage(message);
            } catch (Exception e1) {
                e1.printStackTrace();
                Message message = new Message();
                message.what = 2;
                handler.sendMessage(message);
            }
        }
    };
    /**
     * Created during activity construction on the main thread, so handleMessage runs there.
     * Message 1 rebuilds the same path as paths and shows it; message 2 shows the failure view and
     * closes the dialog.
     */
    private Handler handler = new Handler() {
        @TargetApi(Build.VERSION_CODES.KITKAT)
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    File file = new File(Constants.DETAILS_PATH + imageKey + ".png");
                    showBigPic(file);
                    break;

                case 2:
                    ToastUtils.showLongToast(HuodongDeatilActivity.this, "获取信息失败，请检查您的网络！");
                    NullLayout.setVisibility(View.VISIBLE);
                    NullText.setText("图片加载失败！");
                    dialog.dismiss();
                    break;
            }
        }
    };

    /**
     * 将bitmap数据转换成文件存储
     */
    public void saveFile(Bitmap bm, String filePath) throws IOException {
        File dirFile = new File(Constants.DETAILS_PATH);
        if (!dirFile.exists()) {
            dirFile.mkdir();
        }
        File bmFile = new File(filePath);
        BufferedOutputStream bos = null;

        try {
            // 将bm写入文件流
            bos = new BufferedOutputStream(new FileOutputStream(bmFile));
            bm.compress(Bitmap.CompressFormat.PNG, 100, bos);
            bos.flush();
            Message message = new Message();
            message.what = 1;
            handler.sendMessage(message);

        } catch (FileNotFoundException e) {
            e.printStackTrace();
            Message message = new Message();
            message.what = 2;
            handler.sendMessage(message);
        } catch (IOException e) {
            e.printStackTrace();
            Message message = new Message();
            message.what = 2;
            handler.sendMessage(message);
        } finally {
            if (bos != null) {
                try {
                    bos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                    Message message = new Message();
                    message.what = 2;
                    handler.sendMessage(message);
                }
            }
        }
    }

}
