/*
 * Reports the end of playback for a video fragment as an analytics event, without changing any
 * player or fragment state.
 */
package com.melnodex.child.storyhd.tablet.pvideo;

import com.aliyun.player.IPlayer;
import com.umeng.analytics.MobclickAgent;

class CompletionListener implements IPlayer.OnCompletionListener {
    final PVideoViewFrg fragment;

    CompletionListener(PVideoViewFrg fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCompletion() {
        MobclickAgent.onEvent(fragment.getContext(), "ali_player_video_p", "onCompletion");
    }
}
