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
     * The player screen pauses: the view stops its timer and pauses or releases its player.
     */
    void onHostPause();
    /**
     * The player screen resumes: the view restarts its timer and resumes or reloads the item.
     */
    void onHostResume();
    /**
     * Loads the play list's current item into the player.
     */
    void loadCurrent();
}
