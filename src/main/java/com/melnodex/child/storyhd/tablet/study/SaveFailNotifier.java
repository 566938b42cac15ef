/*
 * Runs on the UI thread after a copy error and calls the page's saveImageFailCallback when the
 * page defines it.
 */
package com.melnodex.child.storyhd.tablet.study;

class SaveFailNotifier implements Runnable {
    final ImageCopyTask copyTask;

    SaveFailNotifier(ImageCopyTask copyTask) {
        this.copyTask = copyTask;
    }

    @Override
    public void run() {
        copyTask.saveTask.activity.webView.loadUrl("javascript:if(window.saveImageFailCallback) {window.saveImageFailCallback();}");
    }
}
