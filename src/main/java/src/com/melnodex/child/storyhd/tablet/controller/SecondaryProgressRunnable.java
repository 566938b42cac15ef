/*
 * Same hand-off as the position update, but for the seek bar's secondary progress: run posts a
 * ProgressUpdate to the main thread, which passes the stored value and local flag to the
 * controller if it is not null.
 */
package com.melnodex.child.storyhd.tablet.controller;

class SecondaryProgressRunnable implements Runnable {
	private long secProgress;
	private boolean isLocal;
	private PlayProgressListener listener;
	
	public SecondaryProgressRunnable(PlayProgressListener l, boolean isLocal,
			long secProgress) {
		this.listener = l;
		this.isLocal = isLocal;
		this.secProgress = secProgress;
	}
	@Override
	public void run() {
		MainPlayCtrl.runOnMain(listener.controller, new ProgressUpdate());
	}
	protected class ProgressUpdate implements Runnable {

		@Override
		public void run() {
			if (listener.controller != null) {
				listener.controller.setSeekBarSecondaryProgress(
						isLocal, secProgress, false);
			}
		}

	};

}
