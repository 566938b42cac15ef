/*
 * Message-manager runner that, when called, asks the given play control to refresh its UI.
 */
package com.melnodex.child.storyhd.tablet;

import com.melnodex.video.messagemgr.MessageManager;

class TabletPlayControlRunner extends MessageManager.Runner {
	private final TabletPlayControl control;

	TabletPlayControlRunner(TabletPlayControl control) {
		this.control = control;
	}

	@Override
	public void call() {
		control.refreshUi();
	}
}
