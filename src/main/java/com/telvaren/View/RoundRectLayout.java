/*
 * A RelativeLayout that clips its children's drawing to its own bounds with rounded corners by
 * overriding dispatchDraw.
 */
package com.telvaren.View;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * RelativeLayout whose children are clipped to a rectangle with rounded corners (article cards).
 */
public class RoundRectLayout extends RelativeLayout {
    /**
     * Corner radius in dp.
     */
    private static final float RADIUS_DP = 8;
    private final Path clipPath = new Path();
    private final RectF rect = new RectF();

    public RoundRectLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // The radius is recomputed from dp on each draw; at density 3, the 8 dp radius becomes 24
        // px.
        float radius = RADIUS_DP * getResources().getDisplayMetrics().density;
        rect.set(0, 0, getWidth(), getHeight());
        clipPath.reset();
        clipPath.addRoundRect(rect, radius, radius, Path.Direction.CW);
        // save and restore bracket the clip so that it applies only to the children and later
        // drawing on the canvas is unaffected.
        canvas.save();
        canvas.clipPath(clipPath);
        super.dispatchDraw(canvas);
        canvas.restore();
    }
}
