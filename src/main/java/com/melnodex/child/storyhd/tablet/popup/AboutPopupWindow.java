package com.melnodex.child.storyhd.tablet.popup;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.ViewStub;
import android.webkit.WebView;
import android.widget.TextView;

import com.melnodex.child.storyhd.R;
import com.melnodex.child.storyhd.base.BasePopupWindow;
import com.melnodex.video.AppInfo;

/**
 * Shared single instance. The context from the first getInstance call is kept, and later ones are
 * ignored.
 */
public class AboutPopupWindow extends BasePopupWindow implements View.OnClickListener {
    private static AboutPopupWindow instance;

    public static AboutPopupWindow getInstance(@NonNull Context context) {
        if (instance == null) {
            instance = new AboutPopupWindow(context);
        }
        return instance;
    }

    /**
     * Full-screen popup. The dismiss callback hides the policy page, so the next display starts on
     * the about text.
     */
    private AboutPopupWindow(Context context) {
        super(context, LayoutInflater.from(context).inflate(
                R.layout.tablet_popup_window_about, null),
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        super.setupPopup();
        setDismissCallback(new AboutDismissListener(this));
    }

    private View aboutLayout;
    private ViewStub webStub;
    WebView webView;

    @Override
    protected void bindViews(View root) {
        aboutLayout = root.findViewById(R.id.popup_layout_about);
        aboutLayout.setOnClickListener(this);
        ((TextView) root.findViewById(R.id.tablet_about_title))
                .setText(root.getContext().getText(R.string.app_name) + " 2.8.5.0"
                        + "_" + AppInfo.getChannel());
        root.findViewById(R.id.about_privacy_policy).setOnClickListener(this);
        // The WebView is inflated from this stub only on the first tap of the privacy policy
        // entry.
        webStub = (ViewStub) root.findViewById(R.id.about_web_stub);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.about_privacy_policy:
                // A ViewStub can be inflated once. Later taps reuse webView and only make it
                // visible again, so these settings are applied once.
                if (webView == null) {
                    webView = (WebView) webStub.inflate().findViewById(R.id.about_webview);
                    webView.getSettings().setAllowFileAccess(false);
                    webView.getSettings().setAllowUniversalAccessFromFileURLs(false);
                    webView.getSettings().setAllowFileAccessFromFileURLs(false);
                    webView.getSettings().setSavePassword(false);
                    webView.loadUrl("http://www.kidsapp.example/baby/private_policy/english.html");
                    webView.removeJavascriptInterface("searchBoxJavaBridge_");
                    webView.removeJavascriptInterface("accessibility");
                    webView.removeJavascriptInterface("accessibilityTraversal");
                }
                webView.setVisibility(View.VISIBLE);

                break;
            // Tapping the background layout closes the popup.
            case R.id.popup_layout_about:
                dismiss();
                break;
        }
    }
}
