/*
 * Opens a file like FileInputStream, but available() returns the range length given at
 * construction, cast to int, whatever has already been read or skipped; FileServer builds it for
 * partial responses.
 */
package com.melnodex.child.storyhd.tablet.study.server;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

class RangeFileInputStream extends FileInputStream {
    final FileServer server;
    final long limit;

    RangeFileInputStream(FileServer server, File file, long limit) throws FileNotFoundException {
        super(file);
        this.server = server;
        this.limit = limit;
    }

    @Override
    public int available() throws IOException {
        return (int) limit;
    }
}
