/*
 * Holds one media item or category record, with ids, titles, URLs, counters, flags and a play list
 * of VideoInfo, and moves it through four paths: Bundle, JSON, Parcel and reflective copy. The
 * Bundle path carries a subset of fields under string keys, and JSON fills only a handful. The
 * Parcel path carries nearly every field in one fixed order shared by writeToParcel and the Parcel
 * constructor. getStorageKey and getCacheKey build string keys from tableId and category, and
 * pickPlayUrl chooses between the play list and url.
 */
package com.melnodex.video.data;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.melnodex.core.utils.JsonUtils;
import com.melnodex.common.util.StringUtils;
import com.melnodex.child.storyhd.data.gson.VideoInfo;
import com.melnodex.video.player.model.PlayerEvents;

import java.lang.reflect.Field;
import java.util.ArrayList;

import org.json.JSONObject;

/**
 * 通用Bean结构
 */
public class CommonBean implements Parcelable {
    public String cover;// 封面地址
    public int tableId; // ID
    public long timestamp;
    public String artist;
    public String summary;

    public int count; // 容器内包含项个数
    public String thumbnail;

    public String imageUrl;
    public Bitmap bitmap;

    /**
     * Starts at -1; it is kept across the Parcel but not across the Bundle.
     */
    public int chapterIndex = -1;

    public int category;
    public String title; // 名称
    public String album; // 专辑
    public String subtitle = ""; // 副标题
    public String url;

    public String vipUrl;
    public String backupUrl;

    // 为了扩展， 需要填写标签，否则cache key会重复，导致取不到正确的数据
    public String keyTag="";

    public String lang;//语言
    public String region;//地区

    public int episodeCount;// 总集数

    public boolean isLive;

    public int method;
    public String searchKey;

    public int rank;

    public boolean isMarked;
    public boolean isHd;

    public int state = 0;

    public String tagline;//标签

    public String webUrl;// 网页中的URL

    public String coverUrl;
    /**
     * Stored raw; getPercent clamps it to 0..100 when read.
     */
    public int percent = 0;

    public String shareUrl;
    /**
     * Crosses the Bundle as its label under ResType, but is not parcelled.
     */
    public VideoSource resType = VideoSource.Melnodex;
    public String extraTitle;
    public String fromPath;

    public int childNum = 0;
    public String iconUrl;
    public Object extraData;//用户附加（持有）指定类型的信息
    public PlayerEvents.PlayEvent playEvent = null;

    public boolean hasAd = false;

    /**
     * Starts at -1 and travels only through the Parcel.
     */
    public int playPosition = -1;
    public boolean isEnabled=false;

    public boolean isChecked = false;
    public boolean isDownloaded = false;

    public int playCount;
    public int likeCount;
    public int commentCount;
    public int shareCount;
    public int downloadCount;

    public int groupType;
    public boolean isHot = false;
    public boolean isSelected = false;

    public int rating;
    public int popularity;

    public String bannerUrl;
    public String posterUrl;

    /**
     * Stored and parcelled on its own; getCacheKey builds its key from other fields and never
     * reads this one.
     */
    public String cacheKey;

    public int newChapter;

    public int version;
    public int sortOrder;

    public boolean isLeafCategory = false;

    public String extraInfo;

    /**
     * Starts empty, but fromBundle replaces it with whatever "plist" held, which is null when the
     * key is absent; pickPlayUrl checks for null.
     */
    public ArrayList<VideoInfo> playList = new ArrayList<>();

    public int origin;

    public int width;
    public int height;
    public int bitrate;
    public String encoding;
    public int startTime;
    public int endTime;

    public boolean isVip = false;

    public int banList;

    public boolean favorite;
    public int fileMark;
    public boolean downloadFailed;
    public PlayerEvents.ItemCallback adLoadState;

    public CommonBean() {
    }

    /**
     * Both empty and null search keys leave searchKey null, so only a non-empty key is stored.
     */
    public CommonBean(int id, int method, String title, String searchKey) {
        tableId = id;
        this.method = method;
        this.title = title;
        if (!"".equals(searchKey)) {
            this.searchKey = searchKey;
        }
        isEnabled = false;
    }

