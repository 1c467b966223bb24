/*
 * Starts an asynchronous xUtils GET that saves one picture to a given path and reports back
 * through the calling context. donwloadImg returns at once; the context gets DownComplete when the
 * file is saved or DownErrorComplete on an error.
 */
package com.telvaren.Controller;

import android.content.Context;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

import java.io.File;

/**
 * Downloads one picture to a local file. The outcome goes back to the context, which must
 * implement Down and DownError.
 */
public class ImgDonwloads {

    public static void donwloadImg(final Context context, String url, String savePath) {
        RequestParams params = new RequestParams(url);
        params.setSaveFilePath(savePath);
        // Auto-rename is off, so the file lands exactly at savePath and the caller can open it by
        // that path.
        params.setAutoRename(false);
        x.http().get(params, new Callback.CommonCallback<File>() {
            @Override
            public void onSuccess(File result) {
                ((Down) context).DownComplete();
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                ex.printStackTrace();
                ((DownError) context).DownErrorComplete();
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
     * 下载完成
     */
    public interface Down {
        void DownComplete();
    }

    /**
     * 下载失败
     */
    public interface DownError {
        void DownErrorComplete();
    }
}
