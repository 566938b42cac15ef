package com.melnodex.media.decoder;

import net.sourceforge.jaad.aac.Decoder;
import net.sourceforge.jaad.aac.SampleBuffer;

import org.jcodec.codecs.aac.ADTSParser;

import java.io.DataInputStream;
import java.io.EOFException;
import java.io.File;
import java.nio.ByteBuffer;

/**
 * AAC (ADTS) decoder. The native library it once wrapped is not available, so the frames are
 * decoded by JAAD as shipped in org.jcodec:jcodec:0.2.5, in Java.
 */
public class NativeAACDecoder implements AudioDecoder {
    private static final int HEADER_SIZE = 7;
    /**
     * Largest ADTS frame, from its 13-bit length field.
     */
    private static final int MAX_FRAME = 8191;

    private String path;
    private FileFeed feed;
    private DataInputStream in;
    private Decoder decoder;
    private final SampleBuffer sampleBuffer = new SampleBuffer();
    private final byte[] header = new byte[HEADER_SIZE];
    private int channels;
    private int sampleRate;
    private int periodSize;
    private int firstFrameSize;
    private long decodedSamples;
    private short[] pending;
    private int pendingPos;
    private int pendingLen;
    private boolean finished;

    public NativeAACDecoder() {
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
            periodSize = pendingLen / channels;
            return 0;
        } catch (Exception e) {
            close();
            return -1;
        }
    }

    private void openStream() throws Exception {
        feed = new FileFeed(new File(path), feed);
        in = new DataInputStream(feed);
        decodedSamples = 0;
        pendingPos = 0;
        pendingLen = 0;
        finished = false;
    }

    /**
     * Reads the next ADTS header, or returns null at the end of the file.
     */
    private ADTSParser.Header readHeader() throws Exception {
        try {
            in.readFully(header);
        } catch (EOFException e) {
            return null;
        }
        ADTSParser.Header h = ADTSParser.read(ByteBuffer.wrap(header));
        if (h != null && h.getCrcAbsent() == 0) {
            in.skipBytes(2);
        }
        return h;
    }

    private int payloadSize(ADTSParser.Header h) {
        return h.getSize() - HEADER_SIZE - (h.getCrcAbsent() == 0 ? 2 : 0);
    }

    private void decodeFrame(ADTSParser.Header h) throws Exception {
        byte[] frame = new byte[payloadSize(h)];
        in.readFully(frame);
        decoder.decodeFrame(frame, sampleBuffer);
        byte[] data = sampleBuffer.getData();
        int count = data.length / 2;
        if (pending == null || pending.length < count) {
            pending = new short[count];
        }
        for (int i = 0; i < count; i++) {
            pending[i] = (short) ((data[2 * i] & 0xff) | (data[2 * i + 1] << 8));
        }
        pendingPos = 0;
        pendingLen = count;
        if (sampleBuffer.getChannels() > 0) {
            decodedSamples += count / sampleBuffer.getChannels();
        }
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

    /**
     * ADTS carries no total length: the file size is divided by the first frame's size.
     */
    @Override
    public int getDuration() {
        FileFeed f = feed;
        if (f == null || firstFrameSize <= 0 || sampleRate <= 0) {
            return 0;
        }
        double frames = (double) f.length() / firstFrameSize;
        return (int) Math.ceil(frames * periodSize / sampleRate);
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
                ADTSParser.Header h = readHeader();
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
        if (sampleRate <= 0) {
            return 0;
        }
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
            feed = before;
            openStream();
            long target = (long) msec * sampleRate / 1000;
            while (decodedSamples + periodSize <= target) {
                ADTSParser.Header h = readHeader();
                if (h == null) {
                    finished = true;
                    return;
                }
                in.skipBytes(payloadSize(h));
                decodedSamples += periodSize;
            }
        } catch (Exception e) {
            finished = true;
        }
    }
}
