package com.telvaren.View.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.View;

import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrUIHandler;
import in.srain.cube.views.ptr.indicator.PtrIndicator;

/**
 * Pull-to-refresh header: a windmill that turns as the list is pulled down and spins on its own
 * while the refresh runs.
 */
public class WindmillHeader extends View implements PtrUIHandler {
    private static final float HEIGHT_DP = 60;
    private static final float BLADE_DP = 14;
    /**
     * Degrees added per frame while refreshing.
     */
    private static final float SPIN_STEP = 12;
    private static final int[] BLADE_COLORS = {
            Color.rgb(233, 75, 60), Color.rgb(245, 166, 35), Color.rgb(80, 180, 90), Color.rgb(60, 130, 220)};

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path blade = new Path();
    private final float density;
    private float angle;
    private boolean spinning;

    public WindmillHeader(Context context) {
        super(context);
        density = getResources().getDisplayMetrics().density;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), (int) (HEIGHT_DP * density));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        drawContent(canvas);
        if (spinning) {
            angle += SPIN_STEP;
            postInvalidateOnAnimation();
        }
    }

    /**
     * Draws the windmill in the middle. Subclasses may draw more around it.
     */
    protected void drawContent(Canvas canvas) {
        drawWindmill(canvas, getWidth() / 2f, getHeight() / 2f);
    }

    /**
     * Draws four blades around (cx, cy), turned by the current angle.
     */
    protected void drawWindmill(Canvas canvas, float cx, float cy) {
        float length = BLADE_DP * density;
        blade.reset();
        blade.moveTo(0, 0);
        blade.lineTo(length * 0.35f, -length * 0.5f);
        blade.lineTo(0, -length);
        blade.close();
        canvas.save();
        canvas.translate(cx, cy);
        canvas.rotate(angle);
        for (int color : BLADE_COLORS) {
            paint.setColor(color);
            canvas.drawPath(blade, paint);
            canvas.rotate(90);
        }
        canvas.restore();
    }

    /**
     * Windmill width in px, for subclasses that place text beside it.
     */
    protected float windmillSize() {
        return BLADE_DP * density * 2;
    }

    @Override
    public void onUIReset(PtrFrameLayout frame) {
        spinning = false;
        angle = 0;
        invalidate();
    }

    @Override
    public void onUIRefreshPrepare(PtrFrameLayout frame) {
    }

    @Override
    public void onUIRefreshBegin(PtrFrameLayout frame) {
        spinning = true;
        invalidate();
    }

    @Override
    public void onUIRefreshComplete(PtrFrameLayout frame) {
        spinning = false;
        invalidate();
    }

    @Override
    public void onUIPositionChange(PtrFrameLayout frame, boolean isUnderTouch, byte status, PtrIndicator ptrIndicator) {
        // While pulling, one full turn matches the pull distance that starts a refresh.
        if (!spinning) {
            angle = ptrIndicator.getCurrentPercent() * 360;
            invalidate();
        }
    }
}
