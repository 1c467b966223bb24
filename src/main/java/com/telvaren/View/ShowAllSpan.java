/*
 * A ClickableSpan that forwards clicks to an optional listener and draws its text light blue with
 * no underline. It has a dark grey background while its pressed flag is set, and a transparent one
 * otherwise.
 */
package com.telvaren.View;

import android.content.Context;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

public class ShowAllSpan extends ClickableSpan {
    private OnAllSpanClickListener clickListener;
    /**
     * Changing the flag only takes effect the next time the text is redrawn.
     */
    private boolean isPressed = false;
    private Context context;

    public ShowAllSpan(Context context, OnAllSpanClickListener listener) {
        this.context = context;
        this.clickListener = listener;
    }

    @Override
    public void onClick(View view) {
        // With a null listener the click is silently ignored.
        if (clickListener != null) {
            clickListener.onClick(view);
        }
    }

    /**
     * 相当于设置是否点击这段文字时出现高亮状态
     *
     * @param isPressed 设置是否点击这段文字时出现高亮状态
     */
    public void setPressed(boolean isPressed) {
        this.isPressed = isPressed;
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        if (isPressed) {
            ds.bgColor = context.getResources().getColor(android.R.color.darker_gray);
        } else {
            ds.bgColor = context.getResources().getColor(android.R.color.transparent);
        }
        ds.setColor(context.getResources().getColor(android.R.color.holo_blue_light));
        ds.setUnderlineText(false);
    }

    public interface OnAllSpanClickListener {
        void onClick(View view);
    }
}
