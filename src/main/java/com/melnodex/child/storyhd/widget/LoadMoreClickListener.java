/*
 * Handles the footer button by starting a load-more request only if none is running. It sets the
 * owner's loading flag first, so repeated clicks fire once until the owner clears the flag; it
 * does not check hasMore or change the footer.
 */
package com.melnodex.child.storyhd.widget;

import android.view.View;

class LoadMoreClickListener implements View.OnClickListener {
    final PullAndLoadListView owner;

    LoadMoreClickListener(PullAndLoadListView owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        if (!owner.loading) {
            owner.loading = true;
            owner.notifyLoadMore();
        }
    }
}
