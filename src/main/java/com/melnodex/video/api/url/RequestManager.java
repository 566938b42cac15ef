/*
 * All instances share one four-thread pool, one main-thread handler and one URL-keyed cache, while
 * each has its own generation counter. execute records the generation, then fetches, parses and
 * caches on a pool thread; post queues a main-thread runnable that drops everything, onFinish
 * included, if the generation has moved. getInstance returns one shared object, so its cancel
 * affects every caller using it; newCall gives a counter of its own.
 */
package com.melnodex.video.api.url;

import android.os.Handler;
import android.os.Looper;

import com.melnodex.base.log.Logger;
import com.melnodex.video.api.error.ErrorInfo2;
import com.melnodex.video.api.url.callback.ErrorCallback;
import com.melnodex.video.api.url.callback.ResponseCallback;
import com.melnodex.video.api.url.callback.ResponseCallbackWithFinish;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Sends an HttpRequest with HttpURLConnection on a pool thread and delivers the answer on the main
 * thread. The body is handed over as a String, JSONObject or JSONArray, whichever type the success
 * callback is declared with. A failed request (no connection, HTTP error, unparsable body) goes to
 * the error callback, after the cache callback has had the last good answer for the same URL when
 * useCache is set; the cache is used only then. cancel() drops the answers of the requests sent
 * through this instance before it.
 */
public class RequestManager {

	private static final String TAG = "RequestManager";
	private static final int DEFAULT_TIMEOUT_MS = 10000;
	private static final ExecutorService POOL = Executors.newFixedThreadPool(4);
	private static final Handler MAIN = new Handler(Looper.getMainLooper());
	/**
	 * Access-ordered map that drops its least recently used entry past 64 URLs; it is not
	 * thread-safe, so every access locks it.
	 */
	private static final Map<String, String> CACHE = new LinkedHashMap<String, String>(16, 0.75f, true) {
		@Override
		protected boolean removeEldestEntry(Map.Entry<String, String> eldest) {
			return size() > 64;
		}
	};
	private static final RequestManager INSTANCE = new RequestManager();

	/**
	 * volatile so the main-thread check sees increments made by cancel on other threads.
	 */
	private volatile int generation;

	public static RequestManager getInstance() {
		return INSTANCE;
	}

	public static RequestManager newCall() {
		return new RequestManager();
	}

	public void cancel() {
		generation++;
	}

	public <T> void execute(HttpRequest request, ResponseCallback<T> onSuccess, ErrorCallback onError) {
		execute(request, onSuccess, false, null, onError);
	}

	public <T> void execute(HttpRequest request, ResponseCallback<T> onSuccess, boolean useCache,
							ResponseCallback<T> onCache, ErrorCallback onError, boolean cacheReturn) {
		execute(request, onSuccess, useCache, onCache, onError);
	}

	public <T> void execute(final HttpRequest request, final ResponseCallback<T> onSuccess, final boolean useCache,
							final ResponseCallback<T> onCache, final ErrorCallback onError) {
		// Taken when the request is sent, e.g. 3; a cancel before the answer makes it 4 and post
		// drops the answer.
		final int gen = generation;
		POOL.execute(new Runnable() {
			@Override
			public void run() {
				String url = request.getUrl();
				// Parse type from onSuccess, else onCache; with neither it is Object, which
				// JSONTokener parses to whatever the body holds.
				Class<?> type = resultType(onSuccess != null ? onSuccess : onCache);
				String cached;
				synchronized (CACHE) {
					// Read before fetching, so a fallback is an earlier answer, not this one.
					cached = CACHE.get(url);
				}
				Object result = null;
				ErrorInfo2 error;
				try {
					String body = fetch(request);
					result = parse(body, type);
					synchronized (CACHE) {
						// Stored only after parsing succeeded, whether or not useCache is set; the
						// raw body is kept and parsed again on use.
						CACHE.put(url, body);
					}
					error = null;
				} catch (Exception e) {
					// A null message becomes the text "null"; an HTTP failure gives e.g. "HTTP
					// 404".
					error = new ErrorInfo2(String.valueOf(e.getMessage()));
				}
				if (error == null) {
					post(gen, onSuccess, result, null, null, onSuccess, onCache);
					return;
				}
				Logger.debug(TAG, url + " failed: " + error.getMessage());
				// Fallback only with useCache and an earlier body that still parses as the type;
				// otherwise null.
				Object fallback = useCache && cached != null ? parseOrNull(cached, type) : null;
				// On failure onCache gets the fallback when there is one, and onError is called in
				// any case.
				post(gen, onCache, fallback, onError, error, onSuccess, onCache);
			}
		});
	}

