package com.telvaren.Model.Utils;

import android.content.Context;

import com.telvaren.Controller.MyApplication;

import org.xutils.common.Callback;
import org.xutils.x;

import java.io.File;
import java.util.HashMap;

/**
 * Uploads one picture as the "image" part to the image server. The outcome goes back to the
 * context, which must implement UploadSucced and UploadLosing.
 */
public class UploadPicture {

    /**
     * index is handed back as the result code, so the caller knows which picture it was.
     */
    public static void upLoadFile(final Context context, String filePath, String type, final int index) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("image", new File(filePath));
        x.http().post(Xutils.fileParams(MyApplication.IMAGE_PORT, map, type), new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                ((UploadSucced) context).Succed(result, index);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                ex.printStackTrace();
                ((UploadLosing) context).Losing(String.valueOf(ex.getMessage()), index);
            }

            @Override
            public void onCancelled(CancelledException cex) {
            }

            @Override
            public void onFinished() {
            }
        });
    }

    /**
     * 上传成功
     */
    public interface UploadSucced {
        void Succed(String s, int resultcode);
    }

    /**
     * 上传失败
     */
    public interface UploadLosing {
        void Losing(String s, int resultcode);
    }
}
