// Stand-in for the AutoLayout library (com.lixue.aibei.autolayoutlib): AutoRelativeLayout is the
// platform RelativeLayout under the library's name; it lays out its children the same way.
package com.lixue.aibei.autolayoutlib;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * A RelativeLayout used by the app's layouts and screens.
 */
public class AutoRelativeLayout extends RelativeLayout {

    public AutoRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
