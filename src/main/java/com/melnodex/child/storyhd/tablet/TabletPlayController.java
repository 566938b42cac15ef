/*
 * Drives the tablet playback bar. Player callbacks from PlayerEvents.PlayerEventListener store the
 * current bean, total duration and position, then render the title, subtitle, time text, play
 * button, play-mode icon and a 0 to 200 seek bar with buffered secondary progress. Button taps go
 * to MainPlayController or open popups, and a finished seek-bar drag becomes a seek broadcast. The
 * isTracking flag is shared between the SeekBar callbacks and updateProgress, so player updates do
 * not move the thumb while the user drags. bindViews must run before progress, buffer and bean
 * callbacks, because several of them use the views directly.
 */
package com.melnodex.child.storyhd.tablet;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import com.melnodex.base.log.Logger;
import com.melnodex.base.util.ToastUtil;
import com.melnodex.child.storyhd.R;
import com.melnodex.child.storyhd.play.PlayState;
import com.melnodex.child.storyhd.tablet.player.MainPlayController;
import com.melnodex.child.storyhd.tablet.player.SleepTimer;
import com.melnodex.child.storyhd.tablet.popup.MorePopupWindow;
import com.melnodex.child.storyhd.tablet.popup.PlayModePopup;
import com.melnodex.child.storyhd.tablet.popup.PlaylistPopup;
import com.melnodex.ui.util.ViewUtils;
import com.melnodex.ui.widget.DuoImageView;
import com.melnodex.video.data.CommonBean;
import com.melnodex.video.message.TaskManager;
import com.melnodex.video.ad3.PlaybackEvents;
import com.melnodex.video.player.model.PlayerEvents;
import com.melnodex.video.config.AppConstants;
import com.melnodex.video.config.ClickUtils;
import com.melnodex.video.config.TimeUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class TabletPlayController implements View.OnClickListener, SeekBar.OnSeekBarChangeListener,
        PlayerEvents.PlayerEventListener {

    private static final String TAG = "TabletPlayControl";

    private TextView timeView, titleView, subtitleView;
    private SeekBar seekBar;
    // 播放/暂停
    private DuoImageView playPauseButton;
    // 播放模式
    private DuoImageView playModeButton;


    private Activity activity;

    /**
     * Seek bar scale: every position is mapped onto 0..200, so one step is 1/200 of the duration.
     */
    private final int maxProgress = 200;
    /**
     * True from onStartTrackingTouch until onStopTrackingTouch ends. While it is set,
     * updateProgress leaves the bar and time text alone and onProgressChanged previews the drag
     * target.
     */
    private boolean isTracking;
    private CommonBean currentBean;
    /**
     * Last known total, which feeds both the time text and all seek-bar arithmetic; a value of
     * zero or less disables progress drawing and drag previews.
     */
    private long duration;
    private long position;
    private boolean buffering = false;
    /**
     * Total and buffered amounts from the last updateBuffer call. onDurationChanged sets the
     * total, and onBuffer passes it back in; onStopTrackingTouch compares the two to pick a seek
     * branch.
     */
    private long bufferDuration = 0, bufferPosition = 0;


    public TabletPlayController(Activity act) {
        activity = act;

        // Registration is needed for onPlayComplete below to receive PlaybackEvents.Completed
        // events on the main thread. The activity unregisters it when it is destroyed.
        EventBus.getDefault().register(this);
    }

    /**
     * Looks up the bar's views and sets the seek bar scale and listener. The previous, next, more
     * and list buttons keep no field, because onClick tells them apart by view id.
     */
    public void bindViews(final View view) {
        timeView = ViewUtils.findTextView(view, R.id.tablet_item_time);
        titleView = ViewUtils.findTextView(view, R.id.tablet_item_title);
        subtitleView = ViewUtils.findTextView(view, R.id.tablet_item_subtitle);
        seekBar = (SeekBar) view.findViewById(R.id.tablet_player_seekbar);
        seekBar.setMax(maxProgress);
        seekBar.setOnSeekBarChangeListener(this);
        playPauseButton = findClickView(view, R.id.tablet_play_pause_btn);
        findClickView(view, R.id.tablet_play_next_btn);
        findClickView(view, R.id.tablet_playctr_more);
        findClickView(view, R.id.tablet_play_pre_btn);
        findClickView(view, R.id.tablet_play_list);
        playModeButton = findClickView(view, R.id.tablet_lyric_playmode);

    }

    /**
     * When the id is absent nothing is attached and null is returned, so playPauseButton or
     * playModeButton can stay null.
     */
    private DuoImageView findClickView(final View rootView, int res) {
        DuoImageView view = (DuoImageView) rootView.findViewById(res);
        if (view != null) {
            view.setOnClickListener(this);
        }
        return view;
    }

    /**
     * 刷新所有信息接口
     *
     * @param bean
     * @param duration
     * @param position
     * @param cache
     * @param cacheTotal
     * @param playing
     * @param initing
     */
    @Override
    public void onPlay(CommonBean bean, long duration, long position, long cache, long cacheTotal,
                                boolean playing,
                                boolean initing) {
        // Full refresh: stores the bean and times, then redraws the button and texts; the cache
        // arguments are not used here.
        this.currentBean = bean;
        this.duration = duration;
        this.position = position;
        updatePlayButton(playing);
        updateDisplay();
    }

    @Override
    public void onError(boolean playing, int mode, int code, int extra) {

    }

    /**
     * With no bean, the title, subtitle and time fall back to the placeholder texts. Otherwise the
     * time text is built from the stored position and duration. The play-mode icon is refreshed in
     * both cases.
     */
    private void updateDisplay() {
        if (currentBean == null) {
            ViewUtils.setText(titleView, "童谣乐园");
            ViewUtils.setText(subtitleView, "童谣乐园");
            ViewUtils.setText(timeView, "00:00 | 00:00");
        } else {
            ViewUtils.setText(titleView, currentBean.title);
            ViewUtils.setText(subtitleView, currentBean.subtitle);

            String timeStr = formatTimeText();
            ViewUtils.setText(timeView, timeStr);
        }
        updatePlayMode(PlayState.mPlayMode);
    }

    /**
     * Clears the bar and time, then restores the placeholder title and subtitle; onPlayComplete
     * uses it to return to the idle look.
     */
    public void resetInfo() {
        resetProgress();
        ViewUtils.setText(titleView, "童谣乐园");
        ViewUtils.setText(subtitleView, "童谣乐园");
    }

    /**
     * Package-private so PlayControlResetTask can call it. The seek bar check lets it run before
     * bindViews has found the bar.
     */
    final void resetProgress() {
        if (seekBar != null) {
            seekBar.setProgress(0);
            seekBar.setSecondaryProgress(0);
        }
        ViewUtils.setText(timeView, "00:00 | 00:00");
    }

    /**
     * Shows the pause image while playing and the play image otherwise; does nothing before the
     * button is bound.
     */
    private void updatePlayButton(boolean isPlaying) {
        if (playPauseButton == null)
            return;
        if (isPlaying) {
            playPauseButton.setStatusImage("tablet_playctr_pause");
        } else {
            playPauseButton.setStatusImage("tablet_playctr_play");
        }
    }

    /**
     * The icon comes first from SleepTimer's display minutes: 2, 5 or 10 pick the matching stop
     * icon. Only other values fall through to PlayState.mPlayMode, where 0 picks the circle icon
     * and anything else the single icon. For example, 5 minutes shows icon_stop_5_selected even
     * when the mode is 1.
     */
    public void updatePlayMode(int mode) {
        int time = SleepTimer.getInstance().getDisplayMinutes();
        switch (time) {
            case 2:
                playModeButton.setImageResource(R.drawable.icon_stop_2_selected);
                break;
            case 5:
                playModeButton.setImageResource(R.drawable.icon_stop_5_selected);
                break;
            case 10:
                playModeButton.setImageResource(R.drawable.icon_stop_10_selected);
                break;
            default:
                if (PlayState.mPlayMode == 0) {
                    playModeButton.setImageResource(R.drawable.icon_play_mode_circle_selected);
                } else {
                    playModeButton.setImageResource(R.drawable.icon_play_mode_single_selected);
                }
                break;
        }
    }

    /**
     * Builds "position | duration" from the stored fields, each formatted by TimeUtils.formatTime.
     */
    private String formatTimeText() {
        return TimeUtils.formatTime(position) + " | " + TimeUtils.formatTime(duration);
    }

    /**
     * Same layout as formatTimeText, but with a caller-given current time; onProgressChanged uses
     * it to preview a drag target.
     */
    private String formatTime(long timePoint) {
        return TimeUtils.formatTime(timePoint) + " | " + TimeUtils.formatTime(duration);
    }

    /**
     * Only records the buffer total; the bar is redrawn on the next onBuffer.
     */
    @Override
    public void onDurationChanged(boolean playing, long cacheDuration) {
        bufferDuration = cacheDuration;
    }

    /**
     * Here cacheDuration is the buffered amount, drawn against the total stored by
     * onDurationChanged.
     */
    @Override
    public void onBuffer(boolean playing, long cacheDuration) {
        updateBuffer(bufferDuration, cacheDuration);
    }

    /**
     * Stores the total that later onProgress calls scale against.
     */
    @Override
    public void onStartPlay(boolean playing, long progressDuration) {
        duration = progressDuration;
    }

    /**
     * Until onStartPlay has supplied a positive total, updateProgress returns without drawing.
     */
    @Override
    public void onProgress(boolean playing, long progressDuration) {
        updateProgress(duration, progressDuration);
    }

    /**
     * Shows the new bean's title and subtitle and zeroes the time text at once, without changing
     * currentBean or the seek bar.
     */
    @Override
    public void onBeanChanged(boolean playing, CommonBean bean) {
        titleView.setText(bean.title);
        subtitleView.setText(bean.subtitle);
        timeView.setText("00:00 | 00:00");
    }

    @Override
    public void onBeanPrepare(boolean playing, CommonBean bean) {
        // Hands the seek bar and time reset to TaskManager instead of doing it inside this
        // callback.
        TaskManager.getInstance().post(new PlayControlResetTask(this));
    }

    @Override
    public void onPause(boolean ready) {

    }

    @Override
    public void onPrepared(boolean playing) {
        updatePlayButton(!playing);
    }

    @Override
    public void onStop() {
        // Stopping clears only the bar and time; the title and subtitle stay.
        resetProgress();
    }

    /**
     * 更新进度条和时间
     *
     * @param totalDuration  总时间
     * @param progressDuration 当前进度
     */
    public void updateProgress(long totalDuration, long progressDuration) {
        // The assignment stores totalDuration in the duration field before the check, so a total
        // of zero or less is also kept. That makes onProgressChanged skip its previews until a
        // positive total arrives.
        if ((duration = totalDuration) <= 0) {
            return;
        }

        // During a drag, player updates are dropped, so the thumb and the previewed time are not
        // overwritten; position is not updated either.
        if (isTracking)
            return;

        if (seekBar == null)
            return;

        position = progressDuration;
        String timeStr = "";
        // Duration is already positive here, so only a negative position reaches the else, which
        // puts the thumb at 0 and leaves the time text unchanged.
        if (duration > 0 && position >= 0) {
            timeStr = TimeUtils.formatTime(position) + " | " + TimeUtils.formatTime(duration);
            ViewUtils.setText(timeView, timeStr);
            // Scales the position to 0..200 in long arithmetic before the cast. For example,
            // position 30000 of duration 120000 gives 30000 * 200 / 120000 = 50.
            int progress = (int) (position * maxProgress / duration);
            seekBar.setProgress(progress);
        } else {
            seekBar.setProgress(0);
        }

    }

    /**
     * Stores both values for onStopTrackingTouch, then sets the secondary progress. A total of
     * zero or less, or a negative buffered amount, clears it.
     */
    public void updateBuffer(long totalDuration, long bufferPosition) {
        bufferDuration = totalDuration;
        this.bufferPosition = bufferPosition;
        if (bufferDuration > 0 && this.bufferPosition >= 0) {
            int bufPrg;
            // A fully buffered item is set to exactly 200 without dividing. Otherwise the value is
            // scaled, e.g. 45000 buffered of 180000 gives 45000 * 200 / 180000 = 50.
            if (bufferDuration == this.bufferPosition) {
                bufPrg = maxProgress;
            } else {
                bufPrg = (int) (this.bufferPosition * maxProgress / bufferDuration);
            }
            seekBar.setSecondaryProgress(bufPrg);
        } else {
            seekBar.setSecondaryProgress(0);
        }
    }

    @Override
    public void onClick(View v) {

        // Playback buttons go to MainPlayController. The more and play-mode buttons open their
        // popups anchored at the tapped view.
        switch (v.getId()) {
            case R.id.tablet_play_pause_btn:
                MainPlayController.getInstance(activity).playOrPause();
                break;
            case R.id.tablet_play_pre_btn:
                MainPlayController.getInstance(activity).prev();
                break;
            case R.id.tablet_play_next_btn:
                MainPlayController.getInstance(activity).next();
                break;
            case R.id.tablet_play_list:
                // The playlist popup opens only when PlayState.mChapterList has entries; otherwise
                // a toast is shown and nothing opens.
                if (PlayState.mChapterList == null
                        || PlayState.mChapterList.size() == 0) {
                    ToastUtil.show("暂无播放内容");
                    break;
                }
                PlaylistPopup.getInstance(activity).display(v);
                break;
            case R.id.tablet_playctr_more:
                MorePopupWindow.getInstance(activity).display(v);
                break;
            case R.id.tablet_lyric_playmode:
                PlayModePopup.getInstance(activity).display(v);
                break;
        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

        // Reacts only to user moves while a positive duration is known.
        if (duration > 0 && fromUser) {
            if (isTracking) {
                // Previews the drag target: progress 100 with duration 120000 shows 100 * 120000 /
                // 200 = 60000.
                long tp = (progress * duration / maxProgress);
                timeView.setText(formatTime(tp));
            } else if (position > 0) {
                timeView.setText(formatTime(position));
            }

        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        isTracking = true;
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

        // Seeks only when ClickUtils.isActionAllowed approves the "onStopTrackingTouch" key with
        // 1000 as its argument; isTracking is cleared afterwards either way.
        if (ClickUtils.isActionAllowed("onStopTrackingTouch", 1000)) {
            int progress = seekBar.getProgress();//拖动后的进度
            int secondaryProgress = seekBar.getSecondaryProgress();//缓冲的进度
            if (progress < secondaryProgress) {//拖动位置在缓冲点之前
                // The target is duration * progress / 200, e.g. 180000 * 50 / 200 = 45000. Every
                // branch below sends this same position and logs a different debug tag.
                long setPosition = duration * progress / maxProgress;//拖动后的时间
                if (bufferPosition == bufferDuration) {
                    sendSeekBroadcast((int) setPosition);
                    Logger.debug(TAG, "sendSeekEvent 5");
                } else if (!buffering && (secondaryProgress - progress) * bufferDuration / maxProgress <= AppConstants.BUFFER_PAUSE_LEN) {
                    sendSeekBroadcast((int) setPosition);
                    Logger.debug(TAG, "sendSeekEvent 1");

                } else if (buffering && (secondaryProgress - progress) * bufferDuration / maxProgress >= AppConstants.BUFFER_RESUME_LEN) {
                    sendSeekBroadcast((int) setPosition);
                    Logger.debug(TAG, "sendSeekEvent 2");

                } else {
                    sendSeekBroadcast((int) setPosition);
                    Logger.debug(TAG, "sendSeekEvent 3");

                }
            } else if (progress == maxProgress) {//拖动到终点，可以跳转
                sendSeekBroadcast((int) duration);
                Logger.debug(TAG, "sendSeekEvent 4");

            }
        }

        // Reset even when no seek was sent, so updateProgress starts drawing player updates again.
        isTracking = false;
    }

    /**
     * Prefers the activity given to the constructor and falls back to
     * TabletMainActivity.mInstance.
     */
    private Context getContext() {
        if (activity != null)
            return activity;
        return TabletMainActivity.mInstance;
    }

    /**
     * Sends the target as a broadcast with the action melnodex.child.storyhd.seek, the extra local
     * set to false and the extra pos holding the position.
     */
    private void sendSeekBroadcast(int pos) {
        Intent intent = new Intent("melnodex.child.storyhd.seek");
        intent.putExtra("local", false);
        intent.putExtra("pos", pos);
        getContext().sendBroadcast(intent);
    }

    /**
     * 监听播放完成
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPlayComplete(PlaybackEvents.Completed event) {
        // Returns the bar to its idle look: placeholder texts, zero progress, the play image and
        // the current mode icon.
        resetInfo();
        updatePlayButton(false);
        updatePlayMode(PlayState.mPlayMode);
    }
}
