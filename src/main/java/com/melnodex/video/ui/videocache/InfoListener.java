/*
 * Player info listener that copies buffered and reported positions into the fragment and logs
 * cache results, while a switch to software decoding is recorded as an analytics event.
 */
package com.melnodex.video.ui.videocache;

import com.aliyun.player.IPlayer;
import com.aliyun.player.bean.InfoBean;
import com.aliyun.player.bean.InfoCode;
import com.melnodex.base.log.Logger;
import com.melnodex.child.storyhd.App;
import com.umeng.analytics.MobclickAgent;

class InfoListener implements IPlayer.OnInfoListener {
    final AliVideoCacheFrg frag;

    InfoListener(AliVideoCacheFrg frag) {
        this.frag = frag;
    }

    @Override
    public void onInfo(InfoBean infoBean) {
        // Only the first matching branch runs, and codes that match none of them reach the logging
        // step alone.
        if (infoBean.getCode() == InfoCode.BufferedPosition) {
            frag.bufferPosition = infoBean.getExtraValue();
        } else if (infoBean.getCode() == InfoCode.CurrentPosition) {
            // The reported position goes to reportedPosition, not currentPosition.
            frag.reportedPosition = infoBean.getExtraValue();
        } else if (infoBean.getCode() == InfoCode.CacheSuccess) {
            Logger.debug(BaseVideoCacheFrg.Tag, "onInfo: CacheSuccess");
        } else if (infoBean.getCode() == InfoCode.CacheError) {
            Logger.debug(BaseVideoCacheFrg.Tag, "onInfo: CacheError: " + infoBean.getExtraMsg());
        } else if (infoBean.getCode() == InfoCode.SwitchToSoftwareVideoDecoder) {
            MobclickAgent.onEvent(App.getContext(), "ali_player_video", "SwitchToSoftwareVideoDecoder");
        }

        // Both position codes are skipped here, so only the remaining codes, including ones with
        // no branch above, are logged with their extra value.
        if (infoBean.getCode() != InfoCode.BufferedPosition && infoBean.getCode() != InfoCode.CurrentPosition) {
            Logger.debug(BaseVideoCacheFrg.Tag, "onInfo code:" + infoBean.getCode() + "   value:" + infoBean.getExtraValue());
        }
    }

}
