package com.melnodex.child.storyhd.tablet.pvideo;

import android.view.View;

import com.aliyun.player.IPlayer;
import com.melnodex.base.log.Logger;

class StateChangeListener implements IPlayer.OnStateChangedListener {
    final PVideoViewFrg fragment;

    StateChangeListener(PVideoViewFrg fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onStateChanged(int newState) {
        // Stored before the destroyed check, so the field stays current even after destruction.
        fragment.playerState = newState;
        if (fragment.destroyed) {
            Logger.debug(PVideoViewFrg.TAG, "onStateChanged, mvFrag 已经退出，不在处理消息通知");
            return;
        }
        if (newState == IPlayer.started) {
            fragment.pausedIcon.setVisibility(View.GONE);
        } else if (newState == IPlayer.completion) {
            Logger.info(PVideoViewFrg.TAG, "mv complete");
        }
    }
}
