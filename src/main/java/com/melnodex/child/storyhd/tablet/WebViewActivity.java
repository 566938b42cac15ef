/*
 * Shows the single URL passed in the intent extra: startActivity writes the extra under EXTRA_URL,
 * and onCreate reads it back. The close button and the key handling are delegated to separate
 * listener objects.
 */
package com.melnodex.child.storyhd.tablet;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.melnodex.child.storyhd.R;

/**
 * Shows one web page, such as the privacy policy or the user agreement.
 */
public class WebViewActivity extends Activity {
    private static final String EXTRA_URL = "url";

    WebView webView;

    public static void startActivity(Activity activity, String url) {
        Intent intent = new Intent(activity, WebViewActivity.class);
        intent.putExtra(EXTRA_URL, url);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view);
        findViewById(R.id.web_close).setOnClickListener(new WebViewCloseListener(this));
        webView = (WebView) findViewById(R.id.web_view);
        // With a WebViewClient set, pages opened from links load inside this WebView instead of
        // being handed to another app.
        webView.setWebViewClient(new WebViewClient());
        webView.setOnKeyListener(new WebViewBackKeyListener(this));
        // If the activity is started without startActivity, the extra is missing and the URL
        // passed here is null.
        webView.loadUrl(getIntent().getStringExtra(EXTRA_URL));
    }

    @Override
    protected void onDestroy() {
        // The WebView is destroyed before super.onDestroy, and nothing may use it afterwards.
        webView.destroy();
        super.onDestroy();
    }
}