	private <T> void post(final int gen, final ResponseCallback<T> target, final Object value,
									final ErrorCallback onError, final ErrorInfo2 error,
									final ResponseCallback<T> onSuccess, final ResponseCallback<T> onCache) {
		MAIN.post(new Runnable() {
			@SuppressWarnings("unchecked")
			@Override
			public void run() {
				if (gen != generation) {
					return;
				}
				// A null value skips the target, so a failure without fallback reaches only
				// onError.
				if (target != null && value != null) {
					target.onResult((T) value);
				}
				if (onError != null && error != null) {
					onError.onError(error);
				}
				// onFinish runs once per callback object, even when onSuccess and onCache are the
				// same.
				finish(onSuccess);
				if (onCache != onSuccess) {
					finish(onCache);
				}
			}
		});
	}

	private static void finish(ResponseCallback<?> callback) {
		if (callback instanceof ResponseCallbackWithFinish) {
			((ResponseCallbackWithFinish<?>) callback).onFinish();
		}
	}

	/**
	 * Tries the URL 1 + retryCount times, then the backup URL (resolved against the URL) once.
	 */
	private static String fetch(HttpRequest request) throws IOException {
		IOException last = null;
		// A negative retryCount counts as 0, e.g. retryCount 2 gives 3 attempts.
		int attempts = 1 + Math.max(0, request.getRetryCount());
		for (int i = 0; i < attempts; i++) {
			try {
				return get(request.getUrl(), request);
			} catch (IOException e) {
				last = e;
			}
		}
		String backup = request.getBackupUrl();
		if (backup != null && backup.length() > 0) {
			// A relative backup such as a bare path is resolved against the URL's scheme and host;
			// a failure here is thrown instead of the earlier one.
			return get(new URL(new URL(request.getUrl()), backup).toString(), request);
		}
		throw last;
	}

	private static String get(String url, HttpRequest request) throws IOException {
		// Seconds to ms, 10 s when not positive; the connect timeout is capped at 10 s, e.g. 30
		// gives connect 10000 and read 30000.
		int timeout = request.getTimeout() > 0 ? request.getTimeout() * 1000 : DEFAULT_TIMEOUT_MS;
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		try {
			conn.setConnectTimeout(Math.min(timeout, DEFAULT_TIMEOUT_MS));
			conn.setReadTimeout(timeout);
			if (request.getReferer() != null && request.getReferer().length() > 0) {
				conn.setRequestProperty("Referer", request.getReferer());
			}
			int code = conn.getResponseCode();
			// Any status outside 200 to 299 fails, and the message carries the code.
			if (code < 200 || code >= 300) {
				throw new IOException("HTTP " + code);
			}
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[8192];
			int n;
			while ((n = in.read(buf)) > 0) {
				out.write(buf, 0, n);
			}
			in.close();
			// Decoded as UTF-8 whatever charset the response declares.
			return out.toString("UTF-8");
		} finally {
			conn.disconnect();
		}
	}

	private static Object parse(String body, Class<?> type) throws Exception {
		if (type == String.class) {
			return body;
		}
		if (type == JSONArray.class) {
			return new JSONArray(body);
		}
		if (type == JSONObject.class) {
			return new JSONObject(body);
		}
		// Other types take the body as JSONTokener reads it: object, array, string, number,
		// boolean or null value.
		return new JSONTokener(body).nextValue();
	}

	private static Object parseOrNull(String body, Class<?> type) {
		try {
			return parse(body, type);
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * The type argument the callback's class gives ResponseCallback (or a class on its way there).
	 */
	private static Class<?> resultType(Object callback) {
		Class<?> c = callback == null ? null : callback.getClass();
		// Walks up the class chain, checking at each level the superclass and then the interfaces;
		// the first parameterized one whose first argument is a plain class wins, e.g. an
		// anonymous JsonCallback<JSONObject> gives JSONObject. A lambda, or an argument that is
		// still a type variable, gives Object.
		while (c != null && c != Object.class) {
			Type[] types = new Type[c.getGenericInterfaces().length + 1];
			types[0] = c.getGenericSuperclass();
			System.arraycopy(c.getGenericInterfaces(), 0, types, 1, types.length - 1);
			for (Type t : types) {
				if (t instanceof ParameterizedType) {
					Type arg = ((ParameterizedType) t).getActualTypeArguments()[0];
					if (arg instanceof Class) {
						return (Class<?>) arg;
					}
				}
			}
			c = c.getSuperclass();
		}
		return Object.class;
	}
}
