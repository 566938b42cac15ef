/*
 * Calls the page's saveImageFailCallback if it exists, the same callback a failed copy uses.
 */
package com.melnodex.child.storyhd.tablet.study;

class PermissionDeniedNotifier implements Runnable {
    final PermissionDeniedListener listener;

    PermissionDeniedNotifier(PermissionDeniedListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        // The "if" guard keeps the call harmless when the page defines no callback.
        listener.saveTask.activity.webView.loadUrl("javascript:if(window.saveImageFailCallback) {window.saveImageFailCallback();}");
    }
}
