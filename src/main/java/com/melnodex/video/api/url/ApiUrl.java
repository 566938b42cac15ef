/*
 * Builds the URLs and HttpRequest objects the app uses to call its backend PHP endpoints. Each
 * builder adds an act or type query, and all but getRedirectUrl and buildConfigRequest end in
 * buildRequestWithParams. That method appends the cached common device params and sets the backup
 * URL, timeout, retry count and referer. Host prefixes live in static fields that are read at call
 * time, so requests built after setDomain use the new host. getRedirectUrl returns a signed string
 * rather than a request.
 */
package com.melnodex.video.api.url;

import android.os.Build;

import com.melnodex.base.codec.ByteEncoder;
import com.melnodex.base.log.Logger;
import com.melnodex.common.util.StringUtils;
import com.melnodex.child.storyhd.favorite.AppConfig;
import com.melnodex.video.AppInfo;
import com.melnodex.video.api.net.UrlSigner;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class ApiUrl {

	/**
	 * Read once when the class loads. Static initializers run in text order, so BASE_HOST,
	 * flowPkgUrl, bbUrl and apiUrl (declared further down) are all built from this value; only
	 * setDomain changes it afterward.
	 */
	public static String DOMAIN = AppConfig.getInstance().serverInfo.host;
	public static String BASE_HOST = "http://" + DOMAIN;

	// The content.host setting is read on each call, so a server started later on another port
	// is named.
	private static String bbPhpUrl() {
		return "http://" + System.getProperty("content.host", "media.example") + "/baby/bbhd.php";
	}
	/**
	 * Ends with "?", so callers add their first parameter without "?", and the common params then
	 * follow with "&".
	 */
	private static String flowPkgUrl = BASE_HOST + "/baby/flowpkg.php?";
	private static String bbUrl = BASE_HOST + "/baby/bbhd.php?";

	/**
	 * Rebuilds BASE_HOST, flowPkgUrl, bbUrl and apiUrl from the new host. bbPhpUrl stays on the
	 * content.host setting.
	 */
	public static void setDomain(String domain) {
		if (StringUtils.isEmpty(domain)) {
			return;
		}
		DOMAIN = domain;
		BASE_HOST = "http://" + DOMAIN;
		flowPkgUrl = BASE_HOST + "/baby/flowpkg.php?";
		bbUrl = BASE_HOST + "/baby/bbhd.php?";
		apiUrl = BASE_HOST + "/baby/bbhd.php";
	}

	/**
	 * Holds 3600, which is passed to setTimeout only for requests that have a backup URL.
	 */
	private static int timeoutSeconds = 60 * 60;
	private static int retryCount = 2;

	/**
	 * Built on the first call and then reused, so later changes to the AppInfo values do not reach
	 * it.
	 */
	private static StringBuilder commonParams = null;

	public static String getCommonParams() {
		if (null == commonParams) {
			commonParams = new StringBuilder();
			// Every parameter starts with "&", so the URL it is appended to must already hold a
			// query, e.g. "...bbhd.php?act=hotkey&user=...".
			commonParams.append("&user=").append(AppInfo.ANDROID_ID);
			commonParams.append("&vercode=").append(AppInfo.VERSION);
			commonParams.append("&flavor=").append(AppInfo.getChannel());
			commonParams.append("&pkg=").append(AppInfo.PACKAGE_NAME);
			commonParams.append("&prod=" + AppInfo.VERSION_NAME);
		}
		return commonParams.toString();
	}

	public static String appendCommonParams(String u) {
		return u + getCommonParams();
	}

	private static HttpRequest buildSimpleRequest(String u) {
		return buildRequest(u, "", "");
	}

	private static HttpRequest buildRequest(String u, String backupu, String referer) {
		return buildRequestWithParams(u, backupu, timeoutSeconds, retryCount, referer);
	}

	/**
	 * Only the main URL gets the common params; the backup URL is set as given. Timeout and retry
	 * count are applied only when a backup URL exists, so buildSimpleRequest, which passes "",
	 * gets neither.
	 */
	private static HttpRequest buildRequestWithParams(String u, String backupu, int timeoutSeconds, int retryCount,
														String referer) {
		HttpRequest request = new HttpRequest();
		request.setUrl(appendCommonParams(u));
		if (!StringUtils.isEmpty(backupu)) {
			request.setBackupUrl(backupu);
			request.setTimeout(timeoutSeconds);
			request.setRetryCount(retryCount);
		}
		if (!StringUtils.isEmpty(referer)) {
			request.setReferer(referer);
		}
		return request;
	}

	/**
	 * Encodes the original URL's bytes (platform default charset) with ByteEncoder and appends
	 * them as oriurl, then adds the common params. It logs the unsigned URL and returns the result
	 * of UrlSigner.sign.
	 */
	public static String getRedirectUrl(String oriUrl) {
		String reaultUrl = BASE_HOST + "/baby/bb.php?type=geturl&redirect=1&oriurl=";

		byte[] bt = oriUrl.getBytes();
		byte[] dst = ByteEncoder.encode(bt, bt.length);
		reaultUrl += new String(dst);

		reaultUrl += getCommonParams();

		Logger.debug("tester","!!!new url::" + reaultUrl);
		reaultUrl = UrlSigner.sign(reaultUrl);
		return reaultUrl;
	}

	public static HttpRequest buildReportRequest(String phone, int status) {
		StringBuilder urlStr = new StringBuilder();
		String did = AppInfo.ANDROID_ID;
		// Example: phone "123" and status 1 give flowPkgUrl +
		// "act=report&phone=123&status=1&did=<id>", before the common params are added.
		urlStr.append(flowPkgUrl).append("act=report" + "&phone=" + phone + "&status=" + status + "&did=" + did);
		return buildSimpleRequest(urlStr.toString());
	}

	public static HttpRequest buildQuitAdRequest() {
		StringBuilder urlStr = new StringBuilder();
		urlStr.append(bbUrl);

		urlStr.append("act=quitad");
		// URL, backup URL and referer are the same string, so timeout and retry apply.
		HttpRequest request = buildRequest(urlStr.toString(), urlStr.toString(), urlStr.toString());
		return request;
	}

	/**
	 * Built at class load from the startup host and rebuilt by setDomain.
	 */
	private static String apiUrl = BASE_HOST + "/baby/bbhd.php";

	public static HttpRequest buildVideoRequest() {
		StringBuilder strUrl = new StringBuilder();
		strUrl.append("?act=getvideo");
		// The referer is only the query "?act=getvideo", not a full URL.
		return buildRequest(apiUrl + strUrl.toString(), apiUrl + strUrl.toString(), strUrl.toString());
	}

	public static HttpRequest buildNavRequest(int parentType) {
		StringBuilder u = new StringBuilder();
		u.append("?act=getnav");
		u.append("&parentType=" + parentType);
		// bbPhpUrl uses the content server's host, not DOMAIN.
		return buildRequest(ApiUrl.bbPhpUrl() + u.toString(), ApiUrl.bbPhpUrl() + u.toString(), u.toString());
	}

	public static HttpRequest buildHotkeyRequest() {
		StringBuilder u = new StringBuilder();
		u.append("act=hotkey");
		return buildRequest(bbUrl + u.toString(), bbUrl + u.toString(), u.toString());
	}

	public static HttpRequest buildListRequest(int pageno, String pid) {
		return buildListRequest(pageno, pid, false);
	}

	/**
	 * Example: page 2, pid "7" and isGame true give apiUrl +
	 * "?act=list&ps=30&pg=2&pid=7&isgame=1&hasseq=0". The page size is fixed at 30.
	 */
	public static HttpRequest buildListRequest(int pageno, String pid, boolean isGame) {
		StringBuilder u = new StringBuilder();
		u.append("?act=list");
		u.append("&ps=" + 30);
		u.append("&pg=" + pageno);
		u.append("&pid=" + pid);

		if (isGame) {
			u.append("&isgame=" + 1);
		}

		u.append("&hasseq=0");
		return buildRequest(ApiUrl.apiUrl + u.toString(), ApiUrl.apiUrl + u.toString(), u.toString());
	}

	public static HttpRequest buildGradeListRequest(int pageno, String pid, String grade) {
		StringBuilder u = new StringBuilder();
		u.append("?act=list");
		u.append("&ps=" + 30);
		u.append("&pg=" + pageno);
		u.append("&pid=" + pid);
		u.append("&grade=" + grade);
		u.append("&hasseq=0");
		return buildRequest(ApiUrl.apiUrl + u.toString(), ApiUrl.apiUrl + u.toString(), u.toString());
	}

	public static HttpRequest buildCategoryListRequest(int pageno, int pid) {
		StringBuilder u = new StringBuilder();
		u.append("?act=list");
		u.append("&ps=" + 30);
		u.append("&pg=" + pageno);
		// A zero or negative pid falls back to 121, e.g. pid 0 gives "&pid=121".
		if (pid <= 0)
			pid = 121;
		u.append("&pid=" + pid);
		u.append("&hasseq=0");
		return buildRequest(ApiUrl.apiUrl + u.toString(), ApiUrl.apiUrl + u.toString(), u.toString());
	}

	@Deprecated
	public static HttpRequest buildSearchRequest(String key, int page, String searchtype) {
		StringBuilder u = new StringBuilder();
		try {
			// If encoding throws, the raw key is used unchanged.
			key = URLEncoder.encode(key, "utf-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		u.append("?searchtype=" + searchtype);
		u.append("&act=search");
		u.append("&pagesize=" + 50);
		u.append("&page=" + page);
		u.append("&keyword=" + key);
		return buildRequest(ApiUrl.apiUrl + u.toString(), ApiUrl.apiUrl + u.toString(), u.toString());
	}

	public static HttpRequest buildSearchV2Request(String key, String searchType, int page, int ps, int method) {
		StringBuilder u = new StringBuilder();
		try {
			key = URLEncoder.encode(key, "utf-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		u.append("?searchtype=" + searchType);
		u.append("&act=searchv2");
		u.append("&pg=" + page);
		u.append("&ps=" + ps);
		u.append("&keyword=" + key);
		// method is sent only when it is positive; 0 or less leaves it out.
		if (method > 0) {
			u.append("&method=" + method);
		}
		return buildRequest(ApiUrl.apiUrl + u.toString(), ApiUrl.apiUrl + u.toString(), u.toString());
	}

	public static HttpRequest buildConfigRequest() {
		StringBuilder u = new StringBuilder();
		u.append(bbUrl);
		u.append("act=getconf");
		u.append("&vercode=" + AppInfo.VERSION);
		u.append("&prod=" + AppInfo.VERSION_NAME);
		// flavor comes from UMENG_CHANNEL here, while the common params use AppInfo.getChannel().
		u.append("&flavor=" + AppInfo.UMENG_CHANNEL);
		u.append("&sdkv=" + Build.VERSION.SDK_INT);
		// 配置请求的url不追加公共参数
		HttpRequest request = new HttpRequest();
		request.setUrl(u.toString());
		// u always begins with bbUrl, so both checks pass, and backup URL, timeout, retry count
		// and referer are all set from the full config URL.
		if (!StringUtils.isEmpty(u.toString())) {
			request.setBackupUrl(u.toString());
			request.setTimeout(timeoutSeconds);
			request.setRetryCount(retryCount);
		}
		if (!StringUtils.isEmpty(u.toString())) {
			request.setReferer(u.toString());
		}
		return request;
	}

	/**
	 * 上报个性化开关
	 * type=personal&toggle=0
	 */
	public static HttpRequest buildPersonalRequest(int toggle) {
		StringBuilder u = new StringBuilder();
		// This host does not follow DOMAIN. Common params are still appended to it.
		u.append("http://" + System.getProperty("content.host", "api.songs.example") + "/");
		u.append("baby/v1/bb.php?");
		u.append("type=personal");
		u.append("&toggle=" + toggle);
		// Example: toggle 1 gives ".../baby/v1/bb.php?type=personal&toggle=1" followed by the
		// common params. URL, backup URL and referer share this string.
		HttpRequest request = buildRequestWithParams(u.toString(), u.toString(), timeoutSeconds, retryCount, u.toString());
		return request;
	}
}
