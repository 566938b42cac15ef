/*
 * Lifecycle contract for an ad: load it with a flag, later destroy it.
 */
package com.melnodex.video.ui.ad;

/**
 * 广告控制器
 */
public interface AdController {

    void load(boolean show);

    void destroy();
}
