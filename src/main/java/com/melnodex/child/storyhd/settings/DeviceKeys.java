/*
 * Constant string keys for the device type, tablet or phone, and for the phone-side erge install,
 * erge open and continued HD choices.
 */
package com.melnodex.child.storyhd.settings;

public class DeviceKeys {
    private DeviceKeys() { }

    public static final String TABLET_DEVICE = "tablet_device";
    public static final String PHONE_DEVICE = "phone_device";

    public static final String INSTALL_ERGE = "phone_to_install_erge";
    public static final String OPEN_ERGE = "phone_to_open_erge";
    public static final String CONTINUE_USE_HD = "phone_to_use_hd";
}
