/*
 * Holds one play address with its integer quality level and carries it three ways: out to a
 * JSONObject with the keys "url" and "vq", across Android parcels, and through sorting. compareTo
 * orders by vq ascending, so a sorted list starts with the lowest level. CREATOR must read the
 * fields in the same order that writeToParcel writes them.
 */
package com.melnodex.child.storyhd.data.gson;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One entry of an item's "plist": a play address and its quality level (vq, lower first).
 */
public class VideoInfo implements Parcelable, Comparable<VideoInfo> {

    private String url;
    private int vq;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getVq() {
        return vq;
    }

    public JSONObject toJSONObject() {
        JSONObject obj = new JSONObject();
        try {
            obj.put("url", url);
            obj.put("vq", vq);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return obj;
    }

    @Override
    public int compareTo(VideoInfo other) {
        // Plain subtraction: vq 1 against vq 3 gives -2, so the entry with 1 sorts first.
        return vq - other.vq;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(url);
        dest.writeInt(vq);
    }

    public static final Creator<VideoInfo> CREATOR = new Creator<VideoInfo>() {
        @Override
        public VideoInfo createFromParcel(Parcel in) {
            // The fields are read in the order writeToParcel wrote them, url then vq. Swapping
            // these two reads would misread the parcel.
            VideoInfo info = new VideoInfo();
            info.url = in.readString();
            info.vq = in.readInt();
            return info;
        }

        @Override
        public VideoInfo[] newArray(int size) {
            return new VideoInfo[size];
        }
    };
}
