/*
 * Shows a web page whose URL arrives in the launching intent, or a placeholder image instead when
 * no network is available. startWebViewActivity packs the title and URL into an intent for
 * BHMyPushWebActivity. onCreate builds the WebView in code, and onResume reads the current
 * intent's extras and loads the URL. A new intent delivered through onNewIntent is therefore
 * picked up on the next resume. The back key steps through page history first, and onBackPressed
 * finishes and restarts the main activity in a cleared task.
 */
package com.app.booster.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.GeolocationPermissions;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.booster.R;
import com.app.booster.activity.BHMainActivity;
import com.app.booster.activity.BHMyPushWebActivity;
import com.app.booster.app.BoostApplication;
import com.app.booster.base.BaseActivity;

import java.io.File;

import app.ad.Logger2;
import app.ad.NetUtils;
import app.ad.StringDecoder;

public class MyPushWebActivity extends BaseActivity {
    private static final String logTag = StringDecoder.decode("");
    /**
     * Created with the application context in onCreate, then destroyed and set to null in
     * onDestroy.
     */
    private WebView webView;
    private String url;
    private static final String titleKey = StringDecoder.decode("");
    private static final String urlKey = StringDecoder.decode("");
    private TextView titleTv;
    private ImageView emptyView;
    /**
     * Holds the WebView. It and emptyView are toggled together: one is visible while the other is
     * gone.
     */
    private FrameLayout container;

    private void configureWebView() {
        WebSettings webSetting = this.webView.getSettings();
        // Zoom, overview mode and wide viewport together let pages that declare their own viewport
        // width scale to fit the screen.
        webSetting.setSupportZoom(true);
        webSetting.setLoadWithOverviewMode(true);
        webSetting.setUseWideViewPort(true);

        webSetting.setDefaultTextEncodingName(StringDecoder.decode(""));// 设置字符编码
        webSetting.setLoadsImagesAutomatically(true);
        webSetting.setJavaScriptEnabled(true);// 设置支持javascript

        // Multiple-window support is turned on here and off again below; the later false setting
        // is the one in effect.
        webSetting.setSupportMultipleWindows(true);
        webSetting.setCacheMode(WebSettings.LOAD_DEFAULT); // 站点获取应从缓存加载内容, 否则从网络加载内容
        File temp = getCacheDir();
        // 启应用缓存
        if (temp != null) {
            String cacheDirPath = temp.getAbsolutePath();
            webSetting.setDomStorageEnabled(true);// 启用本地存储,h5可本地存储数据
            webSetting.setDatabaseEnabled(true);
            webSetting.setAppCacheEnabled(true);
            webSetting.setAppCachePath(cacheDirPath);
        }
        webSetting.setSupportMultipleWindows(false);
        webSetting.setJavaScriptCanOpenWindowsAutomatically(true);
        // Hands the same WebView back through the transport message, so a page's request for a new
        // window loads into this view.
        webView.setWebChromeClient(new WebChromeClient() {

            @Override
            public boolean onCreateWindow(WebView view, boolean isDialog,
                                          boolean isUserGesture, Message resultMsg) {
                WebView.WebViewTransport transport
                        = (WebView.WebViewTransport) resultMsg.obj;
                transport.setWebView(view);
                resultMsg.sendToTarget();
                return true;
            }

            @Override
            public void onGeolocationPermissionsHidePrompt() {
                super.onGeolocationPermissionsHidePrompt();
            }

            @Override
            public void onGeolocationPermissionsShowPrompt(String origin,
                                                           GeolocationPermissions.Callback cb) {
                // Geolocation is denied and the decision is not retained, so every request reaches
                // this callback again.
                cb.invoke(origin, false, false);
                super.onGeolocationPermissionsShowPrompt(origin, cb);
            }

            @Override
            public void onReceivedIcon(WebView view, Bitmap icon) {
                super.onReceivedIcon(view, icon);
            }

        });
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Logger2.log(StringDecoder.decode(""), StringDecoder.decode("") + url);
                if (url.startsWith(StringDecoder.decode(""))
                        || url.startsWith(StringDecoder.decode(""))) {
                    if (!NetUtils.isNetworkAvailable(BoostApplication.getInstance())) {
                        emptyView.setVisibility(View.VISIBLE);
                        container.setVisibility(View.GONE);
                    } else {
                        emptyView.setVisibility(View.GONE);
                        container.setVisibility(View.VISIBLE);
                    }
                }
                else {
                    Logger2.log(StringDecoder.decode(""), StringDecoder.decode(""));
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * FLAG_ACTIVITY_NEW_TASK lets this be called with a non-activity context, or from an activity
     * that has already finished, as the push click handler does.
     */
    public static void startWebViewActivity(Context context, String title, String url) {
        Intent intent = new Intent(context, BHMyPushWebActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(titleKey, title);
        intent.putExtra(urlKey, url);
        context.startActivity(intent);
    }

    @Override
    public void onBackPressed() {
        finish();
        Intent intent = new Intent(MyPushWebActivity.this, BHMainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.putExtra(StringDecoder.decode(""), 1);
        startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_push_web);
        ImageView backView = findViewById(R.id.iv_back);
        titleTv = findViewById(R.id.tv_title);
        emptyView = findViewById(R.id.iv_empty);
        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        container = findViewById(R.id.framelayout);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);

        // Built in code with the application context rather than declared in the layout, then
        // added to the container at match-parent size.
        webView = new WebView(getApplicationContext());
        configureWebView();
        webView.setLayoutParams(params);

        container.addView(webView);

    }

    @Override
    public void onDestroy() {
        if (webView != null) {
            // Clears the content, then the history, detaches the view from its parent, destroys it
            // and nulls the field.
            webView.loadDataWithBaseURL(null, "", StringDecoder.decode(""), StringDecoder.decode(""), null);
            webView.clearHistory();

            ((ViewGroup) webView.getParent()).removeView(webView);
            webView.destroy();
            webView = null;
        }
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // With page history, goBack consumes the key; otherwise the key goes to the default
            // handling.
            Logger2.log(logTag, StringDecoder.decode("") + webView.canGoBack());
            if (webView.canGoBack()) {
                webView.goBack();//后退
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replacing the stored intent makes the next onResume read the new title and URL.
        setIntent(intent);
    }

    @Override
    public void onResume() {
        super.onResume();
        Intent intent = getIntent();
        url = intent.getStringExtra(urlKey);
        String title = intent.getStringExtra(titleKey);
        titleTv.setText(title);
        // Without a network the URL is not loaded at all. With one, it is loaded again on every
        // resume.
        if (!NetUtils.isNetworkAvailable(BoostApplication.getInstance())) {
            emptyView.setVisibility(View.VISIBLE);
            container.setVisibility(View.GONE);
        } else {
            emptyView.setVisibility(View.GONE);
            container.setVisibility(View.VISIBLE);
            webView.loadUrl(url);
        }
    }

}
