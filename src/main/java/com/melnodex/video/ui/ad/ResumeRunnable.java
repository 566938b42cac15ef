/*
 * Runs when the close timeout ends. Unless the activity is finishing, it clears adClosed, replays
 * any animateToPosition call deferred while closed, then refreshes the banner.
 */
package com.melnodex.video.ui.ad;

class ResumeRunnable implements Runnable {
    final AdBannerView outer;

    ResumeRunnable(AdBannerView adBannerView) {
        outer = adBannerView;
    }

    @Override
    public void run() {
        if (outer.activity == null || outer.activity.isFinishing())
            return;
        outer.adClosed = false;
        if (outer.pendingShow != null) {
            outer.animateToPosition(false, outer.pendingShow.animate, outer.pendingShow.scale, outer.pendingShow.anchorView);
            // Cleared after the replay so that a later reopen does not reapply a stale position.
            outer.pendingShow = null;
        }
        outer.refreshBanner(false);
    }
}
