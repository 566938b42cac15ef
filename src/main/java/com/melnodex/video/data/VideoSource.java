package com.melnodex.video.data;

public enum VideoSource {

    /**
     * Declaration order differs from bit order. Each flag is 1 shifted by the given number: Melnodex
     * 1, Iqiyi 2, Youku 4, Web 8, Other 16. The flags are distinct bits and can be combined with
     * OR.
     */
    Melnodex("melnodex", 0), Web("web", 3), Iqiyi("iqiyi", 1), Youku("youku", 2), Other("other", 4);

    private String label = "melnodex";
    private int flag = 0;

    VideoSource(String lab, int flg) {
        label = lab;
        flag = 1 << flg;
    }

    public int getFlag() {
        return flag;
    }

    public String getLabel() {
        return label;
    }

    /**
     * Matching is exact and case-sensitive. null, "melnodex" and any unknown label all give Melnodex.
     */
    public static VideoSource fromLabel(String lab) {
        if ("youku".equals(lab)) {
            return Youku;
        }
        if ("web".equals(lab)) {
            return Web;
        }
        if ("iqiyi".equals(lab)) {
            return Iqiyi;
        }
        if ("other".equals(lab)) {
            return Other;
        }
        // 默认返回duoduo
        return Melnodex;
    }
}
