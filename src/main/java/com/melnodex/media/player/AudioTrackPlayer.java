/*
 * Plays AAC or MP3 files by decoding them to 16-bit PCM and streaming that into an AudioTrack.
 * play picks a decoder by file extension, opens the file, checks its format, sizes the track and
 * one shared sample buffer, then starts a decode thread and a play thread. The two threads pass
 * that buffer back and forth under this object's monitor: the decoder fills it only when it is
 * empty, and the writer drains it. decoderLock guards the decoder and trackLock the track. stop
 * raises a flag, interrupts and joins both threads, then closes the decoder and releases the
 * track.
 */
package com.melnodex.media.player;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;

import com.melnodex.media.decoder.AudioDecoder;
import com.melnodex.media.decoder.NativeAACDecoder;
import com.melnodex.media.decoder.NativeMP3Decoder;

public class AudioTrackPlayer extends AudioPlayerBase {
    private final Object trackLock = new Object();
    private AudioTrack audioTrack = null;
    private final Object decoderLock = new Object();
    private AudioDecoder decoder;
    /**
     * The shared hand-off buffer; bufferedSamples counts the valid shorts at its front, and a
     * nonzero count means the writer still has to drain it.
     */
    private short[] pcmBuffer = null;
    private int bufferedSamples = 0;
    /**
     * The buffer length, in shorts, is rounded up to a multiple of this.
     */
    private static final int BLOCK_SIZE = 0x1000;
    /**
     * Read by both worker loops; requestStop sets it and play resets it.
     */
    private boolean stopRequested = false;
    private boolean endOfStream = false;

    private DecodeThread decodeThread = null;
    private PlayThread playThread = null;

    @Override
    public boolean play(String name) {
        // Tears down any earlier playback, with its threads, decoder and track, before anything is
        // reused.
        stop();
        int bufferSize;
        // Reset after stop, since stop has just set it.
        stopRequested = false;
        int channels;
        int rate;
        int period_size;
        int format;
        int duration;

        // A name without a dot is rejected. The extension is the text after the last dot and is
        // compared ignoring case, so "a.MP3" gets the MP3 decoder.
        int dotIndex = name.lastIndexOf(".");
        if (dotIndex == -1) {
            return false;
        }
        String ext = name.substring(dotIndex + 1);
        if (decoder != null) {
            String[] exts = decoder.getSupportedExtensions();
            int i;
            boolean isFound = false;

            for (i = 0; i < exts.length; i++) {
                if (exts[i].equalsIgnoreCase(ext)) {
                    isFound = true;
                    break;
                }
            }
            if (!isFound) {
                decoder = null;
            }
        }
        if (decoder == null) {
            if (ext.equalsIgnoreCase("aac")) {
                decoder = new NativeAACDecoder();
            } else if (ext.equalsIgnoreCase("mp3")) {
                decoder = new NativeMP3Decoder();
            } else {
                return false;
            }
        }
        setState(1);
        synchronized (decoderLock) {
            /* Now open file and get format */
            if (decoder.open(name) == -1) {
                setState(0);
                return false;
            }
            channels = decoder.getChannels();
            if (channels <= 1) {
                format = AudioFormat.CHANNEL_CONFIGURATION_MONO;
            } else {
                format = AudioFormat.CHANNEL_CONFIGURATION_STEREO;
            }
            rate = decoder.getSampleRate();
            period_size = decoder.getPeriodSize();
            duration = decoder.getDuration();

            int bitsPerSample = decoder.getBitsPerSample();

            // A zero in any format field, including the duration, rejects the file.
            if (channels == 0 || rate == 0 || period_size == 0
                    || duration == 0 || bitsPerSample == 0) {
                setState(0);
                return false;
            }
        }
        int encoding = AudioFormat.ENCODING_PCM_16BIT;
        // The minimum track buffer, in bytes, for this rate and channel layout. Error codes are
        // passed to errorListener as they are.
        bufferSize = AudioTrack.getMinBufferSize(rate, format, encoding);
        if (bufferSize == AudioTrack.ERROR_BAD_VALUE
                || bufferSize == AudioTrack.ERROR) {
            if (errorListener != null) {
                errorListener.onState(this, bufferSize, 0);
            }
            setState(0);
            return false;
        }
        bufferSize <<= 1;

        try {
            // play stream
            audioTrack = new AudioTrack(AudioManager.STREAM_MUSIC, rate, format, encoding, bufferSize, AudioTrack.MODE_STREAM);

        } catch (Exception e) {
            if (errorListener != null) {
                errorListener.onState(this, -1, 0);
            }
            setState(0);
            return false;
        }

        if (audioTrack == null) {
            if (errorListener != null) {
                errorListener.onState(this, -1, 0);
            }
            setState(0);
            return false;
        }

        // Half of the track buffer, rounded up to a multiple of BLOCK_SIZE
        final int blockSize = ((bufferSize >> 1) + BLOCK_SIZE - 1) & ~(BLOCK_SIZE - 1);

        // The buffer is reallocated only when its size changes. A 3000-byte minimum doubles to
        // 6000, halves to 3000 and rounds up to 4096 shorts.
        if (pcmBuffer == null || pcmBuffer.length != blockSize) {
            pcmBuffer = null;
            pcmBuffer = new short[blockSize];
        }
        setState(2);

        if (preparedListener != null) {
            preparedListener.onEvent(this);
        }

        if (autoStart) {
            synchronized (trackLock) {
                try {
                    audioTrack.play();
                } catch (IllegalStateException exp) {
                    return false;
                }
            }

            setState(4);
            if (startStateListener != null) {
                startStateListener.onState(this, 0, 1);
            }
        } else {
            setState(3);
        }

        // The threads start last, because both use the buffer, the decoder and the track as soon
        // as they run.
        decodeThread = new DecodeThread();
        decodeThread.setName("decode_thread");
        playThread = new PlayThread();
        playThread.setName("play_thread");
        decodeThread.start();
        playThread.start();

        return true;
    }

