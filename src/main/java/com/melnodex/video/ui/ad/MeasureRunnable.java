/*
 * Posted to the banner layout so that measureWidths runs after layout has given real widths.
 */
package com.melnodex.video.ui.ad;

class MeasureRunnable implements Runnable {
    final AdBannerView outer;

    MeasureRunnable(AdBannerView adBannerView) {
        outer = adBannerView;
    }

    @Override
    public void run() {
        outer.measureWidths();
    }
}
