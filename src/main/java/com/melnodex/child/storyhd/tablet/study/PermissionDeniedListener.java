/*
 * Handles refusal of storage permission for an album save by moving to the UI thread and reporting
 * failure to the page.
 */
package com.melnodex.child.storyhd.tablet.study;

import com.yanzhenjie.permission.Action;

import java.util.List;

class PermissionDeniedListener implements Action<List<String>> {
    final SaveImageTask saveTask;

    PermissionDeniedListener(SaveImageTask saveTask) {
        this.saveTask = saveTask;
    }

    @Override
    public void onAction(List<String> data) {
        saveTask.activity.runOnUiThread(new PermissionDeniedNotifier(this));
    }
}
