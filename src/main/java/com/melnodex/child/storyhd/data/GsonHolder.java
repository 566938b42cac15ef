package com.melnodex.child.storyhd.data;

import com.c.a.k;
import com.c.a.r;

public class GsonHolder {
	private static k instance;

	/**
	 * Built on first call and shared afterwards; the second null check inside the lock keeps
	 * threads that pass the first check together from building twice.
	 */
	public static k getInstance() {
		if (instance == null) {
			synchronized (GsonHolder.class) {
				if (instance == null){
					instance = new r()
							.h().j();
				}
			}
		}
		return instance;
	}
}
