/*
 * Lazily builds one shared Gson that writes characters such as < and & unescaped.
 */
package com.melnodex.child.storyhd.data;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

public class GsonHolder {
	private static Gson instance;

	public static Gson getInstance() {
		if (instance == null) {
			synchronized (GsonHolder.class) {
				// The second null check inside the lock stops two threads that both passed the
				// first check from each building an instance.
				if (instance == null){
					instance = new GsonBuilder()
							.disableHtmlEscaping().create();
				}
			}
		}
		return instance;
	}
}
