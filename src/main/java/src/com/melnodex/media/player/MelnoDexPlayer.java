/*
 * Audio player that decodes AAC or MP3 files with native decoders and streams 16-bit PCM to an
 * Android AudioTrack. open picks a decoder by file extension, checks the stream's format, and
 * sizes the track and a shared sample buffer from the platform minimum. It then starts a decode
 * thread and a play thread. The two threads pass the single pcmBuffer back and forth through
 * bufferedCount, using synchronized methods on the player, so decoding waits until the last block
 * is written and writing waits for a new block. Separate locks guard the decoder and the track,
 * and reset stops both threads before either is freed.
 */
package com.melnodex.media.player;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;

import com.melnodex.media.decoder.AudioDecoder;
import com.melnodex.media.decoder.NativeAACDecoder;
import com.melnodex.media.decoder.NativeMP3Decoder;

public class MelnoDexPlayer extends BasePlayer {
	/**
	 * Chunk size in samples. The sample buffer length is rounded up to a multiple of it, so it
	 * must stay a power of two for the mask in open to work.
	 */
	private static final int CHUNK_SIZE = 0x1000;
	private AudioDecoder decoder;
	private final Object trackLock = new Object();
	private AudioTrack audioTrack = null;
	private final Object decoderLock = new Object();
	private short[] pcmBuffer = null;
	/**
	 * Number of samples in pcmBuffer waiting to be written; 0 means the buffer is free for the
	 * decoder to fill.
	 */
	private int bufferedCount = 0;
	private boolean stopRequested = false;
	private boolean endOfStream = false;
	private DecodeThread decodeThread = null;
	private PlayThread playThread = null;

	@Override
	public boolean canHandle(String type) {
		return false;
	}

	@Override
	public int getCurrentPosition() {
		return decoder == null ? 0 : decoder.getPosition();
	}

	@Override
	public int getDuration() {
		// The decoder reports duration in whole seconds, so 3 minutes 25 seconds gives 205000 ms.
		return decoder == null ? 0 : (decoder.getDurationSeconds() * 1000);
	}

	@Override
	public int getBufferedPosition() {
		return 0;
	}

	@Override
	public void pause() {
		if (!isPlaying())
			return;
		setState(3);
		synchronized (trackLock) {
			if (audioTrack != null) {
				try {
					audioTrack.pause();
				} catch (IllegalStateException e) {
				}
			}
		}
	}