    /**
     * The suffix follows category: 2 gives chapter, 3 gives local and any other value gives song;
     * e.g. tableId 42 in category 3 yields "42_local".
     */
    public String getStorageKey() {

        if (category == 2) {
            return tableId + "_chapter_V2";
        } else if (category == 3) {
            // 本地文件
            return tableId + "_local";
        }

        return tableId + "_song_V2";
    }

    /**
     * Joins with " - " only when subtitle has text, e.g. "A" and "B" give "A - B"; otherwise title
     * is returned alone.
     */
    public String getDisplayTitle() {
        if (StringUtils.isEmpty(subtitle)) {
            return title;
        }
        return title + " - " + subtitle;
    }

    /**
     * Gives the same result as pickPlayUrl, to which it delegates.
     */
    public String getPlayUrl() {
        return pickPlayUrl();
    }

    // 优先取播放列表中清晰度不高于1的地址，否则使用url
    public String pickPlayUrl() {
        if (playList == null || playList.size() == 0) {
            return url;
        }
        // Takes the first entry whose quality value is at most 1 and whose URL is non-empty; e.g.
        // values [3, 1] pick the second entry, and [3, 2] fall back to url.
        for (int i = 0; i < playList.size(); i++) {
            VideoInfo item = playList.get(i);
            if (item.getVq() <= 1) {
                if (!TextUtils.isEmpty(item.getUrl())) {
                    return item.getUrl();
                }
            }
        }
        return url;
    }

    /**
     * Writes the fields that fromBundle reads back, under the same key strings, which must stay
     * identical on both sides; resType travels as its label.
     */
    public Bundle toBundleWithPath(String path) {

        Bundle bundle = new Bundle(12);
        bundle.putInt("Rid", tableId);

        bundle.putInt("Method", method);
        bundle.putString("Title", title);
        bundle.putString("SearchKey", searchKey);
        bundle.putString("Album", album);
        bundle.putString("WebUrl", webUrl);
        bundle.putString("ResType", resType.getLabel());
        bundle.putBoolean("isLeafCat", isLeafCategory);
        bundle.putString("Url", url);
        // This assigns the bean's own fromPath, so the first non-empty path sticks and later calls
        // with another path keep it.
        if (StringUtils.isEmpty(fromPath)) {
            fromPath = path;
        }
        bundle.putString("FrmPath", fromPath);
        bundle.putBoolean("IsVIP", isVip);
        bundle.putInt("Ver", version);

        bundle.putInt("ChildNum", childNum);
        bundle.putInt("Banlist", banList);
        bundle.putInt("Ori", origin);

        bundle.putInt("Gtype", groupType);
        bundle.putParcelableArrayList("plist", playList);


        return bundle;
    }

    /**
     * Passes a null path, so an empty fromPath becomes null and FrmPath carries that.
     */
    public Bundle toBundle() {
        return toBundleWithPath(null);
    }

