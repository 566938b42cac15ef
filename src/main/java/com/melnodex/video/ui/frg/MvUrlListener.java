/*
 * Receives source callbacks for the fragment and turns each usable URI into a new SurfaceView;
 * playback begins later, when SurfaceCallback.surfaceCreated sees the new holder. The three source
 * callbacks do nothing unless the fragment is resumed, and they set usingCache and cacheIncomplete
 * for getBufferPercent before rebuilding the surface. onProgress is handled as a failure to get a
 * source: it counts the error and reports PlayState.ERROR.
 */
package com.melnodex.video.ui.frg;

import android.graphics.Color;
import android.net.Uri;
import android.view.SurfaceHolder;
import android.widget.RelativeLayout;

import com.melnodex.base.log.Logger;
import com.melnodex.video.listener.PlayerListener;
import com.melnodex.video.player.model.PlayState;

class MvUrlListener implements PlayerListener {
	final DuoMvFrg frg;

	MvUrlListener(DuoMvFrg frg)
	{
		this.frg = frg;
	}

	@Override
	public void onSourceChanged(Uri uri) {
		if (!frg.isResumed())
			return;
		frg.usingCache = false;
		if (uri != null) {
			frg.cacheIncomplete = false;

			frg.resetSurfaceCallback();
			bindSurface(uri);
			if (frg.resumePosition != 0) {
				frg.getMediaPlayer().seekTo(frg.resumePosition);
				Logger.info(DuoMvFrg.Tag, "--1--------------onGetMVPlayerUrl---seekTo-" + frg.resumePosition);
				Logger.info(DuoMvFrg.Tag, "--1--------------onGetMVPlayerUrl---seekTo-" + frg.resumePosition);
			}
			frg.logStartPlay("network");
		} else {
			Logger.warn(DuoMvFrg.Tag, "get mv antistealingurl error!");
		}
	}
	@Override
	public void onSourceChangedWithFlag(Uri uri, boolean localCached) {
		Logger.warn("mvdebug","onGetMVPlayerCacheFile");
		if (!frg.isResumed())
			return;
		frg.usingCache = true;
		frg.errorMessage = "";
		if (uri != null) {
			frg.cacheIncomplete = !localCached;
			frg.resetSurfaceCallback();
			bindSurface(uri);

			if (frg.cacheIncomplete) {
				frg.logStartPlay("unfinish_cache");
			} else {
				frg.logStartPlay("finish_cache");
			}
			Logger.info(DuoMvFrg.Tag, "startplay："+uri.toString()+" pos:"+frg.resumePosition);
		} else {
			Logger.warn(DuoMvFrg.Tag, "get cache mv antistealingurl error!");
		}
	}

	@Override
	public void onUriStarted(Uri uri) {
		if (!frg.isResumed())
			return;
		frg.usingCache = true;
		frg.errorMessage = "";
		if (uri != null) {
			frg.cacheIncomplete = false;
			frg.resetSurfaceCallback();
			bindSurface(uri);
			Logger.info(DuoMvFrg.Tag, "startplay："+uri.toString()+" pos:"+frg.resumePosition);
			frg.playerController.setBufferProgress(100);
			frg.logStartPlay("download");
		} else {
			Logger.warn(DuoMvFrg.Tag, "get download mv antistealingurl error!");
		}
	}

	/**
	 * videoUri must be set before the surface is added, because surfaceCreated reads it; the old
	 * surface is removed first so that only one sits in the container.
	 */
	private void bindSurface(Uri uri) {
		frg.videoUri = uri;
		frg.removeVideoViews();
		frg.surfaceView = frg.new PlayerSurfaceView(frg.getActivity());
		frg.surfaceView.getHolder().setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
		frg.surfaceView.getHolder().addCallback(frg.surfaceCallback);
		frg.surfaceView.setFocusable(true);
		frg.surfaceView.setFocusableInTouchMode(true);
		frg.surfaceView.requestFocus();
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.MATCH_PARENT);
		frg.surfaceView.setLayoutParams(lp);
		frg.surfaceView.setBackgroundColor(Color.TRANSPARENT);
		frg.addSurfaceView(frg.surfaceView, lp);
		frg.playerController.restoreLayout();
		frg.showVideoView();
		frg.surfaceView.requestLayout();
		frg.surfaceView.invalidate();
		frg.surfaceView.requestFocus();
	}
	
	@Override
	public void onProgress(int progress) {
		frg.errorMessage = "";
		frg.cacheIncomplete = false;
		Logger.warn(DuoMvFrg.Tag, "get mv antistealingurl error:"
				+ progress);
		frg.updateBeanCount();
		frg.playerController.onPlayStateChanged(PlayState.ERROR);
	}

	@Override
	public void onMessage(String message) {
	}

	@Override
	public void onFullscreenChanged(boolean fullscreen) {
		frg.exitPlayer();
	}

	@Override
	public void onReady() {
	}

	@Override
	public void onDuration(long duration) {
		frg.hasLongWait = false;
	}

	@Override
	public void onBufferChanged(int buffer) {
	}

	@Override
	public void onIndexSelected(int status) {
	}
}
