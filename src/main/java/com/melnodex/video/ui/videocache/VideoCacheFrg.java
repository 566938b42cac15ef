/*
 * Concrete cache-playing fragment backed by a SystemVideoPlayer created lazily in getPlayer.
 * Nearly every method goes through getPlayer, so queries such as isPlaying or getVideoWidth build
 * a player when none exists. On host pause it saves the position, stops the player asynchronously
 * and drops it, so the next use starts from a new player. When a surface arrives, it binds surface
 * and URI, seeks to the saved position and defers start to the playlist view's splash ad through
 * StartTask.
 */
package com.melnodex.video.ui.videocache;

import android.media.MediaPlayer;
import android.view.Surface;

import com.melnodex.base.log.Logger;
import com.melnodex.common.thread.ThreadPool;
import com.melnodex.child.storyhd.security.SecurityChecker;
import com.melnodex.video.cache.BaseVideoPlayer;
import com.melnodex.video.cache.SystemVideoPlayer;
import com.melnodex.video.player.PlayerUi;

import java.lang.ref.WeakReference;

public class VideoCacheFrg extends BaseVideoCacheFrg {
    SystemVideoPlayer mediaPlayer;
    
    private MediaPlayer.OnSeekCompleteListener seekCompleteListener = new SeekCompleteListener(this);

    private BaseVideoPlayer.PlayerCoreListener playerListener = new PlayerEventListener(this);
    
    /**
     * playerFactory must be set here, because onCreateView uses it to register and obtain
     * playbackListener.
     */
    public static VideoCacheFrg create(PlayerUi playerFactory) {
        VideoCacheFrg frg = new VideoCacheFrg();
        frg.playerFactory = playerFactory;
        return frg;
    }

    /**
     * Synchronized on the fragment so concurrent callers share one player. The listeners and the
     * current activity context are attached only when it is created.
     */
    synchronized SystemVideoPlayer getPlayer() {
        if (mediaPlayer == null) {
            Logger.debug(Tag, "create new media player");
            mediaPlayer = SystemVideoPlayer.create();
            mediaPlayer.setPlayerListener(playerListener);
            mediaPlayer.setOnSeekCompleteListener(seekCompleteListener);
            mediaPlayer.setContext(getActivity());
        }
        return mediaPlayer;
    }

    private static class PlayerStopTask implements Runnable {

        /**
         * Weak so a player dropped elsewhere can be collected before the task runs. In that case
         * stop is skipped.
         */
        private WeakReference<SystemVideoPlayer> playerRef;
        
        public PlayerStopTask(SystemVideoPlayer player) {
            playerRef = new WeakReference<SystemVideoPlayer>(player);
        }
        
        @Override
        public void run() {
            SystemVideoPlayer player = playerRef.get();
            if (player == null) {
                return;
            }
            player.stop();
        }
    }
    
	@Override
	protected boolean stopMediaPlayer() {
	    getPlayer().stop();
		return true;
	}

	/**
	 * The first resume only starts the timer. Every later resume also reloads the current item.
	 */
	@Override
	public void onHostResume() {
	    Logger.debug(Tag, "fragment resume");
        timer.start(timerInterval);
        if (skipFirstResume) {
            skipFirstResume = false;
            return;
        }
        loadCurrent();
	}

	@Override
	public void onHostPause() {
	    super.onHostPause();
        SystemVideoPlayer player = getPlayer();
        // State 4 is what isPlaying treats as playing. The position is kept unless the player
        // reports state 2 or the security check blocks.
        if (player.getCurrentState() != 2 && !SecurityChecker.isBlocked()) {
            seekPosition = player.getCurrentPosition();
        }
		// Stopped off the calling thread. Nulling mediaPlayer right after makes isPlayerNull true
		// and forces getPlayer to build a new player.
		ThreadPool.execute(ThreadPool.Priority.IMMEDIATELY, new PlayerStopTask(player));
        
        mediaPlayer = null;
		if (surfaceListener != null) {
			surfaceListener = null;
		}
        
        removeVideoView();
	}
	
    /**
     * Playback start is handed to showSplashAd, wrapped in a StartTask.
     */
    void postPlayerTask(SystemVideoPlayer player) {
        playbackListener.showSplashAd(new StartTask(this, player));
    }

	@Override
	public int getVideoWidth() {
		SystemVideoPlayer player = getPlayer();
		if (player != null) {
			return player.getVideoWidth();
		}
		return 0;
	}

	@Override
	public int getVideoHeight() {
		SystemVideoPlayer player = getPlayer();
		if (player != null) {
			return player.getVideoHeight();
		}
		return 0;
	}

	@Override
    protected void setDataSource() {
		SystemVideoPlayer player = getPlayer();
		if (player != null && videoUri != null ) {
			player.setVideoURI(videoUri);
			postPlayerTask(player);
		}
		
	}

	/**
	 * The surface may arrive after a pause recreated the player, so the URI is set again and
	 * seekPosition restored. loadTicks is reset so the load watch counts from this point.
	 */
	@Override
	protected void onSurfaceReady(Surface surface) {
		SystemVideoPlayer player = getPlayer();
		if (player != null && videoUri != null) {
			player.setSurface(surface);
			player.setVideoURI(videoUri);
			if (seekPosition != 0) {
				player.seekTo(seekPosition);
			}
			if (playbackListener != null)
				playbackListener.restoreLayout();
			loadTicks = 0;
			postPlayerTask(player);
		}
	}

    @Override
    protected void onSurfaceSizeChanged() {
        
    }

    @Override
    protected void onSurfaceDestroyed() {
        
    }

    @Override
    protected int getBufferPercentage() {
        SystemVideoPlayer player = getPlayer();
        if (player != null) {
            return player.getBufferPercentage();
        }
        return 0;
    }

    @Override
    protected void seekPlayer(int pos) {
        SystemVideoPlayer player = getPlayer();
        if (player != null) {
            // Starting after the seek resumes playback even if the player was paused.
            player.seekTo(pos);
            player.start();
        }
    }

    @Override
    protected void onProgressChanged(int bufferProgress) {
        
    }

    @Override
    protected boolean isPlayerNull() {
        // Reads the field directly so the check never creates a player.
        return mediaPlayer == null;
    }

    @Override
    protected String getPlayerType() {
        // Sent as the player parameter in the proxy URL built by requestMvUrl.
        return "1";
    }

    @Override
    public boolean isPlaying() {
        return getPlayer().getCurrentState() == 4;
    }

    /**
     * Toggles playback: pauses when in state 4, otherwise resumes.
     */
    @Override
    public void play() {
        SystemVideoPlayer player = getPlayer();
        if (player.getCurrentState() == 4) {
            player.pause();
        } else {
            player.resume();
        }
    }

    @Override
    public int getDuration() {
        return this.getPlayer().getDuration();
    }
    
    @Override
    public int getPosition() {
        return this.getPlayer().getCurrentPosition();
    }

}
