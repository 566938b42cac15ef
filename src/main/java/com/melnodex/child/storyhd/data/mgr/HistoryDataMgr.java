/*
 * Keeps the last played chapter playlist and play position so playback can resume later. A single
 * enum instance holds the playlist in memory. On save, the playlist is serialized to JSON and
 * written to a cache file on a background thread, while the current index goes separately into
 * preferences. init and load read the cached file back and apply the stored index. load answers
 * only on its first call and returns null after that.
 */
package com.melnodex.child.storyhd.data.mgr;

import com.melnodex.base.cache.DataCache;
import com.melnodex.base.prefs.Preferences;
import com.melnodex.common.thread.ThreadPool;
import com.melnodex.common.util.StringUtils;
import com.melnodex.video.data.ChapterItem;
import com.melnodex.video.data.DuoList;
import com.melnodex.video.data.parser.CurPlaylistParser;
import com.melnodex.video.player.data.CurPlaylist;

import org.json.JSONException;
import org.json.JSONObject;

public enum HistoryDataMgr {
    Ins;
    private static final String FILE_NAME = "lastPlaylist";

    private static final String TAG = "HistoryDataMgr";

    /**
     * Shared by save, init, load and readOnly. On save it is compared with the new list so an
     * unchanged list is not rewritten.
     */
    private CurPlaylist mCurPlaylist = null;

    /**
     * Set by the first load call and never cleared here, so every later load returns null.
     */
    private boolean mLoadOnce = false;

    public void save(ChapterItem curItem, int curIndex, DuoList<ChapterItem> playList) {
        CurPlaylist list = new CurPlaylist(curItem, playList, curIndex);
        // A null playList leaves hasMore at whatever CurPlaylist sets by default.
        if (playList != null) {
            list.setHasMore(playList.HasMore());
        }
        save(list);
    }

    /**
     * The index is stored even when the playlist is unchanged, so moving within the same list only
     * updates preferences.
     */
    public void save(final CurPlaylist saveList) {
        // 保存当前播放位置
        updateIndex(saveList.getCurIndex());
        // 保存播放集合
        savePlaylist(saveList);

    }

    public void init() {
        mCurPlaylist = loadPlaylist();
        if (mCurPlaylist != null) {
            // The index from preferences replaces the serialized one and falls back to 0 if it was
            // never stored.
            mCurPlaylist
                    .setCurIndex(Preferences.getInt("key_cur_play_index", 0));
        }
    }

    public CurPlaylist readOnly() {
        return mCurPlaylist;
    }

    public CurPlaylist load() {
        if (mLoadOnce) {
            return null;
        }
        mLoadOnce = true;
        if (mCurPlaylist == null) {
            mCurPlaylist = loadPlaylist();
        }
        if (mCurPlaylist != null) {
            mCurPlaylist
                    .setCurIndex(Preferences.getInt("key_cur_play_index", 0));
            return mCurPlaylist;
        }
        return null;
    }

    public void updateIndex(int index) {
        Preferences.putInt("key_cur_play_index", index);
    }

    private void savePlaylist(final CurPlaylist saveList) {
        // The field is replaced before the asynchronous write, so readOnly returns the new list at
        // once.
        if (mCurPlaylist == null
                || !mCurPlaylist.equal(saveList)) {
            mCurPlaylist = saveList;
            ThreadPool.submit(ThreadPool.Priority.NORMAL, new Runnable() {
                @Override
                public void run() {
                    final JSONObject sObj = CurPlaylistParser.Ins.serialize(saveList);
                    if (sObj != null) {
                        // Any error from the cache write is ignored.
                        try {
                            DataCache.save(FILE_NAME, sObj.toString());
                        } catch (final Throwable e) {
                        }
                    }
                }
            });
        }
    }

    private CurPlaylist loadPlaylist() {
        String sObj = DataCache.load(FILE_NAME);
        // A missing or empty cache gives null, and so does malformed JSON after its stack trace is
        // printed.
        if (!StringUtils.isEmpty(sObj)) {
            try {
                JSONObject object = new JSONObject(sObj);
                if (object != null) {
                    CurPlaylist list = CurPlaylistParser.Ins.parse(object);
                    return list;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return null;
    }


}
