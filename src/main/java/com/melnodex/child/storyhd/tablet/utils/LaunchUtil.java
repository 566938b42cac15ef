/*
 * Collects static launch-time checks. Only isDueForVersion keeps state: it stores the time of its
 * first call in Preferences under a key that includes the version code, so each new version starts
 * its wait again.
 */
package com.melnodex.child.storyhd.tablet.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Build;
import android.provider.Settings;

import com.melnodex.base.prefs.Preferences;
import com.melnodex.common.util.StringUtils;
import com.melnodex.child.storyhd.App;
import com.melnodex.video.AppInfo;
import com.melnodex.video.data.CommonBean;

import java.util.List;

public class LaunchUtil {

	private static String firstTimePrefix = "first_time_";

	/**
	 * 当前版本首次调用之后是否已经过了指定的小时数
	 */
	public static synchronized boolean isDueForVersion(int freqHours) {
		return isHoursElapsed(firstTimePrefix + AppInfo.VERSION_CODE, freqHours);
	}

	private synchronized static boolean isHoursElapsed(String keyValue, int hours) {
		if (hours <= 0) {
			return true;
		}
		long lastTime = Preferences.getLong(keyValue, 0L);
		long curTime = System.currentTimeMillis();
		// The first call for a key stores the current time and returns false, and later calls
		// measure from that moment. For example, hours 24 needs 86400000 ms since the first call,
		// and hours of zero or less returns true without touching Preferences.
		if(lastTime == 0){
			Preferences.putLong(keyValue, curTime);// 第一次保存一个值，再次判断使用
			return false;
		}
		// 3600L makes the product long, so large hour counts do not overflow int.
		return (curTime - lastTime) >= (hours * 3600L * 1000L);
	}

	public static boolean isEmpty(List<?> list) {
		return (list == null || list.size() == 0);
	}


	public static boolean isBlank(String s) {
		return StringUtils.isEmpty(s);
	}

	/**
	 * listStr固定"aa|bb|cc"格式
	 */
	public static boolean containsValue(String value, String listStr) {
		if (StringUtils.isEmpty(listStr)) {
			return false;
		}
		// split drops trailing empty strings and the loop skips empty ones, so aa||bb| matches bb
		// but never an empty value.
		String[] array = listStr.split("\\|");
		if (array == null || array.length == 0) {
			return false;
		}
		for (String s : array) {
			if (!StringUtils.isEmpty(s) && s.equals(value)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * 应用程序“不保留活动”
	 */
	@SuppressLint("NewApi")
	public static boolean isAlwaysFinishActivities() {
		boolean alwaysFinish = false;
		try {
			// Settings.Global exists from API 17; below that the result stays false, as it does
			// after any error.
			if (Build.VERSION.SDK_INT >= 17) {
				int value = Settings.Global.getInt(App.getAppInstance().getContentResolver(),
						Settings.Global.ALWAYS_FINISH_ACTIVITIES, 0);
				if (value == 1) {
					alwaysFinish = true;
				} else {
					alwaysFinish = false;
				}
			}
		} catch (Throwable t) {
		}
		return alwaysFinish;
	}
	
	public static boolean isBeanAllowed(CommonBean info) {
		return true;
	}
	
	public static boolean isBeanAllowedAt(CommonBean info, Activity activity, String listName) {
		return true;
	}
}
