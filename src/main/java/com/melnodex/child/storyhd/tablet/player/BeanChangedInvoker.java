/*
 * Forwards a bean change to every registered listener. MainPlayController.forEachListener runs it,
 * and it passes the prepared flag and bean captured at construction to each listener. Null entries
 * are skipped.
 */
package com.melnodex.child.storyhd.tablet.player;

import com.melnodex.video.data.CommonBean;
import com.melnodex.video.player.model.PlayerEvents;

class BeanChangedInvoker implements MainPlayController.ListenerCallback {
    final PlayerEventRelay owner;
    final boolean prepared;
    final CommonBean bean;

    BeanChangedInvoker(PlayerEventRelay owner, boolean prepared, CommonBean bean) {
        this.owner = owner;
        this.prepared = prepared;
        this.bean = bean;
    }

    @Override
    public void invoke(PlayerEvents.PlayerEventListener el) {
        if (el != null) {
            el.onBeanChanged(prepared, bean);
        }
    }
}
