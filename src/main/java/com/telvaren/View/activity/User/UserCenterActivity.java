/*
 * Shows the signed-in user's profile from locally stored user fields and lets the user replace the
 * avatar. Tapping the avatar row opens a single-image picker with a 1:1 circular crop, but only
 * while the stored upload allowance is above zero. The compressed file of the picked image goes to
 * UploadPicture, which reports back through Succed or Losing. Succed passes the returned image URL
 * to posturl, which registers it with the server; once the server answers with its own url, that
 * value is stored as app_head_url and the avatar is redrawn. Losing ends in a toast through the
 * main-thread handler, and QQ and email are re-read in onResume so edits made in the edit screen
 * appear on return.
 */
package com.telvaren.View.activity.User;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.telvaren.Controller.MyApplication;
import com.telvaren.Model.Utils.PhotoUtil;
import com.telvaren.Model.Utils.SharedPreferencesUtil;
import com.telvaren.Model.Utils.ToastUtils;
import com.telvaren.Model.Utils.UploadPicture;
import com.telvaren.Model.Utils.UserUtils;
import com.telvaren.Model.Utils.Xutils;
import com.telvaren.Model.adapter.GridImageAdapter;
import com.telvaren.R;
import com.telvaren.View.view.RegExp;
import com.telvaren.base.BaseActivity;
import com.lixue.aibei.autolayoutlib.AutoRelativeLayout;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.image.ImageOptions;
import org.xutils.x;

/**
 * Acts as its own click listener for the three tappable views and as the success and failure
 * callback target that UploadPicture reports to.
 */
public class UserCenterActivity extends BaseActivity implements View.OnClickListener, UploadPicture.UploadSucced, UploadPicture.UploadLosing {
    private AutoRelativeLayout head_portraitLayout;        //头像布局
    private ImageView UserHeadImg;          //头像
    private ImageView UserCenterBack;       //返回键
    private TextView UserName;              //用户名
    private TextView UserWechat;            //微信号
    private TextView UserAddress;           //地址
    private TextView UserPhone;             //账户手机号
    private TextView UserQQ;                //QQ
    private TextView UserEmail;             //邮箱
    private TextView AmendUserMsg;          //开启界面并更改信息

