/*
 * Loads ad wrapper classes by name from a supplied ClassLoader. It copies a plugin jar, its
 * signature and update_lc out of that loader's resources into the app's private e_qq_com_plugin
 * directory. It then builds banner, native, splash, express and unified ads through reflection.
 * load must run first: each factory returns null unless the copy succeeded and its own wrapper
 * class was found. Failures in loading, copying or construction are swallowed and show up only as
 * null fields, a false mCopySuc or a null result.
 */
package com.melnodex.dynamicdex.data;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.View;

import com.melnodex.dynamicdex.DuoMobApp;
import com.melnodex.mobads.gdt.GdtAdSize;
import com.melnodex.mobads.gdt.IGdtBannerView;
import com.melnodex.mobads.gdt.IGdtNativeAd;
import com.melnodex.mobads.gdt.IGdtNativeAdListener;
import com.melnodex.mobads.gdt.banner2.IGdtUnifiedBannerADListener;
import com.melnodex.mobads.gdt.banner2.IGdtUnifiedBannerView;
import com.melnodex.mobads.gdt.nativ.IGdtNativeADUnifiedListener;
import com.melnodex.mobads.gdt.nativ.IGdtNativeExpressAD;
import com.melnodex.mobads.gdt.nativ.IGdtNativeExpressADListener;
import com.melnodex.mobads.gdt.nativ.IGdtNativeUnifiedAD;
import com.melnodex.mobads.gdt.splash.IGdtSplashAd;
import com.melnodex.mobads.gdt.splash.IGdtSplashAdListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Constructor;
import java.util.Map;

public class DGdtUtils implements IAdUtils {
    /**
     * mGdtNativeClazz is also the anchor for resource lookups in innerCp, so without it nothing is
     * copied and no ad of any type can be built.
     */
    private Class<?> mGdtNativeClazz = null;
    private Class<?> mSplashAdClazz = null;
    private Class<?> mBannerClazz = null;
    private Class<?> mNativeExpressClazz = null;
    private Class<?> mUnifiedBannerClazz = null;
    private Class<?> mNativeUnifiedADClazz = null;
    /**
     * Set only by load from copyJar's result, and checked first by every factory.
     */
    private boolean mCopySuc = false;

    // 依次复制插件jar、签名文件和update_lc，前一步失败则不再继续
    private boolean copyJar(String path, ClassLoader ic) {
        // The native wrapper class supplies the loader the assets are read from, so its absence
        // fails the copy outright.
        if (mGdtNativeClazz == null) {
            return false;
        }

        try {
            boolean step2Ok = false;
            boolean step3Ok = false;
            boolean step1Ok = false;
            String target;
            // Resource names start with a slash, so getResourceAsStream resolves them from the
            // loader's root rather than relative to the wrapper class's package.
            String source = "/assets/gdt_plugin/gdtadv2.jar";
            // getDir with mode 0 (MODE_PRIVATE) creates the directory if needed under app-private
            // storage; all three files go into this same directory.
            target = DuoMobApp.Ins.getApp().getDir("e_qq_com_plugin", 0).getAbsolutePath()
                    + File.separator + "gdt_plugin.jar";
            step1Ok = innerCp(source, target);

            if (step1Ok) {
                source = "/assets/gdt_plugin.jar.sig";
                target = DuoMobApp.Ins.getApp().getDir("e_qq_com_plugin", 0).getAbsolutePath()
                        + File.separator + "gdt_plugin.jar.sig";
                step2Ok = innerCp(source, target);
            }

            if (step2Ok) {
                source = "/assets/update_lc";
                target = DuoMobApp.Ins.getApp().getDir("e_qq_com_plugin", 0).getAbsolutePath()
                        + File.separator + "update_lc";
                step3Ok = innerCp(source, target);
            }

            // A failed step leaves the later flags false, e.g. a missing signature resource
            // returns false even though the jar was already written.
            return step1Ok && step2Ok && step3Ok;
        } catch (Exception e3) {
        }
        return false;
    }

