/*
 * Gson type token for List<VideoInfo>, letting parseBean decode plist as a generic list; owner is
 * only stored.
 */
package com.melnodex.video.data.json;

import com.melnodex.child.storyhd.data.gson.VideoInfo;
import com.google.gson.reflect.TypeToken;

import java.util.List;

class VideoInfoListType extends TypeToken<List<VideoInfo>> {

    final CommonBeanConverter owner;

    VideoInfoListType(CommonBeanConverter converter) {
        this.owner = converter;
    }
}
