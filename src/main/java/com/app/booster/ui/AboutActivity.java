/*
 * Shows the app's about screen with version text, links to the user agreement and privacy policy,
 * and a back button. Link clicks pass a fast-click filter and then open WebViewActivity with a
 * title from string resources. Touch releases on the version text and the icon feed one shared tap
 * counter. A quick enough run of taps loads a configuration through ConfigLoader2, and the last
 * tapped view chooses which one.
 */
package com.app.booster.ui;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.app.booster.R;
import com.app.booster.base.BaseActivity;

import app.ad.AppMemoryManager;
import app.ad.ClickFilter;
import app.ad.ConfigLoader2;
import app.ad.Logger2;
import app.ad.StringDecoder;

public class AboutActivity extends BaseActivity implements View.OnClickListener, View.OnTouchListener {

    private TextView privacyStatementView;
    /**
     * Shared by both easter-egg views, so taps on the icon and on the version text count toward
     * the same run.
     */
    private int clickCount = 0;
    /**
     * Time of the previous counted tap. Starting at zero puts the first tap outside the interval,
     * so it starts a new run.
     */
    private long lastClickTime = 0;
    private final int MAX_CLICKS = 10; // 触发次数
    private final int CLICK_INTERVAL_MS = 1000; // 时间间隔
    private static final String TAG = AboutActivity.class.getSimpleName();


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppMemoryManager.applyTaskDescription(this);
        setContentView(R.layout.activity_about);
        initViews();
    }

    private void initViews() {
        privacyStatementView = findViewById(R.id.tv_privacy_statement);
        // setFlags replaces the paint's existing flags with the underline flag alone rather than
        // adding to them.
        privacyStatementView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        privacyStatementView.setOnClickListener(this);
        TextView userAgreementView = findViewById(R.id.tv_user_agreement);
        userAgreementView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        userAgreementView.setOnClickListener(this);
        findViewById(R.id.about_back_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        getIntent().getStringExtra(StringDecoder.decode(""));
        TextView versionView = findViewById(R.id.about_version);
        // Touch listeners, not click listeners, drive the tap counter for the version text and the
        // icon.
        findViewById(R.id.about_version).setOnTouchListener(this);
        PackageManager packageManager = this.getPackageManager();
        String versionName;
        try {
            PackageInfo packageInfo = packageManager.getPackageInfo(this.getPackageName(), 0);
            versionName = packageInfo.versionName;
            // If the package lookup fails, the version view keeps whatever text the layout gave
            // it.
            versionView.setText(StringDecoder.decode("") + versionName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        findViewById(R.id.about_icon).setOnTouchListener(this);
    }

    @Override
    public void finish() {
        super.finish();
        // Runs on every finish, including the back button, so leaving always plays the left-enter,
        // right-exit transition.
        overridePendingTransition(R.anim.activity_left_enter, R.anim.activity_right_exit);
    }

    @Override
    public void onClick(View v) {
        // Rapid repeat clicks on a link are dropped before any page opens.
        if (ClickFilter.isFastClick(v)) {
            return;
        }
        switch (v.getId()) {
            case R.id.tv_user_agreement:
                WebViewActivity.startWebViewActivity(this, StringDecoder.decode(""), getResources().getString(R.string.user_agreement));
                break;
            case R.id.tv_privacy_statement:
                WebViewActivity.startWebViewActivity(this, StringDecoder.decode(""), getResources().getString(R.string.privacy_policy));
                break;
        }
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            switch (view.getId()) {
                case R.id.about_version:
                case R.id.about_icon:
                    handleEasterEggClick(view);
                    break;
            }
        }
        // Returning true consumes every event on both views, so they get no default click
        // handling, and only ACTION_UP reaches the counter.
        return true;
    }

    private void handleEasterEggClick(View v) {
        long currentTime = System.currentTimeMillis();
        // The gap is measured from the previous tap, not from the start of the run. A slow tap
        // sets the count to 1, and each tap within 1000 ms adds one, so the 11th quick tap makes
        // it 11, which exceeds MAX_CLICKS and fires.
        long timeDifference = currentTime - lastClickTime;
        if (timeDifference < CLICK_INTERVAL_MS) {
            // 在指定间隔内
            Logger2.debug(TAG, StringDecoder.decode("") + clickCount + StringDecoder.decode("") + timeDifference);
            clickCount++;
            if (clickCount > MAX_CLICKS) {
                // 达到最大次数，重置计数
                clickCount = 0;
                // The last tapped view decides the action: the icon applies the current config,
                // and the version text loads the cached one.
                if (v.getId() == R.id.about_icon) {
                    Toast.makeText(v.getContext(), StringDecoder.decode(""), Toast.LENGTH_LONG).show();
                    ConfigLoader2.applyCurrentConfig();
                } else {
                    Toast.makeText(v.getContext(), StringDecoder.decode(""), Toast.LENGTH_LONG).show();
                    ConfigLoader2.loadCachedConfig();
                }

            }
            lastClickTime = currentTime;
        } else {
            // 不在指定间隔内
            Logger2.debug(TAG, StringDecoder.decode("") + clickCount + StringDecoder.decode("") + timeDifference);
            // A gap of a full second or more starts a new run, with this tap counted as the first.
            clickCount = 1;
            lastClickTime = currentTime;
        }
    }
}
