package com.melnodex.child.storyhd.db.entity;

import com.melnodex.child.storyhd.db.download.DownCollHelper;
import com.melnodex.video.data.CommonBean;

/**
 * A downloaded album (the category an item was downloaded from), one row per RID in
 * DOWN_COLL_DATA; sourceType holds the CollType ordinal that DownCollHelper.queryByType matches.
 * Each property's column is named beside it (the shared ones, and their CommonBean mapping, in
 * CommonBeanRecord); the property names are the ones the DAO calls, so e.g. name holds parent_id
 * and type holds RID.
 */
public class DownloadRecord extends CommonBeanRecord {
    private int subType; // play_prog

    public DownloadRecord(Long recordId, String name, int type, long size,
            String url, String path, String author, String cover,
            String tag, String extra, int status, int progress,
            int quality, String md5, int duration, int width,
            int height, String lyric, String artist, String album,
            int playCount, String thumb, int favorite, String category,
            int sourceType, long createTime, int subType, int position,
            int rank) {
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
        this.subType = subType;
        this.position = position;
        this.rank = rank;
    }

    private DownloadRecord() {
    }

    public static DownloadRecord fromCommonBean(CommonBean bean, DownCollHelper.CollType type) {
        DownloadRecord record = new DownloadRecord();
        record.readBean(bean);
        record.sourceType = type.ordinal();
        return record;
    }

    public int getSubType() {
        return subType;
    }

    public void setSubType(int subType) {
        this.subType = subType;
    }
}
