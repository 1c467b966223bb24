// Stand-in for the FloatOnKeyboardLayout module (github.ll.view): a FrameLayout that, while the
// soft keyboard is open, lifts its anchor view (for example an input bar) so that it sits the set
// margin above the keyboard. The keyboard is noticed on layout changes, from the visible part of
// the window.
package github.ll.view;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

/**
 * Root layout whose anchor floats above the soft keyboard.
 */
public class FloatOnKeyboardLayout extends FrameLayout {
    private View anchor;
    private int marginKeyboard;
    private final Rect visible = new Rect();
    private final int[] location = new int[2];

    private final ViewTreeObserver.OnGlobalLayoutListener layoutListener =
            new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    placeAnchor();
                }
            };

    public FloatOnKeyboardLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The view to keep above the keyboard.
     */
    public void setAnchor(View anchor) {
        if (this.anchor != null) {
            this.anchor.setTranslationY(0);
        }
        this.anchor = anchor;
        placeAnchor();
    }

    /**
     * Gap in pixels between the anchor and the keyboard.
     */
    public void setMarginKeyboard(int marginKeyboard) {
        this.marginKeyboard = marginKeyboard;
        placeAnchor();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
    }

    @Override
    protected void onDetachedFromWindow() {
        getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
        super.onDetachedFromWindow();
    }

    /**
     * The keyboard counts as open when the window's visible part ends more than a quarter of the
     * screen above the bottom of the screen. Then the anchor is moved up until its bottom is the
     * margin above the visible bottom; otherwise it goes back to its place.
     */
    private void placeAnchor() {
        if (anchor == null || !isAttachedToWindow()) {
            return;
        }
        getWindowVisibleDisplayFrame(visible);
        int screenHeight = getRootView().getHeight();
        boolean keyboardOpen = screenHeight - visible.bottom > screenHeight / 4;
        float translation = 0;
        if (keyboardOpen) {
            anchor.getLocationOnScreen(location);
            int bottom = location[1] - Math.round(anchor.getTranslationY()) + anchor.getHeight();
            int limit = visible.bottom - marginKeyboard;
            if (bottom > limit) {
                translation = limit - bottom;
            }
        }
        if (anchor.getTranslationY() != translation) {
            anchor.setTranslationY(translation);
        }
    }
}
