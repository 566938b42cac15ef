/*
 * Callback that starts the stored player when a result arrives, ignoring both arguments, and
 * records an analytics event just before each start.
 */
package com.melnodex.video.ui.videocache;

import com.aliyun.player.AliPlayer;
import com.melnodex.common.callback.Callback;
import com.melnodex.child.storyhd.App;
import com.umeng.analytics.MobclickAgent;

class StartCallback implements Callback<Object> {
    final AliVideoCacheFrg frag;
    final AliPlayer player;

    StartCallback(AliVideoCacheFrg frag, AliPlayer player) {
        this.frag = frag;
        this.player = player;
    }

    @Override
    public Object onResult(Object obj, Object obj2) {
        // With a null player the callback does nothing and records no event.
        if (player != null) {
            MobclickAgent.onEvent(App.getContext(), "ali_player_video", "start()");
            player.start();
        }
        return null;
    }


}
