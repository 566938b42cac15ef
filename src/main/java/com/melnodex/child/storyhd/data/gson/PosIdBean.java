/*
 * Describes one candidate ad position as Gson reads it from JSON: app and position ids, a platform
 * code, a priority, failure-related counters and an optional custom ad string. The field
 * initializers give a priority of 1, a failreset of 60 and a maxRetry of 3, and Gson keeps these
 * when the JSON omits those keys. getSrcType turns the raw code into an AdPlatform.
 */
package com.melnodex.child.storyhd.data.gson;

import com.google.gson.annotations.SerializedName;
import com.melnodex.video.data.AdPlatform;

public class PosIdBean {
    private String appid;
    private String posid;
    private int srctype;
    /**
     * The JSON key is "p", and the one below is "retry", so renaming these fields does not change
     * what is read.
     */
    @SerializedName("p")
    private int priority = 1;

    private int fail;
    private int failreset = 60;
    @SerializedName("retry")
    private int maxRetry = 3;

    private String customad;

    public PosIdBean() {
    }

    /**
     * Field initializers run before this body, so priority, failreset and maxRetry keep their
     * defaults here too.
     */
    public PosIdBean(String appid, String posid, int srctype) {
        this.appid = appid;
        this.posid = posid;
        this.srctype = srctype;
    }

    public String getAppid() {
        return appid;
    }

    public void setAppid(String appid) {
        this.appid = appid;
    }

    public String getPosid() {
        return posid;
    }

    public void setPosid(String posid) {
        this.posid = posid;
    }

    public int getSrctype() {
        return srctype;
    }

    public void setSrctype(int srctype) {
        this.srctype = srctype;
    }

    public AdPlatform getSrcType() {
        return AdPlatform.fromCode(srctype);
    }


    public int getFail() {
        return fail;
    }

    public void setFail(int fail) {
        this.fail = fail;
    }

    public int getPriority() {
        return priority;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public String getCustomad() {
        return customad;
    }

    public void setCustomad(String customad) {
        this.customad = customad;
    }

    public int getFailreset() {
        return failreset;
    }

    public void setFailreset(int failreset) {
        this.failreset = failreset;
    }

    public int getMaxRetry() {
        return maxRetry;
    }

    public void setMaxRetry(int maxRetry) {
        this.maxRetry = maxRetry;
    }
}
