/*
 * Holds the app's constants together with mutable static fields that act as global state. Integer
 * codes fall into groups: request methods, actions, load and download states, list events, sleep
 * settings and supported formats. Values are distinct only within a group, and several large codes
 * repeat across groups. The fixed strings cover storage keys, event names and Chinese messages
 * shown to the user. Non-final fields can be read and rewritten by any class at run time, so the
 * values here are only starting values.
 */
package com.melnodex.video.config;

import java.util.HashSet;

public class AppConstants {

    public final static String CREATED_SHORCUT = "created_shortcut";
    /**
     * Action string and extra key for a launcher broadcast that installs a shortcut.
     */
    static public final String ACTION_INSTALL_SHORTCUT = "com.android.launcher.action.INSTALL_SHORTCUT";
    public static final String EXTRA_SHORTCUT_DUPLICATE = "duplicate";
    public static String URL_PREFIX = "http://" + System.getProperty("content.host", "api.example");
    /**
     * Book type codes 1 to 3, a separate range from the METHOD and ACTION codes below.
     */
    public static final int BOOKTYPE_SONGLIST = 1;
    public static final int BOOKTYPE_ALBUM = 2;
    public static final int BOOKTYPE_LOCAL = 3;

    /**
     * 100 sits apart from the list and item method codes (1 to 29) and from the user codes 101 and
     * 1001.
     */
    public static final int METHOD_CATEGORY = 100;

    // 歌曲列表
    public static final int METHOD_AUDIO_LIST = 1;
    /**
     * Several METHOD values equal the ACTION code for the same content: 1 for song lists, 4 for
     * audio, 15 for video lists, 16 for video, 18 for picture lists, 19 for a picture and 27 for
     * games.
     */
    public static final int METHOD_GAME_LIST = 27;
    public static final int METHOD_GAME_COLLECTION = 29;


    //视频列表
    public static final int METHOD_VEDIO_LIST = 15;
    public static final int METHOD_VIDEO = 16;

    // 歌曲
    public static final int METHOD_AUDIO = 4;
    /**
     * Byte sizes: 32 * 1024 = 32768 for the play buffer and 128 * 1024 = 131072 for the
     * downloader. Both are non-final and can change at run time.
     */
    public static int PLAY_BUFFER_LEN = 32 * 1024;
    public static int BUFFER_DOWNLOADER_LEN = 128 * 1024;


    // 专辑
    public static final int METHOD_ALBUM_LIST = 21;
    public static final int METHOD_AUDIO_SET = 26;

    // 图片列表
    public static final int METHOD_PICTURE_LIST = 18;

