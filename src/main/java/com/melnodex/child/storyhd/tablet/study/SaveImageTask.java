/*
 * Requests the storage permission group; granting runs the album copy, and denial reports failure
 * to the page.
 */
package com.melnodex.child.storyhd.tablet.study;

import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.runtime.Permission;

class SaveImageTask implements Runnable {
    final GameServerActivity activity;
    final String path;

    SaveImageTask(GameServerActivity activity, String path) {
        this.activity = activity;
        this.path = path;
    }

    @Override
    public void run() {
        // start() launches the request, and exactly one of the two callbacks decides the outcome.
        AndPermission.with(activity).runtime().permission(Permission.Group.STORAGE).onGranted(new ImageCopyTask(this)).onDenied(new PermissionDeniedListener(this)).start();
    }
}
