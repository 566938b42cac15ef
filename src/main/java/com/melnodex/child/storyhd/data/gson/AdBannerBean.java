/*
 * Holds one ad slot's settings as Gson reads them from JSON: app and position ids, a platform
 * code, a display style, a slot type and a list of alternative PosIdBean entries. The field
 * initializers act as defaults that survive when the JSON omits a key, because Gson builds the
 * object through the no-arg constructor. isAvailable combines the position id and slot type into
 * one usability check.
 */
package com.melnodex.child.storyhd.data.gson;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.melnodex.video.data.AdPlatform;

import java.util.List;

public class AdBannerBean {
    public final static int POS_TYPE_BANNER = 1;
    public final static int POS_TYPE_NATIVE = 2;
    public final static int NATIVE_SHOW_TYPE_PIC = 1;
    public final static int NATIVE_SHOW_TYPE_PIC_TEXT = 2;
    private static final String DEFAULT_BAIDDU_APPID = "YOUR_BAIDU_APP_ID";
    private static final String DEFAULT_BAIDDU_POSID = "YOUR_BAIDU_POS_ID";

    private String appId = DEFAULT_BAIDDU_APPID; //私有参数
    /**
     * The JSON key is "pid", so renaming this field leaves the key unchanged.
     */
    @SerializedName("pid")
    private String posId = DEFAULT_BAIDDU_POSID; //私有参数
    private int srctype = AdPlatform.BAIDU.getCode(); //私有参数

    private int showtype = NATIVE_SHOW_TYPE_PIC_TEXT;
    /**
     * type has no setter and comes only from JSON or the six-argument constructor. Its native
     * default makes isAvailable's type test pass unless the JSON sets another value.
     */
    private int type = POS_TYPE_NATIVE;

    private int timeskip = 0;

    private List<PosIdBean> ext;

    public AdBannerBean() {
    }

    /**
     * timeskip is not a parameter here, so it keeps its default of 0.
     */
    public AdBannerBean(String appId, String posId, int srctype, int showtype, int type, List<PosIdBean> ext) {
        this.appId = appId;
        this.posId = posId;
        this.srctype = srctype;
        this.showtype = showtype;
        this.type = type;
        this.ext = ext;
    }

    public String getPosId() {
        return posId;
    }

    public void setPosId(String posId) {
        this.posId = posId;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public int getSrctype() {
        return srctype;
    }

    public void setSrctype(int srctype) {
        this.srctype = srctype;
    }

    public int getShowtype() {
        return showtype;
    }

    public void setShowtype(int showtype) {
        this.showtype = showtype;
    }

    public List<PosIdBean> getExt() {
        return ext;
    }

    public void setExt(List<PosIdBean> ext) {
        this.ext = ext;
    }

    public boolean isNative() {
        return type == POS_TYPE_NATIVE;
    }

    public boolean isBanner() {
        return type == POS_TYPE_BANNER;
    }

    /**
     * Maps the raw code to an AdPlatform, while getSrctype returns the stored int itself.
     */
    public AdPlatform getSrcType() {
        return AdPlatform.fromCode(srctype);
    }

    public int getTimeskip() {
        return timeskip;
    }

    public void setTimeskip(int timeskip) {
        this.timeskip = timeskip;
    }

    /**
     * posId "x" with type 3 gives false, and an empty or null posId gives false whatever the type.
     */
    public boolean isAvailable() {
        return !TextUtils.isEmpty(posId) && (isBanner() || isNative());
    }
}
