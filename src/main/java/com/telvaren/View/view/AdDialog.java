/*
 * Shows an image from a URL in a dialog 0.85 of the screen wide, along with a close button.
 * onCreateView inflates the layout, keeps the image view and button, and loads the image through
 * display with 12dp rounded corners. setUiBeforShow then attaches the button handler, so it needs
 * onCreateView to have run first, or close is still null. Pressing the button dismisses the
 * dialog, finishes the host activity and ends the process.
 */
package com.telvaren.View.view;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.flyco.dialog.widget.base.BaseDialog;
import com.telvaren.R;

import org.xutils.common.util.DensityUtil;
import org.xutils.image.ImageOptions;
import org.xutils.x;

public class AdDialog extends BaseDialog<AdDialog> {
    private String url;
    private ImageView big_photo;
    private Button close;
    private Context context;
    public AdDialog(Context context, String url) {
        super(context);
        this.url = url;
        this.context=context;
    }

    @Override
    public View onCreateView() {
        widthScale(0.85f);
        View inflate = View.inflate(context, R.layout.dialog_activity, null);
        big_photo = (ImageView) inflate.findViewById(R.id.big_photo);
        close = (Button) inflate.findViewById(R.id.close);
        display(big_photo,url,12);
        return inflate;
    }

    @Override
    public void setUiBeforShow() {
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                ((Activity)context).finish();
                System.exit(0);
            }
        });
    }
    /**
     *
     * @param imageView 视图
     * @param url       图片
     * @param px       圆角（dp）
     */
    public static void display(ImageView imageView, String url, int px) {
        ImageOptions imageOptions = new ImageOptions.Builder()
                .setImageScaleType(ImageView.ScaleType.FIT_XY)// 缩放方式
                .setRadius(DensityUtil.dip2px(px))// 设置圆角
                .setIgnoreGif(false)// 是否忽略gif
                .build();
        x.image().bind(imageView, url, imageOptions);
    }
}
