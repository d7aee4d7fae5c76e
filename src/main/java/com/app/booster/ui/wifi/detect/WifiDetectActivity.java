/*
 * Builds a list of devices on the current Wi-Fi network and shows it with the network name and a
 * device count. onCreate first runs an external command and parses its output into devices, with
 * the phone itself put at the head of the list. It then builds the views from that list and starts
 * an ad request. A Lottie animation plays while the content stays hidden, and when it ends the
 * window switches to a transparent status bar and the list appears. An optional native ad entry
 * may later be inserted at index 0 of the list and the adapter.
 */
package com.app.booster.ui.wifi.detect;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.graphics.Color;
import android.net.wifi.WifiInfo;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.app.booster.R;
import com.app.booster.ad.AutoRefreshAdView;
import com.app.booster.app.BoostApplication;
import com.app.booster.base.BaseActivity;
import com.fl.ad.FLAdLoader;
import com.fun.ad.sdk.FunAdSdk;
import com.fun.ad.sdk.FunNativeAd;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import app.ad.AdConfig2;
import app.ad.AdInfo2;
import app.ad.AdListener;
import app.ad.AdManager;
import app.ad.AnalyticsTracker;
import app.ad.DeviceAdapter;
import app.ad.DeviceInfo;
import app.ad.DimenUtil;
import app.ad.IoUtils;
import app.ad.KeyboardUtils;
import app.ad.NetworkUtils;
import app.ad.RiskConfigManager;
import app.ad.StatusBarUtils;
import app.ad.StringDecoder;

public class WifiDetectActivity extends BaseActivity {

    public static final String IP_V4_REGEX = null;
    public static final String IP_V6_REGEX = null;

    public static final String TAG = WifiDetectActivity.class.getSimpleName();
    private List<DeviceInfo> deviceList;
    private LottieAnimationView animView;
    private ConstraintLayout rootView;
    private ConstraintLayout contentView;
    private View topBgView;
    private ImageView backBtn;
    private AppCompatTextView tvSsid;
    private AppCompatTextView tvScanning;
    private RecyclerView recyclerView;
    private FrameLayout flListContainer;
    private DeviceAdapter adapter;

    /**
     * Marks the entry as local and fills maker and model from Build, so the adapter can tell this
     * phone apart from scanned peers.
     */
    private DeviceInfo createLocalDevice() {
        String lanIp = NetworkUtils.getLastIpv4Address();
        String macAddress = NetworkUtils.getWifiMacAddress();
        DeviceInfo device = new DeviceInfo(lanIp, macAddress);
        device.setManufacturer(Build.MANUFACTURER);
        device.setModel(Build.MODEL);
        device.setLocal(true);
        return device;
    }

