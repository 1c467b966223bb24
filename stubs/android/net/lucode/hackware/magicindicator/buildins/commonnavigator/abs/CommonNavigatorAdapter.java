// Stand-in for the MagicIndicator library (net.lucode.hackware.magicindicator): supplies the
// titles and the indicator of a CommonNavigator.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

import android.content.Context;

/**
 * Navigator content; written by the app.
 */
public abstract class CommonNavigatorAdapter {

    public abstract int getCount();

    /**
     * The title view of position index; it must be a View.
     */
    public abstract IPagerTitleView getTitleView(Context context, int index);

    /**
     * The indicator view (a View), or null for none.
     */
    public abstract IPagerIndicator getIndicator(Context context);
}
