/*
 * Namespace of player event types: the PlayerEventListener callback set with its empty
 * PlayerEventAdapter, small control, result and item callbacks, integer notify and error codes,
 * and string keys for broadcasts and playback intents. Nothing here holds state; each member is a
 * constant, an empty class or a contract for code elsewhere.
 */
package com.melnodex.video.player.model;

import com.melnodex.video.data.CommonBean;

/**
 * 播放器事件回调
 */
public class PlayerEvents {
    /**
     * The event a bean is attached to while it plays; CommonBean only holds it.
     */
    public static class PlayEvent {
    }

    /**
     * Every event goes to one listener. All but onStop and onPlay carry isPlayingAd, so
     * handlers can tell an ad from the main item. Extending PlayerEventAdapter avoids stubbing all
     * eleven methods.
     */
    public interface PlayerEventListener {
        /**
         * 播放停止
         */
        void onStop();
        /**
         * 刷新所有信息
         * @param duration 总时长
         * @param position 当前播放位置
         */
        void onPlay(CommonBean bean, long duration, long position, long cache, long cacheTotal,
                    boolean playing, boolean initing);
        /**
         * 播放器准备完成
         * @param isPlayingAd 是否正在播放广告
         */
        public void onPrepared(boolean isPlayingAd);

        /**
         * 播放错误
         * @param isPlayingAd 是否正在播放广告
         */
        void onError(boolean isPlayingAd, int what, int extra, int duration);

        /**
         * 播放位置改变
         * @param isPlayingAd 是否正在播放广告
         */
        void onProgress(boolean isPlayingAd, long pos);

        /**
         * 播放项改变
         * @param isPlayingAd 是否正在播放广告
         */
        void onBeanChanged(boolean isPlayingAd, CommonBean item);

        /**
         * 暂停播放
         * @param isPlayingAd 是否正在播放广告
         */
        void onPause(boolean isPlayingAd);

        /**
         * 缓冲进度回调
         * @param isPlayingAd 是否正在播放广告
         * @param downloaded 已下载长度
         */
        void onBuffer(boolean isPlayingAd, long downloaded);

        /**
         * 播放项已经结束
         * @param isPlayingAd 是否正在播放广告
         */
        void onBeanPrepare(boolean isPlayingAd, CommonBean item);

        /**
         * 播放时长已获取
         * @param isPlayingAd 是否正在播放广告
         * @param duration 播放时长
         */
        void onStartPlay(boolean isPlayingAd, long duration);

        /**
         * 文件长度已获取
         * @param isPlayingAd 是否正在播放广告
         * @param fileLength 文件长度
         */
        void onDurationChanged(boolean isPlayingAd, long fileLength);
    }

    /**
     * Receives play and pause requests with no item or state attached, unlike the state reports of
     * PlayerEventListener.
     */
    public interface ControlCallback {
      public void onPlayRequested();
      public void onPauseRequested();
    }

    /**
     * Integer codes grouped by prefix: NOTIFY_ for preparation and status notices, ERROR_TYPE_ for
     * the kind of failure, ERROR_VALUE_ for its detail. The groups reuse numbers, so
     * NOTIFY_PREPARED, ERROR_TYPE_ASL and ERROR_VALUE_UNKNOWN all equal 1, and a code means
     * something only alongside the field it came from.
     */
    public static class ErrorCodes {
        /**
         * The NOTIFY_ group runs from 0 to 2.
         */
        public static final int NOTIFY_PREPARING = 0;//正在准备
        public static final int NOTIFY_PREPARED = 1;//准备完成
        public static final int NOTIFY_STATUS_CHANGED = 2;//播放状态已改变

        /**
         * The only String in this class, so it cannot be confused with the integer codes.
         */
        public static final String EXIT_KILL = "kill_process";

