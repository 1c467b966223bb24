// Stand-in for the forward androids library (cn.forward.androids): a ScrollPickerView whose items
// are bitmaps, each drawn fitted into the set width and height and centred in its row; the rows
// away from the centre are drawn faded.
package cn.forward.androids.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

import java.util.List;

/**
 * Bitmap picker.
 */
public class BitmapScrollPicker extends ScrollPickerView<Bitmap> {
    private static final int FADED_ALPHA = 120;

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    private final RectF mDst = new RectF();
    private int mDrawWidth;

    public BitmapScrollPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The stand-in has one way of drawing (fitted into the set size, centred), so the mode is not
     * used.
     */
    public void setDrawMode(int mode) {
    }

    /**
     * Width in pixels a bitmap may take; 0 means the view width.
     */
    public void setWidth(int width) {
        mDrawWidth = width;
        invalidate();
    }

    /**
     * Height in pixels of one row, which is also the height a bitmap may take.
     */
    public void setHeight(int height) {
        mItemHeight = height;
        invalidate();
    }

    @Override
    protected void drawItem(Canvas canvas, List<Bitmap> data, int position, boolean centre,
                            float top, int itemHeight) {
        Bitmap bitmap = data.get(position);
        if (bitmap == null || bitmap.getWidth() == 0 || bitmap.getHeight() == 0) {
            return;
        }
        float maxWidth = mDrawWidth > 0 ? Math.min(mDrawWidth, getWidth()) : getWidth();
        float scale = Math.min(maxWidth / bitmap.getWidth(), (float) itemHeight / bitmap.getHeight());
        float width = bitmap.getWidth() * scale;
        float height = bitmap.getHeight() * scale;
        float left = (getWidth() - width) / 2f;
        float y = top + (itemHeight - height) / 2f;
        mDst.set(left, y, left + width, y + height);
        mPaint.setAlpha(centre ? 255 : FADED_ALPHA);
        canvas.drawBitmap(bitmap, null, mDst, mPaint);
    }
}
