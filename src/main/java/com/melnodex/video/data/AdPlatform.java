/*
 * Maps ad platforms to the integer codes 0 to 4 and back.
 */
package com.melnodex.video.data;

public enum AdPlatform {
    NULL(0), MELNODEX(1), BAIDU(2), GDT(3), TOUTIAO(4);

    private int code = 0;

    AdPlatform(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }

    /**
     * Code 0, negatives and anything above 4 all fall through to NULL, e.g. fromCode(7) returns
     * NULL.
     */
    public static AdPlatform fromCode(int adplatform) {
        switch (adplatform) {
            case 1:
                return MELNODEX;
            case 2:
                return BAIDU;
            case 3:
                return GDT;
            case 4:
                return TOUTIAO;
            default:
                break;
        }
        return NULL;
    }
}