        /**
         * ERROR_TYPE_ values run from 0 to 5 with no gaps.
         */
        public static final int ERROR_TYPE_MUSIC = 0;
        public static final int ERROR_TYPE_ASL = 1;
        public static final int ERROR_TYPE_NETWORK = 2;
        public static final int ERROR_TYPE_IO = 3;
        public static final int ERROR_TYPE_UNKNOWN = 4;
        public static final int ERROR_TYPE_EXIT_UNKNOWN = 5;
        /**
         * ERROR_VALUE_ values run from 1 to 9; no constant in this group uses 0.
         */
        public static final int ERROR_VALUE_UNKNOWN = 1;
        public static final int ERROR_VALUE_FILE_DELETED = 2;
        public static final int ERROR_VALUE_CANNOT_DECODE = 3;
        public static final int ERROR_VALUE_NO_RESOURCE = 4;
        public static final int ERROR_VALUE_NO_MUSIC = 5;
        public static final int ERROR_VALUE_NO_LOAD = 6;
        public static final int ERROR_VALUE_NO_SPACE = 7;
        public static final int ERROR_VALUE_ASL = 8;
        public static final int ERROR_VALUE_LOADER = 9;
    }

    /**
     * Action strings for status broadcasts covering progress, errors, buffering and general
     * notices; Android matches actions by exact string, so senders and receivers must share these
     * constants.
     */
    public static class BroadcastActions {
        public static final String PROGRESS = "melnodex.child.storyhd.progress";
        public static final String ERROR = "melnodex.child.storyhd.error";
        public static final String BUFFERRING = "melnodex.child.storyhd.bufferring";
        public static final String NOTIFY = "melnodex.child.storyhd.notify";
    }

    /**
     * Action strings for playback commands, one per operation; FORCE_NEXT is a separate action
     * from NEXT, so a receiver must handle each on its own.
     */
    public static class IntentActions {
        public static final String PREV = "melnodex.child.storyhd.prev";
        public static final String NEXT = "melnodex.child.storyhd.next";
        public static final String FORCE_NEXT = "melnodex.child.storyhd.forcenext";
        public static final String SEEK = "melnodex.child.storyhd.seek";
        public static final String STOP = "melnodex.child.storyhd.stop";
        public static final String PLAY = "melnodex.child.storyhd.play";
        public static final String PAUSE = "melnodex.child.storyhd.pause";
        public static final String EXIT = "melnodex.child.storyhd.exit";
    }

    /**
     * Delivers one item result together with whether an ad was playing when it was produced.
     */
    public interface ResultCallback {
        void onResult(boolean isPlayingAd, CommonBean videoInfo);
    }

    /**
     * Next and previous navigation requests, without arguments.
     */
    public interface ActionCallback {
      public void onNext();
      public void onPrevious();
    }

    /**
     * Reports whether a next item exists.
     */
    public interface FlagCallback {
        void onFlag( boolean hasNext);
    }

    /**
     * Item lifecycle callbacks: start, end, and an event carrying the two integers play and total
     * along with the item.
     */
    public interface ItemCallback {
        void onItemStart(CommonBean videoInfo);
        void onItemEnd(CommonBean videoInfo);
        void onItemEvent(int play, int total, CommonBean videoInfo);
    }

    /**
     * Being a non-static inner class, it can only be created through an enclosing instance, as in
     * new PlayerEvents().new PlayerEventAdapter(), usually as an anonymous subclass overriding the
     * needed methods.
     */
    public class PlayerEventAdapter implements PlayerEventListener {
        @Override
        public void onStop() {

        }

        /**
         * onPlay carries the whole playback picture at once: item, duration, position, cache
         * values and the playing and initing flags.
         */
        @Override
        public void onPlay(CommonBean bean, long duration, long position, long cache, long cacheTotal, boolean playing, boolean initing) {

        }

        @Override
        public void onPrepared(boolean isPlayingAd) {

        }

        @Override
        public void onError(boolean isPlayingAd, int what, int extra, int duration) {

        }

        @Override
        public void onProgress(boolean isPlayingAd, long pos) {

        }

        @Override
        public void onBeanChanged(boolean isPlayingAd, CommonBean item) {

        }

        @Override
        public void onPause(boolean isPlayingAd) {

        }

        @Override
        public void onBuffer(boolean isPlayingAd, long downloaded) {

        }

        @Override
        public void onBeanPrepare(boolean isPlayingAd, CommonBean item) {

        }

        @Override
        public void onStartPlay(boolean isPlayingAd, long duration) {

        }

        @Override
        public void onDurationChanged(boolean isPlayingAd, long fileLength) {

        }
    }
}
