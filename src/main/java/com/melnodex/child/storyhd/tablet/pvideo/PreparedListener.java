package com.melnodex.child.storyhd.tablet.pvideo;

import com.aliyun.player.AliPlayer;
import com.aliyun.player.IPlayer;
import com.melnodex.base.log.Logger;
import com.umeng.analytics.MobclickAgent;

class PreparedListener implements IPlayer.OnPreparedListener {
    final PVideoViewFrg fragment;

    PreparedListener(PVideoViewFrg fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPrepared() {
        Logger.debug(PVideoViewFrg.TAG, "onPrepared");
        MobclickAgent.onEvent(fragment.getContext(), "ali_player_video_p", "onPrepared");
        AliPlayer player = fragment.getPlayer();
        // Starts only when the fragment is visible. A page prepared offscreen stays prepared but
        // not started.
        if (player != null && fragment.visible) {
            player.start();
        }
    }
}
