/*
 * Implements the PlayerController operations that concrete controllers share, delegating playback
 * to the PlayerCore in player and list state to the PlayList in currentItem. Most player calls
 * check both the playable item and the player, so they do nothing until a subclass assigns the
 * fields. release drops the player, after which the queries fall back to their defaults.
 * mErrorList and mContext are static, so all controller instances share them.
 */
package com.melnodex.child.storyhd.play.controller;

import android.app.Activity;
import android.content.Context;
import android.media.MediaPlayer;

import com.melnodex.child.storyhd.tablet.utils.NetworkStateUtil;
import com.melnodex.base.util.ToastUtil;
import com.melnodex.child.storyhd.App;
import com.melnodex.video.data.BeanList;
import com.melnodex.video.data.CommonBean;
import com.melnodex.video.data.PlayConfig;
import com.melnodex.video.player.model.PlayList;

import java.util.HashSet;

/**
 * Shared playback logic over a PlayerCore; subclasses supply play. With no current
 * item or player, queries return false, null, "" or -1 instead of throwing.
 */
public abstract class BasePlayerController implements PlayerController {
    /**
     * Assigned by subclasses. release sets it to null, so a new core must be assigned before
     * playback works again.
     */
    protected com.melnodex.child.storyhd.play.core.PlayerCore player;
    /**
     * Returned by getPlayList. Every title, id, index and bean query in this class reads through
     * it.
     */
    protected PlayList currentItem = null;
    public static Context mContext;
    /**
     * Ids checked by containsError. This class only reads the set.
     */
    public static HashSet<Integer> mErrorList = new HashSet<>();

    public BasePlayerController() {
    }

    @Override
    public void stop() {
        if (this.player != null) {
            this.player.stop();
        }

    }

    @Override
    public boolean isPlaying() {
        // false unless there is a current item and a player. The same guard is used by isPaused,
        // pause and isItemError.
        return this.hasPlayableItem() && this.player != null ? this.player.isPlaying() : false;
    }

    @Override
    public boolean isPaused() {
        return this.hasPlayableItem() && this.player != null ? this.player.isPaused() : false;
    }

    @Override
    public void pause() {
        if (this.hasPlayableItem() && this.player != null) {
            this.player.pause();
        }

    }

    @Override
    public boolean hasPlayableItem() {
        PlayList item = this.getPlayList();
        // A PlayList that exists but has no current entry still counts as not playable.
        return item != null && item.hasCurrent();
    }

    @Override
    public boolean isItemError(int id) {
        // Asks the player's own error state, unlike containsError, which checks the static
        // mErrorList.
        return this.hasPlayableItem() && this.player != null ? this.player.hasError(id) : false;
    }

    @Override
    public void release() {
        if (this.player == null) {
            return;
        }
        this.player.release();
        // Nulling makes repeated release calls return early instead of releasing the core twice.
        this.player = null;
    }

    @Override
    public CommonBean getCurrentBean() {
        PlayList item = this.getPlayList();
        return item != null ? item.getCurrent() : null;
    }

    @Override
    public CommonBean getParentBean() {
        PlayList item = this.getPlayList();
        // Reads the PlayList's current field directly, whereas getCurrentBean calls getCurrent().
        return item != null ? item.current : null;
    }

    @Override
    public String getCurrentTitle() {
        CommonBean bean = this.getCurrentBean();
        return bean != null ? bean.title : "";
    }

    @Override
    public String getCurrentSource() {
        PlayList item = this.getPlayList();
        // Returns the PlayList title, the same value getCurrentCategory returns.
        return item != null ? item.getTitle() : "";
    }

    @Override
    public int getCurrentListId() {
        PlayList item = this.getPlayList();
        // -1 stands for "no current item", so isCurrentList(-1) is true when nothing is loaded.
        // getCurrentIndex and getCurrentItemId use the same value.
        return item != null ? item.getCurrentId() : -1;
    }

    @Override
    public int getPlayerPosition() {
        // 0 when there is no player.
        return this.player == null ? 0 : this.player.getPosition();
    }

    @Override
    public PlayList getPlayList() {
        return this.currentItem;
    }

    @Override
    public CommonBean getNextBean() {
        PlayList item = this.getPlayList();
        return item != null ? item.getCurrent() : null;
    }

    @Override
    public String getCurrentCategory() {
        PlayList item = this.getPlayList();
        return item != null ? item.getTitle() : "";
    }

    @Override
    public int getCurrentIndex() {
        PlayList item = this.getPlayList();
        return item != null ? item.getIndex() : -1;
    }

    @Override
    public boolean isPrepared() {
        return this.player == null ? false : this.player.isPrepared();
    }

    @Override
    public boolean isCurrentItem(int itemId) {
        // Compares with getCurrentItemId, so isCurrentItem(-1) is true when no list is set.
        return this.getCurrentItemId() == itemId;
    }

    @Override
    public int getCurrentItemId() {
        PlayList item = this.getPlayList();
        return item != null ? item.getCurrentId() : -1;
    }

    @Override
    public boolean containsError(int id) {
        return mErrorList.contains(Integer.valueOf(id));
    }

    @Override
    public MediaPlayer getMediaPlayer() {
        return this.player != null ? this.player.getMediaPlayer() : null;
    }

    @Override
    public boolean isCurrentList(int listId) {
        return this.getCurrentListId() == listId;
    }

    @Override
    public void stopAndClear(int listId) {
        // Acts only on the current list. It stops the player first, then empties the list while
        // keeping the same PlayList object in currentItem.
        if (this.getCurrentListId() == listId) {
            if (this.player != null) {
                this.player.stop();
            }
            PlayList item = this.getPlayList();
            if (item != null) {
                item.clear();
            }
        }

    }

    @Override
    public void removeItem(int listId, int itemId) {
        if (this.getCurrentListId() == listId) {
            if (this.getCurrentItemId() == itemId) {
                boolean isPaused = this.isPaused();
            }

            // getPlayList() is non-null here when listId is not -1, because a null list reports -1
            // and would not have matched.
            this.getPlayList().delete(itemId);
        }

    }

    /**
     * Shows the mobile-data warning toast only while PlayConfig.PLAY_MOBILE_TIP is false. It sets
     * the flag after the first toast, so later calls skip the network check.
     */
    protected void showMobileTip() {
        if (!PlayConfig.PLAY_MOBILE_TIP) {
            boolean isMobile = NetworkStateUtil.isMobile();
            if (isMobile) {
                ToastUtil.show("手机正在使用移动网络，请注意流量");
                PlayConfig.PLAY_MOBILE_TIP = true;
            }
        }

    }

    @Override
    public abstract boolean play(Activity activity, CommonBean bean, BeanList<CommonBean> list, int index);
}
