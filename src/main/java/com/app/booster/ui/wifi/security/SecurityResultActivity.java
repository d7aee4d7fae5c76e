/*
 * Shows the download and upload results passed in by the launching intent, and controls access to
 * a detail page behind an unlock button. A tap on the button either opens the detail page at once
 * or, while the result is locked, requests a reward ad and opens the page when that ad closes.
 * Returning from the detail page marks the result as unlocked. In onCreate, an app-wide config
 * check and a risk strategy decide whether the result starts unlocked, whether a banner is loaded
 * after the first draw and whether an extra ad is shown. While a reward ad is in progress, both
 * the on-screen back button and the system back key are ignored. Callbacks inside anonymous
 * classes reach private state through the static accessors at the end.
 */
package com.app.booster.ui.wifi.security;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.app.booster.R;
import com.app.booster.activity.BHNetworkResultDetailInfoActivity;
import com.app.booster.app.BoostApplication;
import com.app.booster.base.BaseScanActivity;
import com.app.booster.ui.wifi.NetworkDetectResultView;
import com.fl.ad.FLAdLoader;

import org.json.JSONException;
import org.json.JSONObject;

import app.ad.StatusBarUtils;
import app.ad.StringDecoder;
import app.ad.EntranceType;
import app.ad.AdConfig2;
import app.ad.AdEventHelper;
import app.ad.RiskConfigManager;
import app.ad.AdCallback;
import app.ad.ToastUtils;
import app.ad.AdManager;
import app.ad.DimenUtil;
import app.ad.AdInfo2;
import app.ad.AdListener;
import app.ad.AnalyticsTracker;
import app.ad.AdViewHolder;

public class SecurityResultActivity extends BaseScanActivity implements View.OnClickListener {
    private static final int REQUEST_CODE3 = 151;
    /**
     * Intent extra keys: initViews reads each value under these names and openDetailPage passes it
     * on under the same names, so the values reach the detail page unchanged.
     */
    public static final String PARAMS_STATE = StringDecoder.decode("");
    public static final String PARAMS_DOWNLOAD_SPEED = StringDecoder.decode("");
    public static final String PARAMS_UPLOAD_SPEED = StringDecoder.decode("");
    public static final String PARAMS_POSITION = StringDecoder.decode("");
    public static final String DOWNLOAD_UNIT = StringDecoder.decode("");
    public static final String UPLOAD_UNIT = StringDecoder.decode("");
    public static final String DOWNLOAD_SPEED_BIT = StringDecoder.decode("");
    public static final String UPLOAD_SPEED_BIT = StringDecoder.decode("");
    public static final String LATENCY = StringDecoder.decode("");
    public static final String PACKET_LOSS = StringDecoder.decode("");
    public static final String STD_DEV = StringDecoder.decode("");
    public static final String NET_DETECT_RESULT = StringDecoder.decode("");
    /**
     * Replaced in onCreate when the start intent names an entrance type; valueOf throws
     * IllegalArgumentException for a name that matches no constant.
     */
    private EntranceType entranceType = EntranceType.OUTER_FUNC;
    private TextView unlockButton;
    private TextView toastView;
    private String downloadSpeed;
    private long downloadBits;
    private long uploadBits;
    private String uploadSpeed;
    private String uploadUnit;
    private String downloadUnit;
    private int latency;
    private String stdDev;
    private String packetLoss;
    /**
     * True from the reward ad request until that ad closes or fails; back navigation is blocked
     * while it is set.
     */
    private boolean adShowing = false;
    /**
     * When true, the unlock button opens the detail page without an ad.
     */
    private boolean resultUnlocked = false;

    private void loadRewardAd() {
        // Set before the request, so back is already blocked while the ad is still loading.
        adShowing = true;
        AdManager.getInstance().requestAdWithCallback(this, "",
                null, false, StringDecoder.decode(""), new AdCallback() {
                    @Override
                    public void onAdLoaded() {
                        // Hides the loading message that onClick showed just before the request.
                        getToastView(SecurityResultActivity.this).setVisibility(View.GONE);
                    }

                    @Override
                    public void onAdClose() {
                        setAdShowing(SecurityResultActivity.this, false);
                        getUnlockButton(SecurityResultActivity.this).setText(R.string.free_detail);
                        getUnlockButton(SecurityResultActivity.this).setCompoundDrawables(null,null,null,null);
                        // resultUnlocked is not set here; it becomes true only when the detail
                        // page returns through onActivityResult, so cancelling that page still
                        // counts as unlocked.
                        openDetailFrom(SecurityResultActivity.this);
                    }

                    @Override
                    public void onAdError(String message) {
                        setAdShowing(SecurityResultActivity.this, false);
                        // On failure the button keeps its locked state, so a later tap requests
                        // the reward ad again.
                        getToastView(SecurityResultActivity.this).setVisibility(View.GONE);
                        ToastUtils.show(SecurityResultActivity.this.getString(R.string.reward_video_load_error_str));
                    }

                    @Override
                    public void onAdShow() {
                    }

                    @Override
                    public void onAdClick() {
                        AdEventHelper.handleAdClick(this);
                    }
                });
    }

