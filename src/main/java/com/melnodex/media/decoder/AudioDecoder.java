package com.melnodex.media.decoder;

/**
 * Decodes a compressed audio file, which may still be growing while it downloads, into 16-bit
 * interleaved PCM, one frame at a time.
 */
public abstract class AudioDecoder {
    protected String path;
    protected FileFeed feed;
    protected int channels;
    protected int sampleRate;
    protected int periodSize;
    protected boolean finished;
    private short[] pending;
    private int pendingPos;
    private int pendingLen;

    /**
     * File extensions this decoder reads, without the dot.
     */
    public abstract String[] getSupportedExtensions();

    /**
     * Returns 0 when the file's first frame was read, -1 otherwise.
     */
    public abstract int open(String path);

    public abstract void close();

    /**
     * Length in whole seconds, rounded up, estimated from the bytes present now.
     */
    public abstract int getDuration();

    /**
     * Position of the decoded data in milliseconds.
     */
    public abstract int getCurrentPosition();

    public abstract void seekTo(int msec);

    /**
     * Largest frame in bytes: a growing file is read on only once that much more is there.
     */
    protected abstract int maxFrame();

    /**
     * Decodes the next frame through setPending; false at the end of the file.
     */
    protected abstract boolean decodeNext() throws Exception;

    public int getChannels() {
        return channels;
    }

    public int getSampleRate() {
        return sampleRate;
    }

    /**
     * Samples per channel in one decoded frame.
     */
    public int getPeriodSize() {
        return periodSize;
    }

    public int getBitsPerSample() {
        return 16;
    }

    public boolean isFinished() {
        return finished;
    }

    /**
     * Starts a fresh read of the file; a feed reopened on it keeps the old one's growth clock.
     */
    protected void restart() throws Exception {
        feed = new FileFeed(new java.io.File(path), feed);
        pendingPos = 0;
        pendingLen = 0;
        finished = false;
    }

    protected void setPending(short[] samples, int count) {
        if (pending == null || pending.length < count) {
            pending = new short[count];
        }
        System.arraycopy(samples, 0, pending, 0, count);
        pendingPos = 0;
        pendingLen = count;
    }

    protected int pendingLength() {
        return pendingLen;
    }

    /**
     * Fills buffer with interleaved samples and returns how many were written. 0 with isFinished()
     * false means the download has not caught up yet.
     */
    public int readSamples(short[] buffer) {
        int n = 0;
        try {
            while (n < buffer.length) {
                if (pendingPos < pendingLen) {
                    int count = Math.min(buffer.length - n, pendingLen - pendingPos);
                    System.arraycopy(pending, pendingPos, buffer, n, count);
                    pendingPos += count;
                    n += count;
                    continue;
                }
                if (finished || feed.waitingFor(maxFrame())) {
                    break;
                }
                if (!decodeNext()) {
                    finished = true;
                    break;
                }
            }
        } catch (Exception e) {
            finished = true;
        }
        return n;
    }
}
