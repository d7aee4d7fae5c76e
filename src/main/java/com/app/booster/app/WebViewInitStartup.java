/*
 * The returned user agent is discarded; only the call's side effect of loading the WebView code
 * matters. A RuntimeException from a missing provider lets startup carry on.
 */
package com.app.booster.app;

import android.content.Context;
import android.webkit.WebSettings;

import app.ad.StartupChain;

/** Loads the WebView provider early so the first web page opens faster. */
public class WebViewInitStartup implements StartupChain.Startup {
    @Override
    public void run(Context context) {
        try {
            WebSettings.getDefaultUserAgent(context);
        } catch (RuntimeException e) {
            // no WebView provider on this device
        }
    }
}
