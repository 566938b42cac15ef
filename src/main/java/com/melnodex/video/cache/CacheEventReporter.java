/*
 * Sends a video cache range error to analytics as one event, carrying the content length, URL,
 * requested range and the free external-storage text.
 */
package com.melnodex.video.cache;

import com.melnodex.child.storyhd.App;
import com.danikula.videocache.HttpProxyCacheServer;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

final class CacheEventReporter implements HttpProxyCacheServer.RangeErrorListener {
	@Override
	public void onRangeError(long length, String url, long range) {
		Map<String, String> map = new HashMap<>();
		map.put("length", ""+length);
		map.put("url", url);
		// Left empty when external storage isn't mounted or the query throws.
		String remian = CacheUtils.getFreeSpaceText();
		map.put("remain", remian);
		map.put("info", "l:"+length+ " o:"+ range
				+" u:"+ url+ " r:"+ remian);

		MobclickAgent.onEvent(App.getContext(), "video_cache_416",map);
	}
}
