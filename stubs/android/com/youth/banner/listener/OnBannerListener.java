// Stand-in for the Banner library 1.4 (com.youth.banner): the click callback of a banner page.
package com.youth.banner.listener;

/**
 * Told which page of the banner was tapped.
 */
public interface OnBannerListener {
    void OnBannerClick(int position);
}
