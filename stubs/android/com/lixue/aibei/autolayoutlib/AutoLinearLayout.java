// Stand-in for the AutoLayout library (com.lixue.aibei.autolayoutlib): AutoLinearLayout is the
// platform LinearLayout under the library's name; it lays out its children the same way.
package com.lixue.aibei.autolayoutlib;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * A LinearLayout used by the app's layouts and screens.
 */
public class AutoLinearLayout extends LinearLayout {

    public AutoLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
