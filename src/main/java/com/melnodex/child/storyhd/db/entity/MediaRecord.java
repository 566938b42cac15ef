package com.melnodex.child.storyhd.db.entity;

import com.google.gson.reflect.TypeToken;
import com.melnodex.child.storyhd.data.GsonHolder;
import com.melnodex.child.storyhd.data.gson.VideoInfo;
import com.melnodex.video.data.CommonBean;

import java.util.ArrayList;

/**
 * A downloaded item, one row per RID in DOWN_DATA; name (parent_id) holds the album's tableId
 * that DownDataHelper queries by, and payload the play list as JSON.
 * Each property's column is named beside it (the shared ones, and their CommonBean mapping, in
 * CommonBeanRecord); the property names are the ones the DAO calls, so e.g. name holds parent_id
 * and type holds RID.
 */
public class MediaRecord extends CommonBeanRecord {
    private int mediaType; // down_state
    private String payload; // video_infos

    public MediaRecord(Long recordId, String name, int type, long size,
            String url, String path, String author, String cover,
            String tag, String extra, int status, int progress,
            int quality, String md5, int duration, int width,
            int height, String lyric, String artist, String album,
            int playCount, String thumb, int favorite, String category,
            int sourceType, long createTime, int mediaType, int position,
            String payload, int rank) {
        this.recordId = recordId;
        this.name = name;
        this.type = type;
        this.size = size;
        this.url = url;
        this.path = path;
        this.author = author;
        this.cover = cover;
        this.tag = tag;
        this.extra = extra;
        this.status = status;
        this.progress = progress;
        this.quality = quality;
        this.md5 = md5;
        this.duration = duration;
        this.width = width;
        this.height = height;
        this.lyric = lyric;
        this.artist = artist;
        this.album = album;
        this.playCount = playCount;
        this.thumb = thumb;
        this.favorite = favorite;
        this.category = category;
        this.sourceType = sourceType;
        this.createTime = createTime;
        this.mediaType = mediaType;
        this.position = position;
        this.payload = payload;
        this.rank = rank;
    }

    private MediaRecord() {
    }

    public static MediaRecord fromCommonBean(CommonBean bean) {
        MediaRecord record = new MediaRecord();
        record.readBean(bean);
        record.payload = GsonHolder.getInstance().toJson(bean.playList);
        return record;
    }

    @Override
    CommonBean toCommonBean() {
        CommonBean bean = super.toCommonBean();
        if (payload != null) {
            bean.playList = GsonHolder.getInstance().fromJson(payload, new TypeToken<ArrayList<VideoInfo>>() {
            }.getType());
        }
        return bean;
    }

    public int getMediaType() {
        return mediaType;
    }

    public void setMediaType(int mediaType) {
        this.mediaType = mediaType;
    }

    public String getPayload() {
        return payload;
    }

    public void setPayload(String payload) {
        this.payload = payload;
    }
}
