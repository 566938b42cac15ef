/*
 * Declares the operations callers use to drive playback and read the now-playing state. These
 * cover starting items from a BeanList, pausing, stopping and releasing, list and item identity
 * checks by integer id, error checks, and play-mode and playlist setup.
 */
package com.melnodex.child.storyhd.play.controller;

import android.app.Activity;
import android.media.MediaPlayer;

import com.melnodex.video.data.BeanList;
import com.melnodex.video.data.CommonBean;
import com.melnodex.video.player.model.PlayList;
import com.melnodex.video.player.model.PlayMode;

public interface PlayerController {
    MediaPlayer getMediaPlayer();

    void removeItem(int listId, int itemId);

    boolean play(Activity activity, CommonBean bean, BeanList<CommonBean> list, int index);

    /**
     * Same arguments as play, but without an Activity.
     */
    boolean playBean(CommonBean bean, BeanList<CommonBean> list, int index);

    /**
     * BasePlayerController answers this from a shared static id set, and isItemError from the
     * player core.
     */
    boolean containsError(int id);

    void stop();

    boolean hasPlayableItem();

    boolean isItemError(int id);

    boolean isCurrentItem(int itemId);

    boolean isPlaying();

    boolean isCurrentList(int listId);

    boolean isPaused();

    /**
     * BasePlayerController stops and clears only when listId names the current list.
     */
    void stopAndClear(int listId);

    void pause();

    void setCurrentIndex(int index);

    CommonBean getCurrentBean();

    CommonBean getParentBean();

    String getCurrentTitle();

    String getCurrentSource();

    int getCurrentListId();

    int getPlayerPosition();

    PlayList getPlayList();

    CommonBean getNextBean();

    String getCurrentCategory();

    int getCurrentIndex();

    boolean isPrepared();

    int getCurrentItemId();

    void release();

    void setPlayMode(PlayMode mode);

    void setPlaylistData(BeanList<CommonBean> list);

    PlayMode getPlayMode();
}