    private PhotoUtil photoUtil;
    /**
     * Holds the picker's last result: it is passed back into the picker as the preselected media,
     * then replaced in onActivityResult, where only its first item is used.
     */
    private List<LocalMedia> selectList = new ArrayList<>();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_center);
        InitView();
        // The avatar is drawn circular, with the head_portrait drawable shown while loading and on
        // failure, as set up in display.
        String headUrl = UserUtils.GetUser(this, "app_head_url");
        display(UserHeadImg, headUrl, true);
        UserName.setText(UserUtils.GetUser(this, "real_name"));
        UserWechat.setText(UserUtils.GetUser(this, "wei_xin"));
        UserAddress.setText(UserUtils.GetUser(this, "raddress_detail"));
        UserPhone.setText(UserUtils.GetUser(this, "register_phone"));
        Log.e("UserUtils", "fdshflshfldhf");
        // A blank or whitespace-only value shows the placeholder text instead of an empty field;
        // onResume repeats the same check so the two stay in step.
        if (UserUtils.GetUser(this, "qq").trim().equals("")) {
            UserQQ.setText("未填写");
        } else {
            UserQQ.setText(UserUtils.GetUser(this, "qq"));
        }
        if (UserUtils.GetUser(this, "email").trim().equals("")) {
            UserEmail.setText("未填写");
        } else {
            UserEmail.setText(UserUtils.GetUser(this, "email"));
        }
        head_portraitLayout.setOnClickListener(this);
        UserCenterBack.setOnClickListener(this);
        AmendUserMsg.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.head_portraitLayout:
                //头像修改次数未用完时才打开相册
                if (Integer.valueOf(UserUtils.GetUser(this, "app_img_upload_numbers")) > 0) {
                    onAddPicClickListener.onAddPicClick();
                } else {
                    RegExp.ShowDialog(this, "在账号授权期内，头像修改次数已达到上限");
                }
                break;
            case R.id.UserCenterBack:
                finish();
                break;
            // QQ and email changed on the opened screen show up here through onResume when the
            // user comes back.
            case R.id.AmendUserMsg:
                Intent intent2 = new Intent();
                intent2.setClass(this, AmendUserMsgActivity.class);
                startActivity(intent2);
                break;
        }
    }

    private void InitView() {
        head_portraitLayout = (AutoRelativeLayout) findViewById(R.id.head_portraitLayout);
        UserHeadImg = (ImageView) findViewById(R.id.UserHeadImg);
        UserCenterBack = (ImageView) findViewById(R.id.UserCenterBack);
        UserName = (TextView) findViewById(R.id.UserName);
        UserWechat = (TextView) findViewById(R.id.UserWechat);
        UserAddress = (TextView) findViewById(R.id.UserAddress);
        UserPhone = (TextView) findViewById(R.id.UserPhone);
        UserQQ = (TextView) findViewById(R.id.UserQQ);
        UserEmail = (TextView) findViewById(R.id.UserEmail);
        AmendUserMsg = (TextView) findViewById(R.id.AmendUserMsg);
    }

    @Override
    protected void onResume() {
        super.onResume();
        System.out.println("OnResume");
        if (UserUtils.GetUser(this, "qq").trim().equals("")) {
            UserQQ.setText("未填写");
        } else {
            UserQQ.setText(UserUtils.GetUser(this, "qq"));
        }
        if (UserUtils.GetUser(this, "email").trim().equals("")) {
            UserEmail.setText("未填写");
        } else {
            UserEmail.setText(UserUtils.GetUser(this, "email"));
        }
    }


    /**
     * Created while the activity is constructed on the main thread, so it is bound to the main
     * looper and the toast is always shown on the UI thread, whatever thread calls Losing. The
     * message content is ignored: every message produces the same toast.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            //如果图片太大，消息执行失败,提示重新选择
            ToastUtils.ToastMessage(UserCenterActivity.this, "图片太大，请重新选择！");
        }
    };
    /**
     * With maxSelectNum and minSelectNum both 1 and SINGLE mode, the returned list holds one
     * image. Crop and compress are both on, which is why onActivityResult reads getCompressPath of
     * that item.
     */
    private GridImageAdapter.onAddPicClickListener onAddPicClickListener = new GridImageAdapter.onAddPicClickListener() {
        @Override
        public void onAddPicClick() {


            // 进入相册
            PictureSelector.create(UserCenterActivity.this)

                    .openGallery(PictureMimeType.ofImage())// 全部.PictureMimeType.ofAll()、图片.ofImage()、视频.ofVideo()、音频.ofAudio()
                    .theme(R.style.picture_default_style)// 主题样式设置 具体参考 values/styles
                    .maxSelectNum(1)// 最大图片选择数量
                    .minSelectNum(1)// 最小选择数量
                    .imageSpanCount(3)// 每行显示个数 int
                    .selectionMode(PictureConfig.SINGLE)// 多选 or 单选 PictureConfig.MULTIPLE : PictureConfig.SINGLE
                    .previewImage(true)// 是否可预览图片 true or false
                    .previewVideo(false)// 是否可预览视频 true or false
                    .enablePreviewAudio(false) // 是否可播放音频 true or false
                    .isCamera(true)// 是否显示拍照按钮 true or false
                    .isZoomAnim(true)// 图片列表点击 缩放效果
                    .enableCrop(true)// 是否裁剪 true or false
                    .compress(true)// 是否压缩 true or false
                    .synOrAsy(true)//同步true或异步false 压缩
                    .withAspectRatio(1, 1)// int 裁剪比例 如16:9 3:2 3:4 1:1 可自定义
                    .hideBottomControls(false)// 是否隐藏uCrop工具栏 true or false
                    .isGif(false)// 是否显示gif图片 true or false
                    .freeStyleCropEnabled(true)// 裁剪框是否可拖拽 true or false
                    .circleDimmedLayer(true)// 是否圆形裁剪 true or false
                    .showCropFrame(false)// 是否显示裁剪矩形边框 圆形裁剪时建议设为false
                    .showCropGrid(false)// 是否显示裁剪矩形网格 圆形裁剪时建议设为false
                    .openClickSound(false)// 是否开启点击声音 true or false
                    .selectionMedia(selectList)// 是否传入已选图片 List<LocalMedia> list
                    .minimumCompressSize(100)// 小于100kb的图片不压缩
                    .forResult(PictureConfig.CHOOSE_REQUEST);//结果回调onActivityResult code
        }
    };
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or failed picker result is ignored, and any request code other than
        // CHOOSE_REQUEST falls through the switch without effect.
        if (resultCode == RESULT_OK) {
            Log.e("fdfsafdsfdfs", "resultCode");
            switch (requestCode) {
                case PictureConfig.CHOOSE_REQUEST:
                    // 图片选择结果回调
                    selectList = PictureSelector.obtainMultipleResult(data);
                    // Only the first selected item is uploaded, passing the arguments "1" and 0.
                    // The upload outcome does not come back here; it arrives later through Succed
                    // or Losing on this activity.
                    UploadPicture.upLoadFile(UserCenterActivity.this, selectList.get(0).getCompressPath(), "1", 0);
                    break;
            }
        }
    }
    /**
     * Static helper used both for the first draw and after a successful change. xUtils binds url
     * to imageView center-cropped and, when circular is true, clipped to a circle, falling back to
     * head_portrait while loading or on error.
     */
    public static void display(ImageView imageView, String url, boolean circular) {
        ImageOptions imageOptions = new ImageOptions.Builder()
                .setImageScaleType(ImageView.ScaleType.CENTER_CROP)
                .setCircular(circular)
                .setCrop(true)
                .setLoadingDrawableId(R.drawable.head_portrait)
                .setFailureDrawableId(R.drawable.head_portrait)
                .build();
        x.image().bind(imageView, url, imageOptions);
    }

    private void UploadImg(final String s) {
        String requrl = MyApplication.IMAGE_PORT;
        HashMap<String, Object> map = new HashMap<>();
        File file = new File(s);
        if (file.isFile())
            map.put("image", file);
        Xutils.getInstance().upLoadFile(requrl, map, "1", new Xutils.XCallBack() {
            @Override
            public void onResponse(String s) {
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    switch (Integer.valueOf(jsonObject.getString("status"))) {
                        case 1:
                            String url = jsonObject.getString("url");
                            posturl(url);
                            break;
                        case 0:
                            String msg = jsonObject.getString("msg");
                            ToastUtils.ToastMessage(UserCenterActivity.this, msg);
                            break;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Sends the uploaded image URL to set_head_portrait, together with the uid and loginId read
     * from the config preferences. The avatar and the stored app_head_url change only when the
     * response carries a url field, and they then use that returned value rather than url2.
     */
    private void posturl(Object url2) {
        SharedPreferencesUtil util = new SharedPreferencesUtil(this, "config");
        String requrl = MyApplication.PORT + "/appinlet/set_head_portrait";
        String uid = util.getString("uid");
        String loginId = util.getString("loginId");
        HashMap<String, Object> map = new HashMap<>();
        map.put("uid", uid);
        map.put("loginId", loginId);
        map.put("url", url2);
        Xutils.getInstance().post(UserCenterActivity.this, requrl, map, false, new Xutils.XCallBack() {
            @Override
            public void onResponse(String s) {
                try {
                    JSONObject jsonObject2 = new JSONObject(s);
                    // A response without url counts as a failure and shows the server's msg, or
                    // the default text when msg is absent; the old avatar stays in place.
                    if (!jsonObject2.has("url")) {
                        ToastUtils.ToastMessage(UserCenterActivity.this, jsonObject2.optString("msg", "头像修改失败"));
                        return;
                    }
                    String url = jsonObject2.getString("url");
                    // The URL is stored before it is drawn, so the saved app_head_url matches what
                    // onCreate will load the next time the screen opens.
                    UserUtils.ChangeUser(UserCenterActivity.this, "app_head_url", url);
                    display(UserHeadImg, url, true);
                } catch (JSONException e) {
                    // A response that is not valid JSON is only logged; neither the stored URL nor
                    // the displayed avatar changes.
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void Succed(String s, int resultcode) {
        try {
            JSONObject jsonObject = new JSONObject(s);
            Log.e("json", jsonObject + "");
            posturl(jsonObject.getString("url"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void Losing(String s, int resultcode) {
        // The failure text is attached to the message, but the handler ignores it and always shows
        // its fixed image-too-large toast.
        Message msg = new Message();
        msg.obj = s;
        handler.sendMessage(msg);
    }

    private void Picture(String s) {
        File file = new File(s);
        int size = 0;
        if (file.length() > 1024 * 1024 * 2) {//如果文件大小大于2M,那么压缩图片
            size = (int) (file.length() / (1024 * 1000));
        }
        Bitmap bitmap = photoUtil.amendRotatePhoto(s, size + 1);
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(file);
            //压缩保存到本地
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        try {
            fos.flush();
            fos.close();
        } catch (IOException e) {
            e.printStackTrace();
        }

        if (file.length() < 1024 * 1024 * 2) {
            //如果文件存在且大于10bytes
            if (file.isFile() && file.length() > 10 && file.exists()) {
                display(UserHeadImg, s, true);
                UploadPicture.upLoadFile(UserCenterActivity.this, s, "1", 0);
            } else {
                ToastUtils.showLongToast(UserCenterActivity.this, "您选择的照片不存在");
            }
        } else {//图片太大，消息执行失败,提示重新选择
            Log.e("file", file.length() + "");
            Message msg = new Message();
            handler.sendMessage(msg);
        }

    }

    /**
     * Returns one fixed path, photo.jpg inside an imgs folder on external storage, and creates the
     * folder first if needed. For example, with storage root /storage/emulated/0 it yields
     * /storage/emulated/0/imgs/photo.jpg; repeated calls give the same path, so each new file
     * overwrites the last.
     */
    public String getPhotoPath() {
        //获取外部存储目录,需要读写权限
        File cacheFilePath = new File(Environment.getExternalStorageDirectory(), "/imgs");
        if (!cacheFilePath.exists()) {
            //新建文件夹
            cacheFilePath.mkdirs();
        }
        return cacheFilePath.getPath() + File.separator + "photo.jpg";
    }
}
