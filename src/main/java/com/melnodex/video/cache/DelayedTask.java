/*
 * Runnable that passes its player to that player's listener as a delayed callback.
 */
package com.melnodex.video.cache;

class DelayedTask implements Runnable {
	final BaseVideoPlayer player;

	DelayedTask(BaseVideoPlayer player) {
		this.player = player;
	}

	@Override
	public void run() {
		this.player.listener.onDelayedCallback(this.player);
	}
}