    // 图片
    public static final int METHOD_PICTURE = 19;
    public final static int METHOD_USER_AUDIO = 1001;
    public static final int METHOD_USER_AUDIO_LIST = 101;
    public static final long ONE_SECOND_MS = 1000L;
    /**
     * 3 * 60 * 60 * 1000 = 10,800,000 ms. Multiplying by the long ONE_SECOND_MS makes the result a
     * long.
     */
    public static final long THREE_HOURS_MILLS = 3 * 60 * 60 * ONE_SECOND_MS;
    public static final boolean SLEEP_INIT = false;
    /**
     * SLEEP_NONE is -1, the same value that SLEEP_MODE and SLEEP_CUSTOM_MINS start with, and each
     * SLEEP_n equals the number in its name. SLEEP_CUSTOM and SLEEP_SET are large codes, so they
     * cannot collide with -1 or with those preset values.
     */
    public static final int SLEEP_NONE = -1;
    public static final int SLEEP_10 = 10;
    public static final int SLEEP_20 = 20;
    public static final int SLEEP_30 = 30;
    public static final int SLEEP_60 = 60;
    public static final int SLEEP_90 = 90;
    public static final int SLEEP_CUSTOM = 134217872;
    public static final int SLEEP_SET = 134217881;
    /**
     * Load states are ordered from -2 (error) through 0 (wait) to 2 (finish).
     */
    public static final int LOAD_ERROR = -2;
    public static final int LOAD_PAUSE = -1;
    public static final int LOAD_WAIT = 0;
    public static final int LOAD_START = 1;
    public static final int LOAD_FINISH = 2;
    /**
     * List event codes and download event codes share one numeric range. LIST_DATACHANGE and
     * DOWNLOAD_FILELENGTH are both 134217732, so a handler can tell them apart only by which group
     * it expects.
     */
    public static final int LIST_DATACHANGE = 134217732;
    public static final int LIST_NEW = 134217731;
    public static final int LIST_NONE = 134217730;
    public static final int LIST_NULL = 134217729;
    public static final int DOWNLOAD_ERROR = 134217734;
    public static final int DOWNLOAD_STOP = 134217735;
    public static final int DOWNLOAD_FILELENGTH = 134217732;
    public static final int DOWNLOAD_LOADLENGTH = 134217733;
    /**
     * Action codes are small ids from 0 to 35 with no two sharing a value. ACTION_GET_MORE is -1,
     * outside that range.
     */
    public static final int ACTION_FAVORITE_SONG = 10;
    public static final int ACTION_FAVORITE_STORY = 11;
    public static final int ACTION_GET_CATES = 12;
    public static final int ACTION_GET_COLLECTION = 13;
    public static final int ACTION_KEYWORDINPUT_SEARCH = 14;
    public static final int ACTION_GET_ROOT_CATES = 0;
    public static final int ACTION_GET_SONG_LISTS = 1;
    public static final int ACTION_KEYWORD_SEARCH = 2;
    public static final int ACTION_GET_HOTKEYS = 3;
    public static final int ACTION_PLAY_AUDIO = 4;
    public static final int ACTION_GET_HOTSONG = 5;
    public static final int ACTION_GET_HOTSTORY = 6;
    public static final int ACTION_GET_PLAYINGLIST = 7;
    public static final int ACTION_MINE_GROUP = 8;
    public static final int ACTION_RECENT = 9;
    public static final int ACTION_FAVORITE_PICTURE = 20;
    public static final int ACTION_FAVORITE_VIDEO = 17;
    public static final int ACTION_GET_VIDEOS = 15;
    public static final int ACTION_PLAY_VIDEO = 16;
    public static final int ACTION_GET_PICTURE = 18;
    public static final int ACTION_PLAY_PICTURE = 19;
    //导航
    public static final int ACTION_NAV = 21;
    public static final int ACTION_NOVEL = 26;
    public static final int ACTION_GET_GAMES = 27;

    public final static int ACTION_COMMUNITY = 28;
    public final static int ACTION_SEARCH_HOTKEY = 29;
    public final static int ACTION_SEARCH_PUSH = 30;
    public final static int ACTION_SEARCH_HISTORY = 31;
    public final static int ACTION_SEARCH_INPUT = 32;
    public final static int ACTION_SEARCH_DEFAULT = 33;

    public final static int ACTION_MUSIC_ALBUM = 34;
    public final static int ACTION_FLOW_PACKAGE = 35;
    public static final int ACTION_GET_MORE = -1;


