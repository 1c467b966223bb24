/*
 * Collects an ID number and two card photos, uploads the photos one after another, then posts the
 * real-name request. Tapping a card image records the side in choose and opens the picker;
 * onActivityResult stores the compressed path in paths at that index. The commit button validates
 * and uploads the front with tag 0; Succed stores each returned url in urls by tag, chains the
 * back upload and, after the back, calls Commit, so the request carries both urls from the same
 * attempt. A failed upload only shows a toast, and tapping commit again restarts from the front.
 */
package com.telvaren.View.activity.Register;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.telvaren.Controller.MyApplication;
import com.telvaren.Model.Utils.SharedPreferencesUtil;
import com.telvaren.Model.Utils.ToastUtils;
import com.telvaren.Model.Utils.UploadPicture;
import com.telvaren.Model.Utils.UserUtils;
import com.telvaren.Model.Utils.Xutils;
import com.telvaren.R;
import com.telvaren.View.activity.User.UserCenterActivity;
import com.telvaren.View.view.RegExp;
import com.telvaren.base.BaseActivity;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;

import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 实名认证
 */
public class RegisterFiveActivity extends BaseActivity implements View.OnClickListener, UploadPicture.UploadSucced, UploadPicture.UploadLosing {
    /**
     * Real-name check of the logged-in user, asked for before a withdrawal while
     * idcardAuthentication is "-1" (never done) or "2" (rejected). The registered name is shown;
     * the ID number and photos of both sides of the card are sent. On success the stored
     * idcardAuthentication becomes "0" (under review), the value the withdrawal gate reads.
     */
    private TextView AuthName;
    private EditText AuthIdCard;
    private ImageView FrontImg, BackImg, AuthBack;
    private Button AuthCommit;
    /**
     * Local path of the front and back photo; null until chosen.
     */
    private String[] paths = new String[2];
    /**
     * Server urls of the front and back photo, filled by Succed at the index given by the upload
     * tag.
     */
    private String[] urls = new String[2];
    /**
     * Index into paths of the side being picked: 0 front, 1 back; set before the picker opens and
     * read when its result returns.
     */
    private int choose = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register_5);
        AuthName = (TextView) findViewById(R.id.AuthName);
        AuthIdCard = (EditText) findViewById(R.id.AuthIdCard);
        FrontImg = (ImageView) findViewById(R.id.FrontImg);
        BackImg = (ImageView) findViewById(R.id.BackImg);
        AuthBack = (ImageView) findViewById(R.id.AuthBack);
        AuthCommit = (Button) findViewById(R.id.AuthCommit);
        AuthName.setText(UserUtils.GetUser(this, "real_name"));
        FrontImg.setOnClickListener(this);
        BackImg.setOnClickListener(this);
        AuthBack.setOnClickListener(this);
        AuthCommit.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.AuthBack:
                finish();
                break;
            case R.id.FrontImg:
            case R.id.BackImg:
                // Both images share one picker request code, so choose is the only record of which
                // side the returned photo belongs to.
                choose = v.getId() == R.id.FrontImg ? 0 : 1;
                PictureSelector.create(this)
                        .openGallery(PictureMimeType.ofImage())
                        .maxSelectNum(1)// 最大图片选择数量
                        .selectionMode(PictureConfig.SINGLE)
                        .isCamera(true)// 是否显示拍照按钮
                        .compress(true)// 是否压缩
                        .forResult(PictureConfig.CHOOSE_REQUEST);
                break;
            case R.id.AuthCommit:
                String idCard = AuthIdCard.getText().toString().trim();
                if (idCard.equals("")) {
                    RegExp.ShowDialog(this, "身份证号不能为空");
                } else if (RegExp.isIDCard(idCard)) {
                    RegExp.ShowDialog(this, "身份证号格式不正确");
                } else if (paths[0] == null || paths[1] == null) {
                    RegExp.ShowDialog(this, "请确认是否添加全部照片");
                } else {
                    // Tag 0 tells Succed this upload was the front.
                    UploadPicture.upLoadFile(this, paths[0], "1", 0);
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == PictureConfig.CHOOSE_REQUEST && resultCode == RESULT_OK) {
            List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
            // A cancelled picker fails the RESULT_OK check and an empty selection fails this one;
            // either way the earlier path for that side stays.
            if (selectList.size() > 0) {
                // The compressed copy is kept because the picker was asked to compress; this is
                // the file that is later uploaded.
                paths[choose] = selectList.get(0).getCompressPath();
                UserCenterActivity.display(choose == 0 ? FrontImg : BackImg, paths[choose], false);
            }
        }
    }

    /**
     * The upload answers {url}; resultcode is 0 for the front and 1 for the back. The back starts
     * after the front, and the request is sent after the back.
     */
    @Override
    public void Succed(String s, int resultcode) {
        try {
            // A reply without url throws, is only logged, and ends the chain, so no request is
            // sent.
            urls[resultcode] = new JSONObject(s).getString("url");
            if (resultcode == 0) {
                UploadPicture.upLoadFile(this, paths[1], "1", 1);
            } else {
                Commit();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void Losing(String s, int resultcode) {
        // A failure of either upload lands here; a new commit re-uploads both sides and overwrites
        // urls.
        ToastUtils.showLongToast(this, "图片上传失败，请重新上传！");
    }

    /**
     * Status 1 marks the check as under review and closes the screen; any other status shows the
     * server's msg.
     */
    private void Commit() {
        SharedPreferencesUtil shared = new SharedPreferencesUtil(this, "config");
        String url = MyApplication.PORT + "/appinlet/UserBase/idcard_authentication";
        HashMap<String, Object> params = new HashMap<>();
        params.put("uid", shared.getString("uid"));
        params.put("loginId", shared.getString("loginId"));
        params.put("real_name", UserUtils.GetUser(this, "real_name"));
        // The ID number is read again from the field, so an edit made while the uploads ran is
        // what gets sent.
        params.put("id_card", AuthIdCard.getText().toString().trim());
        params.put("front_card_url", urls[0]);
        params.put("back_card_url", urls[1]);
        Xutils.getInstance().post(this, url, params, true, new Xutils.XCallBack() {
            @Override
            public void onResponse(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    if (jsonObject.getInt("status") == 1) {
                        // Only the locally stored user record is changed here; nothing is reloaded
                        // from the server.
                        UserUtils.ChangeUser(RegisterFiveActivity.this, "idcardAuthentication", "0");
                        ToastUtils.showLongToast(RegisterFiveActivity.this, "提交成功，请等待后台审核");
                        finish();
                    } else {
                        // The screen stays open with its photos and urls, so the user can correct
                        // the input and submit again.
                        ToastUtils.showLongToast(RegisterFiveActivity.this, jsonObject.getString("msg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
