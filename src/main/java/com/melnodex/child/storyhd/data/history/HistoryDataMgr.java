package com.melnodex.child.storyhd.data.history;

import com.melnodex.base.prefs.Preferences;
import com.melnodex.base.file.FileUtils;
import com.melnodex.common.thread.ThreadPool;
import com.melnodex.common.util.StringUtils;
import com.melnodex.video.data.BeanList;
import com.melnodex.video.data.CommonBean;
import com.melnodex.video.data.json.ListResultConverter;
import com.melnodex.video.player.model.PlayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Single instance holding the current play list; the index is stored in preferences apart from the
 * saved list.
 */
public enum HistoryDataMgr {
	Ins;

	private final static String TAG = "HistoryDataMgr";
	private final static String KEY_LAST_PLAYLIST = "lastPlaylist";

	/**
	 * 当前播放列表
	 */
	private PlayList currentPlaylist = null;

	private boolean loaded = false;

	public void enqueue(CommonBean bean, int currentIndex, BeanList<CommonBean> beans) {
		PlayList newPlaylist = new PlayList(bean, beans, currentIndex);
		if (beans != null) {
			newPlaylist.setPlayMode(beans.hasMore());
		}
		add(newPlaylist);
	}

	/**
	 * The index is saved even when persist then skips an unchanged play list.
	 */
	public void add(PlayList playlist) {
		setCurrentIndex(playlist.getIndex());
		persist(playlist);
	}

	/**
	 * A restored list takes its index from preferences, defaulting to 0, not from the saved JSON.
	 */
	public void restore() {
		currentPlaylist = readLastPlaylist();
		if (currentPlaylist != null) {
			currentPlaylist.setIndex(Preferences.getInt("key_cur_play_index", 0));
		}
	}

	public PlayList getCurrent() {
		return currentPlaylist;
	}

	/**
	 * Only the first call can return a list; every later call returns null, even when a current
	 * list exists.
	 */
	public PlayList loadCurrent() {
		if (loaded) {
			return null;
		}
		loaded = true;
		if (currentPlaylist == null) {
			currentPlaylist = readLastPlaylist();
		}
		if (currentPlaylist != null) {
			currentPlaylist.setIndex(Preferences.getInt("key_cur_play_index", 0));
			return currentPlaylist;
		}
		return null;
	}

	public void setCurrentIndex(int index) {
		Preferences.putInt("key_cur_play_index", index);
	}

	/**
	 * Reassigning and the background save happen only when the list differs from the current one.
	 */
	private void persist(PlayList playlist) {

		if (null != currentPlaylist && currentPlaylist.isSameAs(playlist)) {
			return;
		}
		currentPlaylist = playlist;
		ThreadPool.execute(ThreadPool.Priority.NORMAL, new SaveTask(this,playlist));
	}


	/**
	 * Returns null when nothing is stored or the stored text is not valid JSON.
	 */
	private PlayList readLastPlaylist() {
		String jsonStr = FileUtils.readString(KEY_LAST_PLAYLIST);

		if (StringUtils.isEmpty(jsonStr)) {
			return null;
		}

		try {
			JSONObject j = new JSONObject(jsonStr);
			PlayList pl = ListResultConverter.Ins.parseListResult(j);
			return pl;
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}

}
