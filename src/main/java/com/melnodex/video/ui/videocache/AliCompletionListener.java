/*
 * Reports each completion of the Aliyun player to the analytics service as an event. The owning
 * fragment is stored but never read.
 */
package com.melnodex.video.ui.videocache;

import com.aliyun.player.IPlayer;
import com.melnodex.child.storyhd.App;
import com.umeng.analytics.MobclickAgent;

class AliCompletionListener implements IPlayer.OnCompletionListener {

    final AliVideoCacheFrg owner;

    AliCompletionListener(AliVideoCacheFrg owner) {
        this.owner = owner;
    }
    
    @Override
    public void onCompletion() {
        MobclickAgent.onEvent(App.getContext(), "ali_player_video", "onCompletion");
    }

}
