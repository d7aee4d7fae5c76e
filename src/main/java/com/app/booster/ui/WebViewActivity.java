/*
 * Shows one page in a WebView, with the title and URL read from intent extras.
 * startWebViewActivity is the entry point that packs both extras.
 */
package com.app.booster.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.app.booster.activity.BHWebViewActivity;
import com.app.booster.base.BaseActivity;

/**
 * Shows a web page (user agreement, privacy policy) with its title.
 */
public class WebViewActivity extends BaseActivity {

    private static final String EXTRA_URL = "url";
    private static final String EXTRA_TITLE = "title";

    private WebView webView;

    public static void startWebViewActivity(Context context, String url, String title) {
        // The intent targets BHWebViewActivity rather than this class, and it carries the URL and
        // title under these two keys.
        Intent intent = new Intent(context, BHWebViewActivity.class);
        intent.putExtra(EXTRA_URL, url);
        intent.putExtra(EXTRA_TITLE, title);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        webView = new WebView(this);
        // Setting a plain WebViewClient keeps link taps inside this WebView instead of handing
        // them to another app.
        webView.setWebViewClient(new WebViewClient());
        setContentView(webView);
        setTitle(getIntent().getStringExtra(EXTRA_TITLE));
        String url = getIntent().getStringExtra(EXTRA_URL);
        // A null or empty URL leaves the view blank instead of loading anything.
        if (url != null && !url.isEmpty()) {
            webView.loadUrl(url);
        }
    }

    @Override
    public void onBackPressed() {
        // Back first walks the page history, and it closes the screen only when there is no
        // history left.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }
}
