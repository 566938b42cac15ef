// Stand-in for AndroidVideoCache (com.danikula:videocache, not served): the cache progress listener.
package com.danikula.videocache;

import java.io.File;

public interface CacheListener {

    void onCacheAvailable(File cacheFile, String url, int percentsAvailable);
}