    public static final int SETS_1 = 1;
    public static final int SETS_2 = 2;
    public static final int SETS_3 = 3;
    public static final int SETS_5 = 5;
    public static final int SETS_10 = 10;
    public static final int SETS_15 = 15;
    public static final int SETS_NONE = -1;
    /**
     * These reuse the same large values as the LIST group: NETLIST_CATEGORY, LIST_NULL,
     * PLAY_DOWNLOAD_FILELENGTH and SUPPORT_AAC are all 134217729.
     */
    public static final int NETLIST_CATEGORY = 134217729;
    public static final int NETLIST_ARTIST = 134217730;
    public static final int NETLIST_ALBUM = 134217731;
    public static final int NETLIST_SONGLIST = 134217732;
    public static final int PLAY_MODE_CIRCLE = 0;
    public static final int PLAY_MODE_SINGLE = 1;
    public static final int PUSH_MESSAGE = 134217733;
    public static final int PLAY_DOWNLOAD_FILELENGTH = 134217729;
    public static final int PLAY_DOWNLOAD_LOADLENGTH = 134217730;
    public static final int PLAY_DOWNLOAD_ERROR = 134217731;
    public static final int PLAY_DOWNLOAD_FINISH = 134217737;
    public static final String BOOK_MUSIC = "book_music";
    /**
     * Some root ids coincide with other codes: 8 equals ACTION_MINE_GROUP, and 26 equals
     * ACTION_NOVEL and METHOD_AUDIO_SET.
     */
    public static final int REQUEST_ID_MINE_ROOT = 8;
    public static final int REQUEST_ID_VIDEO_ROOT = 23;
    public static final int REQUEST_ID_LISTEN_ROOT = 24;
    public static final int REQUEST_ID_STUDY_ROOT = 25;
    public static final int ROOT_ID_CARTOON = 26;
    /**
     * Fixed event id strings; they are compared as exact text, so changing one changes the id it
     * stands for.
     */
    public static final String VIDEO_AD = "VideoAD";
    public static final String PLAYALL_ENENTID = "PlayAllSrc";
    public static final String PLAY_EVENTID = "PlaySrc";
    public static final String DOWNLOAD_EVENTID = "DownloadSrc";
    public static final String CLICK_GRADE = "ClickGrade";
    public static final String PLAY_PAUSE = "ActPlayPause";
    public static final String PLAY_Lyric = "ActPlayLrcic";
    public static final String PLAY_NOWPLAY = "ActPlayNowplay";
    public static final String PLAY_ACT = "ActPlayOperate";
    public static final String CATEGORY_EVENTID = "CategorySrc";
    public static final String CLICK_GOODS = "ClickGoods1";
    /**
     * Chinese display labels meaning recently listened and my favorites.
     */
    public static final String RECENT = "最近收听";
    public static final String FAVORITE = "我收藏的";
    public static final String UMENGEVENT_BAIDU_FAIL = "Network_BaiduFail";
    public static final String UMENGEVENT_BAIDU_SUCCESS = "Network_BaiduSuccess";
    public static final String UMENGEVENT_KUWO_FAIL = "Network_KuwoFail";
    public static final String UMENGEVENT_KUWO_SUCCESS = "Network_KuwoSuccess";
    public static final String UMENGEVENT_PLAY_FAIL = "PlayFail";
    public static final String UMENGEVENT_PLAY_ANTI_COUNT = "AntiRetryCount";
    public static final String UMENGEVENT_PLAY_COUNT = "PlayCount";
    public static final String UMENGEVENT_PLAY_LOCAL_COUNT = "PlayLocalCount";
    public static final String UMENGEVENT_ANTI_FAIL = "Request_Anti";
    public static final String UMENGEVENT_LIST_FAIL = "Request_List";
    public final static String UMENGEVENT_BACK_SOFT = "Back_SoftBack";
    public final static String UMENGEVENT_BACK_HEAD = "Back_HardBack";
    public final static String ENCODING = "UTF-8";
    /**
     * Sleep state held at run time. Both start at -1, matching SLEEP_NONE.
     */
    public static int SLEEP_CUSTOM_MINS = -1;
    public static int SLEEP_MODE = -1;
    public static String PRESETTING_TAOBAO_URL_KEY = "taobaourl_key";
    /**
     * Two days counted in minutes, 48 * 60 = 2880, unlike the *_MILLS fields, which count
     * milliseconds.
     */
    public static long TWO_DAYS_MINS = 48 * 60;
    /**
     * global_grade and global_sex start at -1 until something assigns them.
     */
    public static int global_grade = -1;
    public static int global_sex = -1;
    /**
     * RESTART_APP starts true and RESUME_APP starts false.
     */
    public static boolean RESUME_APP = false;
    public static boolean RESTART_APP = true;
    public static boolean VIEW_MENU_SHOWED = false;
    public static boolean HAS_FILTER = false;
    /**
     * Starts as an empty array, not null, so a loop over it runs zero times until the array is
     * replaced. FILTER_BOOKS likewise starts as an empty set.
     */
    public static String[] FILTER_BOOKTEXT = new String[0];
    public static HashSet<Integer> FILTER_BOOKS = new HashSet<Integer>();
    public static boolean VIDEO_LOCKED = false;
    public static String VIDEO_AD_OPEN = "1";
    public static String DEFAULT_TAO_URL = "http://temai.taobao.com/?pid=YOUR_PID";
    public static String UMENG_CHANNEL_STR = null;
    public static boolean INIT_SHOWED = false;
    /**
     * The key strings sit next to their non-final defaults, aac for the format and 24k for the
     * bitrate.
     */
    public static final String SP_SUPPORT_FORMAT = "sp_support_format";
    public static String SUPPORT_FORMAT = "aac";
    public static final String SP_SUPPORT_BITRATE = "sp_support_bitrate";
    public static String SUPPORT_BITRATE = "24k";
    public static final String SP_SUPPORT_MEDIA = "sp_support_media";
    /**
     * Format codes are distinct only among themselves: SUPPORT_NONE shares 134217732 with
     * LIST_DATACHANGE.
     */
    public static final int SUPPORT_AAC = 134217729;
    public static final int SUPPORT_MP3 = 134217730;
    public static final int SUPPORT_WMA = 134217731;
    public static final int SUPPORT_NONE = 134217732;
    /**
     * These have no initializer, so they start at 0, as Java does for long statics.
     */
    public static long BUFFER_RESUME_LEN;
    public static long BUFFER_PAUSE_LEN;
    public static long BUFFER_START_LEN;

