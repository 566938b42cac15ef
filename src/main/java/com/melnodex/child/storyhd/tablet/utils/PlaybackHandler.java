/*
 * Forwards download messages for a bean to its adLoadState. Each message names the bean by tableId
 * in arg2, which is looked up through FavoriteManager; unknown beans, beans without an
 * adLoadState, and exceptions thrown while handling are dropped.
 */
package com.melnodex.child.storyhd.tablet.utils;

import android.os.Handler;
import android.os.Message;

import com.melnodex.child.storyhd.favorite.FavoriteManager;
import com.melnodex.video.config.AppConstants;
import com.melnodex.video.data.CommonBean;

public class PlaybackHandler extends Handler {
	private int startIndex = 0;
	private int endIndex = 0;

	@Override
	public void handleMessage(Message msg) {
		try {
			int tableId = msg.arg2;
			CommonBean bean = FavoriteManager.getInstance().findBean(tableId);
			if (bean == null || bean.adLoadState == null)
				return;
			switch (msg.what) {

			// Example: FILELENGTH with arg1 500, then LOADLENGTH with arg1 500, calls onItemStart;
			// a LOADLENGTH with arg1 200 calls onItemEvent(200, 500). The stored value lasts until
			// the next FILELENGTH.
			case AppConstants.PLAY_DOWNLOAD_FILELENGTH:
				startIndex = msg.arg1;
				break;
			case AppConstants.PLAY_DOWNLOAD_LOADLENGTH:
				endIndex = msg.arg1;
				if (startIndex == endIndex)
					bean.adLoadState.onItemStart(bean);
				else
					bean.adLoadState.onItemEvent(endIndex, startIndex, bean);
				break;
			case AppConstants.PLAY_DOWNLOAD_ERROR:
				bean.adLoadState.onItemEnd(bean);
				break;
			case AppConstants.PLAY_DOWNLOAD_FINISH:
				bean.adLoadState.onItemStart(bean);
				break;
			}
		} catch (Exception e) {

		}
	}
}
