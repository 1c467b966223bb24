package com.telvaren.View.activity.Logistical;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The same widget as com.telvaren.View.view.NoScrollListview, under this package's name.
 */
public class NoScrollListview extends com.telvaren.View.view.NoScrollListview {

    public NoScrollListview(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