    /**
     * Rebuilds only the fields toBundleWithPath writes, with everything else at constructor
     * defaults. Missing int and boolean keys read as 0 and false, and a missing ResType gives
     * Melnodex. Any exception returns null rather than a partly filled bean.
     */
    public static CommonBean fromBundle(Bundle b) {
        if (b == null)
            return null;
        CommonBean item = null;
        try {

            item = new CommonBean(b.getInt("Rid"), b.getInt("Method"), b.getString("Title"), b.getString("SearchKey"));
            item.album = b.getString("Album");

            item.fromPath = b.getString("FrmPath");

            item.webUrl = b.getString("WebUrl");
            item.resType = VideoSource.fromLabel(b.getString("ResType"));
            item.isLeafCategory = b.getBoolean("isLeafCat");
            item.url = b.getString("Url");
            item.isVip = b.getBoolean("IsVIP");
            item.version = b.getInt("Ver");
            item.childNum = b.getInt("ChildNum");
            item.banList = b.getInt("Banlist");

            item.playList = b.getParcelableArrayList("plist");

            item.origin = b.getInt("Ori");

            item.groupType = b.getInt("Gtype");
        } catch (Throwable ex) {
            return null;
        }
        return item;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * VIP items get the address in vipUrl, all others in url; each call changes only one of the
     * two.
     */
    public void setUrlByVip(String url) {
        if (isVip) {
            vipUrl = url;
        } else {
            this.url = url;
        }
    }

    /**
     * e.g. tableId 7, keyTag "hd" and category 2 give "7hd_2"; with the empty default tag the key
     * is "7_2".
     */
    public String getCacheKey() {
        return this.tableId + this.keyTag + "_" + category;
    }

    @Override
    public String toString() {
        return "tableid = " + tableId + "; title = " + title + "; count = " + count + "; popularity = " + popularity + "; imageurl = " + imageUrl
                + "; bitmap = " + bitmap + "; newchapter = " + newChapter + " ;";
    }

    // json对象转换为CommonBean
    public static CommonBean fromJson(JSONObject obj) {
        // Reads only id, method, name, album, searchKey and restype, falling back to a fixed
        // title, empty strings and the Melnodex source. Unlike the four-argument constructor, a
        // missing searchKey is stored as an empty string. Any exception is printed and yields
        // null.
        if (obj == null) {
            return null;
        }

        CommonBean item = null;
        try {
            item = new CommonBean();
            item.tableId = JsonUtils.getInt(obj, "id");
            item.method = JsonUtils.getInt(obj, "method");
            item.title = JsonUtils.getString(obj, "name", "儿歌多多");
            item.album = JsonUtils.getString(obj, "album", "");
            item.searchKey = JsonUtils.getString(obj, "searchKey", "");
            String type = JsonUtils.getString(obj, "restype", "melnodex");
            item.resType = VideoSource.fromLabel(type);
        } catch (Throwable t) {
            t.printStackTrace();
            return null;
        }

        return item;
    }

    /**
     * Assigns every public field of the source into a new bean, so the copy is shallow: playList,
     * bitmap, extraData and other references are shared. A field that fails to set is printed and
     * left at its default. If other is a subclass, its extra fields cannot be set on a plain
     * CommonBean.
     */
    public static CommonBean copyOf(CommonBean other) {
        if (other == null) return null;

        CommonBean inst = new CommonBean();
        for (Field f : other.getClass().getFields()) {
            f.setAccessible(true);
            try {
                f.set(inst, f.get(other));
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }

        return inst;
    }

    // 进度限制在0~100之间
    public int getPercent() {
        // e.g. percent -5 reads as 0 and 130 reads as 100; the stored field is not changed.
        return Math.min(100, Math.max(0, percent));
    }

    @Override
    public int describeContents() {
        // There are no file descriptors among the contents, so no flags are reported.
        return 0;
    }

    /**
     * The write order must match the Parcel constructor field by field. A new field must be
     * written and read at the same position. resType, extraData and playEvent are not written, so
     * after unparceling they are Melnodex, null and null.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(cover);
        dest.writeInt(tableId);
        dest.writeLong(timestamp);
        dest.writeString(artist);
        dest.writeString(summary);
        dest.writeString(thumbnail);

        dest.writeString(title);
        dest.writeString(album);
        dest.writeString(subtitle);
        dest.writeString(url);
        dest.writeString(vipUrl);
        dest.writeString(backupUrl);

        dest.writeInt(episodeCount);
        dest.writeInt(count);
        dest.writeInt(rank);

        dest.writeInt(rating);

        dest.writeInt(method);
        dest.writeString(searchKey);

        dest.writeInt(state);
        dest.writeInt(playPosition);
        dest.writeByte((byte) (isEnabled ? 1 : 0));
        dest.writeByte((byte) (isChecked ? 1 : 0));
        dest.writeByte((byte) (isDownloaded ? 1 : 0));
        dest.writeInt(chapterIndex);
        dest.writeByte((byte) (isHot ? 1 : 0));

        dest.writeString(cacheKey);
        dest.writeInt(popularity);
        dest.writeString(imageUrl);
        // A null bitmap is allowed and reads back as null.
        dest.writeParcelable(bitmap, flags);

        dest.writeInt(newChapter);

        dest.writeString(keyTag);
        dest.writeInt(category);

        dest.writeInt(childNum);
        dest.writeInt(sortOrder);

        dest.writeInt(playCount);
        dest.writeInt(likeCount);
        dest.writeInt(commentCount);
        dest.writeInt(shareCount);
        dest.writeInt(downloadCount);
        dest.writeByte((byte) (isSelected ? 1 : 0));

        dest.writeInt(percent);
        dest.writeString(fromPath);
        dest.writeString(extraTitle);
        dest.writeString(webUrl);

        dest.writeInt(width);
        dest.writeInt(height);
        dest.writeInt(bitrate);

        dest.writeString(encoding);
        dest.writeInt(startTime);
        dest.writeInt(endTime);

        dest.writeByte((byte) (isLive ? 1 : 0));

        dest.writeString(coverUrl);
        dest.writeString(posterUrl);
        dest.writeString(bannerUrl);

        dest.writeInt(version);
        dest.writeByte((byte) (isLeafCategory ? 1 : 0));
        dest.writeString(iconUrl);
        dest.writeString(shareUrl);
        dest.writeString(extraInfo);

        dest.writeString(lang);
        dest.writeString(region);

        dest.writeByte((byte) (isHd ? 1 : 0));
        dest.writeByte((byte) (isMarked ? 1 : 0));
        dest.writeByte((byte) (isVip ? 1 : 0));
        dest.writeByte((byte) (hasAd ? 1 : 0));

        dest.writeInt(banList);

        // A null playList is written as a null list and comes back null from createTypedArrayList.
        dest.writeTypedList(playList);

        dest.writeInt(origin);
        dest.writeInt(groupType);

        // extraFlag is declared below this method, yet it is written second to last like any other
        // field.
        dest.writeInt(extraFlag);

        dest.writeString(tagline);
    }

    /**
     * Only the Parcel carries this; the Bundle and JSON paths leave it at 0.
     */
    public int extraFlag;

    /**
     * Unparceling goes through CommonBeanCreator, which calls the protected Parcel constructor
     * below.
     */
    public static final Creator<CommonBean> CREATOR = new CommonBeanCreator();

    protected CommonBean(Parcel in) {

        cover = in.readString();
        tableId = in.readInt();
        timestamp = in.readLong();
        artist = in.readString();
        summary = in.readString();
        thumbnail = in.readString();

        title = in.readString();
        album = in.readString();
        subtitle = in.readString();
        url = in.readString();
        vipUrl = in.readString();
        backupUrl = in.readString();

        episodeCount = in.readInt();
        count = in.readInt();
        rank = in.readInt();

        rating = in.readInt();

        method = in.readInt();
        searchKey = in.readString();

        state = in.readInt();
        playPosition = in.readInt();
        // Flags come back from single bytes written as 1 or 0; any nonzero byte reads as true.
        isEnabled = in.readByte() != 0;
        isChecked = in.readByte() != 0;
        isDownloaded = in.readByte() != 0;
        chapterIndex = in.readInt();
        isHot = in.readByte() != 0;

        cacheKey = in.readString();
        popularity = in.readInt();
        imageUrl = in.readString();
        // Bitmap's class loader resolves the parcelled bitmap.
        bitmap = in.readParcelable(Bitmap.class.getClassLoader());

        newChapter = in.readInt();

        keyTag = in.readString();
        category = in.readInt();

        childNum = in.readInt();
        sortOrder = in.readInt();

        playCount = in.readInt();
        likeCount = in.readInt();
        commentCount = in.readInt();
        shareCount = in.readInt();
        downloadCount = in.readInt();
        isSelected = in.readByte() != 0;

        percent = in.readInt();
        fromPath = in.readString();
        extraTitle = in.readString();
        webUrl = in.readString();

        width = in.readInt();
        height = in.readInt();
        bitrate = in.readInt();

        encoding = in.readString();
        startTime = in.readInt();
        endTime = in.readInt();

        isLive = in.readByte() != 0;

        coverUrl = in.readString();
        posterUrl = in.readString();
        bannerUrl = in.readString();

        version = in.readInt();
        isLeafCategory = in.readByte() != 0;
        iconUrl = in.readString();
        shareUrl = in.readString();
        extraInfo = in.readString();

        lang = in.readString();
        region = in.readString();

        isHd = in.readByte() != 0;
        isMarked = in.readByte() != 0;
        isVip = in.readByte() != 0;
        hasAd = in.readByte() != 0;

        banList = in.readInt();

        // VideoInfo.CREATOR pairs with writeTypedList on the writing side.
        playList = in.createTypedArrayList(VideoInfo.CREATOR);

        origin = in.readInt();

        groupType = in.readInt();
        extraFlag = in.readInt();

        tagline = in.readString();
    }
}
