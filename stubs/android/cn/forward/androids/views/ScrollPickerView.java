// Stand-in for the forward androids library (cn.forward.androids): a vertical picker that shows
// its items in rows, scrolls them with the finger, snaps the nearest item to the centre and
// reports a tap on the centre item through JustCenterListener.
package cn.forward.androids.views;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import java.util.ArrayList;
import java.util.List;

/**
 * Picker base. Subclasses draw one item in its row.
 */
public abstract class ScrollPickerView<T> extends View {
    private static final int DEFAULT_VISIBLE_ITEMS = 3;

    /**
     * Told when the item at the centre is tapped.
     */
    public interface JustCenterListener {
        void onClicked(ScrollPickerView pickerView, int position);
    }

    private List<T> mData = new ArrayList<>();
    /** Row height in pixels; 0 means a third of the view height. */
    protected int mItemHeight;
    /** Scroll position in rows: 0 puts the first item at the centre. */
    private float mScrollPosition;
    private float mLastY;
    private float mDownY;
    private boolean mDragged;
    private final int mTouchSlop;
    private JustCenterListener mJustCenterListener;

    public ScrollPickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    /**
     * Replaces the items and puts the first one at the centre.
     */
    public void setData(List<T> data) {
        mData = data;
        mScrollPosition = 0;
        invalidate();
    }

    public void justCenterListener(JustCenterListener listener) {
        mJustCenterListener = listener;
    }

    /**
     * Draws item position of data in the row that starts at top.
     */
    protected abstract void drawItem(Canvas canvas, List<T> data, int position, boolean centre,
                                     float top, int itemHeight);

    private int itemHeight() {
        return mItemHeight > 0 ? mItemHeight : Math.max(1, getHeight() / DEFAULT_VISIBLE_ITEMS);
    }

    private int centreIndex() {
        return Math.round(mScrollPosition);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int itemHeight = itemHeight();
        float centreTop = (getHeight() - itemHeight) / 2f;
        int centre = centreIndex();
        for (int i = 0; i < mData.size(); i++) {
            float top = centreTop + (i - mScrollPosition) * itemHeight;
            if (top + itemHeight < 0 || top > getHeight()) {
                continue;
            }
            drawItem(canvas, mData, i, i == centre, top, itemHeight);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mData.isEmpty()) {
            return super.onTouchEvent(event);
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = event.getY();
                mLastY = mDownY;
                mDragged = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (Math.abs(event.getY() - mDownY) > mTouchSlop) {
                    mDragged = true;
                }
                if (mDragged) {
                    scrollRows((mLastY - event.getY()) / itemHeight());
                }
                mLastY = event.getY();
                return true;
            case MotionEvent.ACTION_UP:
                if (mDragged) {
                    mScrollPosition = centreIndex();
                } else {
                    tapAt(event.getY());
                }
                invalidate();
                return true;
            case MotionEvent.ACTION_CANCEL:
                mScrollPosition = centreIndex();
                invalidate();
                return true;
            default:
                return true;
        }
    }

    private void scrollRows(float rows) {
        mScrollPosition = Math.max(0, Math.min(mData.size() - 1, mScrollPosition + rows));
        invalidate();
    }

    /**
     * A tap on the centre row reports it; a tap on another row brings that row to the centre.
     */
    private void tapAt(float y) {
        int itemHeight = itemHeight();
        float centreTop = (getHeight() - itemHeight) / 2f;
        int rows = (int) Math.floor((y - centreTop) / itemHeight);
        if (rows == 0) {
            if (mJustCenterListener != null) {
                mJustCenterListener.onClicked(this, centreIndex());
            }
        } else {
            mScrollPosition = Math.max(0, Math.min(mData.size() - 1, centreIndex() + rows));
        }
    }
}
