/*
 * Runs on the UI thread after a copy succeeds and calls the page's saveImageSuccessCallback when
 * the page defines it.
 */
package com.melnodex.child.storyhd.tablet.study;

class SaveSuccessNotifier implements Runnable {
    final ImageCopyTask copyTask;

    SaveSuccessNotifier(ImageCopyTask copyTask) {
        this.copyTask = copyTask;
    }

    @Override
    public void run() {
        copyTask.saveTask.activity.webView.loadUrl("javascript:if(window.saveImageSuccessCallback) {window.saveImageSuccessCallback();}");
    }
}
