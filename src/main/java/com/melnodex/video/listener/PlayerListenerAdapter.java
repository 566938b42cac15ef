/*
 * Empty implementation of each PlayerListener callback, so a subclass overrides only the events it
 * needs and every other event is dropped without effect; no method here keeps state or forwards to
 * anything.
 */
package com.melnodex.video.listener;

import android.net.Uri;

/**
 * 适配器
 */
public class PlayerListenerAdapter implements PlayerListener {

    @Override
    public void onReady() {
    }

    @Override
    public void onProgress(int sec) {
    }

    @Override
    public void onDuration(long duration) {
    }

    @Override
    public void onSourceChanged(Uri uri) {
    }

    @Override
    public void onSourceChangedWithFlag(Uri uri, boolean start) {
    }

    @Override
    public void onMessage(String message) {
    }

    @Override
    public void onFullscreenChanged(boolean fullscreen) {
    }

    @Override
    public void onIndexSelected(int index) {
    }

    @Override
    public void onUriStarted(Uri uri) {
    }

    @Override
    public void onBufferChanged(int percent) {
    }

}
