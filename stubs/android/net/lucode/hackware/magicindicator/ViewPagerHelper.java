// Stand-in for the MagicIndicator library (net.lucode.hackware.magicindicator): links a ViewPager
// to a MagicIndicator, so the indicator follows the pager's scrolling and page selection.
package net.lucode.hackware.magicindicator;

import android.support.v4.view.ViewPager;

/**
 * Pager binding.
 */
public class ViewPagerHelper {

    private ViewPagerHelper() {
    }

    /**
     * Forwards the pager's page changes to the indicator, starting from the current page.
     */
    public static void bind(final MagicIndicator magicIndicator, ViewPager viewPager) {
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                magicIndicator.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }

            @Override
            public void onPageSelected(int position) {
                magicIndicator.onPageSelected(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        int current = viewPager.getCurrentItem();
        magicIndicator.onPageSelected(current);
        magicIndicator.onPageScrolled(current, 0, 0);
    }
}
