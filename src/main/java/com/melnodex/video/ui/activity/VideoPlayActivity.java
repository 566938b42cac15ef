/*
 * Full-screen video screen that picks a player fragment for the build's channel, loads a playlist
 * page by id and plays one item from it. onCreate reads the ids from the intent. It then either
 * reuses the playlist already held by PlayerControllerFactory or requests pages through
 * RequestManager, and the callback classes reach the private loaders through the static call*
 * bridges. Parsed pages go to PlayController and to the PlaylistView controller. startPlayBean
 * records the item's source, which then decides how back, pause and resume treat the player.
 * Players registered per source are kept in playerMap, and stop, skip and jump calls pause the one
 * that matches the current bean's source.
 */
package com.melnodex.video.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AlertDialog;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.melnodex.base.log.Logger;
import com.melnodex.base.util.CollectionUtil;
import com.melnodex.child.storyhd.tablet.utils.NetworkStateUtil;
import com.melnodex.base.prefs.Preferences;
import com.melnodex.base.util.ToastUtil;
import com.melnodex.core.utils.JsonUtils;
import com.melnodex.child.storyhd.R;
import com.melnodex.child.storyhd.play.controller.PlayerControllerFactory;
import com.melnodex.child.storyhd.security.SecurityCheck;
import com.melnodex.child.storyhd.tablet.study.BaseActivity;
import com.melnodex.video.AppInfo;
import com.melnodex.video.api.url.ApiUrl;
import com.melnodex.video.api.url.HttpRequest;
import com.melnodex.video.api.url.RequestManager;
import com.melnodex.video.config.ClickUtils;
import com.melnodex.video.config.ChannelHelper;
import com.melnodex.video.control.ControllerFactory;
import com.melnodex.video.data.BeanList;
import com.melnodex.video.data.CommonBean;
import com.melnodex.video.data.PlayConfig;
import com.melnodex.video.data.VideoSource;
import com.melnodex.video.data.json.CommonBeanConverter;
import com.melnodex.video.data.json.ObjectPageParser;
import com.melnodex.video.player.MainPlayView;
import com.melnodex.video.player.PlayerControls;
import com.melnodex.video.player.PlayerUi;
import com.melnodex.video.player.PlaylistView;
import com.melnodex.video.player.VideoPluginView;
import com.melnodex.video.play.PlayController;
import com.melnodex.video.player.model.PlayList;
import com.melnodex.video.player.model.PlayState;
import com.melnodex.video.ui.ad.AdBannerView;
import com.melnodex.video.ui.frg.DuoMvFrg;
import com.melnodex.video.ui.videocache.AliVideoCacheFrg;
import com.melnodex.video.ui.videocache.VideoCacheFrg;
import com.umeng.analytics.MobclickAgent;

