package com.melnodex.child.storyhd.tablet.utils;

import android.os.Handler;
import android.os.Message;

import com.melnodex.child.storyhd.favorite.FavoriteManager;
import com.melnodex.video.data.CommonBean;

/**
 * Handles only messages whose arg2 names a bean with an adLoadState. startIndex persists between
 * messages.
 */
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

			case 134217729:
				startIndex = msg.arg1;
				break;
			case 134217730:
				endIndex = msg.arg1;
				// Pairs with the startIndex from an earlier message. Equal indices report a state
				// change; otherwise the end index is passed before the start.
				if (startIndex == endIndex)
					bean.adLoadState.onItemStart(bean);
				else
					bean.adLoadState.onItemEvent(endIndex, startIndex, bean);
				break;
			case 134217731:
				bean.adLoadState.onItemEnd(bean);
				break;
			case 134217737:
				bean.adLoadState.onItemStart(bean);
				break;
			}
		} catch (Exception e) {

		}
	}
}
