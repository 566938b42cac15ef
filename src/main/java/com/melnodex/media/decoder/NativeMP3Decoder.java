/*
 * Decodes MP3 files frame by frame with JLayer, reading from the feed the base class holds. open
 * reads and decodes the first frame to learn the sample rate, the frame length in ms, the channel
 * count and the period size, and leaves that frame's samples pending. Each later decodeNext call
 * reads and decodes one more frame. frames counts every frame read since the stream was opened,
 * decoded or skipped, and is the only basis of the position. seekTo reopens the stream and skips
 * frames without decoding them.
 */
package com.melnodex.media.decoder;

import javazoom.jl.decoder.Bitstream;
import javazoom.jl.decoder.Decoder;
import javazoom.jl.decoder.Header;
import javazoom.jl.decoder.SampleBuffer;

/**
 * MP3 decoder. The native library it once wrapped is not available, so the frames are decoded by
 * JLayer (javazoom:jlayer:1.0.1), in Java.
 */
public class NativeMP3Decoder extends AudioDecoder {
    /**
     * Largest MPEG audio layer III frame, in bytes.
     */
    private static final int MAX_FRAME = 2881;

    private Bitstream bitstream;
    private Decoder decoder;
    private Header firstHeader;
    private float msPerFrame;
    private int frames;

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
            // No frame header in the file: the stream is closed and open reports failure.
            if (h == null) {
                close();
                return -1;
            }
            firstHeader = h;
            sampleRate = h.frequency();
            msPerFrame = h.ms_per_frame();
            decodeFrame(h);
            channels = decoder.getOutputChannels();
            // Samples per channel of the first frame, e.g. a pending length of 2304 in 2 channels
            // gives 1152.
            periodSize = pendingLength() / channels;
            return 0;
        } catch (Exception e) {
            close();
            return -1;
        }
    }

    private void openStream() throws Exception {
        restart();
        bitstream = new Bitstream(feed);
        decoder = new Decoder();
        // Counting restarts so position and seek targets count from the file's first frame.
        frames = 0;
    }

    private void decodeFrame(Header h) throws Exception {
        SampleBuffer out = (SampleBuffer) decoder.decodeFrame(h, bitstream);
        bitstream.closeFrame();
        frames++;
        setPending(out.getBuffer(), out.getBufferLength());
    }

    @Override
    protected int maxFrame() {
        return MAX_FRAME;
    }

    @Override
    protected boolean decodeNext() throws Exception {
        Header h = bitstream.readFrame();
        if (h == null) {
            return false;
        }
        decodeFrame(h);
        return true;
    }

    @Override
    public void close() {
        try {
            if (bitstream != null) {
                bitstream.close();
            }
        } catch (Exception e) {
        }
        // Exceptions from closing are ignored; firstHeader stays set, but with feed null
        // getDuration returns 0.
        bitstream = null;
        feed = null;
    }

    @Override
    public int getDuration() {
        FileFeed f = feed;
        if (firstHeader == null || f == null) {
            return 0;
        }
        // Whole seconds, rounded up from the total ms JLayer estimates from the first header and
        // the file length, e.g. 187400 ms gives 188.
        return (int) Math.ceil(firstHeader.total_ms((int) f.length()) / 1000f);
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
            // Frames to skip, e.g. 5000 ms at 26.122 ms per frame gives 191; a file that ends
            // first sets finished.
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