    private boolean innerCp(String source, String target) {
        try {
            boolean withSuc = false;
            if (mGdtNativeClazz == null) {
                return withSuc;
            }
            File outFile = new File(target);
            // A missing resource yields a null stream, which returns false without creating the
            // target file.
            InputStream is = mGdtNativeClazz.getResourceAsStream(source);
            if (is != null) {
                // FileOutputStream truncates an existing target, so each load overwrites earlier
                // copies.
                OutputStream os = new FileOutputStream(outFile);
                byte[] buf = new byte[1024];
                int len;
                // read on a non-empty buffer returns at least one byte or -1 at end of stream, so
                // the loop copies the whole resource in chunks of up to 1024 bytes.
                while ((len = is.read(buf)) > 0) {
                    os.write(buf, 0, len);
                }
                is.close();
                os.flush();
                os.close();
                withSuc = true;
            }
            return withSuc;
        } catch (Exception e) {
            return false;
        }
    }

    public IGdtBannerView getBannerView(Activity activity, String sdk, String posId) {
        if (mCopySuc && mBannerClazz != null) {
            try {
                // getConstructor finds only public constructors whose parameter types match
                // exactly, here Activity, String, String.
                Constructor<?> ct = mBannerClazz.getConstructor(Activity.class, String.class, String.class);
                if (ct != null) {
                    return (IGdtBannerView) ct.newInstance(activity, sdk, posId);
                }
            } catch (Exception e) {
            }
        }
        // Reached when the copy failed, the class is missing or reflection threw; callers must
        // handle null.
        return null;
    }

    public IGdtNativeAd getNativeAd(Context activity, String sdk, String posId, IGdtNativeAdListener listener) {
        if (mCopySuc && mGdtNativeClazz != null) {
            try {
                Constructor<?> ct = mGdtNativeClazz.getConstructor(Context.class, String.class, String.class, IGdtNativeAdListener.class);
                if (ct != null) {
                    return (IGdtNativeAd) ct.newInstance(activity, sdk, posId, listener);
                }
            } catch (Exception e) {
            }
        }
        return null;
    }

    public IGdtSplashAd getSplashAd(Activity activity, String sdk, String posId, IGdtSplashAdListener listener) {
        if (mCopySuc && mSplashAdClazz != null) {
            try {
                Constructor<?> ct = mSplashAdClazz.getConstructor(Activity.class, String.class, String.class, IGdtSplashAdListener.class);
                if (ct != null) {
                    return (IGdtSplashAd) ct.newInstance(activity, sdk, posId, listener);
                }
            } catch (Exception e) {
            }
        }
        return null;
    }

    public IGdtSplashAd getSplashAd(Activity activity, String sdk, String posId, IGdtSplashAdListener listener, int fetchTime) {
        if (mCopySuc && mSplashAdClazz != null) {
            try {
                // fetchTime is boxed for newInstance and the lookup uses Integer.class, so the
                // wrapper must declare a boxed Integer parameter; a constructor taking a primitive
                // int would not match, and null is returned.
                Constructor<?> ct = mSplashAdClazz.getConstructor(Activity.class, String.class, String.class, IGdtSplashAdListener.class, Integer.class);
                if (ct != null) {
                    return (IGdtSplashAd) ct.newInstance(activity, sdk, posId, listener, fetchTime);
                }
            } catch (Exception e) {
            }
        }
        return null;
    }

    public IGdtSplashAd getSplashAd(Activity activity, View view, String sdk, String posId, IGdtSplashAdListener listener,
            int fetchTime) {
        if (mCopySuc && mSplashAdClazz != null) {
            try {
                // Same lookup as the overload above, with a View argument after the Activity.
                Constructor<?> ct = mSplashAdClazz.getConstructor(Activity.class, View.class, String.class, String.class,
                        IGdtSplashAdListener.class, Integer.class);
                if (ct != null) {
                    return (IGdtSplashAd) ct.newInstance(activity, view, sdk, posId, listener, fetchTime);
                }
            } catch (Exception e) {
            }
        }
        return null;
    }

    public IGdtSplashAd getSplashAd(Activity activity, View view, String sdk, String posId, IGdtSplashAdListener listener,
            int fetchTime, Map metaData) {
        if (mCopySuc && mSplashAdClazz != null) {
            try {
                // Extends the previous lookup with a raw Map as the last parameter, passed to the
                // constructor as given.
                Constructor<?> ct = mSplashAdClazz.getConstructor(Activity.class, View.class, String.class, String.class,
                        IGdtSplashAdListener.class, Integer.class, Map.class);
                if (ct != null) {
                    return (IGdtSplashAd) ct.newInstance(activity, view, sdk, posId, listener, fetchTime, metaData);
                }
            } catch (Exception e) {
            }
        }
        return null;

    }

