// Stand-in for the Aliyun player SDK (com.aliyun.sdk.android:AliyunPlayer, not served): a plain
// player over android.media.MediaPlayer. It runs prepare, start, pause, seek, completion and error
// with the SDK's listeners and state codes, and reports the position as CurrentPosition info while
// playing.
package com.aliyun.player;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.view.Surface;
import android.view.SurfaceHolder;

import com.aliyun.player.bean.ErrorCode;
import com.aliyun.player.bean.ErrorInfo;
import com.aliyun.player.bean.InfoBean;
import com.aliyun.player.bean.InfoCode;
import com.aliyun.player.nativeclass.CacheConfig;
import com.aliyun.player.nativeclass.PlayerConfig;
import com.aliyun.player.source.UrlSource;

/**
 * Plays through android.media.MediaPlayer in place of the SDK's own engine.
 */
public class AliPlayer implements IPlayer {
    private static final long POSITION_INTERVAL_MS = 500;

    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private MediaPlayer mediaPlayer;
    private String uri;
    private Surface surface;
    private SurfaceHolder holder;
    private PlayerConfig config = new PlayerConfig();
    private boolean loop;
    private boolean startWhenPrepared;
    private int state = idle;

    private OnPreparedListener preparedListener;
    private OnCompletionListener completionListener;
    private OnErrorListener errorListener;
    private OnSeekCompleteListener seekCompleteListener;
    private OnVideoSizeChangedListener videoSizeListener;
    private OnRenderingStartListener renderingStartListener;
    private OnStateChangedListener stateChangedListener;
    private OnInfoListener infoListener;

    private final Runnable positionTask = new Runnable() {
        @Override
        public void run() {
            if (state != started || mediaPlayer == null) {
                return;
            }
            sendInfo(InfoCode.CurrentPosition, mediaPlayer.getCurrentPosition());
            handler.postDelayed(this, POSITION_INTERVAL_MS);
        }
    };

