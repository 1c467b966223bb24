/*
 * Second step of completing an old user's details: four photos plus the pay password, uploaded and
 * then submitted together. onCreate takes the OldUser from the intent and, on a resubmission,
 * fills the photos from local files. onClick opens the picker for one photo, or checks that all
 * four are present and opens the password screen. onActivityResult stores a picked photo or the
 * password, and the password result starts the chain of uploads. Succed stores each URL and starts
 * the next upload until the last one calls Commit; the paths, urls and choose arrays and indexes
 * are shared across these callbacks.
 */
package com.telvaren.View.activity.User.OldUser;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.telvaren.Controller.Constants;
import com.telvaren.Controller.HasMap;
import com.telvaren.Controller.MyApplication;
import com.telvaren.Model.Utils.SharedPreferencesUtil;
import com.telvaren.Model.Utils.ToastUtils;
import com.telvaren.Model.Utils.UploadPicture;
import com.telvaren.Model.Utils.Xutils;
import com.telvaren.Model.entity.OldUser;
import com.telvaren.R;
import com.telvaren.View.activity.MainActivity;
import com.telvaren.View.activity.User.SetPayPassworkActivity;
import com.telvaren.View.activity.User.UserCenterActivity;
import com.telvaren.View.view.RegExp;
import com.telvaren.base.BaseActivity;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;

import java.io.File;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 信息补全（第二步：证件照片和支付密码）
 */
