package com.melnodex.media.decoder;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FilterInputStream;
import java.io.IOException;

/**
 * Reads a file that a download may still be appending to, and counts the bytes read.
 */
final class FileFeed extends FilterInputStream {
    /**
     * A file that has not grown for this long is taken as complete.
     */
    private static final long STALL_MS = 3000;

    private final File file;
    private long position = 0;
    private long lastLength;
    private long lastGrowth;

    /**
     * A feed reopened on the same file keeps the growth clock of the one before it.
     */
    FileFeed(File file, FileFeed before) throws IOException {
        super(new BufferedInputStream(new FileInputStream(file), 8192));
        this.file = file;
        lastLength = before == null ? file.length() : before.lastLength;
        lastGrowth = before == null ? System.currentTimeMillis() : before.lastGrowth;
    }

    @Override
    public int read() throws IOException {
        int b = super.read();
        if (b >= 0) {
            position++;
        }
        return b;
    }

    @Override
    public int read(byte[] b, int off, int len) throws IOException {
        int n = super.read(b, off, len);
        if (n > 0) {
            position += n;
        }
        return n;
    }

    @Override
    public long skip(long n) throws IOException {
        long s = super.skip(n);
        position += s;
        return s;
    }

    /**
     * True while fewer than need bytes lie past the read position and the file is still growing.
     */
    boolean waitingFor(int need) {
        long now = System.currentTimeMillis();
        long length = file.length();
        if (length != lastLength) {
            lastLength = length;
            lastGrowth = now;
        }
        return length - position < need && file.exists() && now - lastGrowth < STALL_MS;
    }

    long length() {
        return file.length();
    }
}
