/*
 * Sets window flags for edge-to-edge display. enableNotchMode lets the layout enter the display
 * cutout on API 28 and later, and hideSystemUi hides the status and navigation bars in sticky
 * immersive mode on API 19 and later. The Activity overloads forward to the Window versions.
 */
package com.melnodex.child.storyhd.tablet.utils;

import android.app.Activity;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import org.cocos2dx.lib.Cocos2dxReflectionHelper;

/**
 * 管理 沉浸式 相关功能
 */
public class ImmersiveUtils {

    /**
     * P 版本以上的全面屏，摄像头等
     */
    public static void enableNotchMode(Activity activity) {
        enableNotchMode(activity.getWindow());
    }

    public static void enableNotchMode(Window window) {
        if (Build.VERSION.SDK_INT >= 28) {
            WindowManager.LayoutParams params = window.getAttributes();
            // SHORT_EDGES lets the window draw into a cutout on the screen's short edges in both
            // orientations.
            params.layoutInDisplayCutoutMode =
                    WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            window.setAttributes(params);
        }
    }


    /**
     * 启动沉浸式，隐藏 透明 导航栏和状态栏
     */
    public static void hideSystemUi(Activity activity) {
        hideSystemUi(activity.getWindow());
    }

    public static void hideSystemUi(Window window) {
        if (Build.VERSION.SDK_INT >= 19) {
            try {
                // The View constants are read by name, and setSystemUiVisibility is invoked
                // through Cocos2dxReflectionHelper rather than called directly.
                int flagHideNav = (int) Cocos2dxReflectionHelper.getConstantValue(View.class, "SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION");
                int flagImmersDetail = (int) Cocos2dxReflectionHelper.getConstantValue(View.class, "SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN");
                int flagHideNav1 = (int) Cocos2dxReflectionHelper.getConstantValue(View.class, "SYSTEM_UI_FLAG_HIDE_NAVIGATION");
                int flagFullScreen = (int) Cocos2dxReflectionHelper.getConstantValue(View.class, "SYSTEM_UI_FLAG_FULLSCREEN");
                // IMMERSIVE_STICKY lets a swipe show the bars for a while before they hide again,
                // and the LAYOUT flags lay the content out as if the bars were hidden.
                int flagImmerse = (int) Cocos2dxReflectionHelper.getConstantValue(View.class, "SYSTEM_UI_FLAG_IMMERSIVE_STICKY");
                int flagLayoutStable = (int) Cocos2dxReflectionHelper.getConstantValue(View.class, "SYSTEM_UI_FLAG_LAYOUT_STABLE");

                Object[] args = new Object[]{Integer.valueOf(flagLayoutStable | flagHideNav | flagImmersDetail | flagHideNav1 | flagFullScreen | flagImmerse)};
                // A NullPointerException raised while reading or applying the flags is caught, and
                // the method returns without rethrowing it.
                Cocos2dxReflectionHelper.invokeInstanceMethod(window.getDecorView(), "setSystemUiVisibility",
                        new Class<?>[]{Integer.TYPE}, args);
            } catch (NullPointerException e) {
            }
        }
    }
}
