/*
 * Measures a string's width in pixels by summing the per-character widths from Paint.getTextWidths
 * and truncating the total to an int, so an empty string gives 0.
 */
package com.telvaren.View;

import android.graphics.Paint;

public class PaintUtils {
    public static int getTheTextNeedWidth(Paint paint, String text) {
        float width = 0;
        float[] widths = new float[text.length()];    //用于存放计算出来的字符宽度数组
        paint.getTextWidths(text, widths);           //测量字符串text中字符的宽度，返回字符个数
        for (float w : widths) {
            width += w;
        }
        return (int) width;
    }
}
