package com.melnodex.child.storyhd.tablet.pvideo;

import com.aliyun.player.AliPlayer;
import com.aliyun.player.IPlayer;
import com.aliyun.player.bean.InfoBean;
import com.aliyun.player.bean.InfoCode;
import com.melnodex.base.log.Logger;
import com.umeng.analytics.MobclickAgent;

class InfoListener implements IPlayer.OnInfoListener {
    final PVideoViewFrg fragment;

    InfoListener(PVideoViewFrg fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onInfo(InfoBean infoBean) {
        if (infoBean.getCode() == InfoCode.SwitchToSoftwareVideoDecoder) {
            MobclickAgent.onEvent(fragment.getContext(), "ali_player_video_p", "SwitchToSoftwareVideoDecoder");
        } else if (infoBean.getCode() == InfoCode.LoopingStart) {
            // Each loop start adds one full duration to seekPosition, so after two loops of a clip
            // with duration 60000 it has grown by 120000.
            fragment.seekPosition += fragment.duration;
            MobclickAgent.onEvent(fragment.getContext(), "ali_player_video_p", "onLoopingStart");
        }
        if (infoBean.getCode() == InfoCode.BufferedPosition || infoBean.getCode() == InfoCode.CurrentPosition) {
            if (infoBean.getCode() == InfoCode.CurrentPosition) {
                // While the user drags the seek bar, position updates are dropped so the bar keeps
                // the dragged value.
                if (fragment.isTrackingTouch) {
                    return;
                }

                fragment.lastPosition = infoBean.getExtraValue();
                AliPlayer player = fragment.getPlayer();
                if (player == null) {
                    return;
                }
                fragment.duration = player.getDuration();
                if (fragment.duration != 0) {
                    // Progress is on a 0 to 1000 scale, so position 15000 of duration 60000 gives
                    // 250; values outside the bar's range are not applied.
                    int progress = (int) (fragment.lastPosition * 1000.0F / fragment.duration);
                    if (progress >= 0 && progress <= fragment.progressBar.getMax()) {
                        fragment.progressBar.setProgress(progress);
                    }
                }
                if (fragment.lastPosition > 3000 && !fragment.pendingReset) {
                    fragment.pendingReset = true;
                }
            }
        } else {
            Logger.info(PVideoViewFrg.TAG, "onInfo code:" + infoBean.getCode() + "   value:" + infoBean.getExtraValue());
        }
    }
}
