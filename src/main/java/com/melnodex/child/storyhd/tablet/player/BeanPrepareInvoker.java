/*
 * Forwards a bean-prepare event to every registered listener. PlayerEventRelay.onBeanPrepare hands
 * it to forEachListener with the prepared flag and bean fixed at construction. Null entries are
 * skipped.
 */
package com.melnodex.child.storyhd.tablet.player;

import com.melnodex.video.data.CommonBean;
import com.melnodex.video.player.model.PlayerEvents;

class BeanPrepareInvoker implements MainPlayController.ListenerCallback {
    final PlayerEventRelay owner;
    final boolean prepared;
    final CommonBean bean;

    BeanPrepareInvoker(PlayerEventRelay owner, boolean prepared, CommonBean bean) {
        this.owner = owner;
        this.prepared = prepared;
        this.bean = bean;
    }

    @Override
    public void invoke(PlayerEvents.PlayerEventListener el) {
        if (el != null) {
            el.onBeanPrepare(prepared, bean);
        }
    }
}
