package com.melnodex.media.decoder;

import java.io.File;

import javazoom.jl.decoder.Bitstream;
import javazoom.jl.decoder.Decoder;
import javazoom.jl.decoder.Header;
import javazoom.jl.decoder.SampleBuffer;

/**
 * MP3 decoder. The native library it once wrapped is not available, so the frames are decoded by
 * JLayer (javazoom:jlayer:1.0.1), in Java.
 */
public class NativeMP3Decoder implements AudioDecoder {
    /**
     * Largest MPEG audio layer III frame, in bytes.
     */
    private static final int MAX_FRAME = 2881;

    private String path;
    private FileFeed feed;
    private Bitstream bitstream;
    private Decoder decoder;
    private Header firstHeader;
    private int channels;
    private int sampleRate;
    private int periodSize;
    private float msPerFrame;
    private int frames;
    private short[] pending;
    private int pendingPos;
    private int pendingLen;
    private boolean finished;

    @Override
    public String[] getSupportedExtensions() {
        return new String[]{"mp3"};
    }

    @Override
    public int open(String path) {
        this.path = path;
        try {
            openStream();
            Header h = bitstream.readFrame();
            if (h == null) {
                close();
                return -1;
            }
            firstHeader = h;
            sampleRate = h.frequency();
            msPerFrame = h.ms_per_frame();
            decodeFrame(h);
            channels = decoder.getOutputChannels();
            periodSize = pendingLen / channels;
            return 0;
        } catch (Exception e) {
            close();
            return -1;
        }
    }

    private void openStream() throws Exception {
        feed = new FileFeed(new File(path), feed);
        bitstream = new Bitstream(feed);
        decoder = new Decoder();
        frames = 0;
        pendingPos = 0;
        pendingLen = 0;
        finished = false;
    }

    private void decodeFrame(Header h) throws Exception {
        SampleBuffer out = (SampleBuffer) decoder.decodeFrame(h, bitstream);
        bitstream.closeFrame();
        frames++;
        if (pending == null || pending.length < out.getBufferLength()) {
            pending = new short[out.getBufferLength()];
        }
        System.arraycopy(out.getBuffer(), 0, pending, 0, out.getBufferLength());
        pendingPos = 0;
        pendingLen = out.getBufferLength();
    }

    @Override
    public void close() {
        try {
            if (bitstream != null) {
                bitstream.close();
            }
        } catch (Exception e) {
        }
        bitstream = null;
        feed = null;
    }

    @Override
    public int getChannels() {
        return channels;
    }

    @Override
    public int getSampleRate() {
        return sampleRate;
    }

    @Override
    public int getPeriodSize() {
        return periodSize;
    }

    @Override
    public int getBitsPerSample() {
        return 16;
    }

    @Override
    public int getDuration() {
        FileFeed f = feed;
        if (firstHeader == null || f == null) {
            return 0;
        }
        return (int) Math.ceil(firstHeader.total_ms((int) f.length()) / 1000f);
    }

    @Override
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
                if (finished || feed.waitingFor(MAX_FRAME)) {
                    break;
                }
                Header h = bitstream.readFrame();
                if (h == null) {
                    finished = true;
                    break;
                }
                decodeFrame(h);
            }
        } catch (Exception e) {
            finished = true;
        }
        return n;
    }

    @Override
    public boolean isFinished() {
        return finished;
    }

    @Override
    public int getCurrentPosition() {
        return (int) (frames * msPerFrame);
    }

    /**
     * Reads the file again from its start and skips the frames before msec.
     */
    @Override
    public void seekTo(int msec) {
        if (path == null || msPerFrame <= 0) {
            return;
        }
        try {
            FileFeed before = feed;
            close();
            feed = before;
            openStream();
            int target = (int) (msec / msPerFrame);
            while (frames < target) {
                Header h = bitstream.readFrame();
                if (h == null) {
                    finished = true;
                    return;
                }
                bitstream.closeFrame();
                frames++;
            }
        } catch (Exception e) {
            finished = true;
        }
    }
}
