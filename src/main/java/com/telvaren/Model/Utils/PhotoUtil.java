package com.telvaren.Model.Utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.widget.ImageView;

import com.telvaren.R;

import org.xutils.image.ImageOptions;
import org.xutils.x;

import java.io.IOException;

/**
 * Picture helpers: head image display and upright, downsampled bitmaps.
 */
public class PhotoUtil {

    /**
     * Loads a round head image of size x size pixels. head_portrait shows while loading and on
     * failure.
     */
    public static void display(ImageView imageView, String url, int size) {
        ImageOptions imageOptions = new ImageOptions.Builder()
                .setSize(size, size)
                .setImageScaleType(ImageView.ScaleType.CENTER_CROP)
                .setCircular(true)
                .setCrop(true)
                .setLoadingDrawableId(R.drawable.head_portrait)
                .setFailureDrawableId(R.drawable.head_portrait)
                .build();
        x.image().bind(imageView, url, imageOptions);
    }

    /**
     * Decodes the picture at path, keeping every n-th pixel, and turns it upright according to its
     * EXIF orientation.
     */
    public static Bitmap amendRotatePhoto(String path, int n) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = n;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        int degree = readPictureDegree(path);
        if (bitmap == null || degree == 0) {
            return bitmap;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(degree);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    /**
     * 读取图片旋转角度
     */
    private static int readPictureDegree(String path) {
        try {
            ExifInterface exifInterface = new ExifInterface(path);
            int orientation = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return 0;
    }
}
