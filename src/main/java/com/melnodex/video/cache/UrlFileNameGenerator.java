package com.melnodex.video.cache;

import android.text.TextUtils;

import com.danikula.videocache.ProxyCacheUtils;
import com.danikula.videocache.file.Md5FileNameGenerator;

import java.net.MalformedURLException;
import java.net.URL;

final class UrlFileNameGenerator extends Md5FileNameGenerator {
	@Override
	public String generate(String imageUri) {

		String imgUrl = getPath2(imageUri);
		if(!TextUtils.isEmpty(imgUrl) && imgUrl.length()>1){
			imgUrl = imgUrl.substring(1);
		}
		String ex = getExtension(imgUrl);
		String md5 = ProxyCacheUtils.computeMD5(imgUrl);

		return TextUtils.isEmpty(ex)? md5: md5+"."+ex;
	}

	private String getPath2(String imgUrl){
		String url = "";
		URL url1 = null;
		try {
			url1 = new URL(imgUrl);
			url = url1.getPath();
		} catch (MalformedURLException e1) {
			e1.printStackTrace();
		}
		return url;
	}

	private String getExtension(String imgUrl){
		int dotPos = imgUrl.lastIndexOf('.');
		int slashPos = imgUrl.lastIndexOf('/');
		String ex = "";
		// The dot must follow the last slash and leave at most four characters after it. For
		// example, 'v/clip.mp4' (length 10, dot at 6) gives 12 > 10, which keeps 'mp4'.
		if (dotPos != -1 && dotPos > slashPos && (dotPos + 2 + 4 > imgUrl.length())) {
			ex = imgUrl.substring(dotPos + 1, imgUrl.length());
		}

		return ex;
	}

}