	@Override
	public boolean open(String filePath) {
		boolean openRes = false;
		// reset raises the stop flag to end the threads of a previous file, so the flag must be
		// cleared before new threads start.
		reset();
		stopRequested = false;
		String format;
		int lastPos = filePath.lastIndexOf(".");
		if (lastPos == -1)
			return openRes;
		format = filePath.substring(lastPos + 1);
		if (decoder != null) {
			String[] decodeExt = decoder.getSupportedExtensions();
			boolean foundDecoder = false;
			for (int i = 0; i < decodeExt.length; i++) {
				if (decodeExt[i].equalsIgnoreCase(format)) {
					foundDecoder = true;
					break;
				}
			}
			if (!foundDecoder) {
				decoder = null;
			}
		}

		// Only the aac and mp3 extensions get a decoder. Any other extension, or a path with no
		// dot, returns false before the state is set to 1.
		if (decoder == null) {
			if (format.equalsIgnoreCase("aac")) {
				decoder = new NativeAACDecoder();
			} else if (format.equalsIgnoreCase("mp3")) {
				decoder = new NativeMP3Decoder();
			} else {
				return openRes;
			}
		}

		setState(1);
		int channels;
		int samplerate;
		int bitdepth;
		int duration;
		int samples;
		int buffsize;
		synchronized (decoderLock) {
			boolean startResult = decoder.open(filePath) != -1;
			if (!startResult) {
				setState(0);
				return openRes;
			}
			channels = decoder.getChannels();
			samplerate = decoder.getSampleRate();
			bitdepth = decoder.getBitDepth();
			duration = decoder.getDurationSeconds();
			samples = decoder.getFrameSize();
			// A zero in any format value means the stream cannot be played, and open fails with
			// state 0.
			if (channels == 0 || samplerate == 0 || bitdepth == 0
					|| duration == 0 || samples == 0) {
				setState(0);
				return openRes;
			}

		}

		int channelFlag = (channels <= 1) ? AudioFormat.CHANNEL_CONFIGURATION_MONO
				: AudioFormat.CHANNEL_CONFIGURATION_STEREO;
		buffsize = AudioTrack.getMinBufferSize(samplerate, channelFlag,
				AudioFormat.ENCODING_PCM_16BIT);
		// The track gets twice the platform minimum buffer, measured in bytes.
		buffsize = buffsize << 1;

		if (buffsize == AudioTrack.ERROR_BAD_VALUE
				|| buffsize == AudioTrack.ERROR) {
			if (errorListener != null) {
				errorListener.onError(this, buffsize, 0);
			}
			setState(0);
			return openRes;
		}

		try {
			audioTrack = new AudioTrack(AudioManager.STREAM_MUSIC, samplerate,
					channelFlag, AudioFormat.ENCODING_PCM_16BIT, buffsize,
					AudioTrack.MODE_STREAM);
		} catch (Exception e) {
			if (errorListener != null) {
				errorListener.onError(this, -1, 0);
			}
			setState(0);
			return openRes;
		}
		if (audioTrack == null) {
			if (errorListener != null) {
				errorListener.onError(this, -1, 0);
			}
			setState(0);
			return openRes;
		}

		// round half the byte size up to a whole chunk
		int bufferSize = (buffsize >> 1) + CHUNK_SIZE - 1;
		// Half the byte size is the sample count for 16-bit PCM. Adding CHUNK_SIZE - 1 and masking
		// rounds up to a whole chunk, so 14144 bytes gives 7072 + 4095 = 11167, masked down to
		// 8192 samples.
		bufferSize &= ~(CHUNK_SIZE - 1);
		// The buffer is kept across opens when its length already matches.
		if (pcmBuffer == null || pcmBuffer.length != bufferSize) {
			pcmBuffer = null;
			pcmBuffer = new short[bufferSize]; // 16-bit
		}

		setState(2);
		if (preparedListener != null) {
			preparedListener.onPrepared(this);
		}

		// With autoPlay the track starts playing before the threads exist, so the first write goes
		// straight to playback; otherwise the player begins in state 3.
		if (autoPlay) {
			synchronized (trackLock) {
				try {
					audioTrack.play();
				} catch (IllegalStateException e) {
					return openRes;
				}
			}
			setState(4);
			if (infoListener != null) {
				infoListener.onInfo(this, 0, 1);
			}
		} else {
			setState(3);
		}

		decodeThread = new DecodeThread();
		decodeThread.setName("decode_thread");
		playThread = new PlayThread();
		playThread.setName("play_thread");
		decodeThread.start();
		playThread.start();
		openRes = true;
		return openRes;
	}

	/**
	 * Runs on the play thread. It waits in 10 ms slices until the decoder has filled the buffer or
	 * the stream has ended, then writes the whole block to the track. Only a successful write
	 * clears bufferedCount and wakes the decoder; on a write error the block stays and the method
	 * returns early.
	 */
	private synchronized void writeBuffer() {
		while (bufferedCount == 0 && !endOfStream) {
			try {
				wait(10);
			} catch (InterruptedException e) {
				e.printStackTrace();
				return;
			}
		}
		if (bufferedCount > 0) {
			int result = 0;
			synchronized (trackLock) {
				result = audioTrack.write(pcmBuffer, 0, bufferedCount);
			}
			if (result == AudioTrack.ERROR_INVALID_OPERATION
					|| result == AudioTrack.ERROR_BAD_VALUE) {
				if (errorListener != null) {
					errorListener.onError(this, result, 0);
				}
				return;
			} else {
				bufferedCount = 0;
			}
		}
		notifyAll();
	}

