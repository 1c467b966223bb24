package com.telvaren.Model.Utils;

import android.app.Dialog;
import android.content.Context;

import com.telvaren.View.view.DialogUtils;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

import java.io.File;
import java.util.Map;

/**
 * Network helper on xUtils 3: form POSTs and file uploads. Answers arrive on the main thread as
 * the raw response text.
 */
public class Xutils {
    private static Xutils instance;

    private Xutils() {
    }

    public static synchronized Xutils getInstance() {
        if (instance == null) {
            instance = new Xutils();
        }
        return instance;
    }

    /**
     * Form POST; every value is sent as its string form, and a null map sends no fields. With
     * showLoading a loading dialog stays up until the request ends. On failure a short toast is
     * shown and callBack is not called.
     */
    public void post(final Context context, String url, Map<String, ?> params, boolean showLoading, final XCallBack callBack) {
        RequestParams requestParams = new RequestParams(url);
        if (params != null) {
            for (Map.Entry<String, ?> entry : params.entrySet()) {
                requestParams.addBodyParameter(entry.getKey(), String.valueOf(entry.getValue()));
            }
        }
        final Dialog dialog = showLoading ? DialogUtils.createLoadingDialog(context, "数据加载中...") : null;
        if (dialog != null) {
            dialog.show();
        }
        x.http().post(requestParams, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                callBack.onResponse(result);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                ex.printStackTrace();
                ToastUtils.showShortToast(context, "获取信息失败，请检查您的网络！");
            }

            @Override
            public void onCancelled(CancelledException cex) {
            }

            @Override
            public void onFinished() {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        });
    }

    /**
     * Multipart upload: File values go as file parts, the others as text, plus the upload type.
     */
    public void upLoadFile(String url, Map<String, Object> params, String type, final XCallBack callBack) {
        x.http().post(fileParams(url, params, type), new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                callBack.onResponse(result);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                ex.printStackTrace();
                ToastUtils.showShortToast(x.app(), "上传失败，请检查您的网络！");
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
     * Builds the multipart request used by both upload helpers.
     */
    static RequestParams fileParams(String url, Map<String, Object> params, String type) {
        RequestParams requestParams = new RequestParams(url);
        requestParams.setMultipart(true);
        requestParams.addBodyParameter("type", type);
        for (Map.Entry<String, Object> entry : params.entrySet()) {
            if (entry.getValue() instanceof File) {
                requestParams.addBodyParameter(entry.getKey(), (File) entry.getValue());
            } else {
                requestParams.addBodyParameter(entry.getKey(), String.valueOf(entry.getValue()));
            }
        }
        return requestParams;
    }

    /**
     * True when at least one second has passed since the last accepted tap (BtUtils.isFastClick).
     */
    public boolean isNotFastClick() {
        return BtUtils.isFastClick();
    }

    /**
     * True when the text ends with a line break.
     */
    public boolean hasTailEnter(String text) {
        return text.endsWith("\n");
    }

    /**
     * True when the text ends with an emoji, that is a surrogate pair (two chars).
     */
    public boolean isEmote(String text) {
        int length = text.length();
        return length >= 2 && Character.isSurrogatePair(text.charAt(length - 2), text.charAt(length - 1));
    }

    /**
     * Deletes everything inside the folder; the folder itself stays, since the picture cache
     * writes into it without creating it again.
     */
    public static void deleteDir(String path) {
        File dir = new File(path);
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (file.isDirectory()) {
                deleteDir(file.getAbsolutePath());
            }
            file.delete();
        }
    }

    /**
     * Receives the response text of a successful request.
     */
    public interface XCallBack {
        void onResponse(String result);
    }
}
