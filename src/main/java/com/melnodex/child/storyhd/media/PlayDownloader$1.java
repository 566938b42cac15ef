/*
 * Runs a DownloadTask on its own thread: one tryDownload, and one more only if that fails while
 * the network is ready and shouldRetry agrees.
 */
package com.melnodex.child.storyhd.media;

import com.melnodex.child.storyhd.tablet.utils.NetworkStateUtil;

class PlayDownloader$1 extends Thread {
    final DownloadTask this$0;

    PlayDownloader$1(DownloadTask task) {
        super();
        this.this$0 = task;
    }

    public void run() {
        if (!this.this$0.tryDownload() && NetworkStateUtil.isNetworkReady() && this.this$0.shouldRetry()) {
            this.this$0.tryDownload();
        }
    }
}