    /**
     * The express height scales with screen width: on a 1080 px wide screen it is (int) 918.0 =
     * 918 px.
     */
    private void loadBannerAd() {
        ViewGroup adContainer = findViewById(R.id.ad_layout);
        FLAdLoader bannerAdLoader = new FLAdLoader.Builder(this)
                .setExpressHeight((int) (0.85 * DimenUtil.getScreenWidth()))
                .setSlotId("")
                .setPosition(StringDecoder.decode(""))
                .build();
        bannerAdLoader.setCallback(new AdListener() {
            @Override
            public void onAdError(AdInfo2 adInfo2) {
                super.onAdError(adInfo2);
                // On error or close the whole banner container is hidden, so it leaves no empty
                // space.
                findViewById(R.id.ad_layout).setVisibility(View.GONE);
            }

            @Override
            public void onAdClosed(AdInfo2 adInfo2) {
                super.onAdClosed(adInfo2);
                findViewById(R.id.ad_layout).setVisibility(View.GONE);
            }
        });
        // createAdView supplies a new holder for each refresh, and the NO_RISK strategy is passed
        // whatever strategy onCreate used.
        bannerAdLoader.loadWithAutoRefresh(this, adContainer, () -> createAdView(),
                RiskConfigManager.getStrategy(AdConfig2.ScenarioKind.NO_RISK));
    }

    private void logUnlockClick() {
        // If building the parameters throws, the event is not logged and the click goes on as
        // normal.
        try {
            JSONObject eventParams = new JSONObject();
            eventParams.put(StringDecoder.decode(""),
                    StringDecoder.decode(""));
            AnalyticsTracker.getInstance(this).logEventWithParams(StringDecoder.decode(""), eventParams);
        } catch (JSONException ignored) {
        }
    }

    /**
     * Latency, deviation, packet loss and bit counts are read in initViews but not shown on this
     * screen; they only reach the detail page from here.
     */
    private void openDetailPage() {
        Intent detailIntent = new Intent(this, BHNetworkResultDetailInfoActivity.class);
        detailIntent.putExtra(PARAMS_DOWNLOAD_SPEED, downloadSpeed);
        detailIntent.putExtra(PARAMS_UPLOAD_SPEED, uploadSpeed);
        detailIntent.putExtra(DOWNLOAD_UNIT, downloadUnit);
        detailIntent.putExtra(UPLOAD_UNIT, uploadUnit);
        detailIntent.putExtra(DOWNLOAD_SPEED_BIT, downloadBits);
        detailIntent.putExtra(UPLOAD_SPEED_BIT, uploadBits);
        detailIntent.putExtra(LATENCY, latency);
        detailIntent.putExtra(STD_DEV, stdDev);
        detailIntent.putExtra(PACKET_LOSS, packetLoss);
        // This request code is the one onActivityResult checks to unlock the result.
        startActivityForResult(detailIntent, 0x8888);
    }

    private void initViews() {
        unlockButton = findViewById(R.id.tv_unlock);
        unlockButton.setOnClickListener(this);
        Intent intent = getIntent();
        // Missing string extras come back as null, and missing numeric ones as 0.
        downloadUnit = intent.getStringExtra(DOWNLOAD_UNIT);
        downloadBits = intent.getLongExtra(DOWNLOAD_SPEED_BIT, 0L);
        uploadBits = intent.getLongExtra(UPLOAD_SPEED_BIT, 0L);
        downloadSpeed = intent.getStringExtra(PARAMS_DOWNLOAD_SPEED);
        uploadUnit = intent.getStringExtra(UPLOAD_UNIT);
        uploadSpeed = intent.getStringExtra(PARAMS_UPLOAD_SPEED);
        latency = intent.getIntExtra(LATENCY, 0);
        stdDev = intent.getStringExtra(STD_DEV);
        packetLoss = intent.getStringExtra(PACKET_LOSS);
        toastView = findViewById(R.id.tv_toast);
        View resultLayout = findViewById(R.id.layout_result);
        TextView downloadUnitText = resultLayout.findViewById(R.id.tv_download_unit);
        downloadUnitText.setText(R.string.download);
        TextView downloadValueText = resultLayout.findViewById(R.id.tv_download_value);
        // Null or empty values show a fixed fallback string instead of blank text.
        downloadValueText.setText(TextUtils.isEmpty(downloadSpeed) ? StringDecoder.decode("") : downloadSpeed);
        TextView downloadUnitValueText = resultLayout.findViewById(R.id.tv_download_unit_value);
        downloadUnitValueText.setText(TextUtils.isEmpty(downloadUnit) ? StringDecoder.decode("") : downloadUnit);
        TextView uploadUnitText = resultLayout.findViewById(R.id.tv_upload_unit);
        uploadUnitText.setText(R.string.module_upload);
        TextView uploadValueText = resultLayout.findViewById(R.id.tv_upload_value);
        uploadValueText.setText(TextUtils.isEmpty(uploadSpeed) ? StringDecoder.decode("") : uploadSpeed);
        TextView uploadUnitValueText = resultLayout.findViewById(R.id.tv_upload_unit_value);
        uploadUnitValueText.setText(TextUtils.isEmpty(uploadUnit) ? StringDecoder.decode("") : uploadUnit);
        findViewById(R.id.expandable_action_bar).findViewById(R.id.back_btn).setOnClickListener
                (v -> onBackButtonClick(v));
    }

