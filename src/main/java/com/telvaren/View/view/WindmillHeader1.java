package com.telvaren.View.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.indicator.PtrIndicator;

/**
 * WindmillHeader with a status line beside the windmill: pull, release, refreshing, done.
 */
public class WindmillHeader1 extends WindmillHeader {
    private static final float TEXT_SP = 14;
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private String status = "下拉刷新";

    public WindmillHeader1(Context context) {
        super(context);
        textPaint.setColor(Color.GRAY);
        textPaint.setTextSize(TEXT_SP * getResources().getDisplayMetrics().scaledDensity);
    }

    @Override
    protected void drawContent(Canvas canvas) {
        // Windmill and text are centred together, with half a windmill of space between them.
        float size = windmillSize();
        float textWidth = textPaint.measureText(status);
        float left = (getWidth() - size * 1.5f - textWidth) / 2;
        float cy = getHeight() / 2f;
        canvas.drawText(status, left + size * 1.5f, cy - (textPaint.ascent() + textPaint.descent()) / 2, textPaint);
        drawWindmill(canvas, left + size / 2, cy);
    }

    @Override
    public void onUIReset(PtrFrameLayout frame) {
        status = "下拉刷新";
        super.onUIReset(frame);
    }

    @Override
    public void onUIRefreshBegin(PtrFrameLayout frame) {
        status = "正在刷新...";
        super.onUIRefreshBegin(frame);
    }

    @Override
    public void onUIRefreshComplete(PtrFrameLayout frame) {
        status = "刷新完成";
        super.onUIRefreshComplete(frame);
    }

    @Override
    public void onUIPositionChange(PtrFrameLayout frame, boolean isUnderTouch, byte status, PtrIndicator ptrIndicator) {
        if (isUnderTouch && status == PtrFrameLayout.PTR_STATUS_PREPARE) {
            this.status = ptrIndicator.isOverOffsetToRefresh() ? "释放立即刷新" : "下拉刷新";
        }
        super.onUIPositionChange(frame, isUnderTouch, status, ptrIndicator);
    }
}
