/*
 * Receives every player event from the bound service and keeps MainPlayController's cached state
 * in step. Progress and buffer events feed the auto-pause and resume logic, while duration, start
 * and bean events update the stored timing and the current bean. Each event is then forwarded to
 * the controller's listeners, either directly or, for progress and buffer, posted to the UI
 * thread. While isRequestBlocked holds, every handler except onBeanPrepare and onError returns at
 * once.
 */
package com.melnodex.child.storyhd.tablet.player;

import com.melnodex.child.storyhd.favorite.FavoriteManager;
import com.melnodex.child.storyhd.play.PlayState;
import com.melnodex.video.data.CommonBean;
import com.melnodex.video.player.model.PlayerEvents;

class PlayerEventRelay implements PlayerEvents.PlayerEventListener {
    final MainPlayController controller;

    PlayerEventRelay(MainPlayController c) {
        controller = c;
    }

    private boolean isRequestBlocked() {
        return PlayState.mRequestType == 19;
    }

    @Override
    public void onBuffer(boolean prepared, long secondaryProgress) {
        if (isRequestBlocked())
            return;

        // Only the buffered length is new here. The controller's existing totalLength is passed
        // back so that onBufferProgress can decide whether to lift an auto-pause.
        controller.onBufferProgress(controller.totalLength,
                secondaryProgress);

        MainPlayController.act.runOnUiThread(new BufferDispatch(this, prepared, secondaryProgress));
    }

    @Override
    public void onError(boolean prepared, int code, int progress, int duration) {
    }

    @Override
    public void onProgress(boolean prepared, long progress) {
        if (isRequestBlocked())
            return;

        // Stored before onPlayProgress runs, so listeners and the auto-pause check see the same
        // position.
        controller.position = progress;
        final int SHOW_PREVIEW_TOP_THRESHOLD = 20000;
        final int SHOW_PREVIEW_BEFORE = 5000;
        // The preview latch trips after 20000 by default, or after 5000 when the current bean has
        // an image URL. For example, with an image URL set, progress 6000 sets previewShown.
        // onBeanChanged resets it for the next bean.
        int threshold = SHOW_PREVIEW_TOP_THRESHOLD;
        if (controller.currentBean != null && controller.currentBean.imageUrl != null) {
            threshold = SHOW_PREVIEW_BEFORE;
        }

        if (!controller.previewShown &&
                progress > threshold &&
                controller.currentBean != null) {
            controller.previewShown = true;
        }

        controller.onPlayProgress(controller.duration, progress);
        MainPlayController.act.runOnUiThread(new ProgressDispatch(this, prepared, progress));
    }

    @Override
    public void onDurationChanged(boolean prepared, long duration) {
        if (isRequestBlocked())
            return;

        // The player's reported duration is stored as totalLength, the value the buffering
        // arithmetic uses. Listeners are notified on the caller's thread.
        controller.totalLength = duration;
        controller.forEachListener(new DurationInvoker(this, prepared, duration));
    }

    @Override
    public void onStartPlay(boolean prepared, long duration) {
        if (isRequestBlocked())
            return;

        // A positive episodeCount overrides the player's duration, so 90 becomes 90000. This must
        // be assigned before PositionInvoker runs, because it reads controller.duration when
        // invoked.
        CommonBean bean = PlayState.getCurrentChapter();
        if (bean != null && bean.episodeCount > 0)
            controller.duration = bean.episodeCount * 1000;
        else
            controller.duration = duration;
        controller.forEachListener(new PositionInvoker(this, prepared));
    }

    @Override
    public void onBeanPrepare(boolean prepared, CommonBean bean) {
        controller.forEachListener(new BeanPrepareInvoker(this, prepared, bean));
    }

    @Override
    public void onBeanChanged(boolean prepared, CommonBean bean) {
        if (isRequestBlocked())
            return;

        // Resetting the preview latch and setting currentBean come before the fan-out, so
        // listeners see the new bean. The bean must be non-null, because its fields are read
        // below.
        controller.previewShown = false;
        controller.currentBean = bean;
        controller.forEachListener(new BeanChangedInvoker(this, prepared, bean));

        if(bean.likeCount != 6)
            FavoriteManager.getInstance().addRecent(bean);

        int method = controller.currentBean.method;
    }

    /**
     * Routed through the controller so that the playing flag and notification button update on the
     * UI thread.
     */
    @Override
    public void onPrepared(boolean prepared) {
        if (isRequestBlocked())
            return;
        controller.notifyPlayingChanged(prepared);
    }

    @Override
    public void onPause(boolean prepared) {
        if (isRequestBlocked())
            return;
        controller.forEachListener(new PauseInvoker(this, prepared));
    }

    @Override
    public void onStop() {
        if (isRequestBlocked())
            return;

        controller.forEachListener(new CompletionInvoker(this));
    }

    /**
     * The player's prepared flag is forwarded as the listeners' previewMode argument.
     */
    @Override
    public void onPlay(CommonBean bean, long currentPosition,
                       long bufferedPosition, long duration, long totalLength,
                       boolean isPlaying, boolean prepared) {
        if (isRequestBlocked())
            return;
        controller.forEachListener(new PlayInvoker(this, bean,
                currentPosition, bufferedPosition, duration, totalLength,
                isPlaying, prepared));
    }
}
