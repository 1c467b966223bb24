/*
 * Final registration step: lets the user pick two images, uploads them as a multipart form with
 * OkHttp, then submits the full registration record with xUtils. The Register object arrives
 * wrapped in a HasMap under the "KEY" extra. selectList is shared by the picker callback, the grid
 * adapter, the preview click and the upload. Submission runs in a fixed order: uploadMultiFile
 * sends the images, its reply supplies the image URLs that are stored on register with setImages,
 * and only then does commitMsg post every field. A loading dialog opened before the upload stays
 * up across both requests and is dismissed in their failure, error and success callbacks.
 */
package com.telvaren.View.activity.Register;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.telvaren.Controller.AtyContainer;
import com.telvaren.Controller.DES3;
import com.telvaren.Controller.HasMap;
import com.telvaren.Controller.MyApplication;
import com.telvaren.Model.FullyGridLayoutManager;
import com.telvaren.Model.Utils.ToastUtils;
import com.telvaren.Model.adapter.GridImageAdapter;
import com.telvaren.Model.entity.Register;
import com.telvaren.R;
import com.telvaren.View.activity.User.UserProtocolActivity;
import com.telvaren.View.view.DialogUtils;
import com.telvaren.View.view.RegExp;
import com.telvaren.base.BaseActivity;
import com.lixue.aibei.autolayoutlib.AutoLinearLayout;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class RegisterFourthActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Registration data gathered by earlier steps; its images value is filled in from the upload
     * reply before commitMsg posts it.
     */
    private Register register;
    private Button Commit;
    private ImageView RegisterFourBack;
    private AutoLinearLayout UserAgreement;
    private RecyclerView recyclerView;
    /**
     * Currently chosen images. Each picker result replaces this reference with a new list in
     * onActivityResult, so the adapter must be handed the new list each time.
     */
    private List<LocalMedia> selectList = new ArrayList<>();
    private GridImageAdapter adapter;
    private String FivePicPath = "";
    private Dialog dialog;
    ProgressBar progressBar;
    private int s = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register_4);
        InitView();
        HasMap hasMap = (HasMap) getIntent().getExtras().get("KEY");
        register = hasMap.getRegister();
        FullyGridLayoutManager manager = new FullyGridLayoutManager(this, 4, GridLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(manager);
        adapter = new GridImageAdapter(this, onAddPicClickListener);
        adapter.setList(selectList);
        // Capped at two to match maxSelectNum in the picker and the size check in onClick.
        adapter.setSelectMax(2);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new GridImageAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, View v) {
                if (selectList.size() > 0) {
                    // Opens a full-screen preview at the tapped index. The size guard above skips
                    // this when nothing has been picked yet.
                    PictureSelector.create(RegisterFourthActivity.this).externalPicturePreview(position, selectList);
                }
            }
        });
        Commit.setOnClickListener(this);
        RegisterFourBack.setOnClickListener(this);
        UserAgreement.setOnClickListener(this);
    }

    private void InitView() {
        Commit = (Button) findViewById(R.id.commit);
        UserAgreement = (AutoLinearLayout) findViewById(R.id.UserAgreement);
        recyclerView = (RecyclerView) findViewById(R.id.recycler);
        RegisterFourBack = (ImageView) findViewById(R.id.RegisterFourBack);
        progressBar = (ProgressBar) findViewById(R.id.progress_bar);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.RegisterFourBack:
                finish();
                break;
            case R.id.commit:
                // size > 1 requires both images, and the picker allows at most two, so this means
                // exactly two. With zero or one image a dialog asks the user to add all photos and
                // nothing is sent.
                if (selectList.size() > 1) {
                    uploadMultiFile();
                } else {
                    RegExp.ShowDialog(this, "请确认是否添加全部照片");
                }
                break;
            case R.id.UserAgreement:
                Intent intent = new Intent();
                intent.setClass(this, UserProtocolActivity.class);
                intent.putExtra("Type", "service");
                startActivity(intent);
                break;
        }
    }

    /**
     * Opens the gallery for up to two images. It passes the current selectList so earlier picks
     * stay checked. Compression is enabled, and uploadMultiFile later reads each item's
     * getCompressPath. The result comes back to onActivityResult under request code 188.
     */
    public GridImageAdapter.onAddPicClickListener onAddPicClickListener = new GridImageAdapter.onAddPicClickListener() {
        @Override
        public void onAddPicClick() {
            PictureSelector.create(RegisterFourthActivity.this)
                    .openGallery(PictureMimeType.ofImage())
                    .theme(R.style.picture_QQ_style)
                    .maxSelectNum(2)// 最大图片选择数量
                    .minSelectNum(1)// 最小选择数量
                    .imageSpanCount(5)// 每行显示个数
                    .selectionMode(PictureConfig.MULTIPLE)
                    .previewImage(true)// 是否可预览图片
                    .previewVideo(false)// 是否可预览视频
                    .enablePreviewAudio(false) // 是否可播放音频
                    .isCamera(true)// 是否显示拍照按钮
                    .isZoomAnim(true)// 图片列表点击 缩放效果
                    .imageFormat(".png")// 拍照保存图片格式后缀
                    .enableCrop(false)// 是否裁剪
                    .compress(true)// 是否压缩
                    .synOrAsy(true)//同步true或异步false 压缩
                    .hideBottomControls(false)// 是否隐藏uCrop工具栏
                    .isGif(false)// 是否显示gif图片
                    .freeStyleCropEnabled(false)// 裁剪框是否可拖拽
                    .circleDimmedLayer(false)// 是否圆形裁剪
                    .showCropFrame(false)// 是否显示裁剪矩形边框
                    .showCropGrid(false)// 是否显示裁剪矩形网格
                    .openClickSound(false)// 是否开启点击声音
                    .selectionMedia(selectList)// 传入已选图片
                    .minimumCompressSize(100)// 小于100kb的图片不压缩
                    .forResult(188);//结果回调onActivityResult code
        }
    };


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 188 is the code passed to forResult in onAddPicClickListener. A cancelled pick fails the
        // RESULT_OK test and leaves selectList as it was.
        if (resultCode == RESULT_OK && requestCode == 188) {
            // 图片选择结果回调
            selectList = PictureSelector.obtainMultipleResult(data);
            for (LocalMedia media : selectList) {
                Log.i("图片-----》", media.getPath());
                Log.e("图片-----》", media.getPath());
            }
            // setList is needed because selectList now points to a new list object, not the one
            // the adapter already holds.
            adapter.setList(selectList);
            adapter.notifyDataSetChanged();

        }
    }

    /**
     * Content type applied to every image part of the multipart body.
     */
    private static final MediaType MEDIA_TYPE_PNG = MediaType.parse("image/png");

    /**
     * 上传整个图片合集
     */
    private void uploadMultiFile() {
        // Stays open until the upload fails or the registration post in commitMsg returns.
        dialog = DialogUtils.createLoadingDialog(RegisterFourthActivity.this, "正在提交信息，请稍等！");
        dialog.show();
        MultipartBody.Builder builder = new MultipartBody.Builder();
        builder.setType(MultipartBody.FORM);
        //设置公开钥
        builder.addFormDataPart("public_key", "YOUR_PUBLIC_KEY");
        //设置请求类别
        try {
            // The data part carries {"type":"1"} passed through DES3.encode. If encoding throws,
            // this part is left out and the images are still sent.
            JSONObject object = new JSONObject();
            object.put("type", "1");
            builder.addFormDataPart("data", DES3.encode(object.toString()));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Parts are named by zero-based index, with a one-based filename. For example, two images
        // give image0 with filename "1" and image1 with filename "2".
        for (int i = 0; i < selectList.size(); i++) {
            File file = new File(selectList.get(i).getCompressPath());
            RequestBody fileBody = RequestBody.create(MEDIA_TYPE_PNG, file);
            builder.addFormDataPart("image" + i, "" + (i + 1), fileBody);
        }
//获取RequestBody
        RequestBody requestBody = builder.build();
//构建请求
        Request request = new Request.Builder()

                .url(MyApplication.IMAGE_PORT + "s")//地址
                .post(requestBody)//添加请求体
                .build();
        OkHttpClient client = new OkHttpClient.Builder()

                .build();
        // enqueue delivers these callbacks on an OkHttp worker thread, not on the UI thread.
        client.newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // The worker thread has no Looper of its own, so one is prepared here before
                // ToastUtils shows a Toast from this thread.
                Looper.prepare();
                ToastUtils.ToastMessage(RegisterFourthActivity.this, "图片上传失败，请重新上传！");
                dialog.dismiss();

                Looper.loop();
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // body().string() reads the whole reply at once. The reply must survive
                // DES3.decode and parse to JSON holding a urls string.
                String strr = response.body().string();
                Log.e("strr", strr + "");
                try {
                    String str = DES3.decode(strr);
                    JSONObject object = new JSONObject(str);
                    Log.e("json", object + "");
                    // The urls value is stored unchanged and is later sent as the images field of
                    // the registration post.
                    register.setImages(object.getString("urls"));
                    commitMsg(register);
                } catch (Exception e) {
                    e.printStackTrace();
                    // A decode or JSON failure is reported through runOnUiThread, because Toast
                    // and dialog calls are made here from a worker thread.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtils.ToastMessage(RegisterFourthActivity.this, "图片上传失败，请重新上传！");
                            dialog.dismiss();
                        }
                    });
                }
                call.cancel();
            }
        });
    }

    /**
     * 提交注册信息
     *
     * @param register
     */
    private void commitMsg(Register register) {
        // Each Register field is copied under the server's key name. A getter that returns null
        // adds a null value, and JSONObject.put with a null value leaves that key out of the JSON.
        String url = MyApplication.PORT + "/appinlet/registered";
        HashMap<String, String> map = new HashMap<>();
        map.put("refer_uid", register.getRefer_uid());
        map.put("refer_name", register.getRefer_name());
        map.put("grade", register.getGrade());
        map.put("user_name", register.getUser_name());
        map.put("id_card", register.getId_card());
        map.put("sex", register.getSex());
        map.put("birth", register.getBirth());
        map.put("register_phone", register.getRegister_phone());
        map.put("code_number", register.getCode_number());
        // Province and city come from the Dprovince_name and Dcity_name getters but are sent as
        // register_province and register_city.
        map.put("register_province", register.getDprovince_name());
        map.put("register_city", register.getDcity_name());
        map.put("raddress_detail", register.getRaddress_detail());
        map.put("longitude", register.getLongitude());
        map.put("latitude", register.getLatitude());
        map.put("weixin", register.getWeixin());
        map.put("rpasswd", register.getRpasswd());
        map.put("images", register.getImages());
        map.put("invitation_code", register.getCode());

        RequestParams requestParams = new RequestParams(url);
        JSONObject object3 = new JSONObject();
        try {
            String data = "";
            // The map always holds the 18 keys put above, even when their values are null, so this
            // branch always runs.
            if (map.size() > 0) {
                Iterator<String> iterator = map.keySet().iterator();
                while (iterator.hasNext()) {
                    String key = iterator.next();
                    object3.put(key, map.get(key));
                }
                // The whole map is serialised into one JSON string and sent through DES3.encode as
                // the data body parameter.
                data = object3.toString();
                requestParams.addBodyParameter("data", DES3.encode(data));
            }

            Log.e("dataurl", url);
            JSONObject object2 = new JSONObject();
            try {
                // client_refer carries {"value":"3"}, passed through DES3.encode below.
                object2.put("value", "3");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            requestParams.addBodyParameter("public_key", "YOUR_PUBLIC_KEY");
            requestParams.addBodyParameter("client_refer", DES3.encode(object2.toString()));

        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The post goes out even if encoding threw above. In that case it carries only the
        // parameters added before the exception.
        x.http().post(requestParams, new Callback.CommonCallback<String>() {

            @Override
            public void onSuccess(String result) {
                Log.e("result", result + "");
                try {
                    // A leading U+FEFF byte-order mark is removed from the reply before it is
                    // decoded and parsed.
                    String res = result.replace("\ufeff", "");
                    JSONObject object = new JSONObject(DES3.decode(res));
                    int status = object.getInt("status");
                    Log.e("status", object + "");
                    // Status 1 closes every activity tracked by AtyContainer and then this one.
                    // Status 0 and -1 show the server's msg. Any other status only dismisses the
                    // dialog.
                    switch (status) {
                        case 1:
                            ToastUtils.ToastMessage(RegisterFourthActivity.this, "注册成功");
                            AtyContainer.getInstance().finishAllActivity();
                            finish();
                            break;
                        case 0:
                            ToastUtils.ToastMessage(RegisterFourthActivity.this, object.getString("msg"));
                            break;
                        case -1:
                            ToastUtils.ToastMessage(RegisterFourthActivity.this, object.getString("msg"));
                            break;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Runs after the switch and after any caught parse or decode exception, so the
                // dialog closes once a reply has been received.
                dialog.dismiss();
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                // A network or server error closes the dialog without showing any message.
                dialog.dismiss();
            }

            @Override
            public void onCancelled(CancelledException e) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

}
