/*
 * Finishes an animated tab switch. When the slide starts it marks the navigator busy. At the end
 * it hides the indicator, highlights the new tab through updateTabs, clears the busy flag and, if
 * asked, sends the callbacks.
 */
package com.melnodex.child.storyhd.tablet.navigation;

import android.view.View;
import android.view.animation.Animation;

class TabAnimationListener implements Animation.AnimationListener {

    final DuoNavigator navigator;
    final int fromIndex, toIndex;
    final boolean notify;
    final boolean notifyAgain;

    TabAnimationListener(DuoNavigator navigator, int toIndex, int fromIndex, boolean notify,
            boolean notifyAgain) {
        this.navigator = navigator;
        this.fromIndex = fromIndex;
        this.toIndex = toIndex;
        this.notify = notify;
        this.notifyAgain = notifyAgain;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        navigator.animating = true;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        navigator.indicator.setVisibility(View.GONE);
        navigator.updateTabs(toIndex, fromIndex);
        // The flag is cleared before notifying, so a listener may start a new selection from
        // inside its callback.
        navigator.animating = false;
        if (notify) {
            navigator.notifyTabSelected(fromIndex, toIndex, notifyAgain);
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }
}
