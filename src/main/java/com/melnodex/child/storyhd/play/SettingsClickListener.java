/*
 * Click handler for the settings button in the launcher's dialog; it opens the system developer
 * options screen and does not keep the launcher.
 */
package com.melnodex.child.storyhd.play;

import android.view.View;

import com.melnodex.common.util.SystemSettingsUtil;

class SettingsClickListener implements View.OnClickListener {

	SettingsClickListener(PlayLauncher playLauncher) {
	}

	public void onClick(View v) {
		SystemSettingsUtil.openDeveloperOptions();
	}

}
