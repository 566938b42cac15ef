package com.melnodex.child.storyhd.db.entity;

import com.melnodex.video.data.CommonBean;
import com.melnodex.video.data.VideoSource;

/**
 * The columns DownloadRecord and MediaRecord share, and how CommonBean fields map to them both
 * ways (the same columns as in RecordDao: cover to parent_id, tableId to RID, title to name,
 * likeCount to is_music ...). Each property's column is named beside it.
 */
abstract class CommonBeanRecord {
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
    int favorite; // is_vip
    String category; // res_type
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
        category = bean.resType == null ? null : bean.resType.getLabel();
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
        bean.isVip = favorite > 0;
        bean.resType = VideoSource.fromLabel(category);
        bean.origin = rank;
        return bean;
    }
}
