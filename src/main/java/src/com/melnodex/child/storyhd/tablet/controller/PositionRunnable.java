/*
 * Carries a playback position from a progress listener to its controller: run hands a
 * PositionUpdate to the main thread, which calls setPosition with the stored values if the
 * controller is still set.
 */
package com.melnodex.child.storyhd.tablet.controller;

class PositionRunnable implements Runnable {
	private long position;
	private boolean isLocal;
	private PlayProgressListener listener;

	public PositionRunnable(PlayProgressListener l, boolean isLocal,
			long position) {
		this.listener = l;
		this.isLocal = isLocal;
		this.position = position;
	}

	@Override
	public void run() {
		MainPlayCtrl.runOnMain(listener.controller, new PositionUpdate());
	}

	protected class PositionUpdate implements Runnable {
		@Override
		public void run() {
			if (listener.controller != null) {
				listener.controller.setPosition(isLocal, position,
						false);
			}
		}
	}
}
