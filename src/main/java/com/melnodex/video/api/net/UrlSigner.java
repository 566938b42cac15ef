package com.melnodex.video.api.net;

import com.melnodex.child.storyhd.base.hash.Md5Util;

/**
 * Appends "&sig=" with the MD5 of the URL as it stands, so the server can tell the URL was not cut.
 */
public class UrlSigner {

	public static String sign(String url) {
		return url + "&sig=" + Md5Util.md5Hex(url);
	}
}
