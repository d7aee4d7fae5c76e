/*
 * Shows the antivirus result: a count of fixed risks when the intent carries that extra, or a safe
 * message otherwise. Unless BoostApplication.shouldUseOrganConfig() returns true, it may show a
 * simple ad and loads an auto-refreshing native ad once the layout is measured. An analytics event
 * is logged on every creation.
 */
package com.app.booster.ui.antivirus;

import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import com.app.booster.R;
import com.app.booster.app.BoostApplication;
import com.app.booster.base.BaseActivity;
import com.app.booster.view.ExpressNativeAdView;
import com.fl.ad.FLAdLoader;

import app.ad.AdInfo2;
import app.ad.AdListener;
import app.ad.AdManager;
import app.ad.AdViewHolder;
import app.ad.AnalyticsTracker;
import app.ad.RiskConfigManager;
import app.ad.AdScenes;
import app.ad.StringDecoder;

public class AntivirusResultActivity extends BaseActivity {

    /**
     * Sent as the event value when onCreate logs the screen.
     */
    public static final String ANTIVIRUS_RESULT = StringDecoder.decode("");

    private void onBackClick(View view) {
        finish();
    }

    private AdViewHolder createAdView() {
        return new AdViewHolder(new ExpressNativeAdView(this));
    }

    private void loadAd() {
        ViewGroup adLayout = findViewById(R.id.ad_layout);

        // Width and height are read from ad_layout, so this must run after layout has happened;
        // before that, both would be 0.
        FLAdLoader loader = new FLAdLoader.Builder(this)
                .setExpressWidth(adLayout.getWidth())
                .setExpressHeight(adLayout.getHeight())
                .setSlotId("")
                .setPosition(StringDecoder.decode(""))
                .build();

        loader.setCallback(new AdListener() {

            @Override
            public void onAdShown(AdInfo2 info) {
                super.onAdShown(info);
            }

            @Override
            public void onAdClosed(AdInfo2 info) {
                super.onAdClosed(info);
            }
        });

        loader.loadWithAutoRefresh(this, adLayout, this::createAdView, RiskConfigManager.getStrategy(AdScenes.ScenarioKind.NO_RISK));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(R.layout.activity_antivirus_result);
        getWindow().setStatusBarColor(getResources().getColor(R.color.color_4979EF));
        findViewById(R.id.back_btn).setOnClickListener(this::onBackClick);
        ((TextView) findViewById(R.id.title_text)).setText(R.string.antivirus_scan);

        TextView tvState = findViewById(R.id.tv_state);
        TextView tvSubtitle = findViewById(R.id.tv_subtitle);
        if (getIntent().hasExtra(StringDecoder.decode(""))) {
            // The count is inserted into an HTML-formatted string resource. If the int extra is
            // absent under its key, 1 is shown.
            tvState.setText(Html.fromHtml(String.format(getResources().getString(R.string.fixed_some_risk), String.valueOf(getIntent().getIntExtra(StringDecoder.decode(""), 1)))));
            tvSubtitle.setText(R.string.antivirus_result_subtitle);
        } else {
            tvState.setText(R.string.antivirus_safe);
            tvSubtitle.setText(R.string.try_others_functions);
        }

        if (!BoostApplication.shouldUseOrganConfig()) {
            // The simple ad only shows when the launcher passed true for this flag; a missing flag
            // counts as false.
            if (getIntent().getBooleanExtra(StringDecoder.decode(""), false)) {
                AdManager.getInstance().showSimpleAd(this, null, "", StringDecoder.decode(""));
            }
            // Load the ad once the layout has been measured
            getWindow().getDecorView().getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {
                    // The listener removes itself first so that loadAd runs on the first pre-draw
                    // only. Returning true lets that frame draw.
                    getWindow().getDecorView().getViewTreeObserver().removeOnPreDrawListener(this);
                    loadAd();
                    return true;
                }
            });
        }
        // Logged whether or not the ad setup above ran.
        AnalyticsTracker.getInstance(getApplicationContext()).logEvent(StringDecoder.decode(""), ANTIVIRUS_RESULT);
    }
}