    AliPlayer(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public void setOnPreparedListener(OnPreparedListener l) {
        preparedListener = l;
    }

    public void setOnCompletionListener(OnCompletionListener l) {
        completionListener = l;
    }

    public void setOnErrorListener(OnErrorListener l) {
        errorListener = l;
    }

    public void setOnSeekCompleteListener(OnSeekCompleteListener l) {
        seekCompleteListener = l;
    }

    public void setOnVideoSizeChangedListener(OnVideoSizeChangedListener l) {
        videoSizeListener = l;
    }

    public void setOnRenderingStartListener(OnRenderingStartListener l) {
        renderingStartListener = l;
    }

    public void setOnStateChangedListener(OnStateChangedListener l) {
        stateChangedListener = l;
    }

    public void setOnInfoListener(OnInfoListener l) {
        infoListener = l;
    }

    public PlayerConfig getConfig() {
        return config;
    }

    public void setConfig(PlayerConfig config) {
        this.config = config;
    }

    // The stand-in plays straight from the source and keeps no cache.
    public void setCacheConfig(CacheConfig cacheConfig) {
    }

    public void setLoop(boolean loop) {
        this.loop = loop;
        if (mediaPlayer != null) {
            mediaPlayer.setLooping(loop);
        }
    }

    /**
     * The mode is ignored here, so the picture takes whatever size the surface gives it. The SDK
     * instead fits or fills the view according to this mode.
     */
    public void setScaleMode(ScaleMode mode) {
    }

    public void setDataSource(UrlSource source) {
        uri = source.getUri();
        setState(initalized);
    }

    public void setSurface(Surface s) {
        surface = s;
        holder = null;
        if (mediaPlayer != null) {
            mediaPlayer.setSurface(s);
        }
    }

    public void setDisplay(SurfaceHolder h) {
        holder = h;
        surface = null;
        if (mediaPlayer != null) {
            mediaPlayer.setDisplay(h);
        }
    }

    /**
     * Does nothing in this stub, while the SDK repaints the current frame onto the view.
     */
    public void redraw() {
    }

    /**
     * Opens the source asynchronously; a failure to open is reported through the error listener.
     */
    public void prepare() {
        releasePlayer();
        if (uri == null) {
            return;
        }
        startWhenPrepared = false;
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                setState(prepared);
                if (preparedListener != null) {
                    preparedListener.onPrepared();
                }
                if (startWhenPrepared) {
                    start();
                }
            }
        });
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                setState(completion);
                if (completionListener != null) {
                    completionListener.onCompletion();
                }
            }
        });
        mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                reportError(ErrorCode.ERROR_GENERAL_EIO, "what:" + what, String.valueOf(extra));
                return true;
            }
        });
        mediaPlayer.setOnSeekCompleteListener(new MediaPlayer.OnSeekCompleteListener() {
            @Override
            public void onSeekComplete(MediaPlayer mp) {
                if (seekCompleteListener != null) {
                    seekCompleteListener.onSeekComplete();
                }
            }
        });
        mediaPlayer.setOnVideoSizeChangedListener(new MediaPlayer.OnVideoSizeChangedListener() {
            @Override
            public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
                if (videoSizeListener != null) {
                    videoSizeListener.onVideoSizeChanged(width, height);
                }
            }
        });
        mediaPlayer.setOnBufferingUpdateListener(new MediaPlayer.OnBufferingUpdateListener() {
            @Override
            public void onBufferingUpdate(MediaPlayer mp, int percent) {
                sendInfo(InfoCode.BufferedPosition, (long) getDuration() * percent / 100);
            }
        });
        try {
            mediaPlayer.setDataSource(context, Uri.parse(uri));
            if (surface != null) {
                mediaPlayer.setSurface(surface);
            } else if (holder != null) {
                mediaPlayer.setDisplay(holder);
            }
            mediaPlayer.setLooping(loop);
            mediaPlayer.prepareAsync();
        } catch (Exception e) {
            reportError(ErrorCode.ERROR_DEMUXER_OPENSTREAM, String.valueOf(e.getMessage()), uri);
        }
    }

    /**
     * Before the source is prepared, the start is kept and done once it is.
     */
    public void start() {
        if (mediaPlayer == null) {
            return;
        }
        if (state == prepared || state == paused || state == completion || state == started) {
            mediaPlayer.start();
            boolean first = state == prepared;
            setState(started);
            if (first && renderingStartListener != null) {
                renderingStartListener.onRenderingStart();
            }
            handler.removeCallbacks(positionTask);
            handler.post(positionTask);
        } else {
            startWhenPrepared = true;
        }
    }

    public void pause() {
        startWhenPrepared = false;
        if (mediaPlayer != null && state == started) {
            mediaPlayer.pause();
            setState(paused);
        }
    }

    public void stop() {
        startWhenPrepared = false;
        if (mediaPlayer != null && (state == prepared || state == started || state == paused || state == completion)) {
            mediaPlayer.stop();
        }
        if (state != idle) {
            setState(stopped);
        }
    }

    public void release() {
        releasePlayer();
        setState(idle);
    }

    public void seekTo(long position) {
        seekTo(position, SeekMode.Accurate);
    }

    /**
     * The mode argument is ignored and each seek goes through MediaPlayer.seekTo, while in the SDK
     * Inaccurate seeks to a nearby key frame.
     */
    public void seekTo(long position, SeekMode mode) {
        if (mediaPlayer != null && (state == prepared || state == started || state == paused || state == completion)) {
            mediaPlayer.seekTo((int) position);
        }
    }

    public long getDuration() {
        if (mediaPlayer != null && (state == prepared || state == started || state == paused || state == completion)) {
            return Math.max(0, mediaPlayer.getDuration());
        }
        return 0;
    }

    public int getVideoWidth() {
        return mediaPlayer == null ? 0 : mediaPlayer.getVideoWidth();
    }

    public int getVideoHeight() {
        return mediaPlayer == null ? 0 : mediaPlayer.getVideoHeight();
    }

    private void releasePlayer() {
        handler.removeCallbacks(positionTask);
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    private void reportError(ErrorCode code, String msg, String extra) {
        handler.removeCallbacks(positionTask);
        setState(error);
        if (errorListener != null) {
            errorListener.onError(new ErrorInfo(code, msg, extra));
        }
    }

    private void sendInfo(InfoCode code, long value) {
        if (infoListener != null) {
            infoListener.onInfo(new InfoBean(code, value, null));
        }
    }

    private void setState(int newState) {
        if (state == newState) {
            return;
        }
        state = newState;
        if (stateChangedListener != null) {
            stateChangedListener.onStateChanged(newState);
        }
    }
}
