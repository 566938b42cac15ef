/*
 * Joins a base URL and a relative path with one slash, after trimming one trailing and one leading
 * slash.
 */
package com.melnodex.child.storyhd.data;

import android.text.TextUtils;

public class UrlUtils {

	public static String joinUrl(String baseUrl, String subUrl) {

		if (TextUtils.isEmpty(baseUrl) || TextUtils.isEmpty(subUrl)) {
			return subUrl;
		}
		// Anything starting with "http", including "https", passes through unchanged; otherwise
		// "base/" and "/c" give "base/c".
		if (subUrl.startsWith("http")) {
			return subUrl;
		}
		final String usedBaseUrl;
		if (baseUrl.endsWith("/")) {
			usedBaseUrl = baseUrl.substring(0, baseUrl.length() - 1);
		} else {
			usedBaseUrl = baseUrl;
		}

		final String usedSubUrl;
		if (subUrl.startsWith("/")) {
			usedSubUrl = subUrl.substring(1);
		} else {
			usedSubUrl = subUrl;
		}

		return usedBaseUrl + "/" + usedSubUrl;
	}

}
