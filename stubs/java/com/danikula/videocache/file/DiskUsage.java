// Stand-in for AndroidVideoCache (com.danikula:videocache, not served): told of each cache file in use.
package com.danikula.videocache.file;

import java.io.File;
import java.io.IOException;

public interface DiskUsage {

    void touch(File file) throws IOException;
}
