/*
 * Wraps children into rows. The static flowChildren pass does both measuring and placing, so the
 * measured height and the final positions come from the same arithmetic. onMeasure measures every
 * child with its margins and runs the pass without layout to get the height. onLayout runs it
 * again on the final width. The cap that maxLines gives to both passes is set with setLimit.
 */
package com.telvaren.View.view.flowlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * ViewGroup that places its children left to right and starts a new row when the next one does
 * not fit. With setLimit(true) only the first LIMIT_LINE_COUNT rows are shown.
 */
public class FlowLayout extends ViewGroup {
    private static final int LIMIT_LINE_COUNT = 3;
    private boolean isLimit = false;

    public FlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setLimit(boolean isLimit) {
        this.isLimit = isLimit;
        // Asks for a new pass so the changed row cap takes effect at once.
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        for (int i = 0; i < getChildCount(); i++) {
            // flowChildren reads measured sizes, so every child is measured first.
            measureChildWithMargins(getChildAt(i), widthMeasureSpec, 0, heightMeasureSpec, 0);
        }
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // flowChildren leaves out padding, so it is added here; resolveSize then caps the height
        // by an AT_MOST spec or replaces it with an EXACTLY one.
        int height = flowChildren(this, width, maxLines(), false) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(width, resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        flowChildren(this, r - l, maxLines(), true);
    }

    private int maxLines() {
        return isLimit ? LIMIT_LINE_COUNT : Integer.MAX_VALUE;
    }

    /**
     * Puts the measured children of parent in rows that wrap at width (padding included).
     * Children past maxLines rows get an empty frame. Lays the children out only when layout is
     * true. Returns the height of the rows, without padding.
     */
    public static int flowChildren(ViewGroup parent, int width, int maxLines, boolean layout) {
        int left = parent.getPaddingLeft();
        int right = width - parent.getPaddingRight();
        int x = left;
        int y = parent.getPaddingTop();
        int lineHeight = 0;
        int lines = 1;
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            // This cast holds because the overrides below give every child MarginLayoutParams.
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            int childWidth = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            int childHeight = child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
            // A child that does not fit starts a new row unless it is already first in its row, so
            // a child wider than the row sits alone on one. Example: width 300 with padding 10 on
            // each side gives left 10 and right 290; three children 100 wide start at x 10, 110
            // and 210, and the third would end at 310, so it wraps.
            if (x + childWidth > right && x > left) {
                x = left;
                y += lineHeight;
                lineHeight = 0;
                lines++;
            }
            // Skipped children never move x, so no further wraps happen and y keeps only the
            // heights of the shown rows; the returned height therefore covers just those rows.
            if (lines > maxLines) {
                if (layout) {
                    child.layout(0, 0, 0, 0);
                }
                continue;
            }
            if (layout) {
                int childLeft = x + lp.leftMargin;
                int childTop = y + lp.topMargin;
                child.layout(childLeft, childTop, childLeft + child.getMeasuredWidth(), childTop + child.getMeasuredHeight());
            }
            x += childWidth;
            lineHeight = Math.max(lineHeight, childHeight);
        }
        // y is the top of the last row, so that row's tallest child is added.
        return y + lineHeight - parent.getPaddingTop();
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    protected LayoutParams generateLayoutParams(LayoutParams p) {
        return new MarginLayoutParams(p);
    }

    @Override
    protected boolean checkLayoutParams(LayoutParams p) {
        // When this returns false, addView converts the params through
        // generateLayoutParams(LayoutParams).
        return p instanceof MarginLayoutParams;
    }
}
