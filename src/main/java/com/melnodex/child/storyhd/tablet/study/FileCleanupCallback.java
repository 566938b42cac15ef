/*
 * Answers a confirm dialog on the loading activity: confirming deletes every non-empty path in the
 * given list and then restarts the game download, and cancelling closes the activity.
 */
package com.melnodex.child.storyhd.tablet.study;

import com.melnodex.base.file.FileUtils;
import com.melnodex.common.util.StringUtils;
import com.melnodex.child.storyhd.tablet.utils.ConfirmDialog;

class FileCleanupCallback implements ConfirmDialog.ConfirmListener {
    final CocosLoadingActivity activity;
    final String[] files;

    FileCleanupCallback(CocosLoadingActivity activity, String[] files) {
        this.activity = activity;
        this.files = files;
    }

    @Override
    public void onConfirm() {
        // A null array skips deletion but still restarts the download, and empty or null entries
        // are passed over.
        if (files != null) {
            for (int i = 0; i < files.length; ++i) {
                if (!StringUtils.isEmpty(files[i])) {
                    FileUtils.delete(files[i]);
                }
            }
        }
        activity.downloadGame();
    }

    @Override
    public void onCancel() {
        activity.finish();
    }
}
