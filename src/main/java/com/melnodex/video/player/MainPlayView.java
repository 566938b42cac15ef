package com.melnodex.video.player;

/**
 * 主播放操作界面代理
 */
public interface MainPlayView extends PlayerControls {

    /**
     * 控制视图可见性
     */
    void setControlsVisible(boolean visible);

    /**
     * 显示正在缓冲提示
     */
    void showLoading();
    /**
     * 隐藏正在缓冲提示
     */
    void hideLoading();
    /**
     * 显示播放错误提示
     */
    void showError();
}
