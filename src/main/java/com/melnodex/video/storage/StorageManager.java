/*
 * Chooses the app's root storage directory once, at class load, and maps integer directory
 * identifiers to folders beneath it, creating each folder when it is requested. The static
 * initializer sets ROOT_PATH, APP_DIR and STORAGE_TYPE from Android's external or internal files
 * directory. getOrCreateDir builds its paths from those fields, and getDirPath turns the result
 * into a path relative to the root. isSdcardReady also sends a one-time analytics event naming the
 * storage type.
 */
package com.melnodex.video.storage;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import com.melnodex.base.file.CacheKeys;
import com.melnodex.base.prefs.Preferences;
import com.melnodex.core.interfaces.BeanFilter;
import com.melnodex.common.util.StringUtils;
import com.melnodex.child.storyhd.App;
import com.melnodex.child.storyhd.ads.UmengHelper;

import java.io.File;

public class StorageManager
{
  /**
   * Identifiers accepted by getOrCreateDir and getDirPath; each value appears in exactly one
   * switch case, and the numbers are not contiguous.
   */
  public static final int DIR_ROOT = 0;
  public static final int DIR_HTTPCACHE = 11;
  public static final int DIR_ALI_PLAYER = 23;
  public static final int DIR_GAME_SERVER = 21;
  public static final int DIR_GAME_DOWNLOAD = 14;
  public static final int DIR_GAME_DOWNLOAD_SERVER = 22;
  public static final int DIR_DOWNLOAD = 2;
  public static final int DIR_GAME = 12;
  public static final int DIR_MVCACHE = 13;
  public static final int DIR_RECORDINGS = 16;
  public static final int DIR_TEMP = 17;
  public static final int DIR_LOG = 10;
  public static final int DIR_ACTIVE = 19;
  public static final int DIR_IMG_CACHE = 18;
  public static final int KWDIR_HOME = 1;
  public static final int KWDIR_CACHE = 3;
  public static final int KWDIR_LYRIC = 4;
  public static final int KWDIR_PLAYLISTS = 5;
  public static final int KWDIR_CODECS = 6;
  public static final int KWDIR_PLAYCACHE = 7;
  public static final int KWDIR_CRASH = 8;
  public static final int KWDIR_AD = 9;
  private static final String SEND_SD_PATH_KEY = "send_sd_path";
  public static String mSdcardPath;
  /**
   * Set to "ext" or "inner" by the static initializer; this is the value reported in the analytics
   * event.
   */
  private static String STORAGE_TYPE = "null";
  /**
   * Absolute path of the chosen files directory; it stays empty when Android returns no directory.
   */
  private static String ROOT_PATH = "";
  private static String APP_DIR = "";
  private static String SIG_SUFFIX = ".sig";

  /**
   * The initializer must run before any path method, since every path is built from ROOT_PATH and
   * APP_DIR.
   */
  static
  {
    File filesDir;
    Context context = App.getContext();
    // use internal storage only when removable external storage is not mounted
    if (("mounted".equals(Environment.getExternalStorageState())) || (!Environment.isExternalStorageRemovable()))
    {
      filesDir = context.getExternalFilesDir(null);
      STORAGE_TYPE = "ext";
    }
    else
    {
      filesDir = context.getFilesDir();
      STORAGE_TYPE = "inner";
    }
    // getExternalFilesDir can return null, for example when storage is unavailable; the root and
    // app paths then keep their empty initial values.
    if (filesDir != null)
    {
      ROOT_PATH = filesDir.getAbsolutePath();
      APP_DIR = CacheKeys.join(ROOT_PATH, "MelnoDexChildHD");
    }
  }

  public static boolean isSdcardReady()
  {
    // The flag stored in Preferences makes the storage-type event fire only on the first call;
    // later calls just return the check below.
    if (!Preferences.getBoolean("send_sd_path", false))
    {
      UmengHelper.reportEvent("sd_root_path", STORAGE_TYPE);
      Preferences.putBoolean("send_sd_path", true);
    }
    return ROOT_PATH != null;
  }

