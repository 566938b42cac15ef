/*
 * Static flags PLAY_MOBILE_TIP and PLAY_MOBILE_CONFIRM are shared app-wide; the private
 * constructor blocks instances.
 */
package com.melnodex.video.data;

public class PlayConfig {
    public static boolean PLAY_MOBILE_TIP;

    public static boolean PLAY_MOBILE_CONFIRM;

    private PlayConfig() {
    }
}
