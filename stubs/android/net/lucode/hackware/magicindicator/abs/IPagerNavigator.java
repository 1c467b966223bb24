// Stand-in for the MagicIndicator library (net.lucode.hackware.magicindicator): what a
// MagicIndicator shows and forwards page changes to.
package net.lucode.hackware.magicindicator.abs;

/**
 * A navigator view placed in a MagicIndicator.
 */
public interface IPagerNavigator {

    /**
     * Called when the navigator is put into a MagicIndicator; it builds its views here.
     */
    void onAttachToMagicIndicator();

    /**
     * Page position is now the selected one.
     */
    void onPageSelected(int position);

    /**
     * The pages are scrolled: positionOffset (0 to 1) of the way from position to position + 1.
     */
    void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);
}
