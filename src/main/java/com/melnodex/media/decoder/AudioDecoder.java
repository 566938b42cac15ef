package com.melnodex.media.decoder;

/**
 * Decodes a compressed audio file, which may still be growing while it downloads, into 16-bit
 * interleaved PCM.
 */
public interface AudioDecoder {
    /**
     * File extensions this decoder reads, without the dot.
     */
    String[] getSupportedExtensions();

    /**
     * Returns 0 when the file's first frame was read, -1 otherwise.
     */
    int open(String path);

    void close();

    int getChannels();

    int getSampleRate();

    /**
     * Samples per channel in one decoded frame.
     */
    int getPeriodSize();

    int getBitsPerSample();

    /**
     * Length in whole seconds, rounded up, estimated from the bytes present now.
     */
    int getDuration();

    /**
     * Fills buffer with interleaved samples and returns how many were written. 0 with isFinished()
     * false means the download has not caught up yet.
     */
    int readSamples(short[] buffer);

    boolean isFinished();

    /**
     * Position of the decoded data in milliseconds.
     */
    int getCurrentPosition();

    void seekTo(int msec);
}
