package com.telvaren.View.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The same non-scrolling grid as MyGridView, under the name the product page uses.
 */
public class NoScrollView1 extends MyGridView {

    public NoScrollView1(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
