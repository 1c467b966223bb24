/*
 * A ListView that returns true from onInterceptTouchEvent for every event, so touches are taken by
 * the list itself and never reach views inside its rows.
 */
package com.telvaren.View.activity.Account;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ListView;

public class JuMiListview extends ListView{

    public JuMiListview(Context context) {
        super(context);
    }

    public JuMiListview(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public JuMiListview(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        return true;
    }
}
