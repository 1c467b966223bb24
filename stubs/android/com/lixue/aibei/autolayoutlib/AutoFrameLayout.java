// Stand-in for the AutoLayout library (com.lixue.aibei.autolayoutlib): AutoFrameLayout is the
// platform FrameLayout under the library's name; it lays out its children the same way.
package com.lixue.aibei.autolayoutlib;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * A FrameLayout used by the app's layouts and screens.
 */
public class AutoFrameLayout extends FrameLayout {

    public AutoFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
