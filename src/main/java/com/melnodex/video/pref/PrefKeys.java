/*
 * Key strings for stored app preferences. The string value, not the constant's name, is what is
 * stored, so changing a string makes it a different key.
 */
package com.melnodex.video.pref;

public class PrefKeys {

	public static final String KEY_VERSION_FIRST_START_TIME = "key_version_first_start_time";// 新版本首次启动时间
	public static final String KEY_WIFI_ONLY = "key_wifi_only_share_key";
	public static final String KEY_CUR_PLAY_TITLE = "key_cur_play_title";
	public static final String KEY_CUR_PLAY_INDEX = "key_cur_play_index";

	public static final String KEY_POST_FEED_SHARE_CHANNELS = "key_post_feed_share_channels";// 评论后分享渠道
	public static final String KEY_NOTIFY_ACTIVE = "key_notify_active";// 是否开启会动的通知栏
	public static final String KEY_LAST_CLOSE_TAB = "key_last_close_tab";
	public static final String KEY_LAST_CLOSE_HOME_ID = "key_last_close_home_id";

	public static final String KEY_WELCOME_SOUND = "key_welcome_sound";// 是否开启提示音
	/**
	 * The stored key is this string exactly as written. Lookups must use the constant rather than
	 * retyping the name.
	 */
	public static final String KEY_PRIVACY = "key_pricavy";
	public static final String KEY_CUSTOM_DOWNLOAD_PATH = "key_custom_download_path";
	public static final String KEY_START_APP_TIMES = "key_start_app_times";
	public static final String KEY_VIDEO_PLAY_TIMES = "key_video_play_times";
	public static final String KEY_NOT_NOTIFY_UPDATE_VER = "key_not_notify_update_ver";

	/**
	 * Its string starts with "sp_" rather than "key_" like the others.
	 */
	public static final String KEY_NIGHT_MODEL = "sp_night_model";

	public static final String KEY_SHOW_MARK_MUSIC_PIC = "key_show_mark_music_pic";// 是否显示音乐图片

	public static final String KEY_IS_PKG_FLOW_PROXY_ENABLE = "key_is_pkg_flow_proxy_enable";// 运营商话费包月流量代理是否可用
	public static final String KEY_ALREADY_CLICK_AD_IDS = "key_already_click_ad_ids";// 已点击过的广告id

	public static final String KEY_CUR_USER = "key_cur_user";// 当前用户

}
