/*
 * Mirrors download progress from the player into the list beans that a BeanProvider owns, then
 * asks the provider to refresh that row. Each callback looks up the bean at the event's
 * playPosition. It changes that bean only when the tableId matches, so an event for an item that
 * has since moved is ignored.
 */
package com.melnodex.child.storyhd.tablet.player;

import com.melnodex.video.data.CommonBean;
import com.melnodex.video.player.model.PlayerEvents;

public class DownloadStateListener implements PlayerEvents.ItemCallback {
	private BeanProvider listener;

	public DownloadStateListener(BeanProvider ui) {
		listener = ui;
	}

	@Override
	public void onItemEvent(int length, int total, CommonBean bean) {
		if (listener == null) {
			return;
		}
		// The provider's bean is updated, not the event's bean. A missing bean or a different
		// tableId means the row no longer shows this item.
		CommonBean bean1 = listener.findBean(bean.playPosition);
		if (bean1 == null || bean1.tableId != bean.tableId) {
			return;
		}

		// The percent value is never below 1. For example, length 30 of total 200 gives 3000 / 200
		// = 15, and length 0 gives 1. Total must be non-zero whenever length is non-zero.
		if (0 == length)
			bean1.percent = 1;
		else
			bean1.percent = Math.max(1, (int) (length * 100L / total));
		bean1.downloadCount = 0;
		notifyUpdate(bean.playPosition);
	}

	@Override
	public void onItemStart(CommonBean bean) {
		if (listener == null) {
			return;
		}
		CommonBean bean1 = listener.findBean(bean.playPosition);
		if (bean1 == null || bean1.tableId != bean.tableId) {
			return;
		}
		// Start marks the item at 100 percent with downloadCount 1. The end and progress events
		// reset downloadCount to 0.
		bean1.percent = 100;
		bean1.downloadCount = 1;
		notifyUpdate(bean.playPosition);
	}

	@Override
	public void onItemEnd(CommonBean bean) {
		if (listener == null) {
			return;
		}
		CommonBean bean1 = listener.findBean(bean.playPosition);
		if (bean1 == null || bean1.tableId != bean.tableId) {
			return;
		}
		bean1.downloadCount = 0;
		notifyUpdate(bean.playPosition);
	}

	private void notifyUpdate(int position) {
		if (listener != null) {
			listener.update(position);
		}
	}

	/**
	 * Supplied by the UI. findBean maps an event's playPosition to the displayed bean, and update
	 * redraws that position.
	 */
	public interface BeanProvider {
		CommonBean findBean(int videoId);

		void update(int position);
	}
}