    /**
     * Tied to the back button in the action bar; it does nothing while a reward ad is in progress.
     */
    private void onBackButtonClick(View v) {
        if (!adShowing) {
            finish();
        }
    }

    private AdViewHolder createAdView() {
        return new AdViewHolder(new NetworkDetectResultView(this));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Returning from the detail page keeps the result unlocked
        if (requestCode == 0x8888) {
            resultUnlocked = true;
        }
    }

    @Override
    public void onBackPressed() {
        // The system back key is dropped while a reward ad is showing, matching onBackButtonClick.
        if (!adShowing) {
            super.onBackPressed();
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_unlock) {
            // Every tap is logged, whether or not the result is locked.
            logUnlockClick();
            if (resultUnlocked) {
                openDetailPage();
            } else {
                // The message stays visible until the ad loads or fails.
                toastView.setText(getString(R.string.network_Reward_video_load_str));
                toastView.setVisibility(View.VISIBLE);
                loadRewardAd();
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before any findViewById call below, including those in initViews.
        super.setContentView(R.layout.activity_security_result);
        // The spacer view is given the status bar height so the content starts below the
        // transparent bar.
        findViewById(R.id.mStatusView).getLayoutParams().height = StatusBarUtils.getStatusBarHeight(this);
        // Transparent status bar with content laid out behind it
        Window window = getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.TRANSPARENT);
        TextView titleTextView = findViewById(R.id.title_text);
        titleTextView.setText(getResources().getString(R.string.network_test));
        Intent startIntent = getIntent();
        if (startIntent != null) {
            String entranceTypeName = startIntent.getStringExtra(StringDecoder.decode(""));
            if (!TextUtils.isEmpty(entranceTypeName)) {
                entranceType = EntranceType.valueOf(entranceTypeName);
            }
        }
        // Must run before the branch below, which changes unlockButton.
        initViews();
        // This ad request runs on every launch; the checkEnabled branch may request another one.
        AdManager.getInstance().showSimpleAd(this, null, "",
                StringDecoder.decode(""));
        // In this mode the banner is hidden and the result starts unlocked, and the strategy
        // checks are skipped.
        if (BoostApplication.shouldUseOrganConfig()) {
            findViewById(R.id.ad_layout).setVisibility(View.GONE);
            unlockButton.setText(R.string.free_detail);
            unlockButton.setCompoundDrawables(null,null,null,null);
            resultUnlocked = true;
        } else {
            // The same strategy is looked up for three separate flags: lock, banner, and an extra
            // ad.
            AdConfig2.ScenarioKind scenarioKind = AdConfig2.ScenarioKind.WIFI_RESULT_LEVEL;
            if (!RiskConfigManager.getStrategy(scenarioKind).lockEnabled) {
                unlockButton.setText(R.string.free_detail);
                unlockButton.setCompoundDrawables(null,null,null,null);
                resultUnlocked = true;
            }
            if (!RiskConfigManager.getStrategy(scenarioKind).notifyEnabled) {
                findViewById(R.id.ad_layout).setVisibility(View.GONE);
            } else {
                // Load the banner once the first frame is about to be drawn
                getWindow().getDecorView().getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                    @Override
                    public boolean onPreDraw() {
                        // The listener removes itself on first use, so the banner loads only once;
                        // returning true lets that frame draw.
                        getWindow().getDecorView().getViewTreeObserver().removeOnPreDrawListener(this);
                        loadAdOnDraw(SecurityResultActivity.this);
                        return true;
                    }
                });
            }
            if (RiskConfigManager.getStrategy(scenarioKind).checkEnabled) {
                AdManager.getInstance().showSimpleAd(this, null, "",
                        StringDecoder.decode(""));
            }
        }
        AnalyticsTracker.getInstance(this).logEvent(StringDecoder.decode(""),
                StringDecoder.decode(""));
    }

    public static void loadAdOnDraw(SecurityResultActivity securityResultActivity) {
        securityResultActivity.loadBannerAd();
    }

    /**
     * Returns the value it was given, so the caller gets back the flag it set.
     */
    public static boolean setAdShowing(SecurityResultActivity securityResultActivity, boolean showing) {
        securityResultActivity.adShowing = showing;
        return showing;
    }

    public static TextView getUnlockButton(SecurityResultActivity securityResultActivity) {
        return securityResultActivity.unlockButton;
    }

    public static void openDetailFrom(SecurityResultActivity securityResultActivity) {
        securityResultActivity.openDetailPage();
    }

    public static TextView getToastView(SecurityResultActivity securityResultActivity) {
        return securityResultActivity.toastView;
    }
}
