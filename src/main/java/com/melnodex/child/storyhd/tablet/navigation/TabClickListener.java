/*
 * Turns a tap on a DuoTag into a selection of that tab's stored position, with callbacks and the
 * usual reselect handling.
 */
package com.melnodex.child.storyhd.tablet.navigation;

import android.view.View;

class TabClickListener implements View.OnClickListener {

    final DuoNavigator navigator;

    TabClickListener(DuoNavigator navigator) {
        this.navigator = navigator;
    }

    @Override
    public void onClick(View v) {
        final int pos = ((DuoTag) v).getPosition();
        navigator.selectInternal(pos, false, true,false);
    }

}
