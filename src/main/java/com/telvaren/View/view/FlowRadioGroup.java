/*
 * Lays out radio buttons in wrapping rows by handing both passes to FlowLayout.flowChildren. The
 * last argument is false when measuring and true when laying out. Measuring adds vertical padding
 * to the returned height.
 */
package com.telvaren.View.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RadioGroup;

import com.telvaren.View.view.flowlayout.FlowLayout;

/**
 * RadioGroup that wraps its buttons onto new rows the way FlowLayout does.
 */
public class FlowRadioGroup extends RadioGroup {

    public FlowRadioGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        for (int i = 0; i < getChildCount(); i++) {
            // Each child is measured against the group's own specs, with no width or height
            // already used.
            measureChildWithMargins(getChildAt(i), widthMeasureSpec, 0, heightMeasureSpec, 0);
        }
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // resolveSize keeps the flowed height under an AT_MOST limit or takes an EXACTLY size as
        // given.
        int height = FlowLayout.flowChildren(this, width, Integer.MAX_VALUE, false) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(width, resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // The width given here is the group's final width, r - l.
        FlowLayout.flowChildren(this, r - l, Integer.MAX_VALUE, true);
    }
}