    /**
     * Waits in 10 ms steps until samples are buffered or the stream has ended, writes them under
     * trackLock, and keeps any part the track did not accept.
     */
    private void writePcm() {
        int result;
        synchronized (this) {
            // wait releases this monitor, so decodeNextBlock can fill the buffer and call
            // notifyAll.
            while (bufferedSamples == 0 && !isEndOfStream()) {
                try {
                    this.wait(10);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                    return;
                }
            }
            if (bufferedSamples > 0) {
                synchronized (this.trackLock) {
                    result = audioTrack.write(pcmBuffer, 0, bufferedSamples);
                }
                // On these errors the listener is told and the count is left as it is, so the next
                // call retries the same samples.
                if (result == AudioTrack.ERROR_INVALID_OPERATION
                        || result == AudioTrack.ERROR_BAD_VALUE) {
                    if (errorListener != null) {
                        errorListener.onState(this, result, 0);
                    }
                    return;
                }
                // If 4096 samples are buffered and 1000 are written, the other 3096 remain for the
                // next call.
                if (result >= 0 && result < bufferedSamples) {
                    // Unwritten samples move to the front and are written on the next call.
                    System.arraycopy(pcmBuffer, result, pcmBuffer, 0, bufferedSamples - result);
                    bufferedSamples -= result;
                } else {
                    // A full write, or any negative code other than the two above, empties the
                    // buffer.
                    bufferedSamples = 0;
                }
            }
            // Wakes decodeNextBlock, which waits for an empty buffer.
            this.notifyAll();
        }
    }

    /**
     * Waits until the writer has emptied the buffer, then reads one block. It returns frames,
     * meaning samples divided by channels, so 4096 stereo samples give 2048. It returns 0 when
     * nothing was read or the wait was interrupted.
     */
    private int decodeNextBlock() {
        synchronized (this) {
            while (bufferedSamples > 0) {
                try {
                    this.wait(10);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                    return 0;
                }
            }
            int channels = 0;
            synchronized (decoderLock) {
                bufferedSamples = decoder.readSamples(pcmBuffer);
                if (bufferedSamples == 0) {
                    // The end is recorded only when a read yields nothing and the decoder reports
                    // it is finished, so an empty read in mid-stream is simply retried.
                    endOfStream = decoder.isFinished();
                } else {
                    channels = decoder.getChannels();
                }
            }
            int result = 0;
            if (bufferedSamples > 0 && channels > 0) {
                result = bufferedSamples / channels;
            }

            this.notifyAll();
            return result;
        }
    }

    private boolean isEndOfStream() {
        return endOfStream;
    }

    public void requestStop() {
        stopRequested = true;
    }

    /**
     * Decodes one block about every 30 ms. After an empty read at the end of the stream, the next
     * pass sets state 5, calls completionListener and exits. This happens when decoding ends, even
     * if the last block has not yet been written.
     */
    class DecodeThread extends Thread {
        private boolean finished = false;

