/*
 * Copies the new vertical scroll offset t into the navigator's scrollY field on every scroll
 * change.
 */
package com.melnodex.child.storyhd.tablet.navigation;

class ScrollListener implements ObservableScrollView.OnScrollChangeListener {

    final DuoNavigator navigator;

    ScrollListener(DuoNavigator navigator) {
        this.navigator = navigator;
    }

    @Override
    public void onScrollChange(int l, int t, int oldl, int oldt) {
        navigator.scrollY = t;
    }

}