	/**
	 * Runs on the decode thread. It waits until the play thread has drained the buffer, then
	 * refills it under decoderLock. A zero read records whether the decoder has reached the end.
	 * The return value is samples per channel, so 2304 stereo samples give 1152.
	 */
	private synchronized int decodeFrame() {
		while (bufferedCount > 0) {
			try {
				wait(10);
			} catch (InterruptedException e) {
				e.printStackTrace();
				return 0;
			}
		}

		int channels = 0;
		synchronized (decoderLock) {
			bufferedCount = decoder.read(pcmBuffer);
			if (bufferedCount == 0) {
				endOfStream = decoder.isEndOfStream();
			} else {
				channels = decoder.getChannels();
			}
		}
		int samples = 0;
		if (bufferedCount > 0 && channels > 0) {
			samples = bufferedCount / channels;
		}
		notifyAll();
		return samples;
	}

	private boolean isFinished() {
		return endOfStream;
	}

	public void requestStop() {
		stopRequested = true;
	}

	@Override
	public void release() {
		reset();
		completionListener = null;
		errorListener = null;
		preparedListener = null;
		seekListener = null;
		infoListener = null;
	}

	/**
	 * Threads are interrupted and joined before the decoder is closed and the track released, so
	 * neither loop can touch them afterwards. Clearing endOfStream and bufferedCount readies the
	 * shared buffer for the next open.
	 */
	@Override
	public void reset() {
		requestStop();
		if (decodeThread != null && decodeThread.isAlive()) {
			try {
				decodeThread.interrupt();
				decodeThread.join();
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			decodeThread = null;
		}

		if (playThread != null && playThread.isAlive()) {
			try {
				playThread.interrupt();
				playThread.join();
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			playThread = null;
		}
		synchronized (decoderLock) {
			if (decoder != null) {
				decoder.close();
			}
			bufferedCount = 0;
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
		setState(0);
	}

	@Override
	public void resume() {
		if (!isPaused())
			return;
		synchronized (trackLock) {
			if (audioTrack != null) {
				try {
					audioTrack.play();
				} catch (IllegalStateException e) {
					return;
				}
			}
		}
		setState(4);
	}

	@Override
	public void seekTo(int pos) {
		// Holding decoderLock keeps a seek from running in the middle of a read.
		synchronized (decoderLock) {
			if (decoder != null) {
				decoder.seek(pos);
			}
		}
	}

	@Override
	public void setLooping(boolean b) {
	}

	@Override
	public void setMuted(boolean b) {
	}

	@Override
	public void setVolume(float leftVolume, float rightVolume) {
		if (audioTrack != null) {
			audioTrack.setStereoVolume(leftVolume, rightVolume);
		}
	}

	/**
	 * Decodes about every 30 ms. Once a zero-sample frame comes back with the end flag set, the
	 * next pass sets state 5, calls the completion listener and exits.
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
						completionListener.onCompletion(MelnoDexPlayer.this);
					}
					break;
				}
				
				if (isClosed())
					break;
				int frameCount = decodeFrame();
				if (frameCount == 0) {
					finished = isFinished();
				}
				try {
					Thread.sleep(30);
				} catch (Exception e) {
					break;
				}
			}
		}
	}

	class PlayThread extends Thread {
		@Override
		public void run() {
			super.run();
			while (!stopRequested) {
				if(isClosed()){
					break;
				}

				// While paused, the thread polls every 100 ms instead of writing, and an interrupt
				// from reset ends it.
				while (isPaused()) {
					try {
						Thread.sleep(100);
					} catch (Exception e) {
						return;
					}
				}
				writeBuffer();
				try {
					Thread.sleep(20);
				} catch (Exception e) {
					return;
				}
			}
		}
	}
}
