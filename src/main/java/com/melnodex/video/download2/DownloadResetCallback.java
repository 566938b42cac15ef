/*
 * Message callback that marks its owning CacheTask's cache as present and no longer needing
 * download. It also clears the started flag, then reports the file path through
 * CacheCallbacks.onCacheFinished.
 */
package com.melnodex.video.download2;

import com.melnodex.video.message.MessageCallback;
import com.melnodex.video.listener.PlayerListener;

class DownloadResetCallback extends MessageCallback<PlayerListener>
{
  final String filePath;
  final CacheTask owner;

  DownloadResetCallback(CacheTask owner, String filePath)
  {
    this.owner = owner;
    this.filePath = filePath;
  }

  @Override
  public void call()
  {
    this.owner.state.cacheStarted = false;
    this.owner.state.hasCache = true;
    this.owner.state.needDownload = false;
    CacheCallbacks.onCacheFinished(this.filePath);
  }
}