    @Override
    public boolean isEmpty() {
        // Only the native, splash and banner classes count: a loader providing just the express or
        // unified wrappers still reports empty, while any one of the three makes it non-empty.
        return mGdtNativeClazz == null && mSplashAdClazz == null && mBannerClazz == null;
    }

    @Override
    public void load(String path, ClassLoader classLoader) {
        // A null loader returns before touching any field, so the classes and mCopySuc keep
        // whatever an earlier load set.
        if (classLoader == null) {
            return;
        }
        try {
            // Each class is loaded in its own try, so one missing wrapper does not stop the
            // others, and a failed load keeps the field's previous value; only a failure to load
            // the native-unified wrapper is logged.
            mGdtNativeClazz = classLoader.loadClass("com.melnodex.mobads.wrapper.gdt.GdtNativeAdWrapper");
        } catch (Exception e) {
        }

        try {
            mSplashAdClazz = classLoader.loadClass("com.melnodex.mobads.wrapper.gdt.splash.GdtAdSplashWrapper");
        } catch (Exception e) {
        }

        try {
            mBannerClazz = classLoader.loadClass("com.melnodex.mobads.wrapper.gdt.GdtBannerViewWrapper");
        } catch (Exception e) {
        }

        try {
            mNativeExpressClazz = classLoader.loadClass("com.melnodex.mobads.wrapper.gdt.nativ.GdtNativeExpressADWrapper");
        } catch (Exception e) {
        }
        try {
            mUnifiedBannerClazz = classLoader.loadClass("com.melnodex.mobads.wrapper.gdt.banner2.GdtUnifiedBannerViewWrapper");
        } catch (Exception e) {
        }
        try {
            mNativeUnifiedADClazz = classLoader.loadClass("com.melnodex.mobads.wrapper.gdt.nativ.GdtNativeUnifiedADWrapper");
        } catch (Exception e) {
            Log.e("s", e.getMessage());
        }
        try {
            // The copy runs after the classes are loaded, because innerCp reads resources through
            // mGdtNativeClazz; any failure leaves mCopySuc false.
            mCopySuc = copyJar(path, classLoader);
        } catch (Exception e) {
        }
    }

    public IGdtNativeExpressAD getNativeExpressAD(Context activity, GdtAdSize adSize, String sdk, String posId,
            IGdtNativeExpressADListener listener) {
        if (mCopySuc && mNativeExpressClazz != null) {
            try {
                // Express ads also take a GdtAdSize, passed straight to the wrapper constructor.
                Constructor<?> ct = mNativeExpressClazz.getConstructor(Context.class, GdtAdSize.class,
                        String.class, String.class, IGdtNativeExpressADListener.class);
                if (ct != null) {
                    return (IGdtNativeExpressAD) ct.newInstance(activity, adSize, sdk, posId, listener);
                }
            } catch (Exception e) {
            }
        }

        return null;
    }

    public IGdtUnifiedBannerView getUnifiedBannerView(Activity activity, String sdk, String posId, IGdtUnifiedBannerADListener listener) {
        if (mCopySuc && mUnifiedBannerClazz != null) {
            try {
                Constructor<?> ct = mUnifiedBannerClazz.getConstructor(Activity.class, String.class,
                        String.class, IGdtUnifiedBannerADListener.class);
                if (ct != null) {
                    return (IGdtUnifiedBannerView) ct.newInstance(activity, sdk, posId, listener);
                }
            } catch (Exception e) {
            }
        }
        return null;
    }

    public IGdtNativeUnifiedAD getNativeUnifiedAD(Context activity, String sdk, String posId,
            IGdtNativeADUnifiedListener listener) {
        // Both the copy flag and this class's own field must be set; a loaded native class alone
        // does not make the unified-native path available.
        if (mCopySuc && mNativeUnifiedADClazz != null) {
            try {
                Constructor<?> ct = mNativeUnifiedADClazz.getConstructor(Context.class, String.class,
                        String.class, IGdtNativeADUnifiedListener.class);
                if (ct != null) {
                    return (IGdtNativeUnifiedAD) ct.newInstance(activity, sdk, posId, listener);
                }
            } catch (Exception e) {
            }
        }
        return null;
    }
}