    /**
     * Runs synchronously from onCreate, so view setup waits for the command to exit. The local
     * device is added before the try, so the result holds at least that entry even when the
     * command fails.
     */
    private List<DeviceInfo> scanDevices() {
        List<DeviceInfo> devices = new ArrayList<>();
        devices.add(createLocalDevice());
        BufferedReader reader = null;
        try {
            Process process = Runtime.getRuntime().exec(StringDecoder.decode(""));
            // waitFor blocks until the process exits so exitValue can be read. A non-zero code
            // throws into the catch, which returns only the local device.
            process.waitFor();
            int exitCode = process.exitValue();
            if (exitCode != 0) {
                throw new Exception(StringDecoder.decode(""));
            }
            reader = new BufferedReader(new InputStreamReader(process.getInputStream()));

            String line;
            // Skip the header line
            reader.readLine();
            while ((line = reader.readLine()) != null) {
                int position = line.indexOf(" ");
                String lanIP = line.substring(0, position);
                Pattern pattern = Pattern.compile(StringDecoder.decode(""));
                Matcher matcher = pattern.matcher(line);

                if (matcher.find()) {
                    String macAddress = matcher.group(1);

                    // Group 1 of the pattern is the MAC. One value is skipped, and kept MACs are
                    // upper-cased with Locale.US so the result does not depend on the device
                    // locale.
                    if (!macAddress.equals(StringDecoder.decode(""))) {
                        devices.add(new DeviceInfo(lanIP, macAddress.toUpperCase(Locale.US)));
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Runs on both paths. The reader stays null when the command fails before output is
            // read.
            IoUtils.closeQuietly(reader);
        }
        return devices;
    }

    // The first item may be an ad entry, which is not counted as a device
    private int getDeviceCount() {
        int count = adapter.getItemCount();
        if (count > 0) {
            DeviceInfo info = adapter.getItem(0);
            // Example: a native ad plus three devices makes four items, and the first holds the
            // ad, so the count is 3.
            if (info.getNativeAd() != null) {
                count -= 1;
            }
        }
        return count;
    }

    /**
     * Needs deviceList to be filled first, because the adapter and the count text are set from it
     * here.
     */
    private void initViews() {
        AdManager.getInstance().requestAdSimple(this, "", null, StringDecoder.decode(""), true);
        TextView titleView = findViewById(R.id.title_text);
        rootView = findViewById(R.id.cl_root_view);
        backBtn = findViewById(R.id.back_btn);
        tvSsid = findViewById(R.id.tv_wifi_name);
        tvScanning = findViewById(R.id.tv_scanning);
        recyclerView = findViewById(R.id.m_recycler_view);
        flListContainer = findViewById(R.id.fl_list_container);
        animView = findViewById(R.id.lav_wifi_use_anim);
        topBgView = findViewById(R.id.view_top_bg);
        contentView = findViewById(R.id.cl_content_view);
        titleView.setText(R.string.wifi_detect_title);

        animView.playAnimation();
        // Set after playback starts. A repeat count of 1 plays the clip twice before
        // onAnimationEnd fires.
        animView.setRepeatCount(1);
        animView.addAnimatorListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                View statusView = findViewById(R.id.mStatusView);
                // Gives the placeholder the status bar height so content stays below the bar once
                // the layout draws under it.
                statusView.getLayoutParams().height = StatusBarUtils.getStatusBarHeight(WifiDetectActivity.this);
                Window window = WifiDetectActivity.this.getWindow();
                // Clearing translucency and adding the system-bar-background flag lets
                // setStatusBarColor take effect with the fullscreen layout flags.
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                window.getDecorView().setSystemUiVisibility(
                        View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.setStatusBarColor(Color.TRANSPARENT);
                animView.setVisibility(View.GONE);
                rootView.setBackgroundColor(Color.WHITE);
                contentView.setVisibility(View.VISIBLE);
                topBgView.setVisibility(View.VISIBLE);
                AdManager.getInstance().showSimpleAd(WifiDetectActivity.this, 
                                new AutoRefreshAdView(WifiDetectActivity.this), "", StringDecoder.decode(""));
                AnalyticsTracker.getInstance(WifiDetectActivity.this).report(StringDecoder.decode(""), StringDecoder.decode(""));
            }
        });
        // Keeps the list container above the soft keyboard by moving its bottom margin with the
        // reported height.
        KeyboardUtils.addKeyboardListener(this, (isOpen, height) -> adjustListMargin(isOpen, height));
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new DeviceAdapter(this);
        recyclerView.setAdapter(adapter);
        adapter.setData(deviceList);
        WifiInfo info = NetworkUtils.getWifiConnectionInfo();
        // Every occurrence of a decoded substring is removed from the SSID before it is shown.
        tvSsid.setText(info.getSSID().replace(StringDecoder.decode(""), ""));
        // The count is written once, here. An ad entry added later by loadAd does not change this
        // text.
        tvScanning.setText(getString(R.string.wifi_detect_scan_finish, getDeviceCount()));
        backBtn.setOnClickListener(this::onBackClicked);
    }

    private void adjustListMargin(boolean isOpen, int offset) {
        ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) flListContainer.getLayoutParams();
        // Open sets the margin to the keyboard height, for example 800 px; closed resets it to 0.
        params.bottomMargin = isOpen ? offset : 0;
        flListContainer.setLayoutParams(params);
    }

    private void onBackClicked(View v) {
        finish();
    }

    /**
     * Returns early with nothing loaded when no strategy exists or it disallows ads.
     */
    public void loadAd(final Activity activity, final List<DeviceInfo> deviceList) {
        RiskConfigManager.RiskStrategy riskStrategy = RiskConfigManager.getStrategy(AdConfig2.ScenarioKind.NO_RISK);
        if (riskStrategy == null || !riskStrategy.isAllowed()) {
            return;
        }
        // Width is screen width less the dp_20 dimension; at 1080 px wide and density 3 that is
        // 1080 − 60 = 1020.
        FLAdLoader adLoader = new FLAdLoader.Builder(BoostApplication.getInstance())
                .setExpressWidth((int) (DimenUtil.getScreenWidth(BoostApplication.getInstance()) -
                        activity.getResources().getDimension(R.dimen.dp_20)))
                .setSlotId("").setPosition(StringDecoder.decode("")).build();
        adLoader.setCallback(new AdListener() {
            @Override
            public void onAdFailed(AdInfo2 adInfo) {
                super.onAdFailed(adInfo);
            }

            @Override
            public void onAdReady(boolean success) {
                super.onAdReady(success);
                // Both the ready check and the native ad lookup use the same slot key.
                boolean adReady = AdManager.getInstance().isAdReady("");
                if (adReady) {
                    FunNativeAd nativeAd = FunAdSdk.getAdFactory().getNativeAd(activity, "");
                    DeviceInfo adInfo = new DeviceInfo();
                    adInfo.setNativeAd(nativeAd);
                    // The ad is put at the head of both the list passed in and the adapter, so
                    // getDeviceCount must skip index 0 when it holds an ad.
                    deviceList.add(0, adInfo);
                    adapter.insert(0, adInfo);
                }
            }
        });
        adLoader.loadAd();
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        Window window = getWindow();
        window.setStatusBarColor(Color.TRANSPARENT);
        setContentView(R.layout.activity_wifi_detect);
        // Order matters: scanning fills deviceList, initViews binds it, and loadAd may prepend to
        // it.
        deviceList = scanDevices();
        initViews();
        adaptNavi();
        loadAd(this, deviceList);
    }

    @Override
    public void onDestroy() {
        // Cancels a clip that is still playing when the activity is destroyed.
        if (animView != null && animView.isAnimating()) {
            animView.cancelAnimation();
        }
        super.onDestroy();
    }
}
