/*
 * Player listener for PlaylistPopup. When the playing bean changes and the popup shows the current
 * book, it sets isDownloaded true only on the row at PlayState.mIndex and false on all others. It
 * redraws just the rows whose flag flipped.
 */
package com.melnodex.child.storyhd.tablet.popup;

import com.melnodex.child.storyhd.play.PlayListenerAdapter;
import com.melnodex.child.storyhd.play.PlayState;
import com.melnodex.video.data.CommonBean;

class PlaylistPlayerListener extends PlayListenerAdapter{

    final PlaylistPopup owner;

    PlaylistPlayerListener(PlaylistPopup owner){
        this.owner = owner;
    }

    @Override
    public void onBeanChanged(boolean isloading, CommonBean bean) {
        if (owner.adapter != null && owner.adapter.getItems() != null
                && owner.currentBook.tableId == PlayState.mBookId) {
            for (int i = 0; i < owner.adapter.getCount(); i++) {
                CommonBean bean0 = (CommonBean) owner.adapter.getItem(i);
                if (bean0 != null) {
                    boolean old = bean0.isDownloaded;
                    bean0.isDownloaded = i == PlayState.mIndex;
                    // XOR is true only when the flag flipped. When playback moves from row 2 to
                    // row 3, only those two rows are refreshed.
                    if(old ^ bean0.isDownloaded){
                        owner.refreshItem(i);
                    }
                }
            }
        }
    }
}
