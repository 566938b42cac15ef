/*
 * Holds the splash-ad settings Gson reads from JSON and decides whether a splash may be shown.
 * isVSplashEnableN chains a global ad switch, a minimum video-play count, the enable flag, a time
 * check and a per-day cap. The cap relies on addDayTimes and isDayLimitEnable sharing one
 * preference record under SP_DAY_TIMES. That record holds a yyyy-MM-dd date and a count separated
 * by a comma, so both methods must keep that format.
 */
package com.melnodex.child.storyhd.data.gson;

import android.text.TextUtils;

import com.melnodex.base.prefs.Preferences;
import com.melnodex.child.storyhd.ads.AdTimeManager;
import com.melnodex.child.storyhd.favorite.AppConfig;
import com.melnodex.video.data.AdPlatform;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class AdVSplashBean {

    /**
     * The stored value looks like today's date followed by ",2". It is written only by addDayTimes
     * and read by isDayLimitEnable.
     */
    public static final String SP_DAY_TIMES = "sp_vsp_day_times";
    private static final String DEFAULT_APP_ID = "YOUR_BAIDU_APP_ID";
    private static final String DEFAULT_POS_ID = "YOUR_BAIDU_POS_ID";
    private int enable = 0;
    private String appid = DEFAULT_APP_ID; // 百度私有参数
    private String posid = DEFAULT_POS_ID; // 百度私有参数
    private int srctype = 2;
    private int btntype = 0;
    private int bufsize = 0;
    private int showtimes = 1;
    private int showsrc = 0x7;

    private int shortdur = 3;
    private int logndur = 5;
    private int playvideo = 0;
    private int timeskip = 0;
    private int skipad = 100; // 视频播放次数少于该值时不显示开屏
    /**
     * Held in milliseconds; getDur converts it to seconds.
     */
    private int dur = 3 * 1000;// 界面上开屏显示的时长
    /**
     * Zero or a negative value turns off both counting and capping.
     */
    private int dayLimit = 0; //天限制

    private List<PosIdBean> ext;
    private List<Integer> idblist;
    private List<Integer> idwlist;

    public AdVSplashBean() {
    }

    /**
     * skipad, dur, dayLimit, playvideo and timeskip are not parameters here, so they keep their
     * defaults. With skipad still 100, isVSplashEnableN keeps returning false until the play
     * counter reaches 100.
     */
    public AdVSplashBean(int enable, String appid, String posid, int srctype, int btntype, int bufsize, int showtimes, List<Integer> idblist, List<Integer> idwlist, int showsrc, int shortdur, int logndur) {
        this.enable = enable;
        this.appid = appid;
        this.posid = posid;
        this.srctype = srctype;
        this.btntype = btntype;
        this.bufsize = bufsize;
        this.showtimes = showtimes;
        this.idblist = idblist;
        this.idwlist = idwlist;
        this.showsrc = showsrc;
        this.shortdur = shortdur;
        this.logndur = logndur;
    }

    public int getEnable() {
        return enable;
    }

    public void setEnable(int enable) {
        this.enable = enable;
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

    public int getBtntype() {
        return btntype;
    }

    public void setBtntype(int btntype) {
        this.btntype = btntype;
    }

    public int getBufsize() {
        return bufsize;
    }

    public void setBufsize(int bufsize) {
        this.bufsize = bufsize;
    }

    public int getShowtimes() {
        return showtimes;
    }

    public void setShowtimes(int showtimes) {
        this.showtimes = showtimes;
    }

    public List<Integer> getIdblist() {
        return idblist;
    }

    public void setIdblist(List<Integer> idblist) {
        this.idblist = idblist;
    }

    public List<Integer> getIdwlist() {
        return idwlist;
    }

    public void setIdwlist(List<Integer> idwlist) {
        this.idwlist = idwlist;
    }

    public int getShowsrc() {
        return showsrc;
    }

    public void setShowsrc(int showsrc) {
        this.showsrc = showsrc;
    }

    public int getShortdur() {
        return shortdur;
    }

    public void setShortdur(int shortdur) {
        this.shortdur = shortdur;
    }

    public int getLogndur() {
        return logndur;
    }

    public void setLogndur(int logndur) {
        this.logndur = logndur;
    }


    /**
     * These return the same values as getShortdur and getLogndur.
     */
    public int getShortAdDuration() {
        return shortdur;
    }

    public int getLongAdDuration() {
        return logndur;
    }


    /**
     * 判断是否需要显示开屏广告
     */
    public boolean isVSplashEnableN() {
        // The global ad switch is checked first, so when it is off no preference is read.
        if (!AppConfig.shouldShowAd()) {
            return false;
        }
        //根据Skipad做判断，默认100，不显示
        if (Preferences.getInt("key_video_play_times", 0) < skipad) {
            return false;
        }
        // enable must equal exactly 1, so any other value, including 2, disables the splash.
        return enable == 1 && AdTimeManager.isVsplashTimeEnabled() && isDayLimitEnable();
    }

    @Deprecated
    public boolean isVSplashEnable() {
        return false;
    }

    public AdPlatform getSrc() {
        return AdPlatform.fromCode(srctype);
    }

    public int getBtnType() {
        return btntype;
    }

    public String getAppId() {
        return appid;
    }

    public String getPosId() {
        return posid;
    }

    public int getBufferSize() {
        return bufsize;
    }

    public int getShowTimes() {
        return showtimes;
    }

    public List<PosIdBean> getExt() {
        return ext;
    }

    public void setExt(List<PosIdBean> ext) {
        this.ext = ext;
    }

    public int getPlayvideo() {
        return playvideo;
    }

    public void setPlayvideo(int playvideo) {
        this.playvideo = playvideo;
    }

    /**
     * Any positive playvideo value counts as true.
     */
    public boolean canPlayVideo() {
        return playvideo > 0;
    }

    public int getSkipad() {
        return skipad;
    }

    public void setSkipad(int skipad) {
        this.skipad = skipad;
    }

    public int getTimeskip() {
        return timeskip;
    }

    public void setTimeskip(int timeskip) {
        this.timeskip = timeskip;
    }

    /**
     * These have no initializers, so they read 0 until JSON or a setter fills them.
     */
    private int width;
    private int height;
    private int interval;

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

    public int getInterval() {
        return interval;
    }

    public void setInterval(int interval) {
        this.interval = interval;
    }

    public int getDayLimit() {
        return dayLimit;
    }

    public void setDayLimit(int dayLimit) {
        this.dayLimit = dayLimit;
    }

    /**
     * Integer division truncates: 3000 gives 3 and 3500 also gives 3. Because setDur stores its
     * argument as milliseconds, setDur(5) makes this return 0.
     */
    public int getDur() {
        return dur / 1000;
    }

    public void setDur(int dur) {
        this.dur = dur;
    }

    /**
     * Increments today's count in the shared record, which isDayLimitEnable then compares with
     * dayLimit.
     */
    public void addDayTimes() {
        if (dayLimit <= 0) {
            return;
        }
        String times = Preferences.getString(SP_DAY_TIMES);
        int timesN = 0;
        String saveDate = "";
        try {
            // An empty record, or one without a comma, leaves saveDate as "". That never equals
            // today, so the count restarts at 1.
            if (!TextUtils.isEmpty(times)) {
                String[] sub = times.split(",");
                if (sub.length >= 2) {
                    saveDate = sub[0];
                    timesN = Integer.parseInt(sub[1]);
                }
            }
            Date date = new Date();
            // The date comes from the device's default time zone, so the count resets at local
            // midnight.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            String curDate = sdf.format(date);
            // A record for today with count 2 becomes today's date with count 3. A record from any
            // other day becomes today's date with count 1.
            if (TextUtils.equals(saveDate, curDate)) {
                timesN++;
            } else {
                timesN = 1;
            }
            times = curDate + "," + timesN;
            Preferences.putString(SP_DAY_TIMES, times);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public boolean isDayLimitEnable() {
        if (dayLimit <= 0) {
            return true;
        }
        int timesN = 0;
        String saveDate = "";
        String times = Preferences.getString(SP_DAY_TIMES);
        // A missing record means no showing has been counted, so the splash is allowed.
        if (TextUtils.isEmpty(times)) {
            return true;
        }
        String[] sub = times.split(",");
        if (sub.length < 2)
            return true;
        // The count is parsed as an int from the text after the first comma.
        saveDate = sub[0];
        timesN = Integer.parseInt(sub[1]);
        Date date = new Date();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        String curDate = sdf.format(date);
        if (TextUtils.equals(saveDate, curDate)) {
            // The check stops at the limit: with dayLimit 2 and a stored count of 2,
            // this returns false.
            return timesN < dayLimit;
        } else {
            // A record from an earlier day leaves today's count at zero, so the cap cannot apply
            // yet.
            return true;
        }
    }
}
