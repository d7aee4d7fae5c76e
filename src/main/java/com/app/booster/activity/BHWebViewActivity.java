/*
 * Empty subclass of WebViewActivity; every behaviour is inherited unchanged.
 */
package com.app.booster.activity;

import com.app.booster.ui.WebViewActivity;

public class BHWebViewActivity extends WebViewActivity {
}
