/*
 * open reads the first ADTS header, builds a JAAD Decoder from its stream info, decodes that frame
 * and takes channels, sample rate and period size from it. Those first samples stay pending, so
 * readSamples returns them before decodeNext reads more frames. decodedSamples counts samples per
 * channel and drives both the position and the seek target. seekTo reopens the file through
 * restart, keeping the old feed's growth clock, and skips frames without decoding them.
 */
package com.melnodex.media.decoder;

import net.sourceforge.jaad.aac.Decoder;
import net.sourceforge.jaad.aac.SampleBuffer;

import org.jcodec.codecs.aac.ADTSParser;

import java.io.DataInputStream;
import java.io.EOFException;
import java.nio.ByteBuffer;

/**
 * AAC (ADTS) decoder. The native library it once wrapped is not available, so the frames are
 * decoded by JAAD as shipped in org.jcodec:jcodec:0.2.5, in Java.
 */
public class NativeAACDecoder extends AudioDecoder {
    /**
     * The fixed part of an ADTS header; a header with CRC carries 2 more bytes.
     */
    private static final int HEADER_SIZE = 7;
    /**
     * Largest ADTS frame, from its 13-bit length field.
     */
    private static final int MAX_FRAME = 8191;

    private DataInputStream in;
    private Decoder decoder;
    private final SampleBuffer sampleBuffer = new SampleBuffer();
    private final byte[] header = new byte[HEADER_SIZE];
    private int firstFrameSize;
    private long decodedSamples;
    private short[] frameSamples;

    public NativeAACDecoder() {
        // Little-endian output is required by the byte-to-short loop in decodeFrame, which takes
        // the low byte first.
        sampleBuffer.setBigEndian(false);
    }

    @Override
    public String[] getSupportedExtensions() {
        return new String[]{"aac"};
    }

    @Override
    public int open(String path) {
        this.path = path;
        try {
            openStream();
            ADTSParser.Header h = readHeader();
            if (h == null) {
                close();
                return -1;
            }
            ByteBuffer info = ADTSParser.adtsToStreamInfo(h);
            byte[] dsi = new byte[info.remaining()];
            info.get(dsi);
            decoder = new Decoder(dsi);
            firstFrameSize = h.getSize();
            decodeFrame(h);
            channels = sampleBuffer.getChannels();
            sampleRate = sampleBuffer.getSampleRate();
            // For example, 2048 interleaved samples in stereo give 1024 per channel; zero channels
            // throws division by zero, which is caught and returns -1.
            periodSize = pendingLength() / channels;
            return 0;
        } catch (Exception e) {
            close();
            return -1;
        }
    }

    private void openStream() throws Exception {
        // restart replaces the feed and clears the pending samples, so the new stream starts at
        // byte 0.
        restart();
        in = new DataInputStream(feed);
        decodedSamples = 0;
    }

    /**
     * Reads the next ADTS header, or returns null at the end of the file.
     */
    private ADTSParser.Header readHeader() throws Exception {
        try {
            // A file shorter than 7 bytes, or one that ends between frames, gives EOF, and that is
            // read as the end.
            in.readFully(header);
        } catch (EOFException e) {
            return null;
        }
        ADTSParser.Header h = ADTSParser.read(ByteBuffer.wrap(header));
        // A crcAbsent of 0 means a 2-byte CRC follows the header; it is skipped so that in sits at
        // the payload.
        if (h != null && h.getCrcAbsent() == 0) {
            in.skipBytes(2);
        }
        return h;
    }

    private int payloadSize(ADTSParser.Header h) {
        // The frame length includes the header, so a 300-byte frame with CRC has a payload of 300
        // - 7 - 2 = 291 bytes.
        return h.getSize() - HEADER_SIZE - (h.getCrcAbsent() == 0 ? 2 : 0);
    }

    private void decodeFrame(ADTSParser.Header h) throws Exception {
        byte[] frame = new byte[payloadSize(h)];
        in.readFully(frame);
        decoder.decodeFrame(frame, sampleBuffer);
        byte[] data = sampleBuffer.getData();
        int count = data.length / 2;
        // The sample array is reused and grows only when a frame has more samples; setPending
        // copies it.
        if (frameSamples == null || frameSamples.length < count) {
            frameSamples = new short[count];
        }
        for (int i = 0; i < count; i++) {
            // The high byte keeps its sign and the low byte is masked to 0..255: bytes 0x34, 0x12
            // give 0x1234.
            frameSamples[i] = (short) ((data[2 * i] & 0xff) | (data[2 * i + 1] << 8));
        }
        setPending(frameSamples, count);
        // A frame that reports zero channels adds its samples to pending but leaves the position
        // count unchanged.
        if (sampleBuffer.getChannels() > 0) {
            decodedSamples += count / sampleBuffer.getChannels();
        }
    }

    @Override
    protected int maxFrame() {
        return MAX_FRAME;
    }

    @Override
    protected boolean decodeNext() throws Exception {
        ADTSParser.Header h = readHeader();
        if (h == null) {
            return false;
        }
        decodeFrame(h);
        return true;
    }

    @Override
    public void close() {
        try {
            if (in != null) {
                in.close();
            }
        } catch (Exception e) {
        }
        in = null;
        // Clearing feed also makes getDuration return 0 until the decoder is opened again.
        feed = null;
    }

    /**
     * ADTS carries no total length: the file size is divided by the first frame's size.
     */
    @Override
    public int getDuration() {
        FileFeed f = feed;
        if (f == null || firstFrameSize <= 0 || sampleRate <= 0) {
            return 0;
        }
        // For example, 100000 bytes with a 400-byte first frame give 250 frames; at 1024 samples
        // and 44100 Hz that is 5.8 s, rounded up to 6.
        double frames = (double) f.length() / firstFrameSize;
        return (int) Math.ceil(frames * periodSize / sampleRate);
    }

    @Override
    public int getCurrentPosition() {
        if (sampleRate <= 0) {
            return 0;
        }
        // For example, 44100 samples at 44100 Hz give 1000 ms.
        return (int) (decodedSamples * 1000 / sampleRate);
    }

    /**
     * Reads the file again from its start and skips the frames before msec.
     */
    @Override
    public void seekTo(int msec) {
        if (path == null || sampleRate <= 0 || periodSize <= 0) {
            return;
        }
        try {
            FileFeed before = feed;
            close();
            // close() set feed to null; putting the old feed back lets restart carry its growth
            // clock into the reopened stream.
            feed = before;
            openStream();
            // For example, 2000 ms at 44100 Hz gives a target of 88200 samples. With 1024 samples
            // per frame, 86 frames are skipped, reaching 88064.
            long target = (long) msec * sampleRate / 1000;
            while (decodedSamples + periodSize <= target) {
                ADTSParser.Header h = readHeader();
                if (h == null) {
                    finished = true;
                    return;
                }
                // Each skipped frame is counted as one period of samples, so the seek assumes
                // every frame decodes to the first frame's length.
                in.skipBytes(payloadSize(h));
                decodedSamples += periodSize;
            }
        } catch (Exception e) {
            finished = true;
        }
    }
}
