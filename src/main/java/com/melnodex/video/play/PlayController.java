/*
 * Keeps the current playlist for video playback and opens the player screen. getInstance builds
 * one controller around a PlayerCoreImpl on first use. The play mode is a static field, so it
 * outlives any PlayList and is copied into each new one. play, playBean and setPlaylistData
 * replace or extend currentItem, which preloadNext and setCurrentIndex then read.
 */
package com.melnodex.video.play;

import android.app.Activity;
import android.content.Intent;

import com.melnodex.base.log.Logger;
import com.melnodex.base.util.ToastUtil;
import com.melnodex.child.storyhd.data.history.HistoryDataMgr;
import com.melnodex.child.storyhd.play.controller.BasePlayerController;
import com.melnodex.child.storyhd.play.core.PlayerCore;
import com.melnodex.child.storyhd.play.core.PlayerCoreImpl;
import com.melnodex.child.storyhd.tablet.pvideo.PortraitVideoActivity;
import com.melnodex.common.thread.ThreadPool;
import com.melnodex.video.cache.CacheUtils;
import com.melnodex.video.data.BeanList;
import com.melnodex.video.data.CommonBean;
import com.melnodex.video.player.model.PlayList;
import com.melnodex.video.player.model.PlayMode;
import com.melnodex.video.ui.activity.VideoPlayActivity;

import java.io.InputStream;
import java.net.URL;

public class PlayController extends BasePlayerController {
    public static PlayMode mPlayMode = PlayMode.CIRCLE;

    private static PlayController instance;

    public static PlayController getInstance() {
        if (instance == null) {
            instance = new PlayController(new PlayerCoreImpl());
        }
        return instance;
    }

    /**
     * A null core leaves the inherited player field as it was.
     */
    public PlayController(PlayerCore playerCore) {
        if (playerCore != null) {
            this.player = playerCore;
        }
    }

    @Override
    public void setPlayMode(PlayMode playList) {
        // The mode is stored statically first, so lists built later also get it; the current list
        // is updated as well.
        mPlayMode = playList;
        if (currentItem != null) {
            currentItem.setPlayMode(mPlayMode);
        }
    }

    @Override
    public PlayMode getPlayMode() {
        return mPlayMode;
    }

    @Override
    public boolean play(Activity ctx, CommonBean bean,
                                    BeanList<CommonBean> list, int curIdx) {
        // A null or empty list, or a null activity, is rejected with a toast before any state
        // changes.
        if (null == list || list.size() == 0 || null == ctx) {
            ToastUtil.show("暂时无法播放");
            return false;
        }
        currentItem = new PlayList(bean, list, curIdx);
        currentItem.setPlayMode(mPlayMode);

        CommonBean b = this.currentItem.getCurrent();
        // History is recorded before getCurrent is checked, so the entry stays even when play
        // returns false.
        HistoryDataMgr.Ins.enqueue(bean, curIdx, list);
        if (b != null) {

            Intent intent = null;
            // origin 1 opens the portrait player
            if (bean != null && bean.origin == 1) {
                intent = new Intent(ctx, PortraitVideoActivity.class);
            } else {
                intent = new Intent(ctx, VideoPlayActivity.class);
            }
            // SINGLE_TOP reuses the player activity if it is already on top instead of stacking a
            // second one.
            intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            ctx.startActivity(intent);
            return true;
        }
        return false;

    }

    @Override
    public boolean playBean(CommonBean bean, BeanList<CommonBean> list,
                            int curIdx) {
        // Unlike play there are no input checks here, and the result is always true.
        currentItem = new PlayList(bean, list, curIdx);
        currentItem.setPlayMode(mPlayMode);
        return true;

    }

    @Override
    public void setPlaylistData(BeanList<CommonBean> list) {
        if (currentItem == null) {
            // With no list yet, a blank CommonBean at index 0 starts one; otherwise the items are
            // appended to the existing list.
            currentItem = new PlayList(new CommonBean(), list, 0);
        } else {
            currentItem.addAll(list);
        }
    }

    /**
     * Starts caching the item after the current one through the cache proxy, on a pool thread, so
     * it can play from the cache file. Single mode and lists without a next item do nothing.
     */
    public void preloadNext() {
        // With fewer than two items, the next item would be the current one.
        if (currentItem == null || currentItem.size() < 2 || mPlayMode == PlayMode.SINGLE) {
            return;
        }
        // The index wraps to the start: index 4 of 5 items gives (4 + 1) % 5 = 0.
        CommonBean next = currentItem.get((currentItem.getIndex() + 1) % currentItem.size());
        final String url = next == null ? null : next.pickPlayUrl();
        // Missing URLs and ones the cache already holds are skipped, so no request is made for
        // them.
        if (url == null || url.length() == 0 || CacheUtils.getInstance().isCached(url)) {
            return;
        }
        ThreadPool.execute(ThreadPool.Priority.NET, new Runnable() {
            @Override
            public void run() {
                // try-with-resources closes the stream at the end or on error, and failures are
                // only logged.
                try (InputStream in = new URL(CacheUtils.getInstance().getProxyUrl(url)).openStream()) {
                    byte[] buf = new byte[8192];
                    while (in.read(buf) != -1) {
                        // The proxy writes the cache file while the bytes pass.
                    }
                } catch (Exception e) {
                    Logger.e("PlayController", "preloadNext: " + e);
                }
            }
        });
    }

    @Override
    public void setCurrentIndex(int pos) {
        // The call is ignored when no list exists yet.
        if (currentItem != null)
            currentItem.setIndex(pos);
    }
}
