package com.melnodex.child.story.thirdparty.cocos;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.util.Base64;
import android.util.DisplayMetrics;

import com.melnodex.base.file.FileUtils;
import com.melnodex.base.file.IoUtils;
import com.melnodex.base.log.Logger;
import com.melnodex.child.storyhd.App;
import com.melnodex.child.storyhd.ads.UmengHelper;
import com.melnodex.video.AppInfo;
import com.melnodex.video.storage.StorageManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * What a game page asks of the app through GameServerActivity's JavaScript bridge. A relative path
 * is taken from the game server folder.
 */
public class CommonInteraction {
    private static final String TAG = "CommonInteraction";

    private static File gameRoot() {
        return new File(StorageManager.getOrCreateDir(StorageManager.DIR_GAME_SERVER));
    }

    /**
     * A relative path is taken inside the game server folder; null stays null.
     */
    private static File resolve(String path) {
        if (path == null) {
            return null;
        }
        File f = new File(path);
        return f.isAbsolute() ? f : new File(gameRoot(), path);
    }

    /** No ad SDK runs inside games, so the banner is never shown. */
    public static boolean showADBanner(boolean show) {
        return show && AdEnable();
    }

    public static boolean AdEnable() {
        return false;
    }

    /** Reward videos come from an ad SDK, which games do not get. */
    public static void PlayVideo(int resourceId) {
        Logger.debug(TAG, "PlayVideo " + resourceId);
    }

    public static String ReadFile(String path) {
        File f = resolve(path);
        return f == null ? null : FileUtils.readString(f.getAbsolutePath());
    }

    public static void OpenMarket(String market) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + market));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            App.getContext().startActivity(intent);
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    public static void UmengEvent(String event) {
        UmengHelper.reportSimpleEvent(event);
    }

    public static void UmengEvent(String target, String result) {
        UmengHelper.reportEvent(target, result);
    }

    /** The app sells no membership, so there is nothing to buy. */
    public static void BuyVip(int resourceId) {
        Logger.debug(TAG, "BuyVip " + resourceId);
    }

    public static void SaveToFile(String b64, String path) {
        File f = resolve(path);
        if (f == null || b64 == null) {
            return;
        }
        f.getParentFile().mkdirs();
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(f);
            out.write(Base64.decode(b64, Base64.DEFAULT));
        } catch (Exception e) {
            Logger.error(TAG, e);
        } finally {
            IoUtils.closeAll(out);
        }
    }

    /**
     * The local copy of an image, fetched into the game server folder the first time; empty when
     * it cannot be had.
     */
    public static String GetImgLocalPath(String url) {
        if (url == null) {
            return "";
        }
        File f = new File(new File(gameRoot(), "img"), Integer.toHexString(url.hashCode()));
        if (f.isFile()) {
            return f.getAbsolutePath();
        }
        f.getParentFile().mkdirs();
        HttpURLConnection conn = null;
        InputStream in = null;
        FileOutputStream out = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(10000);
            in = conn.getInputStream();
            out = new FileOutputStream(f);
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            return f.getAbsolutePath();
        } catch (Exception e) {
            f.delete();
            return "";
        } finally {
            IoUtils.closeAll(in, out);
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    public static boolean IsAppInstalled(String packageName) {
        try {
            App.getContext().getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /** The app has no membership and no sign-in, so no user is VIP. */
    public static int getVip() {
        return 0;
    }

    public static int getVersionCode() {
        return AppInfo.VERSION;
    }

    public static String getScreenSize() {
        DisplayMetrics dm = App.getContext().getResources().getDisplayMetrics();
        return dm.widthPixels + "x" + dm.heightPixels;
    }

    /** Screens longer than 16:9, such as 18:9 and wider. */
    public static boolean isFullScreenDevice() {
        DisplayMetrics dm = App.getContext().getResources().getDisplayMetrics();
        float longSide = Math.max(dm.widthPixels, dm.heightPixels);
        float shortSide = Math.min(dm.widthPixels, dm.heightPixels);
        return shortSide > 0 && longSide / shortSide > 16f / 9f + 0.01f;
    }

    public static boolean isPad() {
        return AppInfo.isTablet;
    }
}
