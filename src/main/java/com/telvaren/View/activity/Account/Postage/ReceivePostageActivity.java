/*
 * Shows the batch handed in by the scan screen, then lets the user add remarks and pick at most
 * one picture before submitting. With a picture, submitting takes two steps: UploadPicture sends
 * the compressed file, and Succed passes the url from its JSON reply to Commit. Without a picture,
 * Commit runs at once. Commit posts the claim; on status 1 it hands ConfirmActivity a four-string
 * message list and finishes. A failed upload only shows a toast and leaves the form unchanged.
 */
package com.telvaren.View.activity.Account.Postage;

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
import com.telvaren.Model.Utils.Xutils;
import com.telvaren.R;
import com.telvaren.View.activity.ConfirmActivity;
import com.telvaren.View.activity.User.UserCenterActivity;
import com.telvaren.View.activity.User.UserProtocolActivity;
import com.telvaren.base.BaseActivity;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 邮费申领
 */
public class ReceivePostageActivity extends BaseActivity implements UploadPicture.UploadSucced, UploadPicture.UploadLosing {
    /**
     * Submits a postage claim for the batch that ScanInputPostageActivity checked. "PostageList"
     * holds the numbers as the user entered them and "FristPostage" the server's batch with the
     * first looked-up number at index 0. An optional photo of the waybill is uploaded first and
     * its url sent as express_img.
     */
    private TextView PostageNum, PostageRule;
    private EditText PostageRemarks;
    private ImageView PostageImg, PostageBack;
    private Button PostageCommit;
    /**
     * Both extras must be in the starting intent: onCreate calls PostageList.size(), and Commit
     * reads FristPostage.get(0), so FristPostage needs at least one element.
     */
    private ArrayList<String> PostageList, FristPostage;
    /**
     * The list starts empty so that the commit button works before any picture is chosen;
     * onActivityResult replaces it with the selector's result, and only its first item is ever
     * used.
     */
    private List<LocalMedia> selectList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_receive_postage);
        // The views must be found before the extras are shown, because the next lines write to
        // PostageNum.
        InitView();
        PostageList = getIntent().getStringArrayListExtra("PostageList");
        FristPostage = getIntent().getStringArrayListExtra("FristPostage");
        // The count and the numbers are shown like a claim row: "[3单]a,b,c".
        PostageNum.setText("[" + PostageList.size() + "单]" + join(PostageList));
        PostageImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens a single-choice gallery with a camera button and compression on; the
                // result returns in onActivityResult under CHOOSE_REQUEST, and the compressed path
                // is both previewed and uploaded.
                PictureSelector.create(ReceivePostageActivity.this)
                        .openGallery(PictureMimeType.ofImage())
                        .maxSelectNum(1)// 最大图片选择数量
                        .selectionMode(PictureConfig.SINGLE)
                        .isCamera(true)// 是否显示拍照按钮
                        .compress(true)// 是否压缩
                        .forResult(PictureConfig.CHOOSE_REQUEST);
            }
        });
        PostageRule.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(ReceivePostageActivity.this, UserProtocolActivity.class);
                intent.putExtra("Type", "postage");
                startActivity(intent);
            }
        });
        PostageCommit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With a picture, Commit waits for the upload callback so that the claim carries
                // the uploaded url; each tap starts a new upload.
                if (selectList.size() > 0) {
                    UploadPicture.upLoadFile(ReceivePostageActivity.this, selectList.get(0).getCompressPath(), "1", 0);
                } else {
                    // Without a picture, express_img is sent as an empty string.
                    Commit("");
                }
            }
        });
        PostageBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void InitView() {
        PostageNum = (TextView) findViewById(R.id.PostageNum);
        PostageRule = (TextView) findViewById(R.id.PostageRule);
        PostageRemarks = (EditText) findViewById(R.id.PostageRemarks);
        PostageImg = (ImageView) findViewById(R.id.PostageImg);
        PostageBack = (ImageView) findViewById(R.id.PostageBack);
        PostageCommit = (Button) findViewById(R.id.PostageCommit);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick leaves selectList as it was, so a picture chosen earlier is kept.
        if (resultCode == RESULT_OK && requestCode == PictureConfig.CHOOSE_REQUEST) {
            selectList = PictureSelector.obtainMultipleResult(data);
            if (selectList.size() > 0) {
                // The preview uses the compressed file, which is the same path that is later
                // uploaded.
                UserCenterActivity.display(PostageImg, selectList.get(0).getCompressPath(), false);
            }
        }
    }

    /**
     * express_numbers are the entered numbers joined by ",", the form the claim list shows.
     * Status 1 opens the done screen, which leads to the claim history; any other status shows
     * the server's msg.
     */
    private void Commit(String img) {
        // uid and loginId are read from the "config" preferences on every submit, so the login
        // current at that moment is used.
        SharedPreferencesUtil shared = new SharedPreferencesUtil(this, "config");
        String url = MyApplication.PORT + "/appinlet/express_apply_add";
        HashMap<String, Object> map = new HashMap<>();
        map.put("uid", shared.getString("uid"));
        map.put("loginId", shared.getString("loginId"));
        // Only index 0 of FristPostage is sent as express_number, however many numbers the batch
        // holds.
        map.put("express_number", FristPostage.get(0));
        map.put("express_numbers", join(PostageList));
        map.put("express_img", img);
        map.put("remarks", PostageRemarks.getText().toString().trim());
        Xutils.getInstance().post(this, url, map, true, new Xutils.XCallBack() {
            @Override
            public void onResponse(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    if (jsonObject.getInt("status") == 1) {
                        // The four strings are a title, a message, a button label and the fully
                        // qualified class name of ReceivePostageHistoryActivity, packed in that
                        // order into the "MSG" extra.
                        ArrayList<String> msg = new ArrayList<>();
                        msg.add("提交成功");
                        msg.add("邮费申领已提交，请等待后台审核");
                        msg.add("我知道了");
                        msg.add("com.telvaren.View.activity.Account.Postage.ReceivePostageHistory.ReceivePostageHistoryActivity");
                        Intent intent = new Intent();
                        intent.setClass(ReceivePostageActivity.this, ConfirmActivity.class);
                        intent.putStringArrayListExtra("MSG", msg);
                        startActivity(intent);
                        // Finishing here means that going back from the confirmation screen skips
                        // this submitted form.
                        finish();
                    } else {
                        ToastUtils.showLongToast(ReceivePostageActivity.this, jsonObject.getString("msg"));
                    }
                } catch (JSONException e) {
                    // A reply that cannot be parsed is only logged; the user sees nothing and can
                    // submit again.
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Puts a comma only between items: ["a","b","c"] gives "a,b,c", and an empty list gives "".
     */
    private static String join(List<String> list) {
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < list.size(); i++) {
            if (i > 0) {
                builder.append(",");
            }
            builder.append(list.get(i));
        }
        return builder.toString();
    }

    /**
     * The upload answers {url}; that url is the waybill picture of the claim.
     */
    @Override
    public void Succed(String s, int resultcode) {
        try {
            // If the reply has no url, control goes to the catch, where the error is only logged
            // and no claim is sent.
            Commit(new JSONObject(s).getString("url"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void Losing(String s, int resultcode) {
        // Nothing is committed here; selectList keeps the picture, so tapping commit again retries
        // the upload.
        ToastUtils.showLongToast(this, "图片上传失败，请重新上传！");
    }
}
