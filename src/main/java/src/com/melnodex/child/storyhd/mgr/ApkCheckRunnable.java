/*
 * Checks whether the upgrade package already exists at the manager's path. If it does, it sends
 * message 1 to the manager's handler when one is set; otherwise it downloads the manager's URL as
 * an .apk into the save directory and reports through an UpgradeDownloadCallback bound to this
 * runnable.
 */
package com.melnodex.child.storyhd.mgr;

import com.melnodex.child.storyhd.utils.FileDownloader;

import java.io.File;

class ApkCheckRunnable implements Runnable {
	private final UpgradeManager manager;

	ApkCheckRunnable(UpgradeManager manager) {
		this.manager = manager;
	}

	@Override
	public void run() {
		String filePath = manager.getApkPath();
		File f = new File(filePath);
		if (f.exists()) {
			if (manager.handler != null) {
				manager.handler.sendEmptyMessage(1);
			}
		} else {
			final String apkUrl = manager.getDownloadUrl();
			FileDownloader.getInstance().download(manager.context, apkUrl, ".apk", manager.saveDir,
					new UpgradeDownloadCallback(ApkCheckRunnable.this));
		}
	}
}
