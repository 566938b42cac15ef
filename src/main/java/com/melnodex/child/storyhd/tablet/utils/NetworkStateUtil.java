/*
 * Caches connectivity in static volatile fields that refreshNetworkState fills from
 * ConnectivityManager. A single receiver instance is registered for connectivity broadcasts by
 * register and hands each broadcast to a NetworkCheckTask on the ThreadPool. The getters and is*
 * checks only read the cache, and checkConnected is the one check that can refresh it first. With
 * the override on, readiness means Wi-Fi, so isMobile is false and a mobile link counts as not
 * ready.
 */
package com.melnodex.child.storyhd.tablet.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.melnodex.base.log.Logger;
import com.melnodex.common.thread.ThreadPool;
import com.melnodex.child.storyhd.App;

public class NetworkStateUtil extends BroadcastReceiver {
	
	public static final int TYPE_UNKNOWN = 0;
	public static final int TYPE_2G = 1;
	public static final int TYPE_2_5G = 2;
	public static final int TYPE_2_75G = 3;
	public static final int TYPE_3G = 4;
	public static final int TYPE_3_5G = 5;
	public static final int TYPE_3G_3_5G = 6;
	public static final int TYPE_4G = 7;
	
	public static final int OPERATOR_UNKNOWN = 0; 

	/**
	 * Indexed by a TYPE_* value taken from the first column of typeTable, whose values 0 to 7 stay
	 * within this array.
	 */
	private static final String[] typeNames = { "UNKNOWN", " 2G ", "2.5G", "2.75G", " 3G ", "3.5G", "3G-3.5G", " 4G " };

	/**
	 * Indexed by mobile subtype, each row holds {TYPE_* group, generation}; subtype 13 gives group
	 * 7, TYPE_4G. The second column equals the row index, so generation receives the subtype
	 * number itself.
	 */
	private static final int[][] typeTable = { { 0, 0 }, { 2, 1 }, { 3, 2 }, { 4, 3 }, { 1, 4 },
			{ 4, 5 }, { 5, 6 }, { 1, 7 }, { 5, 8 }, { 5, 9 }, { 4, 10 }, { 1, 11 }, { 6, 12 },
			{ 7, 13 }, { 4, 14 }, { 4, 15 } };

	public static final int NETWORK_TYPE_GPRS = 1;
	public static final int NETWORK_TYPE_EDGE = 2;
	public static final int NETWORK_TYPE_UMTS = 3;
	public static final int NETWORK_TYPE_CDMA = 4;
	public static final int NETWORK_TYPE_EVDO_0 = 5;
	public static final int NETWORK_TYPE_EVDO_A = 6;
	public static final int NETWORK_TYPE_1xRTT = 7;
	public static final int NETWORK_TYPE_HSDPA = 8;
	public static final int NETWORK_TYPE_HSUPA = 9;
	public static final int NETWORK_TYPE_HSPA = 10;
	public static final int NETWORK_TYPE_IDEN = 11;
	public static final int NETWORK_TYPE_EVDO_B = 12;
	public static final int NETWORK_TYPE_LTE = 13;
	public static final int NETWORK_TYPE_EHRPD = 14;
	public static final int NETWORK_TYPE_HSPAP = 15;

	private static boolean registered = false;
	private static NetworkStateUtil instance = null;
	/**
	 * Written by refreshNetworkState on pool threads and on callers' threads; volatile makes each
	 * write visible, though the fields are not updated together as one unit.
	 */
	static volatile boolean connected = false;
	static volatile boolean wifi = false;
	private static volatile int networkType = TYPE_UNKNOWN;
	private static volatile int generation = TYPE_UNKNOWN;
	private static volatile String networkTypeName = "UNKNOWN";
	private static volatile String networkName = "None";
	private static String TAG = "NetworkStateUtil";
	
	private static Boolean overrideEnabled = false;

	static {
		// Created once at class load, so register and unregister pass the same object to the
		// context.
		instance = new NetworkStateUtil();
	}

	public static void register() {
		IntentFilter networkStateFilter = new IntentFilter();
		networkStateFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
		try {
			// A registration failure is swallowed and leaves registered false; the state is
			// refreshed either way, so the fields hold current values right after this call.
			App.getContext().getApplicationContext().registerReceiver(instance, networkStateFilter);
			registered = true;
		} catch (Exception e) {

		}
		refreshNetworkState(App.getContext().getApplicationContext());
	}

	public static void unregister() {
		// Only an instance the context accepted is unregistered; the flag is reset even if
		// unregisterReceiver throws.
		if (registered) {
			try {
				App.getContext().getApplicationContext().unregisterReceiver(instance);
			} catch (Exception e) {

			}
			registered = false;
		}

	}

