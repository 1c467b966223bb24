// Stand-in for the MagicIndicator library (net.lucode.hackware.magicindicator): unit conversion.
package net.lucode.hackware.magicindicator.buildins;

import android.content.Context;

/**
 * Size helpers.
 */
public class UIUtil {

    private UIUtil() {
    }

    /**
     * dp to whole pixels, rounded.
     */
    public static int dip2px(Context context, double dpValue) {
        float density = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * density + 0.5);
    }
}
