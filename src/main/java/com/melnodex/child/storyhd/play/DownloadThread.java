/*
 * Runs one PlayDownloader download on its own thread. If that attempt fails while the network is
 * ready, it resolves the URL and, if a URL remains, downloads once more.
 */
package com.melnodex.child.storyhd.play;

import com.melnodex.child.storyhd.tablet.utils.NetworkStateUtil;

class DownloadThread extends Thread {
    final PlayDownloader downloader;

    DownloadThread(PlayDownloader downloader) {
        this.downloader = downloader;
    }

    @Override
    public void run() {
        if (!downloader.download() && NetworkStateUtil.isNetworkReady()) {
            if (downloader.resolveUrl()) {
                downloader.download();
            }
        }
    }
}
