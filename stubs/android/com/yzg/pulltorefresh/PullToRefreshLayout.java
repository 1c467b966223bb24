// Stand-in for the pull-to-refresh module (com.yzg.pulltorefresh): a FrameLayout around one
// content view. Pulling the content down while it is at its top shows a header; released far
// enough, the header stays and onRefresh() is called until finish() ends the refresh.
package com.yzg.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * Pull-down refresh container.
 */
public class PullToRefreshLayout extends FrameLayout {

    /**
     * Told when the user asks for a refresh.
     */
    public interface OnRefreshListener {
        void onRefresh();
    }

    private static final float DRAG_RATE = 0.5f;

    private final TextView header;
    private final int headerHeight;
    private final int touchSlop;
    private OnRefreshListener listener;
    private boolean refreshing;
    private boolean dragging;
    private float downY;
    private float pull;

    public PullToRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        headerHeight = Math.round(50 * getResources().getDisplayMetrics().density);
        header = new TextView(context);
        header.setGravity(Gravity.CENTER);
        header.setVisibility(INVISIBLE);
        addView(header, new LayoutParams(LayoutParams.MATCH_PARENT, headerHeight, Gravity.TOP));
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        this.listener = listener;
    }

    /**
     * Ends the refresh and moves the content back to its place.
     */
    public void finish() {
        refreshing = false;
        setPull(0);
    }

    /** The wrapped view: the last child (the header is the first). */
    private View content() {
        return getChildCount() > 1 ? getChildAt(getChildCount() - 1) : null;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (content() == null || refreshing) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                checkStartDrag(ev.getY());
                break;
            default:
                break;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (content() == null || refreshing) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // No child took the touch, so this layout follows it.
                downY = ev.getY();
                dragging = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!dragging) {
                    checkStartDrag(ev.getY());
                }
                if (dragging) {
                    setPull(Math.max(0, (ev.getY() - downY) * DRAG_RATE));
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging && pull >= headerHeight && ev.getActionMasked() == MotionEvent.ACTION_UP) {
                    refreshing = true;
                    setPull(headerHeight);
                    if (listener != null) {
                        listener.onRefresh();
                    }
                } else {
                    setPull(0);
                }
                dragging = false;
                return true;
            default:
                return true;
        }
    }

    /**
     * A pull starts when the finger moves down past the touch slop while the content is at its
     * top.
     */
    private void checkStartDrag(float y) {
        if (y - downY > touchSlop && !content().canScrollVertically(-1)) {
            dragging = true;
            downY = y;
        }
    }

    /**
     * Moves the content down by distance pixels and updates the header above it.
     */
    private void setPull(float distance) {
        pull = distance;
        View content = content();
        if (content != null) {
            content.setTranslationY(distance);
        }
        header.setTranslationY(distance - headerHeight);
        header.setVisibility(distance > 0 ? VISIBLE : INVISIBLE);
        if (refreshing) {
            header.setText("正在刷新...");
        } else if (distance >= headerHeight) {
            header.setText("释放立即刷新");
        } else {
            header.setText("下拉刷新");
        }
    }
}
