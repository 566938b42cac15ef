/*
 * Base for the two download row types. It holds every column they share, copies a CommonBean into
 * those fields in readBean, and copies them back out in toCommonBean; toCommonBeanList applies the
 * latter to a whole list. The field names do not describe what they hold: the two methods pair
 * bean fields with record fields, so bean.title goes into url and comes back from url. Subclass
 * factories call readBean, and a subclass may override toCommonBean to add its own columns. Both
 * mappings mirror each other field for field, so a field added to one must be added to the other
 * on the same record field.
 */
package com.melnodex.child.storyhd.db.entity;

import com.melnodex.video.data.CommonBean;
import com.melnodex.video.data.VideoSource;

import java.util.ArrayList;
import java.util.List;

/**
 * The columns DownloadRecord and MediaRecord share, with their accessors, and how CommonBean
 * fields map to them both ways (the same columns as in RecordDao: cover to parent_id, tableId to
 * RID, title to name, likeCount to is_music ...). Each property's column is named beside it.
 */
abstract class CommonBeanRecord {
    /**
     * A Long so it can be null. readBean leaves it untouched, so a record built from a bean has a
     * null id.
     */
    Long recordId; // _id
    /**
     * lyric, artist, album, sourceType and position lie outside the bean mapping. readBean does
     * not set them and toCommonBean does not read them.
     */
    String lyric; // res1
    String artist; // res2
    String album; // res3
    int sourceType; // coll_type in DownloadRecord, down_type in MediaRecord
    int position; // downloading_nums in DownloadRecord, play_prog in MediaRecord
    String name; // parent_id
    int type; // RID
    long size; // uid
    String url; // name
    String path; // uname
    String author; // album
    String cover; // artist
    String tag; // url
    String extra; // summary
    int status; // duration
    int progress; // playcnt
    int quality; // request_type
    String md5; // search_key
    int duration; // child_num
    int width; // is_music
    int height; // file_size
    int playCount; // download
    String thumb; // img_url
    /**
     * Stores the bean's isVip as 1 or 0.
     */
    int favorite; // is_vip
    /**
     * Holds the resType label string, not the enum itself.
     */
    String category; // res_type
    /**
     * Stamped by readBean with the time of the copy. It is not read back into the bean.
     */
    long createTime; // create_time
    int rank; // ori

    /**
     * Takes the bean's fields; createTime becomes now.
     */
    void readBean(CommonBean bean) {
        name = bean.cover;
        type = bean.tableId;
        size = bean.timestamp;
        url = bean.title;
        path = bean.summary;
        author = bean.album;
        cover = bean.subtitle;
        // Filled from getPlayUrl() instead of a plain field, so the stored value is whatever that
        // getter returns at copy time. toCommonBean writes it back through setUrl.
        tag = bean.getPlayUrl();
        extra = bean.backupUrl;
        status = bean.episodeCount;
        progress = bean.count;
        quality = bean.method;
        md5 = bean.searchKey;
        duration = bean.childNum;
        width = bean.likeCount;
        height = bean.shareCount;
        playCount = bean.downloadCount;
        thumb = bean.imageUrl;
        favorite = bean.isVip ? 1 : 0;
        // A null resType is stored as a null category instead of calling getLabel on null.
        category = bean.resType == null ? null : bean.resType.getLabel();
        // Each readBean call restamps the time, even when the same bean is read again.
        createTime = System.currentTimeMillis();
        rank = bean.origin;
    }

    CommonBean toCommonBean() {
        CommonBean bean = new CommonBean();
        bean.cover = name;
        bean.tableId = type;
        bean.timestamp = size;
        bean.title = url;
        bean.summary = path;
        bean.album = author;
        bean.subtitle = cover;
        // Restored through the setter, the counterpart of the getPlayUrl read in readBean.
        bean.setUrl(tag);
        bean.backupUrl = extra;
        bean.episodeCount = status;
        bean.count = progress;
        bean.method = quality;
        bean.searchKey = md5;
        bean.childNum = duration;
        bean.likeCount = width;
        bean.shareCount = height;
        bean.downloadCount = playCount;
        bean.imageUrl = thumb;
        // Any positive value counts as VIP: 1 gives true, 0 gives false.
        bean.isVip = favorite > 0;
        bean.resType = VideoSource.fromLabel(category);
        bean.origin = rank;
        return bean;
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

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public int getRank() {
        return rank;
    }

    public void setRank(int rank) {
        this.rank = rank;
    }

    /**
     * A null list gives an empty list.
     */
    public static List<CommonBean> toCommonBeanList(List<? extends CommonBeanRecord> records) {
        // Always returns a new list that keeps the order of records.
        List<CommonBean> beans = new ArrayList<>();
        if (records != null) {
            for (CommonBeanRecord record : records) {
                // The call is virtual, so for a MediaRecord its override runs and the play list is
                // restored as well.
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

    public int getSourceType() {
        return sourceType;
    }

    public void setSourceType(int sourceType) {
        this.sourceType = sourceType;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }
}
