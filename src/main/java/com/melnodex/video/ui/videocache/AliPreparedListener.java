/*
 * Forwards the Aliyun player's prepared callback to the fragment, then caches the duration and
 * logs an analytics event.
 */
package com.melnodex.video.ui.videocache;

import com.aliyun.player.IPlayer;
import com.melnodex.base.log.Logger;
import com.melnodex.child.storyhd.App;
import com.umeng.analytics.MobclickAgent;

class AliPreparedListener implements IPlayer.OnPreparedListener {

    final AliVideoCacheFrg owner;

    AliPreparedListener(AliVideoCacheFrg owner) {
        this.owner = owner;
    }
    
    @Override
    public void onPrepared() {
        Logger.debug(BaseVideoCacheFrg.Tag, "onPrepared");
        // Does nothing at all when the fragment yields no player.
        if (owner.getOrCreatePlayer() == null) {
            return;
        }
        owner.onPlayerPrepared();
        // Read only after onPlayerPrepared, so duration reflects the prepared stream.
        owner.duration = owner.getDuration();
        MobclickAgent.onEvent(App.getContext(), "ali_player_video", "onPrepared");
    }
    
}
