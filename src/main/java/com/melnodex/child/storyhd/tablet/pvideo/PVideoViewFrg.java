/*
 * A pager page that plays one video with AliPlayer on a TextureView, under a cover image, title
 * and seek bar. When the page becomes visible, startPlay(true) resolves an address through
 * requestUrl and prepares the player. requestUrl prefers a complete cache file, then a partial
 * one, then the cache proxy. onResume after onPause resumes without preparing again. getPlayer
 * creates the player lazily, and onDestroyView or onDestroy releases it. currentUrl is static, so
 * every instance shares the address last requested.
 */
package com.melnodex.child.storyhd.tablet.pvideo;

import android.animation.ValueAnimator;
import android.graphics.SurfaceTexture;
import android.os.Bundle;
import android.support.constraint.Group;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.aliyun.player.AliPlayer;
import com.aliyun.player.AliPlayerFactory;
import com.aliyun.player.IPlayer;
import com.aliyun.player.nativeclass.PlayerConfig;
import com.aliyun.player.source.UrlSource;
import com.danikula.videocache.CacheListener;
import com.danikula.videocache.HttpProxyCacheServer;
import com.melnodex.base.log.Logger;
import com.melnodex.base.prefs.Preferences;
import com.melnodex.common.util.StringUtils;
import com.melnodex.child.storyhd.App;
import com.melnodex.child.storyhd.R;
import com.melnodex.ui.util.ViewFinder;
import com.melnodex.video.data.CommonBean;
import com.melnodex.video.image.ImageLoaderProxy;
import com.melnodex.video.image.ImageOptions;
import com.melnodex.video.cache.CacheUtils;
import com.melnodex.video.play.PlayController;
import com.melnodex.video.ui.videocache.VideoCacheFileUtil;
import com.umeng.analytics.MobclickAgent;

import java.io.File;

public class PVideoViewFrg extends Fragment implements View.OnClickListener, CacheListener {

    /**
     * Shared by all instances: releaseUrl stops cache loading for whatever address any instance
     * requested last.
     */
    private static String currentUrl = "";
    static final String TAG = "PVideoViewFrg";

    private static final String KEY_POS = "PARAM_POS";
    private static final String KEY_VIDEO = "PARAM_VIDEO";
    private static final String KEY_FROM = "PARAM_FROM";

    private static final String KEY_PID = "PARAM_PID";
    private static final String KEY_ROOTID = "PARAM_ROOTID";
    private static final String KEY_CID = "PARAM_CID";

    private int position;
    private CommonBean video;

    private String from = "unknown";
    private int pid = 0;
    private int rootId = 0;
    private int cid = 0;

    ImageView coverImage;
    ImageView pausedIcon;
    private TextureView textureView;

    private View controller;
    boolean flagY = false;
    /**
     * True while the user drags the progress bar; position updates then leave the bar alone.
     */
    boolean isTrackingTouch = false;
    private TextView titleView;

    SeekBar progressBar;
    private SeekBar.OnSeekBarChangeListener seekListener = new ProgressSeekListener(this);

    TextView progressText;
    Group progressGroup;

    Group contentGroup;

    private boolean paused = false;

    private ImageOptions imageOptions = new ImageOptions.Builder()
            .fadeIn(true)
            .diskCacheStrategy(ImageOptions.CacheStrategy.DEFAULT)
            .build();

