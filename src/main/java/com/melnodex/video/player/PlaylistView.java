package com.melnodex.video.player;

import android.view.View;

import com.melnodex.common.callback.Callback;
import com.melnodex.video.data.BeanList;
import com.melnodex.video.data.CommonBean;
import com.melnodex.video.player.model.PlayState;

public interface PlaylistView {
  View getView();

  /**
   * 选择集更新
   */
  void setData(BeanList<CommonBean> beanList);

  void setRange(int start, int end);

  boolean hasItems();

  boolean isInRange(int start, int end);

  void scrollTo(int position);

  /**
   * 是否正在加载
   */
  boolean isLoading();

  /**
   * ShowAnimatorListener calls this with the controller's current index each time the view is
   * shown.
   */
  void setSelection(int index);

  /**
   * 进度
   */
  void setProgress(int progress);

  void setPlayState(PlayState state);

  /**
   * 正在播放视频
   */
  void setCurrentIndex(int index);

  /**
   * 元素变更通知
   */
  void notifyDataChanged();

  void clear();

  /**
   * 播放界面刷新
   */
  void refresh();
  void hide();
  void show();
  void setCallback(Callback<Object> callback);

  /**
   * 可见性
   */
  void setVisible(boolean visible);

  /**
   * 连续剧名称集合
   */
  void setTitle(String title);

  void setControls(PlayerControls controls);

  void updateItem(CommonBean bean, BeanList<CommonBean> bl, int index);

}
