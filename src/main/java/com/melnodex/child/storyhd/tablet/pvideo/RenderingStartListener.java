package com.melnodex.child.storyhd.tablet.pvideo;

import android.view.View;

import com.aliyun.player.IPlayer;

class RenderingStartListener implements IPlayer.OnRenderingStartListener {
    final PVideoViewFrg fragment;

    RenderingStartListener(PVideoViewFrg fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRenderingStart() {
        // The cover stays visible until the first frame renders.
        fragment.coverImage.setVisibility(View.GONE);
    }
}
