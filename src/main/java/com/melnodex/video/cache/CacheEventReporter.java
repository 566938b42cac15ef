package com.melnodex.video.cache;

import com.melnodex.child.storyhd.App;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

final class CacheEventReporter implements com.b.a.h.b_2 {
	@Override
	public void a(long length, String url, long range) {
		Map<String, String> map = new HashMap<>();
		map.put("length", ""+length);
		map.put("url", url);
		String remian = CacheUtils.getFreeSpaceText();
		map.put("remain", remian);
		map.put("info", "l:"+length+ " o:"+ range
				+" u:"+ url+ " r:"+ remian);

		MobclickAgent.onEvent(App.getContext(), "video_cache_416",map);
	}
}
