/*
 * Runs one HTTP request on the network thread pool, delivering cached data and then the remote
 * result, each decoded by the translater. Each asyncGet, asyncPost or syncPost overload stores the
 * URL, listeners and flags in instance fields, then hands this object to the pool or runs call
 * directly. call reads those fields, so an instance should carry only one request at a time.
 * Results go to the cache, remote or error listener, either posted through the handler or invoked
 * on the worker thread. A successful parse with result code 200 is written back to HttpCache, and
 * its signature is stored through Sign.
 */
package com.melnodex.video.base.network;

import android.os.Handler;

import com.melnodex.base.HandlerProvider;
import com.melnodex.base.log.Logger;
import com.melnodex.child.storyhd.tablet.utils.NetworkStateUtil;
import com.melnodex.common.util.StringUtils;
import com.melnodex.common.thread.ThreadPool;
import com.melnodex.video.base.a.HttpCache;
import com.melnodex.video.base.http.HttpResponse;
import com.melnodex.video.base.http.HttpSession;
import com.melnodex.video.data.a.ParseResult;
import com.melnodex.video.data.a.Translater;
import com.melnodex.video.messagemgr.MessageManager;

public class DuoHttpRequest<T, V extends Translater<T>>
  extends MessageManager.Runner
{
  private static final String DATA_PARSE_ERROR = "数据解析错误";
  private static final int RETRY_TIMES_LIMITE = 4;
  private static String TAG = "DuoHttpRequest";
  CacheListener<T> _cacheListener;
  private boolean _cacheReturn;
  private boolean _callbackInMainThread = true;
  private boolean _cancelRequest = false;
  ErrorListener _errorListener;
  /**
   * Handler that receives the posted callbacks whenever _callbackInMainThread is true.
   */
  private Handler _handler = HandlerProvider.c().b();
  private boolean _isGet = true;
  private Object _parameter;
  RemoteListener<T> _remoteListener;
  private boolean _skipCache;
  private Translater<T> _translater;
  private RequestUrl _url;
  
  public DuoHttpRequest(V translater)
  {
    this._translater = translater;
  }
  
  /**
   * Builds the final URL: when the cache key is non-empty and HttpCache's d check on it is false,
   * a non-empty signature from Sign.a is appended as an "&sig=" parameter; otherwise Sign.b is
   * called with the key and the URL is left as is.
   */
  private void addSig()
  {
    String url = this._url.g();
    String cacheKey = this._url.d();
    if ((!StringUtils.isEmpty(cacheKey)) && (!com.melnodex.video.base.a.HttpCache.a().d("HTTP_CACHE", cacheKey)))
    {
      String sig = Sign.a(this._url.d());
      if (!StringUtils.isEmpty(sig)) {
        url = url + "&sig=" + sig;
      }
    }
    else
    {
      Sign.b(this._url.d());
    }
    this._url.c(url);
  }
  
  /**
   * Returns true whenever a cache listener exists, whether the call is posted or direct; with no
   * listener the data is dropped and false is returned.
   */
  private boolean cacheHandler(final T data)
  {
    if (this._cacheListener != null)
    {
      if (this._callbackInMainThread)
      {
        this._handler.post(new Runnable()
        {
          public void run()
          {
            DuoHttpRequest.this._cacheListener.a(data);
          }
        });
        return true;
      }
      this._cacheListener.a(data);
      return true;
    }
    return false;
  }
  
  /**
   * With no error listener the response is dropped silently.
   */
  private void errorHandler(final HttpResponse response)
  {
    if (this._errorListener != null)
    {
      if (this._callbackInMainThread)
      {
        this._handler.post(new Runnable()
        {
          public void run()
          {
            DuoHttpRequest.this._errorListener.a(response);
          }
        });
        return;
      }
      this._errorListener.a(response);
      return;
    }
  }
  
  private void remoteHandler(final T data)
  {
    Logger.c(TAG, "remote Handler");
    if (this._remoteListener != null)
    {
      if (this._callbackInMainThread)
      {
        this._handler.post(new Runnable()
        {
          public void run()
          {
            DuoHttpRequest.this._remoteListener.a(data);
          }
        });
        return;
      }
      this._remoteListener.a(data);
      return;
    }
  }
  
  /**
   * Calls the remote listener's no-argument a to signal that the remote phase has begun; this
   * happens before the network check, so an offline request still reports a start.
   */
  private void remoteStart()
  {
    if (this._remoteListener != null)
    {
      if (this._callbackInMainThread)
      {
        this._handler.post(new Runnable()
        {
          public void run()
          {
            DuoHttpRequest.this._remoteListener.a();
          }
        });
        return;
      }
      this._remoteListener.a();
      return;
    }
  }
  
  /**
   * The flag is read only after the retry loop, so cancelling does not stop the attempts. A
   * cancelled request with a response takes the error path: cached data is redelivered and the
   * error listener still fires.
   */
  public void CancelRequest()
  {
    this._cancelRequest = true;
  }
  
  public void asyncGet(RequestUrl url, CacheListener<T> cacheListener, boolean cacheReturn, RemoteListener<T> remoteListener, ErrorListener errorListener)
  {
    asyncGet(url, null, cacheListener, cacheReturn, remoteListener, errorListener);
  }
  
  /**
   * Overwrites all listener fields but keeps the previous _skipCache and _callbackInMainThread
   * values of this instance.
   */
  public void asyncGet(RequestUrl url, Object parameter, CacheListener<T> cacheListener, boolean cacheReturn, RemoteListener<T> remoteListener, ErrorListener errorListener)
  {
    this._url = url;
    this._parameter = parameter;
    this._cacheListener = cacheListener;
    this._remoteListener = remoteListener;
    this._errorListener = errorListener;
    this._cacheReturn = cacheReturn;
    ThreadPool.execute(ThreadPool.Priority.NET, this);
  }
  
  public void asyncGet(RequestUrl url, CacheListener<T> cacheListener, boolean cacheReturn, RemoteListener<T> remoteListener, ErrorListener errorListener, boolean skipCache)
  {
    this._url = url;
    this._cacheListener = cacheListener;
    this._remoteListener = remoteListener;
    this._errorListener = errorListener;
    this._cacheReturn = cacheReturn;
    this._skipCache = skipCache;
    ThreadPool.execute(ThreadPool.Priority.NET, this);
  }
  
  public void asyncGet(RequestUrl url, RemoteListener<T> remoteListener, ErrorListener errorListener)
  {
    asyncGet(url, null, remoteListener, errorListener);
  }
  
  public void asyncGet(RequestUrl url, CacheListener<T> cacheListener, RemoteListener<T> remoteListener, ErrorListener errorListener)
  {
    asyncGet(url, null, cacheListener, false, remoteListener, errorListener);
  }
  
  public void asyncGet(RequestUrl url, Object parameter, CacheListener<T> cacheListener, RemoteListener<T> remoteListener, ErrorListener errorListener)
  {
    asyncGet(url, parameter, cacheListener, false, remoteListener, errorListener);
  }
  
  public void asyncGet(RequestUrl url, Object parameter, RemoteListener<T> remoteListener, ErrorListener errorListener)
  {
    asyncGet(url, parameter, null, false, remoteListener, errorListener);
  }
  
  /**
   * Of the async overloads, only this one sets callbackInMainThread; the value persists for later
   * requests on the same instance.
   */
  public void asyncPost(RequestUrl url, CacheListener<T> cacheListener, boolean cacheReturn, RemoteListener<T> remoteListener, ErrorListener errorListener, boolean skipCache, boolean callbackInMainThread)
  {
    this._url = url;
    this._cacheListener = cacheListener;
    this._remoteListener = remoteListener;
    this._errorListener = errorListener;
    this._cacheReturn = cacheReturn;
    this._skipCache = skipCache;
    this._isGet = false;
    this._callbackInMainThread = callbackInMainThread;
    ThreadPool.execute(ThreadPool.Priority.NET, this);
  }
  
  public void call()
  {
    Object cachedData = null;
    String cacheKey = this._url.d();
    // The cache is read only when skipCache is off, a cache listener exists and the cache key is
    // non-empty.
    if ((!this._skipCache) && (this._cacheListener != null) && (!StringUtils.isEmpty(cacheKey)))
    {
      byte[] cacheBytes;
      if (0 == 0) {
        cacheBytes = HttpCache.a().b("HTTP_CACHE", cacheKey);
      } else {
        cacheBytes = null;
      }
      if (cacheBytes != null)
      {
        cachedData = this._translater.b(cacheBytes);
        // When HttpCache's d check on the key is true, the decoded data is not delivered here. It
        // is kept in cachedData and reaches the listener only if the remote request later fails.
        if ((cachedData != null) && (!HttpCache.a().d("HTTP_CACHE", cacheKey)))
        {
          cacheHandler((T)cachedData);
          // With cacheReturn set, a delivered cache hit ends the request with no remote start,
          // network call or error.
          if (this._cacheReturn)
          {
            Logger.c(TAG, "CACHE_RETURN");
            return;
          }
        }
      }
    }
    remoteStart();
    if (!NetworkStateUtil.isNetworkReady())
    {
      HttpResponse response = new HttpResponse();
      response.g = "Network is not avaliable";
      // When the cache was already delivered above and cacheReturn is false, an offline request
      // delivers the same data a second time, then reports the error.
      if (cachedData != null) {
        cacheHandler((T)cachedData);
      }
      errorHandler(response);
      return;
    }
    int i = 0;
    HttpResponse response;
    // retry until a successful response or 4 attempts
    do
    {
      // A fresh session with a 10-second timeout is used per attempt, so four timeouts take about
      // 40 seconds before the error path runs.
      HttpSession session = new HttpSession();
      session.setTimeout(10000L);
      Logger.c(TAG, "get :" + this._url.g());
      response = session.get(this._url.g());
      i += 1;
      Logger.c(TAG, "No." + i + " return:" + this._url.g());
    } while (((response == null) || (!response.a())) && (i < 4));
    // A null response after every attempt is replaced by an empty HttpResponse, so the error
    // listener never receives null.
    if (response == null)
    {
      response = new HttpResponse();
      if (cachedData != null) {
        cacheHandler((T)cachedData);
      }
      errorHandler(response);
      return;
    }
    // Parsing needs a() to be true on the final response, a non-null body c and no cancellation;
    // any other outcome falls through to the error path below.
    if ((response.a()) && (response.c != null) && (!this._cancelRequest))
    {
      ParseResult<T> result = this._translater.a(response.c);
      // A missing result or a null payload is reported as a parse error, with g overwritten by the
      // DATA_PARSE_ERROR text.
      if ((result == null) || (result.a == null))
      {
        Logger.c(TAG, "失败：" + response.k);
        response.g = "数据解析错误";
        if (cachedData != null) {
          cacheHandler((T)cachedData);
        }
        errorHandler(response);
        return;
      }
      // The remote listener is notified before the cache write. The write then runs on this
      // thread, after the listener call when that call is direct.
      remoteHandler(result.a);
      // Only result code 200 with a non-empty cache key is cached. The translater re-encodes the
      // payload; a null encoding skips both the cache write and the signature update.
      if ((result.c == 200) && (!StringUtils.isEmpty(cacheKey)))
      {
        byte[] bytes = this._translater.a(result.a);
        if (bytes != null)
        {
          HttpCache.a().a("HTTP_CACHE", this._url.e(), this._url.f(), this._url.d(), bytes);
          if (!StringUtils.isEmpty(result.b)) {
            Sign.a(this._url.d(), result.b);
          }
        }
      }
      return;
    }
    Logger.c(TAG, this._url.g() + "\r\n" + response.b + "\r\r" + response.g);
    if (cachedData != null) {
      cacheHandler((T)cachedData);
    }
    errorHandler(response);
  }
  
  /**
   * Runs call on the caller's thread with direct callbacks, blocking through all retries. It also
   * leaves _callbackInMainThread false for later requests on this instance.
   */
  public void syncPost(RequestUrl url, CacheListener<T> cacheListener, boolean cacheReturn, RemoteListener<T> remoteListener, ErrorListener errorListener, boolean skipCache)
  {
    this._url = url;
    this._cacheListener = cacheListener;
    this._remoteListener = remoteListener;
    this._errorListener = errorListener;
    this._cacheReturn = cacheReturn;
    this._skipCache = skipCache;
    this._isGet = false;
    this._callbackInMainThread = false;
    call();
  }
}