import java.lang.reflect.Method;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class VideoPlayActivity extends BaseActivity implements PlayerUi
{

	public static final String PARAM_PID = "PARAM_PID";
	public static final String PARAM_RID = "PARAM_RID";
	public static final String PARAM_FR_TYPE = "PARAM_FR_TYPE";
	/**
	 * Items per list page, used to work out which page an existing playlist has already reached.
	 */
	private static final int PAGE_SIZE = 30;

	/**
	 * Value of PARAM_FR_TYPE for a search entry; together with a positive id it switches loading
	 * into playRid-matching mode.
	 */
	public static final int FR_SEARCH = 1;

	/**
	 * Preferences key holding the tableId of the last item started, which loadAndPlay reads to
	 * resume at that item.
	 */
	private static String LAST_PLAY_RID_KEY = "last_play_rid";
	private PlaylistView controller;
	private MainPlayView player;
	private FrameLayout playerContainer;

	private AdBannerView touchHelper;
	/**
	 * List id sent with each page request. It comes from the "gameId" extra, from PARAM_PID, or
	 * from the shared factory's current list id.
	 */
	private int playId;
	/**
	 * tableId of the item a search entry wants played, matched against each loaded page.
	 */
	private int playRid;
	private int frType;
	/**
	 * Passed to ApiUrl.buildListRequest on every page request; it is false only when an existing
	 * playlist was reused.
	 */
	private boolean needsReload;

	/**
	 * Source of the item last started, which drives back-key, pause and resume handling; it stays
	 * Melnodex until startPlayBean sets it.
	 */
	private VideoSource sourceType = VideoSource.Melnodex;

	private String logTag = "VideoPlayActivity";
	/**
	 * At most one player per source: registerPlayer fills the map and getCurrentPlayer looks up
	 * the current bean's source in it.
	 */
	HashMap<VideoSource, PlayerControls> playerMap = new HashMap<VideoSource, PlayerControls>();

	// 供同包的回调类调用私有方法
	static void callStartPlayBean(VideoPlayActivity activity, CommonBean bean)
	{
		activity.startPlayBean(bean);
	}

	static void callLoadAndPlay(VideoPlayActivity activity, JSONObject json)
	{
		activity.loadAndPlay(json);
	}

	static void callAppendPlayList(VideoPlayActivity activity, JSONObject json)
	{
		activity.appendPlayList(json);
	}

    @Override
	protected void onCreate(Bundle savedInstanceState)
	{
	    // Must run before any content is set, since window features cannot be requested after
	    // content is added.
	    requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		Logger.debug(logTag, "onCreate");
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
                WindowManager.LayoutParams.FLAG_FULLSCREEN | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		getWindow().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#000000")));
		setupFullscreen();
		
		// Built before the layout so its view can be added at index getChildCount, which places it
		// last and on top of the layout's existing children.
		controller = getController();
		setContentView(R.layout.activity_video);
		RelativeLayout main_layout = (RelativeLayout) findViewById(R.id.main_layout);
		int order = main_layout.getChildCount();
		main_layout.addView(controller.getView(), order, new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
		playerContainer = (FrameLayout) findViewById(R.id.layout_melnodex_player);

		FragmentManager manager = null;
		FragmentTransaction ts = null;
		// Only the first true check picks the player, and each choice is kept as player and
		// replaces whatever the player container holds. The hot channel and special player get the
		// Ali fragment, the next three checks get a VideoCacheFrg, and anything else gets
		// DuoMvFrg.
		if(AppInfo.isHotChannel()){
			AliVideoCacheFrg aliVideoFrg = AliVideoCacheFrg.newInstance(this);
			this.player = aliVideoFrg;
			
			manager = getSupportFragmentManager();
			ts = manager.beginTransaction();
			ts.replace(R.id.layout_melnodex_player, aliVideoFrg).commit();
		}else if(AppInfo.isChannelEnabled()){
			Logger.info("TAG", "VideoCacheFrg 1");
			VideoCacheFrg cacheFrg = VideoCacheFrg.create(this);
			this.player = cacheFrg;
			manager = getSupportFragmentManager();
			ts = manager.beginTransaction();
			ts.replace(R.id.layout_melnodex_player, cacheFrg).commit();
		}else if(AppInfo.isVideoPlayEnabled() && SecurityCheck.isPassed()){
			Logger.info("TAG", "VideoCacheFrg 2");
			VideoCacheFrg cacheFrg = VideoCacheFrg.create(this);
			this.player = cacheFrg;
			manager = getSupportFragmentManager();
			ts = manager.beginTransaction();
			ts.replace(R.id.layout_melnodex_player, cacheFrg).commit();
		}else if (AppInfo.isSpecialPlayer()) {
			Logger.info("TAG", "AliVideoCacheFrg 3");
			AliVideoCacheFrg aliVideoFrg = AliVideoCacheFrg.newInstance(this);
			this.player = aliVideoFrg;
			
			manager = getSupportFragmentManager();
			ts = manager.beginTransaction();
			ts.replace(R.id.layout_melnodex_player, aliVideoFrg).commit();
		}else if (AppInfo.isVideoCacheEnabled()) {
			Logger.info("TAG", "VideoCacheFrg 4");
			VideoCacheFrg cacheFrg = VideoCacheFrg.create(this);
			this.player = cacheFrg;
			manager = getSupportFragmentManager();
			ts = manager.beginTransaction();
			ts.replace(R.id.layout_melnodex_player, cacheFrg).commit();
		}else{
			Logger.info("TAG", "DuoMvFrg 5");
			DuoMvFrg mvFrg = new DuoMvFrg();
			this.player = mvFrg;
			manager = getSupportFragmentManager();
			ts = manager.beginTransaction();
			ts.replace(R.id.layout_melnodex_player, mvFrg).commit();
		}
		touchHelper = new AdBannerView(this, main_layout);
		Intent intent = getIntent();
		if (intent != null)
		{
			// "gameId" takes priority, and PARAM_PID is read only when it is missing or not
			// positive. Without an intent all ids stay 0.
			playId = intent.getIntExtra("gameId", 0);
			frType = intent.getIntExtra(PARAM_FR_TYPE, 0);
			if(playId <= 0){
				playId = intent.getIntExtra(PARAM_PID, 0);
			}
			playRid = intent.getIntExtra(PARAM_RID, 0);
		}

		//取得播放列表
		BeanList playlist = PlayerControllerFactory.getInstance().getPlayList();
		//搜索进入
		if(isSearchPlay()){
			// Search entry: the first page goes through loadAndPlay to playFromResponse, which
			// looks for playRid.
			requestPlayList();
		}else if(playId == 0 && playlist != null){
			// No id was given but a playlist is already shared, so it is reused and continued from
			// where it stopped instead of reloaded.
			needsReload = false;
			playId = PlayerControllerFactory.getInstance().getCurrentListId();
			// Lists with ids up to 1000 are marked hasMore false.
			if(playId <= 1000){
				playlist.setHasMore(false);
			}
			// Zero-based index of the last page already loaded. For example, 45 items give (45 -
			// 1) / 30 = 1, so loadNextPage asks for page 2, while an empty list gives max(0, -1) /
			// 30 = 0.
			pageIndex = Math.max(0, playlist.size() - 1) / VideoPlayActivity.PAGE_SIZE;
			getController().updatePlaylistItem(PlayerControllerFactory.getInstance().getParentBean(), playlist, PlayerControllerFactory.getInstance().getCurrentIndex());
			
			//已有播放列表
			startPlayback();
		}else {
			// Fresh start, either with an explicit id or with no shared playlist.
			needsReload = true;
			requestPlayList();
		}

		// The tablet controller pauses the audio only when ChannelHelper.handlePartnerExit returns
		// false.
		if (!ChannelHelper.handlePartnerExit(this))
		{
			ControllerFactory.getTabletController(this).pauseIfPlaying();
		}
	}

	private boolean isSearchPlay()
	{
		// Both conditions are needed: a search entry without a positive id loads like a normal
		// list.
		return frType == FR_SEARCH && playId > 0;
	}

	@Override
	public void animateAdToPosition(boolean landscape, boolean animate, float alpha, View ad)
	{
		// Forwards ad placement to the AdBannerView helper created in onCreate.
		touchHelper.animateToPosition(landscape, animate, alpha, ad);
	}

	private MainPlayView getPlayer()
	{
		return player;
	}

	/**
	 * Empty override, so calls to change this activity's orientation have no effect.
	 */
	@Override
	public void setRequestedOrientation(int requestedOrientation)
	{
	}

	private void showNoWifiDialog(final CommonBean bean) {
		// Not cancelable, so the dialog closes only through a button: continue sets the
		// mobile-play flag and starts the bean, and cancel leaves the player.
		new AlertDialog.Builder(this, R.style.MaterialDialogTheme)
		.setTitle(getString(R.string.exit_tip))
		.setMessage(R.string.tip_no_wifi_play)
		.setPositiveButton(R.string.tip_continue_play, new PlayConfirmListener(this, bean))
		.setNegativeButton(getString(R.string.exit_cancel), new ActivityFinishListener(this))
		.setCancelable(false)
		.show();
	}
	
	/**
	 * Zero-based page of the list last requested; loadNextPage advances it before each request.
	 */
	private int pageIndex = 0;
	protected void requestPlayList()
	{
		HttpRequest req = ApiUrl.buildListRequest(pageIndex, "" + playId, needsReload);
		// Both the success listener and the cached-answer listener end in loadAndPlay, so a cached
		// page is played the same way as a fresh one.
		RequestManager.getInstance().execute(req, new PlayListSuccessListener(this), true, new PlayListErrorListener(this), new NetworkErrorListener(this), false);

	}

	@Override
	public void loadNextPage()
	{
		// Advanced before the request is built, so the page already held is not requested again.
		pageIndex ++;
		HttpRequest req = ApiUrl.buildListRequest(pageIndex, "" + playId, needsReload);
		RequestManager.getInstance().execute(req, new JsonResponseHandler(this), true, new JsonCallback(this), new NoOpErrorListener(this));
	}
	
	private void appendPlayList(JSONObject jsonObj)
	{
		//是播放指定playRid调用
		if (isSearchPlay()) {
			// In search mode the page is searched for playRid instead of replacing the list.
			insertPlayList(jsonObj);
			return;
		}
		String domain = JsonUtils.getString(jsonObj, "cdnhost", "");
		ObjectPageParser<CommonBean> parser = new ObjectPageParser<CommonBean>();
		BeanList result = parser.parsePage(jsonObj, "data", CommonBeanConverter.forBaseUrl(domain), null, null);
		JsonUtils.getInt(jsonObj, "hasmore", 0);
		
		// Outside search the page goes straight to the controller, and this method leaves the
		// current index unchanged.
		getController().setPlaylistData(result);
	}
	private void insertPlayList(final JSONObject jsonObj){
		if (jsonObj == null)
		{
			return;
		}
		
		String domain = JsonUtils.getString(jsonObj, "cdnhost", "");
		ObjectPageParser<CommonBean> parser = new ObjectPageParser<CommonBean>();
		BeanList result = parser.parsePage(jsonObj, "data", CommonBeanConverter.forBaseUrl(domain), null, null);
	
		// Size of the shared list before this page, which turns a position inside the page into an
		// index in the whole list.
		int preSize = PlayerControllerFactory.getInstance().getPlayList() == null ? 0  :PlayerControllerFactory.getInstance().getPlayList().size();
        PlaylistView controller = getController();

		if (result != null && result.size() != 0 && controller != null)
        {
        	int pos = 0;
	        for (int i = 0; i < result.size(); i++)
			{
				CommonBean bean = (CommonBean) result.get(i);
				// On a match, paging stops, the page is shown and playback starts at the offset
				// index. For example, 30 items held before and a match at position 4 give index
				// 34.
				if (bean.tableId == playRid)
				{
					pos = i;
					result.setHasMore(false);
					controller.setPlaylistData(result);
					PlayerControllerFactory.getInstance().setCurrentIndex(pos + preSize);
					startPlayback();
					return;
				}
	        }
	        // No match on this page: the page is shown and the next one is requested so the search
	        // can go on.
	        controller.setPlaylistData(result);
	        loadNextPage();
		}else {
			// An empty page or a missing controller starts playback at index 0.
			PlayerControllerFactory.getInstance().setCurrentIndex(0);
			startPlayback();
		}

	}
	@Override
	public PlaylistView registerPlayer(PlayerControls melnodexPlayer, VideoSource sourceType)
	{
		// A null source or player is ignored, and a second player for the same source replaces the
		// first. The controller is returned so the caller can drive the playlist view.
		if (sourceType != null && melnodexPlayer != null)
		{
			playerMap.put(sourceType, melnodexPlayer);
		}
		return getController();
	}

	private PlaylistView getController()
	{
		// Created lazily on first use, so onCreate and registerPlayer share one instance whichever
		// runs first.
		if (controller == null)
		{
			controller = new VideoPluginView(this, this);
		}
		return controller;
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		Logger.debug(logTag, "onDestroy");
		if (getController() != null)
        {
            getController().release();
        }

		// Stops the ad helper after the controller has been released.
		touchHelper.onPageStop();
	}

	/**
	 * The controller gets the first chance to consume back. After that, the Melnodex source stops
	 * playback and lets the default back handling run, while other sources pause and finish.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		if (keyCode == KeyEvent.KEYCODE_BACK)
		{
			Logger.debug(logTag, "on back keydown in");
			PlaylistView p = getController();
			// A locked controller swallows the back key entirely.
			if (p != null && p.isLocked()) {
			    return true;
			}
			if (sourceType == VideoSource.Melnodex)
			{
			    stopCurrentPlayer();
			    // For Melnodex, its registered player is paused and the key is then left to the
			    // default handling.
			    return super.onKeyDown(keyCode, event);
			}
            else
            {
                if (p != null) {
                    p.onPause();
                }
    			finish();
                // The key is consumed here because finish has already been called.
                return true;
            }
		}
		else
		{
			return super.onKeyDown(keyCode, event);
		}
	}

	/**
	 * Same shutdown as the back key without the default key handling: the Melnodex player is
	 * paused, then the controller, then the activity finishes.
	 */
	private void exitActivity() {
        if (sourceType == VideoSource.Melnodex)
        {
            stopCurrentPlayer();
        }
        PlaylistView p = getController();
        if (p != null) {
            p.onPause();
        }
		finish();
    }

	@Override
	protected void onPause()
	{
		super.onPause();
		MobclickAgent.onPause(this);
		MobclickAgent.onPageEnd("VideoPlayActivity");

		// Pause order is ad helper, Melnodex player, then controller; onResume wakes them in the
		// reverse order.
		touchHelper.onPagePause();
		// getPlayer() is used only for the Melnodex source. It pauses with the screen and resumes
		// with it.
		if (sourceType == VideoSource.Melnodex) {
            getPlayer().onHostPause();
        }
		if (controller != null)
        {
            controller.onPause();
        }
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		MobclickAgent.onResume(this);
		MobclickAgent.onPageStart("VideoPlayActivity");

		if (controller != null)
        {
            controller.onResume();
        }

		touchHelper.onPageResume();
		if (sourceType == VideoSource.Melnodex) {
            getPlayer().onHostResume();
        }

	}

	@Override
	protected void onStop()
	{
		super.onStop();
	}

	protected void startPlayback()
	{
		// Takes the item the shared PlayerControllerFactory marks as next.
		CommonBean bean = PlayerControllerFactory.getInstance().getNextBean();
        
		//播放列表空不接受播放事件
		if (bean == null)
		{
			return;
		}

		// The prompt appears only for Youku or Iqiyi items with a download count of zero, on a
		// mobile network, before the user has agreed once. The static flag that
		// PlayConfirmListener sets then skips the prompt for the rest of the process.
		if ((bean.resType == VideoSource.Youku || bean.resType == VideoSource.Iqiyi)
				&& bean.downloadCount == 0 && NetworkStateUtil.isMobile() && !PlayConfig.PLAY_MOBILE_CONFIRM) {			
			showNoWifiDialog(bean);
		}else {
            // The start goes through ClickUtils.canClick with key "innerStart" and argument 200,
            // and a call it refuses starts nothing.
            if (ClickUtils.canClick("innerStart", 200))
            {
                startPlayBean(bean);
            }
		}
	}

	private void loadAndPlay(final JSONObject json)
	{
		// Search entries take the playRid-matching path.
		if (isSearchPlay()) {
			playFromResponse(json);
			return;
		}
		
		String domain = JsonUtils.getString(json, "cdnhost", "");
		ObjectPageParser<CommonBean> parser = new ObjectPageParser<CommonBean>();
		BeanList result = parser.parsePage(json, "data", CommonBeanConverter.forBaseUrl(domain), null, null);
		// An empty or missing page plays nothing.
		if (result == null || result.size() == 0)
		{
			return;
		}
		// Resumes at the item last started. If tableId 512 was stored and sits at position 3 of
		// this page, index 3 plays; a stored 0 means nothing was saved and play starts at 0.
		int lastRid = Preferences.getInt(LAST_PLAY_RID_KEY, 0);
		
		int playIndex = 0;
		if (lastRid != 0)
		{
			playIndex = CollectionUtil.indexOf(result, new CommonBeanIdFilter(this,lastRid));
		}
		// Any index outside the page, such as a negative miss, falls back to the first item.
		if (playIndex < 0 || playIndex >= result.size())
		{
			playIndex = 0;
		}

		CommonBean first = (CommonBean) result.get(playIndex);

        // PlayController now holds the list and index, and playCurrent reads the bean back from
        // it.
        PlayController.getInstance().playBean(first, result, playIndex);
        getController().onPlayStateChanged(PlayState.PREPAREING);

		playCurrent();
	}

    private void playFromResponse(JSONObject res)
    {
        String domain = JsonUtils.getString(res, "cdnhost", "");
        ObjectPageParser<CommonBean> parser = new ObjectPageParser<CommonBean>();
        BeanList list = parser.parsePage(res, "data", CommonBeanConverter.forBaseUrl(domain), null, null);
        if (list == null) {
            return;
        }
        // single is parsed from the whole response object, not from the list. If that parse
        // throws, an empty CommonBean is passed on instead.
        CommonBean single = new CommonBean();
        try {
            CommonBeanConverter conv =  CommonBeanConverter.forBaseUrl(domain);
            single = conv.parseBean(res);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // 匹配点播RID
        int rid = playRid;
        int idx = 0;
        // The first item whose tableId equals playRid is played, with single as the bean and idx
        // as its position in the list.
        for (int i = 0; i < list.size(); i++) {
            if (((CommonBean) list.get(i)).tableId == rid) {
                idx = i;
                PlayController.getInstance().playBean(single, list, idx);
                getController().onPlayStateChanged(PlayState.PREPAREING);
                playCurrent();
                return;
            }
        }

        // 未匹配到点播RID
        getController().updatePlaylistItem(single, list, 0);
        loadNextPage();
    }

	private void playCurrent()
	{
		// Plays whatever PlayController holds as current, so callers set the index first.
		CommonBean bean = PlayController.getInstance().getCurrentBean();
		startPlayBean(bean);
	}

	private void startPlayBean(CommonBean bean)
	{
		PlaylistView playerUi = getController();
		playerUi.onPlayStateChanged(PlayState.PREPAREING);
		playerUi.setVisible(true);
		// Set before anything reads it: back, pause, resume and the ad source all follow this
		// value.
		sourceType = bean.resType;
		touchHelper.setAdSource(sourceType);
		int visiable = View.VISIBLE;
		// The player container stays visible only for the Melnodex and Other sources. INVISIBLE
		// keeps its layout space.
		if ((sourceType != VideoSource.Melnodex) && (sourceType != VideoSource.Other))
		{
			visiable = View.INVISIBLE;
		}
		playerContainer.setVisibility(visiable);
		// Saved so the next list load resumes at this item.
		Preferences.putInt(LAST_PLAY_RID_KEY, bean.tableId);

		setPlayerForBean(bean);
		// 设置播放次数
		int count = Preferences.getInt("key_video_play_times", 0);
		Preferences.putInt("key_video_play_times", ++count);
	}

	private void setPlayerForBean(CommonBean bean) {
		// A registered Melnodex player is preferred. Otherwise the fragment chosen in onCreate is
		// used.
		PlayerControls player = playerMap.get(VideoSource.Melnodex);
		if (player != null) {
			getController().setPresenter(player);
		}
		else {
			getController().setPresenter(getPlayer());
		}
		// Loading always runs on the fragment chosen in onCreate, even when another presenter was
		// set.
		getPlayer().loadCurrent();
	}

	@Override
	public void exitPlayer()
	{
		// Also reached from the no-wifi dialog's cancel button.
		PlaylistView p = getController();
		if (p != null)
        {
            p.onPause();
        }
		finish();
	}

	@Override
	public void playNext()
	{
        // Gated under the key "videoplaynext", the same key skipToNext uses.
        if (ClickUtils.canClick("videoplaynext", 500))
        {
            stopCurrentPlayer();
            PlayList list = PlayerControllerFactory.getInstance().getPlayList();
            if (list != null) {
                // Advances the shared PlayerControllerFactory list; a null result means its end
                // was reached, and a toast is shown instead of playing.
                CommonBean next = list.next();
                if (next == null) {
                    ToastUtil.show("没有下一首了");
                } else {
                    playCurrent();                	
                }
            }
        }
	}

	@Override
	public void playPrevious()
	{
		// Pauses the current player, moves the PlayController index back one (for example from 5
		// to 4), then plays that item.
		stopCurrentPlayer();
		int curIndex = PlayController.getInstance().getCurrentIndex();
		curIndex--;
		PlayController.getInstance().setCurrentIndex(curIndex);
		playCurrent();
	}

	@Override
	public void playAt(int index)
	{
		// Pauses the current player, then jumps straight to the given index.
		stopCurrentPlayer();
		PlayController.getInstance().setCurrentIndex(index);
		playCurrent();
	}

	private PlayerControls getCurrentPlayer() {
		CommonBean bean = PlayController.getInstance().getCurrentBean();
		// No current bean, or no player registered for its source, gives null, and
		// stopCurrentPlayer then does nothing.
		if (bean == null)
		{
			return null;
		}
		return playerMap.get(bean.resType);
	}

	private void stopCurrentPlayer() {
		PlayerControls current = getCurrentPlayer();
		if (current != null){
			current.pause();
		}
	}
	
    @Override
    public void skipToNext()
    {
        if (ClickUtils.canClick("videoplaynext", 500))
        {
          stopCurrentPlayer();

          // Moves the PlayController index forward one, for example from 5 to 6; unlike playNext
          // it does not read PlayerControllerFactory's list.
          int curIndex = PlayController.getInstance().getCurrentIndex();
          curIndex++;
          PlayController.getInstance().setCurrentIndex(curIndex);
          playCurrent();
      }
    }


    protected void setupFullscreen() {
        // Screens without a navigation bar keep only the fullscreen flags set in onCreate.
        if (!hasNavigationBar(this)) {
            return;
        }

        // API 12 to 18 can only hide the navigation bar, while 19 and up use immersive mode with a
        // translucent bar. API 11 and below get nothing here.
        if (Build.VERSION.SDK_INT > 11 && Build.VERSION.SDK_INT < 19) { // lower api
            View v = this.getWindow().getDecorView();
            v.setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        } else if (Build.VERSION.SDK_INT >= 19) {
            //for new  api versions.
            View decorView = getWindow().getDecorView();
            int uiOptions = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_IMMERSIVE;
            decorView.setSystemUiVisibility(uiOptions);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);

        }
    }

    public static boolean hasNavigationBar(Context mContext) {
        // Platform resource that says whether the device shows a navigation bar; an id of 0 means
        // the resource is absent.
        int id = mContext.getResources().getIdentifier("config_showNavigationBar", "bool", "android");
        if (id != 0) {
            boolean hasNav = mContext.getResources().getBoolean(id);

            // The qemu.hw.mainkeys property overrides the resource: "1" means no bar, "0" forces a
            // bar, and anything else keeps the resource value.
            String sNavBarOverride = getQemuMainKeys();
            if ("1".equals(sNavBarOverride)) {
                hasNav = false;
            } else if ("0".equals(sNavBarOverride)) {
                hasNav = true;
            }

            return hasNav;
        } else { // Check for keys
            // Without the resource, a bar is assumed when the device has no permanent menu key.
            return !ViewConfiguration.get(mContext).hasPermanentMenuKey();
        }
    }

    private static String getQemuMainKeys() {
        String value = null;

        if (Build.VERSION.SDK_INT >= 19) {
            try {
                // android.os.SystemProperties is not public API, so it is reached by reflection.
                // Any failure leaves the value null, as do API levels below 19.
                Class<?> spCls = Class.forName("android.os.SystemProperties");
                Method getMethod = spCls.getDeclaredMethod("get", new Class<?>[]{String.class});
                getMethod.setAccessible(true);
                value = (String) getMethod.invoke(null, new Object[]{"qemu.hw.mainkeys"});
            } catch (Throwable e) {

            }
        }

        return value;
    }

}