    public final static String SP_NIGHT_MODEL = "sp_night_model";
    public final static String SP_DELETE_DOWNLOAD_WITH_FILE = "sp_del_download_with_file";
    public final static String SP_HEADPHONE_OUT_PAUSE = "sp_headphone_pause";


    // 异常提示
    public static String TIP_NO_SDCARD_PLAY = "抱歉，童谣乐园无法正常播放，请检查您的SD卡。";
    public static String TIP_NO_SDCARD_DOWNLOAD = "抱歉，童谣乐园无法正常下载，请检查您的SD卡。";
    public static String TIP_NO_SDCARD_INIT = "抱歉，童谣乐园无法正常启动，请检查您的SD卡。";
    public static String TIP_NO_NETWORD = "还没有联网呢，先听听下载作品吧";
    public static String TIP_CHECK_NETWORK = "网络似乎有点问题，请检查数据连接或wifi设置。";
    public static String TIP_NO_SPACE = "您的剩余空间不足，请清理后再试";
    public static String TIP_NOT_SUPPORT = "非常抱歉, 童谣乐园暂不支持在您的设备上播放";
    public static String TIP_TIMEOUT = "网络不通, 请稍后再试";
    public static String TIP_START_DOWNLOAD = " 开始下载";
    public static String TIP_FINISH_DOWNLOAD = " 下载完成";
    public static String TIP_NO_LOAD_FILE = "下载文件已被删除, 重新开始下载";

    // 播放页的提示
    public static String TIP_PLAYED_CHAPTER = "播放到";
    public static String TIP_INIT_TIME = "00:00";
    public static String TIP_PLAYING_FIRST = "当前歌曲已是列表第一首";
    public static String TIP_PLAYING_END = "当前歌曲已是列表最后一首";
    public static String TIP_PLAYING_NONE = "这里是显示正在播放的歌曲列表,先听首歌吧。";

    public static String TIP_CLEAR_HISTORY = "清空搜索记录";
    public static String TIP_SEARCH_NONETWORK = "没有联网, 暂时不能使用喔~";
    public static String TIP_SEARCH_TIP = "请输入作品或艺术家";
    public static String TIP_NO_SDCARD = "未安装SD卡";


    /**
     * Messages for a custom sleep time that is not over 1 minute or not under 24 hours.
     */
    public static String TIP_CUSTOM_TIME_ILLEGAL_0 = "睡眠时间需大于1分钟";
    public static String TIP_CUSTOM_TIME_ILLEGAL_24 = "睡眠时间需小于24小时";
    /**
     * A prefix and a suffix placed around a minute count: prefix + 30 + suffix says the app will
     * exit in 30 minutes.
     */
    public static String TIP_CANCEL_SLEEP_BEFORE = "童话城堡将于";
    public static String TIP_CANCEL_SLEEP_END = "分钟后退出";
    public static String TIP_NIGHT_MODEL = "夜间模式";
    public static String TIP_DAY_MODEL = "日间模式";
    public static String TIP_CANCEL_SLEEP = "您已取消睡眠设定";
    public static String IP_CLIENT_IP = "";

    public static boolean IP_AUTHORIZED = true;
    public static String IP_DOMAIN = "";
    public static final String BAIDU_URL = "http://m.baidu.com";
    public static String UMENG_TAOBAO_URL = "taoduoduo_url";
    /**
     * 6 * 60 * 60 * 1000 = 21,600,000 ms, twice THREE_HOURS_MILLS.
     */
    public static final long SIX_HOURS_MILLS = 6 * 60 * 60 * ONE_SECOND_MS;
    public static String SHOP_URL = "";
}
