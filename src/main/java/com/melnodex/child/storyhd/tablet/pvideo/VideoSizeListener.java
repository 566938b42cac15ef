package com.melnodex.child.storyhd.tablet.pvideo;

import com.aliyun.player.IPlayer;

/**
 * Ignores size changes; nothing here adjusts the layout to the video dimensions.
 */
class VideoSizeListener implements IPlayer.OnVideoSizeChangedListener {
    final PVideoViewFrg fragment;

    VideoSizeListener(PVideoViewFrg fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onVideoSizeChanged(int width, int height) {
    }
}
