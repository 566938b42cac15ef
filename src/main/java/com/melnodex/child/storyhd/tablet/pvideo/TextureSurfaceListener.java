package com.melnodex.child.storyhd.tablet.pvideo;

import android.graphics.SurfaceTexture;
import android.view.TextureView;

import com.melnodex.base.log.Logger;

class TextureSurfaceListener implements TextureView.SurfaceTextureListener {
    final PVideoViewFrg fragment;

    TextureSurfaceListener(PVideoViewFrg fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        Logger.info(PVideoViewFrg.TAG, "surfaceCreated " + fragment.playerTag());
        if (fragment.getPlayer() != null) {
            fragment.createSurface(surface);
            fragment.startPlay(true);
        }
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        Logger.info(PVideoViewFrg.TAG, "surfaceDestroyed " + fragment.playerTag());
        // The player is detached before the texture goes away. Returning true lets the TextureView
        // release the SurfaceTexture itself.
        if (fragment.player != null) {
            fragment.player.setSurface(null);
            fragment.surface = null;
        }
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {
    }
}
