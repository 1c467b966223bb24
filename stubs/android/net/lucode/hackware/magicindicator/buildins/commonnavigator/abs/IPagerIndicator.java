// Stand-in for the MagicIndicator library (net.lucode.hackware.magicindicator): the mark drawn
// under the tab titles of a CommonNavigator (for example LinePagerIndicator).
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

import android.graphics.Rect;

import java.util.List;

/**
 * An indicator view, laid over the same area as the titles.
 */
public interface IPagerIndicator {

    /**
     * The bounds of every title, in the indicator's own coordinates.
     */
    void onTitleBoundsChanged(List<Rect> titleBounds);

    /**
     * The selection is positionOffset (0 to 1) of the way from title position to the next one.
     */
    void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);
}
