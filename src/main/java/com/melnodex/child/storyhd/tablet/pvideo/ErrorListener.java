package com.melnodex.child.storyhd.tablet.pvideo;

import com.aliyun.player.IPlayer;
import com.aliyun.player.bean.ErrorInfo;
import com.melnodex.base.log.Logger;
import com.umeng.analytics.MobclickAgent;

class ErrorListener implements IPlayer.OnErrorListener {
    final PVideoViewFrg fragment;

    ErrorListener(PVideoViewFrg fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onError(ErrorInfo errorInfo) {
        int code = errorInfo.getCode()
                            .getValue();
        String extra = errorInfo.getExtra();
        // A destroyed fragment gets no analytics event, and its error is only logged.
        if (fragment.destroyed) {
            Logger.debug(PVideoViewFrg.TAG, "onError, " + code + "--->" + extra);
            Logger.debug(PVideoViewFrg.TAG, "onError, mvFrag 已经退出，不在处理错误");
        } else {
            Logger.debug(PVideoViewFrg.TAG, "onError, code:" + code + " extra:" + extra + " msg:" + errorInfo.getMsg());
            MobclickAgent.onEvent(fragment.getContext(), "ali_player_video_p", "onError code: " + code + " msg:" + errorInfo.getMsg());
        }
    }
}