    /**
     * The values go into the arguments bundle, which the framework keeps when it recreates the
     * fragment. readArguments reads them back in onCreateView.
     */
    public static PVideoViewFrg newInstance(int position, CommonBean bean, String from, int pid, int rootId, int cid) {
        PVideoViewFrg player = new PVideoViewFrg();
        Bundle b = new Bundle();
        b.putInt(KEY_POS, position);
        b.putParcelable(KEY_VIDEO, bean);
        b.putString(KEY_FROM, from);
        b.putInt(KEY_PID, pid);
        b.putInt(KEY_ROOTID, rootId);
        b.putInt(KEY_CID, cid);
        player.setArguments(b);
        return player;
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
            ViewGroup container,
            Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.item_p_video_view, container, false);
        // Arguments are read before bindViews and loadCover, because both use video.
        readArguments();
        bindViews(view);
        loadCover();
        initTexture();
        return view;
    }

    /**
     * Without arguments every field keeps its default, video stays null, and the title and cover
     * stay empty.
     */
    private void readArguments() {
        final Bundle b = getArguments();
        if (b == null) {
            return;
        }
        position = b.getInt(KEY_POS);
        video = b.getParcelable(KEY_VIDEO);
        from = b.getString(KEY_FROM);
        pid = b.getInt(KEY_PID);
        rootId = b.getInt(KEY_ROOTID);
        cid = b.getInt(KEY_CID);
    }

    final String playerTag() {
        getPlayer();
        return "";
    }

    /**
     * Creates the player early if the fragment is attached, and installs the texture listener on
     * the view.
     */
    private void initTexture() {
        AliPlayer player = getPlayer();
        textureView.setSurfaceTextureListener(new TextureSurfaceListener(this));
    }

    private void bindViews(View view) {
        coverImage = (ImageView) ViewFinder.find(view, R.id.cover_image);
        textureView = (TextureView) ViewFinder.find(view, R.id.texture_view);
        controller = ViewFinder.find(view, R.id.v_controller);

        pausedIcon = (ImageView) ViewFinder.find(view, R.id.iv_video_paused);

        contentGroup = (Group) ViewFinder.find(view, R.id.group_contents);
        progressGroup = (Group) ViewFinder.find(view, R.id.group_prog);
        progressBar = (SeekBar) ViewFinder.find(view, R.id.bar_progress);
        titleView = (TextView) ViewFinder.find(view, R.id.tv_title);
        progressText = (TextView) ViewFinder.find(view, R.id.tv_prog);

        // A null video shows an empty title instead of failing.
        titleView.setText(video == null ? "" : video.title);
        progressBar.setOnSeekBarChangeListener(seekListener);

        // The whole controller area toggles play and pause through onClick.
        controller.setOnClickListener(this);

        initSeekBar();
    }


    //*****************以下是seekbar的初始化相关逻辑*******************//
    private void initSeekBar() {
        setSeekBarPressed(false);
    }


    /**
     * Pressed shows the thumb and the pressed track. Released removes the thumb entirely.
     * requestLayout remeasures the bar after its drawables change.
     */
    void setSeekBarPressed(boolean pressed) {
        if (pressed) {
            progressBar.setThumb(getResources().getDrawable(R.drawable.play_progress_thumb_pressed));
            progressBar.setProgressDrawable(
                    getResources().getDrawable(R.drawable.mv_player_seekbar_pressed));
            progressBar.requestLayout();
        } else {
            progressBar.setThumb(null);
            progressBar.setProgressDrawable(
                    getResources().getDrawable(R.drawable.mv_player_seekbar_normal));
            progressBar.requestLayout();
        }
    }

    /********************
     * 以下是player相关
     *****************************
     */
    AliPlayer player;
    long lastPosition;
    long duration;
    /**
     * Reset to 0 on every visibility change.
     */
    long seekPosition;

    /**
     * Created lazily and cached until onDestroyView or onDestroy releases it. Returns null while
     * detached from an activity. Looping is on, so playback restarts at the end.
     */
    final AliPlayer getPlayer() {
        if (null != player) {
            return player;
        }
        if (getActivity() == null) {
            return null;
        }
        // Listeners are attached only here, once per player instance, and each holds a reference
        // to this fragment.
        player = AliPlayerFactory.createAliPlayer(getActivity());
        player.setLoop(true);
        player.setOnCompletionListener(new CompletionListener(this));
        player.setOnErrorListener(new ErrorListener(this));
        player.setOnRenderingStartListener(new RenderingStartListener(this));
        player.setOnPreparedListener(new PreparedListener(this));
        player.setOnVideoSizeChangedListener(new VideoSizeListener(this));
        player.setOnStateChangedListener(new StateChangeListener(this));
        player.setOnInfoListener(new InfoListener(this));
        player.setScaleMode(IPlayer.ScaleMode.SCALE_ASPECT_FIT);
        // The config is read, edited and passed back through setConfig.
        PlayerConfig config = player.getConfig();
        config.mMaxDelayTime = 5000;
        player.setConfig(config);
        return player;
    }

    /**
     * startPlay, pausePlayer and togglePlay compare this against 2 and 3 to decide what to do.
     */
    int playerState;

    private int getPlayerState() {
        return playerState;
    }

    private void loadCover() {
        if (video == null) {
            return;
        }
        // Stores this page's index on the bean itself.
        video.playPosition = position;
        // tagline is passed to the image loader as the cover source, and an empty one clears the
        // cover.
        if (StringUtils.isEmpty(video.tagline)) {
            coverImage.setImageDrawable(null);
        } else {
            ImageLoaderProxy.getInstance().displayWithOptions(coverImage, video.tagline, imageOptions);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Only a resume that follows onPause restarts playback; the first onResume does nothing
        // here. startPlay(false) calls start() on the source already prepared.
        if (paused) {
            paused = false;
            startPlay(false);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        paused = true;
    }

    /**
     * Created from the first SurfaceTexture passed to createSurface. Later calls keep that first
     * Surface.
     */
    Surface surface;

    void createSurface(SurfaceTexture surfaceTexture) {
        if (surface == null && surfaceTexture != null) {
            surface = new Surface(surfaceTexture);
        }
    }

    /**
     * Mirrors the last setUserVisibleHint value, and startPlay does nothing while it is false.
     */
    boolean visible;

    /**
     * With force true it stops the player, sets a new data source and prepares it, counting a play
     * in preferences and sending an analytics event. With false it only calls start(). Both paths
     * call requestUrl first, so the cache listener and url are refreshed even when only resuming.
     */
    final void startPlay(boolean force) {
        AliPlayer player = getPlayer();
        // Returns early when the page is hidden, the fragment is detached (no player), the state
        // is 3, or no surface exists yet. A later call must then start playback.
        if (!visible || player == null
                || getPlayerState() == 3
                || surface == null) {
            return;
        }

        Logger.debug(TAG, "startPlay() " + playerTag());

        requestUrl();

        player.setSurface(surface);
        if (force) {
            player.stop();
            UrlSource source = new UrlSource();
            source.setUri(url);
            player.setDataSource(source);
            player.prepare();
            // Read-then-write that adds 1 per forced start, so the first start stores 1.
            final int count = Preferences.getInt("key_video_play_times", 0) + 1;
            Preferences.putInt("key_video_play_times", count);
            MobclickAgent.onEvent(getContext(), "ali_player_video_p", "onStart");
        } else {
            player.start();
        }
    }


    //*****************以下是url相关
    protected String url = null;

    /**
     * Stops loading the previous address first. With no video or no play address it returns,
     * leaving url as it was.
     */
    protected void requestUrl() {
        releaseUrl();
        if (video == null) {
            return;
        }
        Logger.info(TAG, "requestMvUrl");
        HttpProxyCacheServer instance = CacheUtils.getInstance();

        if (TextUtils.isEmpty(video.pickPlayUrl())) {
            return;
        }

        currentUrl = video.pickPlayUrl();
        // For a play address U this yields U + "?alive=1&ver=&from=" + the current bean's
        // fromPath, with alive=0 when the proxy server is not alive. The "?" is added whether or
        // not U already has a query.
        currentUrl += instance.isAlive() ? "?alive=1" : "?alive=0";
        currentUrl += "&ver=";
        currentUrl += "&from=" + PlayController.getInstance().getCurrentBean().fromPath;

        // Unregistering first keeps this fragment listening for only one address at a time.
        instance.unregisterCacheListener(this);
        instance.registerCacheListener(this, currentUrl);

        // Preference order: complete cache file, then partial cache file, then the address
        // returned by instance.getProxyUrl(currentUrl). The event records whether that address
        // differs from the original.
        File implFile = VideoCacheFileUtil.getCompleteFile(video);
        if (implFile != null) {
            url = implFile.getPath();
        } else {
            implFile = VideoCacheFileUtil.getCachedFile(video);
            if (implFile != null) {
                url = implFile.getPath();
            } else {
                url = instance.getProxyUrl(currentUrl);
                MobclickAgent.onEvent(App.getContext(), "video_cache_alive", "alive():" + !TextUtils.equals(url, currentUrl));
            }
        }

        Logger.debug(TAG, "proxyUrl: " + url);
        Logger.debug(TAG, "orgUrl: " + currentUrl);
    }

    /**
     * Static, so it acts on the shared currentUrl. Any exception from stopLoading is printed and
     * swallowed, so callers carry on.
     */
    public static void releaseUrl() {
        if (!TextUtils.isEmpty(currentUrl)) {
            try {
                CacheUtils.getInstance().stopLoading(currentUrl);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
//******************以上是url相关

    private void pausePlayer() {
        final AliPlayer player = getPlayer();

        // Pauses only in states 2 or 3; in any other state nothing happens.
        if (player != null && (getPlayerState() == 3 ||
                getPlayerState() == 2)) {
            player.pause();
        }
    }

    /**
     * onPause only sets a flag; the actual pause happens here, and onResume later resumes
     * playback.
     */
    @Override
    public void onStop() {
        super.onStop();
        pausePlayer();
    }

    /**
     * Stops and releases the player and clears the field, so getPlayer builds a new one if the
     * view is created again. visible is cleared, so startPlay stays idle until the next visibility
     * change.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        logPosition();
        visible = false;
        Logger.debug(TAG, "onDestroyView" + playerTag());
        destroyed = true;

        AliPlayer player = this.player;
        if (player != null) {
            player.stop();
            player.release();
            this.player = null;
        }
    }

    /**
     * Releases any player created after onDestroyView, and drops the cache listener registration
     * made in requestUrl.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        CacheUtils.getInstance().unregisterCacheListener(this);
        if (player != null) {
            player.release();
            player = null;
        }
    }

    boolean destroyed = false;

    /**
     * May arrive before onCreateView, in which case startPlay returns early because no surface
     * exists yet. Showing the page always prepares again through requestUrl rather than resuming.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        Logger.debug(TAG, "setUserVisibleHint: " + isVisibleToUser + playerTag());

        if (visible && !isVisibleToUser) {
            logPosition();
        }

        visible = isVisibleToUser;
        // The seek and reset markers start fresh on each visibility change.
        seekPosition = 0;
        pendingReset = false;

        if (visible) {
            startPlay(true);
        } else {
            pausePlayer();
        }
    }

    private void logPosition() {
        final long position = lastPosition;
        final long seek = seekPosition;

        if (visible) {
            long duration = this.duration;
            int durationSign = duration < 0L ? -1 : duration == 0L ? 0 : 1;
        }
    }


    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.v_controller) {
            togglePlay();
        }
    }

    /**
     * Outside states 2 and 3 it starts playback, hides the paused icon and restores the released
     * seek bar look. In those states it pauses, shows the icon and runs a 200 ms animator from 100
     * to 0, whose ScaleUpdateListener drives the icon.
     */
    private void togglePlay() {
        final AliPlayer player = getPlayer();
        if (player == null) {
            return;
        }
        if (getPlayerState() != 3 &&
                getPlayerState() != 2) {
            player.start();
            pausedIcon.setVisibility(View.GONE);
            setSeekBarPressed(false);
        } else {
            player.pause();
            pausedIcon.setVisibility(View.VISIBLE);
            ValueAnimator container = ValueAnimator.ofInt(100, 0);
            container.setTarget(pausedIcon);
            container.setDuration(200).start();
            container.addUpdateListener(new ScaleUpdateListener(this));
        }
    }

    /**
     * Cleared on every visibility change.
     */
    boolean pendingReset = false;

    @Override
    public void onCacheAvailable(File file, String s, int i) {

    }
}