	/**
	 * 
	 * @param enabled
	 *            : 提供一个开关，当设置为true时，网络是否可用按是否为wifi返回
	 */
	public static void setOverrideEnabled(boolean enabled) {
		overrideEnabled = enabled;
	}
	
	public static boolean isOverrideEnabled() {
		return overrideEnabled;
	}

	/**
	 * Unlike isNetworkReady, this refreshes on the calling thread before answering, unless the
	 * override is on, in which case it returns the cached wifi flag without refreshing.
	 */
	public static boolean checkConnected() {
		if (overrideEnabled) {
			return wifi;
		} else {
			refreshNetworkState(App.getContext().getApplicationContext());
			return connected;
		}
	}

	public static boolean isNetworkReady() {
		if (overrideEnabled) {
			return wifi;
		} else {
			return connected;
		}
	}

	public static boolean isConnected() {
		return connected;
	}

	public static boolean isWifi() {
		return isNetworkReady() && wifi;
	}

	public static boolean isMobile() {
		return isNetworkReady() && !isWifi();
	}

	public static boolean isThirdOrFourthGen() {
		boolean is34 = false;
		// TYPE_3G through TYPE_4G covers group values 4 to 7. networkType keeps its last mobile
		// value while on Wi-Fi or offline, so only isNetworkReady limits the result.
		if (getNetworkType() >= TYPE_3G && getNetworkType() <= TYPE_4G) {
			is34 = true;
		}
		return isNetworkReady() && is34;
	}
	
	public static boolean is3G() {
		boolean is3 = false;
		// networkType holds a TYPE_* group, and NETWORK_TYPE_CDMA has the same value 4 as TYPE_3G,
		// so this is true for every subtype whose typeTable row gives group 4.
		if (getNetworkType() == NETWORK_TYPE_CDMA) {
			is3 = true;
		}
		return isNetworkReady() && is3;
	}
	
	public static boolean is4G() {
		boolean is4 = false;
		if (getNetworkType() == TYPE_4G) {
			is4 = true;
		}
		return isNetworkReady() && is4;
	}

	/**
	 * WIFI 或3G,4G
	 */
	public static boolean isHighSpeed() {
		return (isWifi() || isThirdOrFourthGen());
	}

	public static int getNetworkType() {
		return NetworkStateUtil.networkType;
	}

	public static String getNetworkTypeName() {
		return NetworkStateUtil.networkTypeName;
	}

	public static int getGeneration() {
		return NetworkStateUtil.generation;
	}

	public static String getNetworkName() {
		return NetworkStateUtil.networkName;
	}

	@Override
	public final void onReceive(Context context, Intent intent) {
		// Moves the work off the receiver's main thread onto the ThreadPool, handing
		// NetworkCheckTask this receiver and the context.
		ThreadPool.submit(ThreadPool.Priority.NORMAL, new NetworkCheckTask(this, context));
	}

	public static void refreshNetworkState(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (manager == null) {
			return;
		}
		NetworkInfo[] networkInfoList = null;
		try {
			// If getAllNetworkInfo throws, the list stays null and the state is recorded as
			// disconnected.
			networkInfoList = manager.getAllNetworkInfo();
		} catch (Exception e) {
			Logger.error(TAG, e);
		}
		NetworkInfo networkInfo = null;
		if (networkInfoList != null) {
			// Takes the first connected entry in the order returned, so when two networks are
			// connected the earlier one decides.
			for (int i = 0; i < networkInfoList.length; i++) {
				if (networkInfoList[i].isConnected()) {
					networkInfo = networkInfoList[i];
					break;
				}
			}
		}
		// On disconnect only connected and wifi are cleared; networkType, generation and both
		// names keep their previous values.
		if (networkInfo == null || !networkInfo.isConnected()) {
			connected = false;
			wifi = false;
		} else {
			// networkName first takes the type name, and for a mobile subtype found in the table
			// it is then replaced by getExtraInfo.
			networkName = networkInfo.getTypeName();
			if (networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
				networkTypeName = "WIFI";
				connected = true;
				wifi = true;
			} else if (networkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
				int st = networkInfo.getSubtype();
				// Subtypes 0 to 15 are in the table. A larger one, such as 20, sets group 0 and
				// UNKNOWN but leaves generation as before and networkName as the type name.
				if (st < typeTable.length) {
					networkName = networkInfo.getExtraInfo();
					networkType = typeTable[st][0];
					generation = typeTable[st][1];
					networkTypeName = typeNames[networkType];
					connected = true;
					wifi = false;
				} else {
					networkType = 0;
					networkTypeName = "UNKNOWN";
					connected = true;
					wifi = false;
				}
			} else {
				// Any other connected type counts as connected but not Wi-Fi.
				networkTypeName = "UNKNOWN";
				connected = true;
				wifi = false;
			}
		}
	}

}
