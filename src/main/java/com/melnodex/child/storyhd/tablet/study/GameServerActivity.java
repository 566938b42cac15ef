/*
 * Hosts an HTML5 game in a WebView served from a local file server and exposes the activity to
 * page script as "android". onCreate starts the server first and aborts with a toast if that
 * fails, and only then sets up the WebView and loads "<rid>_v<version>/index.html" from the
 * loopback address. The bridge methods give the page ad, purchase and analytics calls, sandboxed
 * file access under a per-game directory, album saving, and key-value storage. Page script calls
 * the bridge off the UI thread, so the work that touches the UI is posted to the main looper. The
 * server is stopped in onDestroy.
 */
package com.melnodex.child.storyhd.tablet.study;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Base64;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import com.melnodex.base.file.CacheKeys;
import com.melnodex.base.file.FileUtils;
import com.melnodex.base.log.Logger;
import com.melnodex.base.util.ToastUtil;
import com.melnodex.child.story.thirdparty.cocos.CommonInteraction;
import com.melnodex.child.storyhd.App;
import com.melnodex.child.storyhd.R;
import com.melnodex.child.storyhd.tablet.study.server.FileServer;
import com.melnodex.video.storage.StorageManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

import org.cocos2dx.lib.Cocos2dxReflectionHelper;

public class GameServerActivity extends Activity {
    /**
     * Game id and version come from the "rid" and "version" extras and default to 0, and together
     * they name the game's URL path, file directory and storage key prefix.
     */
    private int resourceId;
    private int version;

    WebView webView;
    private FrameLayout adContainer;
    /**
     * Stays null when construction throws, which onCreate treats as a failed start.
     */
    private FileServer gameServer;

    private final String tag = "GameServerActivity";


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On API 28 and above the window lays out into the display cutout on short edges.
        if (Build.VERSION.SDK_INT >= 28){
            // 让应用主题内容占用刘海的空间
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            getWindow().setAttributes(lp);
        }
        // Keeps the screen on for as long as this window is shown.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        setContentView(R.layout.activity_game_server);
        adContainer = (FrameLayout) findViewById(R.id.v_ad_container);
        Intent intent = getIntent();
        if (intent != null) {
            resourceId = intent.getIntExtra("rid", 0);
            version = intent.getIntExtra("version", 0);
        }

