/*
 * Constant string keys, one for a device value and one for the install-tip time.
 */
package com.melnodex.child.storyhd.settings;

public class MiscKeys {

    private MiscKeys() {

    }

    public static final String UMENG_KEY_DEVICE = "umeng_device";

    /**
     * 记录安装儿歌提示的时间
     */
    public static final String INSTALL_ERGE_TIP_TIME = "install_erge_tip_time";
}