        @Override
        public void run() {
            super.run();

            while (!stopRequested) {
                if (finished) {
                    setState(5);
                    if (completionListener != null) {
                        completionListener.onEvent(AudioTrackPlayer.this);
                    }
                    return;
                }
                if (isStopped()) {
                    break;
                }
                int decoded = decodeNextBlock();
                if (decoded == 0) {
                    finished = isEndOfStream();
                }

                try {
                    sleep(30);
                } catch (Exception e) {
                    // The interrupt from stop lands here during the sleep and ends the thread.
                    return;
                }
            }
        }
    }

    /**
     * Checks the paused state every 100 ms, otherwise writes one buffer per pass with a 20 ms gap.
     * An interrupt during a sleep ends the thread.
     */
    class PlayThread extends Thread {
        @Override
        public void run() {
            super.run();

            while (!stopRequested && !isStopped()) {
                while (isPaused()) {
                    try {
                        sleep(100);
                    } catch (Exception e) {
                        return;
                    }
                }
                writePcm();

                try {
                    sleep(20);
                } catch (Exception e) {
                    return;
                }
            }
        }
    }

    @Override
    public void release() {
        stop();

        // Listeners are dropped after stop, so no callback reaches a released player.
        completionListener = null;
        errorListener = null;
        preparedListener = null;
        bufferingListener = null;
        startStateListener = null;
    }

    @Override
    public void stop() {
        /* stop the worker threads, then close the decoder and the track */
        requestStop();

        // The interrupt wakes each thread from sleep or wait, and join then waits for it to
        // finish. Both threads end before the decoder is closed and the track released, so neither
        // touches them afterwards.
        if (decodeThread != null) {
            if (decodeThread.isAlive()) {
                try {
                    decodeThread.interrupt();
                    decodeThread.join();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                decodeThread = null;
            }
        }

        if (playThread != null) {
            if (playThread.isAlive()) {
                try {
                    playThread.interrupt();
                    playThread.join();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                playThread = null;
            }
        }


        synchronized (decoderLock) {
            if (decoder != null) {
                decoder.close();
            }
            // Clearing the count and the end flag gives the next play an empty hand-off buffer.
            bufferedSamples = 0;
            endOfStream = false;
            decoder = null;
        }

        synchronized (trackLock) {
            if (audioTrack != null) {
                audioTrack.stop();
                audioTrack.release();
                audioTrack = null;
            }
        }
        /* We are stopped */
        setState(0);
    }

    @Override
    public void setCacheOnly(boolean isCache) {

    }

    @Override
    public void pause() {
        if (!isPlaying()) {
            return;
        }

        // The state is set before the track is paused, so the play thread moves into its paused
        // poll.
        setState(3);
        synchronized (trackLock) {
            try {
                if (audioTrack != null) {
                    audioTrack.pause();
                }
            } catch (IllegalStateException e) {
                return;
            }
        }
    }

    @Override
    public void resume() {
        if (!isPaused()) {
            return;
        }
        synchronized (trackLock) {
            try {
                if (audioTrack != null) {
                    audioTrack.play();
                }
            } catch (IllegalStateException e) {
                return;
            }
        }

        setState(4);
    }

    @Override
    public void setCacheEnabled(boolean isCache) {

    }

    @Override
    public boolean isCached(String url) {
        return false;
    }

    @Override
    public int getCachedPosition() {
        return 0;
    }

    @Override
    public int getCurrentPosition() {
        // The field is read once, so the null check and the call use the same decoder even if stop
        // clears the field in between.
        AudioDecoder decoder = this.decoder;
        return decoder == null ? 0 : decoder.getCurrentPosition();
    }

    @Override
    public int getDuration() {
        AudioDecoder decoder = this.decoder;
        // The decoder's value is multiplied by 1000, so 180 is returned as 180000.
        return decoder == null ? 0 : (decoder.getDuration()) * 1000;
    }

    @Override
    public void setVolume(float leftVolume, float rightVolume) {
        AudioTrack audioTrack = this.audioTrack;
        if (audioTrack != null)
            audioTrack.setStereoVolume(leftVolume, rightVolume);
    }

    @Override
    public void seekTo(int msec) {
        // Holding decoderLock keeps the seek from overlapping a read. Samples already in the
        // buffer still play after the seek.
        synchronized (decoderLock) {
            if (decoder != null)
                decoder.seekTo(msec);
        }
    }
}
