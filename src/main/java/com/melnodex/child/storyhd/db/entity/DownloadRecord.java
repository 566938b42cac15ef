package com.melnodex.child.storyhd.db.entity;

import com.melnodex.child.storyhd.db.download.DownCollHelper;
import com.melnodex.video.data.CommonBean;

import java.util.ArrayList;
import java.util.List;

/**
 * A downloaded album (the category an item was downloaded from), one row per RID in
 * DOWN_COLL_DATA; sourceType holds the CollType ordinal that DownCollHelper.queryByType matches.
 * Each property's column is named beside it (the shared ones, and their CommonBean mapping, in
 * CommonBeanRecord); the property names are the ones the DAO calls, so e.g. name holds parent_id
 * and type holds RID.
 */
public class DownloadRecord extends CommonBeanRecord {
    private Long recordId; // _id
    private String lyric; // res1
    private String artist; // res2
    private String album; // res3
    private int sourceType; // coll_type
    private int subType; // play_prog
    private int position; // downloading_nums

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

    /**
     * A null list gives an empty list.
     */
    public static List<CommonBean> toCommonBeanList(List<DownloadRecord> records) {
        List<CommonBean> beans = new ArrayList<>();
        if (records != null) {
            for (DownloadRecord record : records) {
                beans.add(record.toCommonBean());
            }
        }
        return beans;
    }

    public Long getRecordId() {
        return recordId;
    }

    public void setRecordId(Long recordId) {
        this.recordId = recordId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public int getQuality() {
        return quality;
    }

    public void setQuality(int quality) {
        this.quality = quality;
    }

    public String getMd5() {
        return md5;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public String getLyric() {
        return lyric;
    }

    public void setLyric(String lyric) {
        this.lyric = lyric;
    }

    public String getArtist() {
        return artist;
    }

    public void setArtist(String artist) {
        this.artist = artist;
    }

    public String getAlbum() {
        return album;
    }

    public void setAlbum(String album) {
        this.album = album;
    }

    public int getPlayCount() {
        return playCount;
    }

    public void setPlayCount(int playCount) {
        this.playCount = playCount;
    }

    public String getThumb() {
        return thumb;
    }

    public void setThumb(String thumb) {
        this.thumb = thumb;
    }

    public int getFavorite() {
        return favorite;
    }

    public void setFavorite(int favorite) {
        this.favorite = favorite;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public int getSourceType() {
        return sourceType;
    }

    public void setSourceType(int sourceType) {
        this.sourceType = sourceType;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public int getSubType() {
        return subType;
    }

    public void setSubType(int subType) {
        this.subType = subType;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public int getRank() {
        return rank;
    }

    public void setRank(int rank) {
        this.rank = rank;
    }
}
