package com.telvaren.gallery;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * Cover-flow pager: the page in the middle is full size and its neighbours are drawn smaller.
 * Neighbours show beside the middle page when the pager is narrower than its parent.
 */
public class Gallery extends ViewPager {
    /**
     * Scale of a page one whole page away from the middle.
     */
    private static final float MIN_SCALE = 0.85f;

    public Gallery(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClipChildren(false);
        setOffscreenPageLimit(3);
        setPageTransformer(false, new PageTransformer() {
            @Override
            public void transformPage(View page, float position) {
                // position is 0 for the middle page and -1 or 1 for its neighbours.
                float scale = MIN_SCALE + (1 - MIN_SCALE) * (1 - Math.min(Math.abs(position), 1));
                page.setScaleX(scale);
                page.setScaleY(scale);
            }
        });
    }
}
