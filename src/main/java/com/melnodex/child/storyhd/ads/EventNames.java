/*
 * Holds the string ids passed as event names to UmengHelper's report methods. The analytics
 * service records the values, not the constant names, so renaming a constant changes nothing
 * there, but changing a value starts a new event series.
 */
package com.melnodex.child.storyhd.ads;

/**
 * Every value here is distinct; two constants sharing a value would be counted as one event.
 */
public class EventNames {


    public static final String EVENNT_CLEAR_CACHE = "clear_cache_user";
    public static final String EVENNT_CLEAR_CACHE_VIDEO = "clear_cache_video";

    public static final String EVENNT_VIDEO_CACHE_416 = "video_cache_416";

    public static final String GAME_CLICK = "GameClick";
    /**
     * This value differs from EVENT_BAIDU_VIDEO_BANNER_POS only by the dex part, so the two are
     * counted as separate events.
     */
    public static final String EVENT_DEX_BAIDU_VIDEO_BANNER_POS = "baidu_dex_video_banner_pos_new";

    //native广告
    public static final String EVENT_BAIDU_VIDEO_NATIVE = "baidu_video_native";
    public static final String EVENT_BAIDU_VIDEO_BANNER_POS = "baidu_video_banner_pos_new";
    public static final String EVENT_BAIDU_VIDEO_NATIVE_LEFT = "baidu_video_native_left";
    public static final String EVENT_BAIDU_VIDEO_NATIVE_RIGHT = "baidu_video_native_right";
    public static final String EVENT_BAIDU_VIDEO_NATIVE_CUSTOM_LEFT = "baidu_video_native_custom_left";
    public static final String EVENT_BAIDU_VIDEO_NATIVE_CUSTOM_RIGHT = "baidu_video_native_custom_right";
    // ecpm
    public static final String EVENT_SPLASH_GDT_ECPM = "splash_gdt_ecpm";

    public static final String EVENT_NATIVE_GDT_ECPM = "native_gdt_ecpm";


    /**
     * Left and right ids come in pairs whose values differ only in their suffix, which gives each
     * side its own count.
     */
    public static final String EVENT_GDT_NATIVE2_IMG_TEXT_LEFT = "gdt_native2_img_text_left";
    public static final String EVENT_GDT_NATIVE2_IMG_TEXT_RIGHT = "gdt_native2_img_text_right";

    public static final String EVENT_GDT_NATIVE2_IMG_LEFT = "gdt_native2_img_left";
    public static final String EVENT_GDT_NATIVE2_IMG_RIGHT = "gdt_native2_img_right";


    public static final String EVENT_QUIT_AD = "quit_ad";
    public static final String EVENT_IS_PAD = "is_pad";
    public static final String EVENT_SPLASH = "splash_all";
    public static final String EVENT_SPLASH_AD_BAIDU = "welcome_ad_baidu";
    public static final String EVENT_SPLASH_AD_TOUTIAO_NEW = "welcome_ad_toutiao_new";
    public static final String EVENT_SPLASH_AD_GDT = "welcome_ad_gdt";

    public static final String EVENT_SPLASH_EXT_TYPE = "splash_ext_type";
    public static final String EVENT_VIDEO_CACHE_ALIVE = "video_cache_alive";
    public static final String EVENT_VIDEO_AD_EVENT = "video_before_ad_event";

    /**
     * EVENT_NATIVE_EXT_SUCC is sent by UmengHelper.reportNativeExtSuccessOnce, at most once per
     * process and with the message "true".
     */
    public static final String EVENT_NATIVE_EXT_TYPE = "native_ext_type";
    public static final String EVENT_NATIVE_EXT_RETRY = "native_ext_retry";
    public static final String EVENT_NATIVE_EXT_FAIL = "native_ext_fail";
    public static final String EVENT_NATIVE_EXT_SUCC = "native_ext_suc";

    public static final String EVENT_TT_NATIVE_IMG_TEXT_LEFT = "tt_native_img_text_left";
    public static final String EVENT_TT_NATIVE_IMG_TEXT_RIGHT = "tt_native_img_text_right";

    public static final String EVENT_TT_NATIVE_IMG_LEFT = "tt_native_img_left";
    public static final String EVENT_TT_NATIVE_IMG_RIGHT = "tt_native_img_right";

    /**
     * TouTiaoInitCallback reports under this id. On success the message is suc_ followed by whole
     * seconds; on failure it carries the error code and message.
     */
    public static final String EVENT_TT_ASYNC_INIT = "ev_tt_async_init";

    public static final String EVENT_SD_ROOT_PATH = "sd_root_path";
    public static final String EVENT_PERMISSION_AND = "permission_and";

    public static final String EVENT_VSPLASH_EXT_TYPE_N = "vsplash_ext_type_n";
    public static final String EVENT_VSPLASH_BD = "vsplash_bd";
    public static final String EVENT_VSPLASH_GDT = "vsplash_gdt";
    public static final String EVENT_VSPLASH_GDT_VIDEO = "vsplash_gdt_video";
    public static final String EVENT_VSPLASH_TT = "vsplash_tt";
    public static final String EVENT_VSPLASH_TT_VIDEO = "vsplash_tt_video";
    public static final String EVENT_ALI_PLAYER_VIDEO = "ali_player_video";
    public static final String EVENT_ALI_PLAYER_VIDEO_P = "ali_player_video_p";
    public static final String EVENT_CREATE_FAILED_DIR = "create_failed_dir";


}