        // Below Lollipop the game is refused and the activity closes before any server is started.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            ToastUtil.show("手机系统版本不支持该游戏");
            finish();
            return;
        }

        // Must run before initWebView and loadGameUrl, because the page is fetched from this
        // server, and a null gameServer means the constructor threw.
        startServer();
        if (gameServer == null) {
            ToastUtil.show("游戏服务启动失败");
            finish();
            return;
        }
        initWebView();
        loadGameUrl();
    }

    public void onAdBannerShown(boolean show, float dtop, float density) {
    }

    /**
     * Hides the navigation and status bars in sticky immersive mode on API 19 and above, and runs
     * from onResume so the flags are applied again each time the activity comes back to the
     * foreground.
     */
    public void applyImmersiveFlags() {
        if (Build.VERSION.SDK_INT >= 19) {
            // Each View flag is looked up by name through reflection and unboxed to int.
            int flagHideNav = (Integer) Cocos2dxReflectionHelper.getConstantValue(View.class, "SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION");
            int flagImmersDetail = (Integer) Cocos2dxReflectionHelper.getConstantValue(View.class, "SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN");
            int flagHideNav1 = (Integer) Cocos2dxReflectionHelper.getConstantValue(View.class, "SYSTEM_UI_FLAG_HIDE_NAVIGATION");
            int flagFullScreen = (Integer) Cocos2dxReflectionHelper.getConstantValue(View.class, "SYSTEM_UI_FLAG_FULLSCREEN");
            int flagImmerse = (Integer) Cocos2dxReflectionHelper.getConstantValue(View.class, "SYSTEM_UI_FLAG_IMMERSIVE_STICKY");
            int flagLayoutStable = (Integer) Cocos2dxReflectionHelper.getConstantValue(View.class, "SYSTEM_UI_FLAG_LAYOUT_STABLE");
            // The six flags are ORed into one mask and passed to the decor view's
            // setSystemUiVisibility, which is also called through reflection.
            int options = flagHideNav | flagImmersDetail | flagHideNav1 | flagFullScreen | flagImmerse | flagLayoutStable;
            Cocos2dxReflectionHelper.invokeInstanceMethod(this.getWindow().getDecorView(), "setSystemUiVisibility", new Class[]{Integer.TYPE}, new Object[]{options});
        }

    }

    /**
     * Any exception from the server constructor is logged and swallowed, which leaves gameServer
     * null.
     */
    private void startServer() {
        try {
            gameServer = new FileServer();
        } catch (Exception e) {
            Logger.error("HttpGameServer", "start::" + e.getMessage());
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        applyImmersiveFlags();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stopping is skipped when the server never started, and stop errors are only logged.
        stopServer();
    }

    private void stopServer() {
        if (gameServer != null)
            try {
                gameServer.stop(); // 关闭服务
            } catch (Exception e) {
                Logger.error("HttpGameServer", "stop::" + e.getMessage());
            }
    }

    /**
     * Sets up the WebView and must run before loadUrl, since loadUrl does nothing while webView is
     * null.
     */
    protected void initWebView() {
        webView = findViewById(R.id.webView);
        webView.setVisibility(View.VISIBLE);

        // 设置setWebChromeClient对象
        webView.setWebChromeClient(new WebChromeClient());
        webView.setWebViewClient(new WebViewClient());

        WebSettings settings = webView.getSettings();
        // File-scheme access is turned off while JavaScript, DOM storage and databases are on, so
        // page data lives in web storage or goes through the bridge methods below.
        settings.setAllowFileAccess(false);
        settings.setAllowUniversalAccessFromFileURLs(false);
        settings.setAllowFileAccessFromFileURLs(false);
        settings.setSavePassword(false);

        // 开启 JavaScript 支持
        settings.setJavaScriptEnabled(true);
        // 设置支持 localStorage 等功能
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        settings.setDomStorageEnabled(true);
        settings.setDatabaseEnabled(true);
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        settings.setUseWideViewPort(true);
        // 禁止缩放
        settings.setSupportZoom(false);
        // 隐藏缩放控件
        settings.setBuiltInZoomControls(false);
        // Three interface names are removed before this activity is added, so only the "android"
        // object is exposed to script.
        webView.removeJavascriptInterface("searchBoxJavaBridge_");
        webView.removeJavascriptInterface("accessibility");
        webView.removeJavascriptInterface("accessibilityTraversal");
        webView.setHorizontalScrollBarEnabled(false);
        webView.setVerticalScrollBarEnabled(false);
        webView.requestFocus();
        // Every @JavascriptInterface method of this activity becomes callable from page script as
        // window.android.<name>.
        webView.addJavascriptInterface(this, "android");
    }

    protected void loadGameUrl() {
        String url = "http://127.0.0.1:10422/" + resourceId + "_v" + version + "/index.html";
        Logger.debug("GameServerActivity", url);
        loadUrl(url);
    }

    private void loadUrl(String url) {
        if (webView != null) {
            webView.loadUrl(url);
        }
    }

    @JavascriptInterface
    public void showADBanner(boolean show, float offset, float density) {
        // Forwards the show flag to the shared handler, then passes its result with the page's
        // offset and density to onAdBannerShown.
        onAdBannerShown(CommonInteraction.showADBanner(show), offset, density);
    }

    @JavascriptInterface
    public boolean AdEnable() {
        return CommonInteraction.AdEnable();
    }

    @JavascriptInterface
    public void PlayVideo() {
        CommonInteraction.PlayVideo(resourceId);
    }

    @JavascriptInterface
    public String ReadFile(String path) {
        return CommonInteraction.ReadFile(path);
    }

    @JavascriptInterface
    public void OpenMarket(String market) {
        CommonInteraction.OpenMarket(market);
    }

    @JavascriptInterface
    public void UmengEvent(String event) {
        CommonInteraction.UmengEvent(event);
    }

    @JavascriptInterface
    public void UmengEvent(String target, String result) {
        CommonInteraction.UmengEvent(target, result);
    }

    @JavascriptInterface
    public void BuyVip() {
        // The purchase flow receives this game's id, and then the game activity closes.
        CommonInteraction.BuyVip(this.resourceId);
        finish();
    }

    @JavascriptInterface
    public void SaveToFile(String b64, String path) {
        CommonInteraction.SaveToFile(b64, path);
    }

    @JavascriptInterface
    public String GetImgLocalPath(String url) {
        return CommonInteraction.GetImgLocalPath(url);
    }

    @JavascriptInterface
    public boolean IsAppInstalled(String packageName) {
        return CommonInteraction.IsAppInstalled(packageName);
    }

    @JavascriptInterface
    public int getVip() {
        return CommonInteraction.getVip();
    }

    @JavascriptInterface
    public int getVersionCode() {
        return CommonInteraction.getVersionCode();
    }

    @JavascriptInterface
    public String getScreenSize() {
        return CommonInteraction.getScreenSize();
    }

    @JavascriptInterface
    public boolean isFullScreenDevice() {
        return CommonInteraction.isFullScreenDevice();
    }

    @JavascriptInterface
    public boolean isPad() {
        return CommonInteraction.isPad();
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first steps through the WebView's page history, and only when there is none does
        // the default back handling run.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && canGoBackInWebView()) {
            goBackInWebView();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }


    private boolean canGoBackInWebView() {
        if (webView != null)
            return webView.canGoBack();
        return false;
    }

    private void goBackInWebView() {
        if (webView != null)
            webView.goBack(); // 返回前一个页面
    }

    @JavascriptInterface
    public void endGame() {
        finish();
    }

    /**
     * 下载的文件时存放路径
     */
    @JavascriptInterface
    public String getBaseFilePath() {
        // Builds the per-game directory "file/<rid>_v<version>" under the game-server storage
        // directory and adds a trailing separator; every file bridge method is confined to this
        // directory.
        String dirPath = CacheKeys.buildPath(StorageManager.getOrCreateDir(StorageManager.DIR_GAME_SERVER), "file", (resourceId + "_v" + version)) + File.separator;
        return dirPath;
    }

    /**
     * 获取服务器地址
     */
    @JavascriptInterface
    public String getBaseServerUrl() {
        String urlRoot = "http://127.0.0.1:10422/file/" + resourceId + "_v" + version + "/";
        return urlRoot;
    }

    /**
     * Checks paths for all the file bridge methods, and a null path or an IOException while
     * resolving counts as outside.
     */
    private boolean isInBaseFilePath(String path) {
        if (path == null) return false;
        try {
            // Canonical paths resolve "..", symbolic links and the trailing separator, so for
            // example base/../other resolves outside base and is rejected.
            String base = new File(getBaseFilePath()).getCanonicalPath();
            String target = new File(path).getCanonicalPath();
            // The separator is appended before the prefix test, so a sibling such as ".../5_v30"
            // does not match the base ".../5_v3"; the base directory itself is accepted.
            return target.equals(base) || target.startsWith(base + File.separator);
        } catch (IOException e) {
            return false;
        }
    }

    @JavascriptInterface
    public boolean isFileExist(String path, boolean isFile) {
        // Returns true only when the path exists and is of the requested kind, a file when isFile
        // is true and a directory when it is false.
        if (!isInBaseFilePath(path)) return false;
        File file = new File(path);
        return file.exists() && (file.isFile() == isFile);
    }

    @JavascriptInterface
    public void mkdir(String path) {
        if (!isInBaseFilePath(path)) return;
        File file = new File(path);
        // mkdirs runs when nothing exists at the path or when a plain file occupies it, and an
        // existing directory is left alone.
        if (!file.exists() || file.isFile()) {
            file.mkdirs();
        }
    }

    @JavascriptInterface
    public String readFile(String path) {
        if (!isInBaseFilePath(path)) return null;
        return FileUtils.readString(path);
    }

    @JavascriptInterface
    public boolean saveFile(String filepath, String str) {

        if (!isInBaseFilePath(filepath)) return false;
        File file;
        // An existing file is deleted first so the write starts from an empty file.
        if (FileUtils.exists(new File(filepath).getPath())) {
            FileUtils.delete(filepath);
        }
        file = new File(filepath);
        // Missing parent directories are created so that createNewFile and the stream can open the
        // file.
        if (!(file.getParentFile().exists() && file.getParentFile().isDirectory())) {
            file.getParentFile().mkdirs();
        }
        try {
            file.createNewFile();
            FileOutputStream out = new FileOutputStream(file);
            try {
                out.write(str.getBytes());
            } finally {
                out.close();
            }
            return true;
        } catch (IOException ioe) {
            // On an I/O error the partly written file is removed and false is returned.
            FileUtils.delete(filepath);
            return false;
        }

    }

    @JavascriptInterface
    public boolean saveBase64ToImage(String filepath, String str) {
        if (!isInBaseFilePath(filepath)) return false;
        File file = new File(filepath);
        if (!(file.getParentFile().exists() && file.getParentFile().isDirectory())) {
            file.getParentFile().mkdirs();
        }
        // The page's Base64 text is decoded with the default flags before the output file is
        // opened.
        byte[] byteImg = Base64.decode(str, Base64.DEFAULT);
        FileOutputStream outStream = null;
        try {
            outStream = new FileOutputStream(filepath);
            try {
                outStream.write(byteImg);
                outStream.close();
                // Success means the bytes were written and the stream closed, and any write error
                // returns false.
                return true;
            } catch (Exception ex) {
                return false;
            } finally {
                // 关闭输出流
                try {
                    outStream.close();
                } catch (Exception e) {
                }
            }
        } catch (Exception ex) {
            return false;
        }
    }

    @JavascriptInterface
    public String readBase64FromImage(String filepath) {
        // Returns null for an empty path, a path outside the game directory, or any read error.
        if (TextUtils.isEmpty(filepath)) return null;
        if (!isInBaseFilePath(filepath)) return null;
        FileInputStream inStream = null;
        String str = null;
        try {
            inStream = new FileInputStream(filepath);
            try {
                // The buffer is sized from available() and filled with a single read, then
                // Base64-encoded with the default flags.
                int len = inStream.available();
                byte[] byteImg = new byte[len];
                inStream.read(byteImg);
                str = Base64.encodeToString(byteImg, Base64.DEFAULT);
            } catch (Exception ex) {
                ex.printStackTrace();
            } finally {
                if (inStream != null) {
                    try {
                        // 关闭输入流
                        inStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return str;
    }

    @JavascriptInterface
    public boolean removeFile(String filepath, boolean isFile) {
        // Returns false only for a path outside the game directory or a thrown exception; a
        // missing path, a kind mismatch or a refused delete still return true.
        if (!isInBaseFilePath(filepath)) return false;
        try {
            File file = new File(filepath);
            if ((file.exists() && (file.isFile() == isFile))) {
                file.delete();
            }
        } catch (Exception e) {
            return false;
        }
        return true;
    }

    @JavascriptInterface
    public void saveImageToAlbum(String path) {
        // Bridge calls arrive on a WebView background thread, so the save is posted to the main
        // looper, and its outcome reaches the page through window callbacks rather than a return
        // value.
        new Handler(Looper.getMainLooper()).post(new SaveImageTask(this, path));
    }

    @JavascriptInterface
    public void shareWechatImage(String path, int result) {
        // Decodes the image at path on the main looper; the result argument is not read.
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new ImageDecodeTask(this, path));
    }

    @JavascriptInterface
    public void setLocalStorageItem(String key, String value) {
        // Keys are prefixed with the game id so games sharing the "game_local_storage" preferences
        // do not collide; for example rid 12 and key "score" store under "12score". apply() writes
        // asynchronously.
        App.getContext().getSharedPreferences("game_local_storage", Context.MODE_PRIVATE | Context.MODE_MULTI_PROCESS)
                .edit().putString(resourceId + key, value).apply();
    }

    @JavascriptInterface
    public String getLocalStorageItem(String key) {
        // Returns an empty string when the prefixed key has no value.
        return App.getContext().getSharedPreferences("game_local_storage", Context.MODE_PRIVATE | Context.MODE_MULTI_PROCESS)
                .getString(resourceId + key, "");
    }

    private final String storageName = "game_local_storage";

    @JavascriptInterface
    public void removeLocalStorageItem(String key) {
        // Removes only this game's entry, using the same id prefix as the setter.
        App.getContext().getSharedPreferences("game_local_storage", Context.MODE_PRIVATE | Context.MODE_MULTI_PROCESS)
                .edit().remove(resourceId + key).apply();
    }
}
