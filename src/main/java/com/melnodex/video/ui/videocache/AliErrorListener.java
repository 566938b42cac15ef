/*
 * Handles Aliyun player errors for the owning fragment. Once the fragment is destroyed, errors are
 * only logged. Otherwise a stream-open or general I/O error deletes the file behind videoUri, and
 * the error is counted against the current item. Past a threshold, a final error goes to the
 * playlist view. Below it, the view is put into a loading state and an analytics event is sent.
 */
package com.melnodex.video.ui.videocache;

import com.aliyun.player.IPlayer;
import com.aliyun.player.bean.ErrorCode;
import com.aliyun.player.bean.ErrorInfo;
import com.melnodex.base.log.Logger;
import com.melnodex.child.storyhd.App;
import com.melnodex.video.player.model.PlayState;
import com.umeng.analytics.MobclickAgent;

class AliErrorListener implements IPlayer.OnErrorListener {

    final AliVideoCacheFrg owner;

    AliErrorListener(AliVideoCacheFrg owner) {
        this.owner = owner;
    }
    
    @Override
    public void onError(ErrorInfo errInfo) {
        int errCode = errInfo.getCode().getValue();
        String extra = errInfo.getExtra();
        // After onDestroyView sets destroyed, the fragment state and playback listener are left
        // untouched.
        if (owner.destroyed) {
            Logger.debug(BaseVideoCacheFrg.Tag, "onError, " + errCode + "--->" + extra);
            Logger.debug(BaseVideoCacheFrg.Tag, "onError, mvFrag 已经退出，不在处理错误");
            return;
        }
        Logger.debug(BaseVideoCacheFrg.Tag, "onError, code:" + errCode + 
                " extra:" + extra + 
                " msg:" + errInfo.getMsg()); 
        if (errInfo.getCode() == ErrorCode.ERROR_DEMUXER_OPENSTREAM
                || errInfo.getCode() == ErrorCode.ERROR_GENERAL_EIO
                || errInfo.getCode() == ErrorCode.ERROR_DEMUXER_OPENSTREAM) {
	        // 直接删除掉
	        VideoCacheFileUtil.deleteFile(owner.videoUri);
        }
        // updatePlayCount zeroes errorCount for a new item and increments it for the same item.
        // Errors on one item therefore give counts 0, 1, 2, 3, 4, and the fifth is the first to
        // exceed 3.
        owner.updatePlayCount();
        if (owner.errorCount > 3) {
            // This early return also skips the analytics event below.
            owner.playbackListener.onError(errCode, -1);
            return;
        } else {
            // A positive currentPosition means playback had already advanced, so this is shown as
            // buffering rather than preparing.
            if (owner.currentPosition > 0) {
                owner.playbackListener.onPlayStateChanged(PlayState.BUFFERING);
            } else {
                owner.playbackListener.onPlayStateChanged(PlayState.PREPAREING);
            }
        }
        
        MobclickAgent.onEvent(App.getContext(), "ali_player_video", "onError code: " + errCode + " msg:" + errInfo.getMsg());
    }

}