public class OlderUpdatePhotoActivity extends BaseActivity implements View.OnClickListener, UploadPicture.UploadSucced, UploadPicture.UploadLosing {
    /**
     * Second step of the old-user completion. The OldUser from MsgCompletionActivity ("KEY") gets
     * four photos: the user holding the ID card, the card's front and back, and the WeChat
     * screenshot. On a resubmission ("isChange") the photos MsgCompletionActivity downloaded to
     * ACTIVITY_DETAILS_PATH 0.png to 3.png are used until replaced. SetPayPassworkActivity (with
     * "amend") then returns the new pay password as resultCode 2, the photos are uploaded one by
     * one, and everything is submitted.
     */
    private static final int PASSWORD_REQUEST = 1;
    /**
     * Its index matches paths, urls and the index passed to each upload: 0 hand, 1 front, 2 back,
     * 3 WeChat.
     */
    private ImageView[] PhotoViews;
    private ImageView PhotoBack;
    private Button PhotoCommit;
    private OldUser old;
    /**
     * Local path of each photo, in the order hand, front, back, WeChat; null until chosen.
     */
    private String[] paths = new String[4];
    /**
     * Server URL of each uploaded photo, written by Succed at the index the upload reports.
     */
    private String[] urls = new String[4];
    /**
     * Index of the photo the picker was opened for.
     */
    private int choose = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_older_update_photo);
        PhotoViews = new ImageView[]{(ImageView) findViewById(R.id.HandCardImg), (ImageView) findViewById(R.id.FrontCardImg),
                (ImageView) findViewById(R.id.BackCardImg), (ImageView) findViewById(R.id.WeixinImg)};
        PhotoBack = (ImageView) findViewById(R.id.PhotoBack);
        PhotoCommit = (Button) findViewById(R.id.PhotoCommit);
        // The OldUser filled in the first step arrives inside a HasMap under the "KEY" extra.
        HasMap hasMap = (HasMap) getIntent().getExtras().get("KEY");
        old = hasMap.getOldUser();
        // A photo whose file does not exist keeps its path null, so the user must pick it again
        // before committing.
        if (getIntent().getBooleanExtra("isChange", false)) {
            for (int i = 0; i < paths.length; i++) {
                File file = new File(Constants.ACTIVITY_DETAILS_PATH + i + ".png");
                if (file.isFile()) {
                    paths[i] = file.getAbsolutePath();
                    UserCenterActivity.display(PhotoViews[i], paths[i], false);
                }
            }
        }
        // Photo views fall through to the default branch of onClick, which opens the picker for
        // that index.
        for (ImageView view : PhotoViews) {
            view.setOnClickListener(this);
        }
        PhotoCommit.setOnClickListener(this);
        PhotoBack.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.PhotoBack:
                finish();
                break;
            case R.id.PhotoCommit:
                // The password screen opens only after all four photos have a path; the first null
                // one stops the commit.
                for (String path : paths) {
                    if (path == null) {
                        RegExp.ShowDialog(this, "请确认是否添加全部照片");
                        return;
                    }
                }
                Intent intent = new Intent();
                intent.setClass(this, SetPayPassworkActivity.class);
                intent.putExtra("amend", "1");
                startActivityForResult(intent, PASSWORD_REQUEST);
                break;
            default:
                // Finds the index of the tapped view, so the picker result is stored for the right
                // photo.
                for (int i = 0; i < PhotoViews.length; i++) {
                    if (v == PhotoViews[i]) {
                        choose = i;
                    }
                }
                // Single image from the gallery or camera, compressed; the result returns with
                // CHOOSE_REQUEST.
                PictureSelector.create(this)
                        .openGallery(PictureMimeType.ofImage())
                        .maxSelectNum(1)// 最大图片选择数量
                        .selectionMode(PictureConfig.SINGLE)
                        .isCamera(true)// 是否显示拍照按钮
                        .compress(true)// 是否压缩
                        .forResult(PictureConfig.CHOOSE_REQUEST);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The compressed path is stored because compression was requested when the picker was
        // opened.
        if (requestCode == PictureConfig.CHOOSE_REQUEST && resultCode == RESULT_OK) {
            List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
            // An empty selection leaves the earlier path and image as they were.
            if (selectList.size() > 0) {
                paths[choose] = selectList.get(0).getCompressPath();
                UserCenterActivity.display(PhotoViews[choose], paths[choose], false);
            }
        } else if (requestCode == PASSWORD_REQUEST && resultCode == 2 && data != null) {
            // SetPayPassworkActivity hands back the plain six digits.
            old.setPay_passwd(data.getStringExtra("password"));
            // The password result starts the uploads at index 0; each later photo is started from
            // Succed.
            UploadPicture.upLoadFile(this, paths[0], "1", 0);
        }
    }

    /**
     * The upload answers {url}; resultcode is the photo's index. The next photo starts once one is
     * done, and after the fourth the details are submitted.
     */
    @Override
    public void Succed(String s, int resultcode) {
        // For example, success for index 1 stores urls[1] and starts index 2; success for index 3
        // copies all four URLs into old and submits.
        try {
            urls[resultcode] = new JSONObject(s).getString("url");
            if (resultcode < paths.length - 1) {
                UploadPicture.upLoadFile(this, paths[resultcode + 1], "1", resultcode + 1);
            } else {
                old.setHand_card_url(urls[0]);
                old.setFront_card_url(urls[1]);
                old.setBack_card_url(urls[2]);
                old.setWeixin_url(urls[3]);
                Commit();
            }
        } catch (JSONException e) {
            // A parse failure stops the chain. Pressing commit again reopens the password screen
            // and restarts from photo 0.
            e.printStackTrace();
            ToastUtils.showLongToast(this, "图片上传失败，请重新上传！");
        }
    }

    @Override
    public void Losing(String s, int resultcode) {
        ToastUtils.showLongToast(this, "图片上传失败，请重新上传！");
    }

    /**
     * Sends every OldUser field. Status 1 means the details wait for the back office's check, and
     * the user is taken back to the main screen; any other status shows the server's msg.
     */
    private void Commit() {
        // The uid and loginId are set from the "config" preferences just before sending, whatever
        // the OldUser held.
        SharedPreferencesUtil shared = new SharedPreferencesUtil(this, "config");
        old.setUid(Integer.valueOf(shared.getString("uid")));
        old.setLoginId(shared.getString("loginId"));
        String url = MyApplication.PORT + "/appinlet/OldUser/submit";
        HashMap<String, Object> params = new HashMap<>();
        params.put("uid", old.getUid());
        params.put("loginId", old.getLoginId());
        params.put("pay_passwd", old.getPay_passwd());
        params.put("province_code", old.getProvince_code());
        params.put("province_name", old.getProvince_name());
        params.put("city_code", old.getCity_code());
        params.put("city_name", old.getCity_name());
        params.put("area_code", old.getArea_code());
        params.put("area_name", old.getArea_name());
        params.put("addr_detail", old.getAddr_detail());
        params.put("raddress_detail", old.getRaddress_detail());
        params.put("latitude", old.getLatitude());
        params.put("longitude", old.getLongitude());
        params.put("hand_card_url", old.getHand_card_url());
        params.put("front_card_url", old.getFront_card_url());
        params.put("back_card_url", old.getBack_card_url());
        params.put("weixin_url", old.getWeixin_url());
        Xutils.getInstance().post(this, url, params, true, new Xutils.XCallBack() {
            @Override
            public void onResponse(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    if (jsonObject.getInt("status") == 1) {
                        ToastUtils.showLongToast(OlderUpdatePhotoActivity.this, "提交成功，请等待后台审核");
                        Intent intent = new Intent(OlderUpdatePhotoActivity.this, MainActivity.class);
                        // Clears the activities above an existing MainActivity and reuses that
                        // instance, so the completion screens leave the back stack.
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                        startActivity(intent);
                        finish();
                    } else {
                        ToastUtils.showLongToast(OlderUpdatePhotoActivity.this, jsonObject.getString("msg"));
                    }
                } catch (JSONException e) {
                    // An unreadable response leaves the user on this screen with a toast asking
                    // them to submit again.
                    e.printStackTrace();
                    ToastUtils.showLongToast(OlderUpdatePhotoActivity.this, "提交失败，请重新提交！");
                }
            }
        });
    }
}