  /**
   * Tries APP_DIR and then APP_DIR with the suffixes 1 to 4 appended, e.g. ".../MelnoDexChildHD",
   * then ".../MelnoDexChildHD1". It returns the first candidate the filter accepts, or null when
   * the filter is null or matches none.
   */
  private static String findWritableDir(BeanFilter<String> filter)
  {
    for (int i = 0; i < 5; i++)
    {
      String path = APP_DIR + (i > 0 ? String.valueOf(i) : "");
      if ((filter != null) && (filter.matches(path)))
        return path;
    }
    return null;
  }

  public static String getDirPath(int dirType)
  {
    // Calling this also creates the directory as a side effect, exactly as getOrCreateDir does.
    String path = getOrCreateDir(dirType);
    if (!StringUtils.isEmpty(path))
      path = path.replace(ROOT_PATH, "");
    return path;
  }

  public static String getOrCreateDir(int dirType)
  {
    String path = "";
    switch (dirType)
    {
    // KWDIR_CACHE and DIR_MVCACHE both map to the same cache folder. DIR_ACTIVE sits under
    // ROOT_PATH rather than APP_DIR. An unknown identifier leaves the path empty.
    case DIR_ROOT:
      path = ROOT_PATH;
      break;
    case KWDIR_HOME:
      path = APP_DIR;
      break;
    case DIR_DOWNLOAD:
      path = CacheKeys.join(APP_DIR, "download");
      break;
    case KWDIR_CACHE:
      path = CacheKeys.join(APP_DIR, "cache");
      break;
    case KWDIR_LYRIC:
      path = CacheKeys.join(APP_DIR, "lyrics");
      break;
    case KWDIR_PLAYLISTS:
      path = CacheKeys.join(APP_DIR, "playlists");
      break;
    case KWDIR_CODECS:
      path = CacheKeys.join(APP_DIR, "codecs");
      break;
    case KWDIR_PLAYCACHE:
      path = CacheKeys.join(APP_DIR, "playcache");
      break;
    case KWDIR_CRASH:
      path = CacheKeys.join(APP_DIR, "crash");
      break;
    case KWDIR_AD:
      path = CacheKeys.join(APP_DIR, "ad");
      break;
    case DIR_LOG:
      path = CacheKeys.join(APP_DIR, "log");
      break;
    case DIR_HTTPCACHE:
      path = CacheKeys.join(APP_DIR, "xml");
      break;
    case DIR_GAME:
      path = CacheKeys.join(APP_DIR, "gamesv4");
      break;
    case DIR_MVCACHE:
      path = CacheKeys.join(APP_DIR, "cache");
      break;
    case DIR_GAME_DOWNLOAD:
      path = CacheKeys.join(APP_DIR, "gamesv4", "download");
      break;
    case DIR_RECORDINGS:
      path = CacheKeys.join(APP_DIR, "recordings");
      break;
    case DIR_TEMP:
      path = CacheKeys.join(APP_DIR, "temp");
      break;
    case DIR_IMG_CACHE:
      path = CacheKeys.join(APP_DIR, "cache", "img");
      break;
    case DIR_ACTIVE:
      path = CacheKeys.join(ROOT_PATH, "MelnoDexGame", "active");
      break;
    case DIR_GAME_SERVER:
      path = CacheKeys.join(APP_DIR, "gamesServer");
      break;
    case DIR_GAME_DOWNLOAD_SERVER:
      path = CacheKeys.join(APP_DIR, "gamesServer", "download");
      break;
    case DIR_ALI_PLAYER:
      path = CacheKeys.join(APP_DIR, "alicache");
      break;
    default:
      break;
    }

    // A trailing separator is added so callers can append file names directly; an empty path gets
    // none.
    if ((!TextUtils.isEmpty(path)) && (!path.endsWith(File.separator)))
      path = path + File.separator;
    File dir = new File(path);
    // An empty path does not exist and cannot be created, so an unknown identifier reports a
    // failure and returns an empty string. A failed mkdirs is only reported, and the path is
    // returned anyway.
    if (!dir.exists())
      if (!dir.mkdirs())
        UmengHelper.reportEvent("create_failed_dir", path);
    return path;
  }

}
