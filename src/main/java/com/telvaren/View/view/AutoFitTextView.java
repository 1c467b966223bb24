/*
 * Shrinks the text size until the text fits the view, and lets it wrap onto more lines when the
 * height allows. refitText starts at maxTextSize, which comes from the XML size (or 50 when that
 * is 15 or less). It steps down one pixel at a time to a floor of 15. It runs on every text change
 * and size change with the view's current width and height.
 */
package com.telvaren.View.view;

import android.content.Context;
import android.os.Build;
import android.support.v7.widget.AppCompatTextView;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;

public class AutoFitTextView extends AppCompatTextView {
    private TextPaint testPaint;
    private float maxTextSize, minTextSize;
    private static float DEFAULT_MAX_TEXT_SIZE = 50;//设置默认字号的最大值
    private static float DEFAULT_MIN_TEXT_SIZE = 15;//设置默认字号的最小值

    public AutoFitTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialise();
    }
    private void initialise() {
        testPaint = new TextPaint();
        testPaint.set(this.getPaint());
        maxTextSize = this.getTextSize();//获得textview的字号
        // Sizes here are in pixels; a starting size at or below the floor would leave no room to
        // shrink, so the ceiling becomes 50.
        if (maxTextSize <= DEFAULT_MIN_TEXT_SIZE) {
            maxTextSize = DEFAULT_MAX_TEXT_SIZE;
        }
        minTextSize = DEFAULT_MIN_TEXT_SIZE;
    }

    /**
     * Re size the font so the specified text fits in the text box assuming the text box is the specified height.
     */
    private void refitText(String text, int textWidth, int textHeight) {//自定义一个可以根据 文字 以及文本框 的宽度、高度调整字号的函数
        // A zero width or height, as happens before the first layout, leaves the size unchanged.
        if (textWidth > 0 && textHeight > 0) {
            int availableWidth = textWidth - this.getPaddingLeft() - this.getPaddingRight();
            int availableHeight = textHeight - this.getPaddingBottom() - this.getPaddingTop();
            float trySize = maxTextSize;
            float lineSpaceMultiplier = 1;
            float lineSpacePlus = 0;
            int maxLines = 1;
            int linesNow = 1;
            if (Build.VERSION.SDK_INT > 16) {//获取文本的行间距
                lineSpaceMultiplier = this.getLineSpacingMultiplier();
                lineSpacePlus = this.getLineSpacingExtra();
            }
            testPaint.setTextSize(trySize);//更改字号，先把字号设置为默认的最大值
            while (trySize > minTextSize) {//当前字号大于最小字号时
                int textToLines = (int) testPaint.measureText(text);//用当前的字号和字体 计算其文本的大小
                int newLineHeight = round(testPaint.getFontMetricsInt(null) * lineSpaceMultiplier + lineSpacePlus);
                //文本宽度小于可用宽度时 说明字号已经合适 跳出循环同时字号不再自减
                if (textToLines < availableWidth) {
                    break;
                }
                // Lines of the current height that fit: 100px of room with 30px lines gives 3.
                linesNow = availableHeight / newLineHeight;
                // When more lines fit, the width budget becomes lines times one line's width and
                // the same size is measured again; three 200px lines allow 600px of text.
                if (linesNow > maxLines) {//如果字体此时的行数大于设置的最大行数
                    availableWidth = linesNow * (textWidth - this.getPaddingLeft() - this.getPaddingRight());//按行数扩大可用宽度
                    maxLines = linesNow;//同时更改现在的最大行数
                    continue;
                }
                trySize--;
                if (trySize <= minTextSize) {//如果字号小于最小字号 强制等于最小字号并且跳出循环不在自减
                    trySize = minTextSize;
                    break;//跳出循环
                }
                testPaint.setTextSize(trySize);
            }
            // linesNow keeps its value from the last pass; below 2, the view's own line settings
            // are left alone.
            if (linesNow >= 2) {
                this.setSingleLine(false);
                this.setMaxLines(linesNow);
            }
            setTextSize(TypedValue.COMPLEX_UNIT_PX, trySize);//以像素为单位设置字号
        } else {
            return;
        }
    }

    @Override
    protected void onTextChanged(final CharSequence text, final int start,
                                 final int before, final int after) {
        super.onTextChanged(text, start, before, after);//文本改变的监听，当文字改变的时候 字号改变
        refitText(text.toString(), this.getWidth(), this.getHeight());
    }//注意在布局中，要在TextView的宽度、高度或者weight已经设定好了才能触发调整字号的函数

    @Override
    protected void onSizeChanged(final int w, final int h, final int oldw,
                                 final int oldh) {
        Log.e("TagSizeChange", "new(" + w + "," + h + ") old(" + oldw + oldh + ")");//当文本框宽高改变的时候 更改字号
        if(w != oldw || h != oldh) {//触发 更改
            refitText(this.getText().toString(), w, h);
        }
    }
    /**
     * Rounds to the nearest integer using 24 fractional bits: scale by 2^24, add 2^23, then shift
     * back. For example, 2.5 gives 3 and 2.4 gives 2.
     */
    public static int round(float value) {
        long lx=(long)(value*(1<<24));
        return (int) ((lx + (1<<23)) >> 24);
    }
}
