// Stand-in for the MagicIndicator library (net.lucode.hackware.magicindicator): drives
// MagicIndicators for pages that are fragments switched by the app (no ViewPager). The app tells
// it the selected index and it selects that tab in every attached indicator.
package net.lucode.hackware.magicindicator;

import java.util.ArrayList;
import java.util.List;

/**
 * Tab selection for fragment containers.
 */
public class FragmentContainerHelper {
    private final List<MagicIndicator> magicIndicators = new ArrayList<>();

    public void attachMagicIndicator(MagicIndicator magicIndicator) {
        magicIndicators.add(magicIndicator);
    }

    public void handlePageSelected(int selectedIndex) {
        handlePageSelected(selectedIndex, true);
    }

    /**
     * Selects the tab at selectedIndex. The stand-in always moves there at once, so smooth has no
     * effect.
     */
    public void handlePageSelected(int selectedIndex, boolean smooth) {
        for (MagicIndicator magicIndicator : magicIndicators) {
            magicIndicator.onPageSelected(selectedIndex);
            magicIndicator.onPageScrolled(selectedIndex, 0, 0);
        }
    }
}
