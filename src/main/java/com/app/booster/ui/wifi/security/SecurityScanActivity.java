/*
 * Runs a network security scan screen and hands its findings to BHSecurityResultActivity. onCreate
 * binds SpeedTestService, which starts a ping test once connected, creates a NetTester for the
 * gateway, and registers receivers for speed-test broadcasts and connectivity changes. On the
 * loading animation's first draw pass, the item checks start; ScanProgressListener posts each
 * item's start and result to the UI thread. After the last result, a latency test is scheduled and
 * the dashboard replaces the scanner, and download and upload broadcasts then fill the speed
 * fields. The upload result, a failure broadcast, lost network or failed item 1 all end in
 * navigateToResult, which launches the result screen once with the shared scanState verdict.
 */
package com.app.booster.ui.wifi.security;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.app.booster.R;
import com.app.booster.activity.BHSecurityResultActivity;
import com.app.booster.app.BoostApplication;
import com.app.booster.base.BaseActivity;
import com.app.booster.ui.wifi.scene.SceneReceiver;
import com.app.booster.ui.wifi.speedtest.SpeedTestService;

import org.json.JSONException;
import org.json.JSONObject;

import app.ad.AdConfig2;
import app.ad.AdManager;
import app.ad.AnalyticsTracker;
import app.ad.CancelDialogConfig;
import app.ad.CheckingListHelper;
import app.ad.DialogManager;
import app.ad.EntranceType;
import app.ad.ModulesPresenter;
import app.ad.NetResultItem;
import app.ad.NetTestListener;
import app.ad.NetTester;
import app.ad.NetTesterFactory;
import app.ad.NetUtils;
import app.ad.RiskConfigManager;
import app.ad.ScanState;
import app.ad.ScenePrefs;
import app.ad.StringDecoder;

public class SecurityScanActivity extends BaseActivity {

    /**
     * Intent extra key read in onCreate; a non-empty value must be the name of an EntranceType
     * constant, because valueOf throws IllegalArgumentException for any other string.
     */
    public static final String EXTRA_KEY_FRAME = StringDecoder.decode("");

    private View scannerView;
    private ViewGroup modulesView;
    private View dashboardView;
    private TextView speedTextView;
    private TextView unitTextView;
    private CheckingListHelper checkingList;
    private ModulesPresenter modulesPresenter;
    private ProcessPoints processPoints1;
    private ProcessPoints processPoints2;
    public LottieAnimationView loadingAnimation;

    public SpeedTestService speedTestService;
    private NetTester scanController;
    /**
     * Verdict passed to the result screen: set to Safe when item checks begin, lowered to
     * Unencrypted when item 0 fails, and set to Unavailable when the network drops, item 1 fails
     * or the speed test reports failure.
     */
    private ScanState scanState;
    private BroadcastReceiver networkReceiver;
    private Handler uiHandler;
    /**
     * Used when the launching intent carries no mode; forwarded by name to the result screen.
     */
    private EntranceType scanMode = EntranceType.OUTER_FUNC;
    /**
     * Guard so the result screen is launched only once, although upload completion, the failure
     * broadcast, network loss and a failed item 1 can each call navigateToResult.
     */
    private boolean resultNavigated;

    /**
     * Values gathered during the scan and copied into the result intent; speeds and units arrive
     * as ready text, while bit counts and latency fall back to 0 when their extras are missing.
     */
    private String networkType;
    private String downloadSpeed;
    private String downloadUnit;
    private String uploadSpeed;
    private String uploadUnit;
    private long downloadBits;
    private long uploadBits;
    private int latency;
    private String latencyHost;
    private String latencyAddress;


    /**
     * On connect, the service is fetched through its LocalBinder and the ping test starts
     * immediately; binding completes asynchronously, so other code checks speedTestService for
     * null before use.
     */
    private ServiceConnection speedTestConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            speedTestService = ((SpeedTestService.LocalBinder) service).getSpeedTestService();
            if (speedTestService != null) {
                speedTestService.startPingTest();
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {

        }
    };

    private BroadcastReceiver actionReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null) {
                String action = intent.getAction();
                // Either of these two actions only refreshes the dashboard speed and unit text;
                // nothing is kept for the result screen.
                if (action.equals(StringDecoder.decode("")) || action.equals(StringDecoder.decode(""))) {
                    speedTextView.setText(intent.getStringExtra(StringDecoder.decode("")));
                    unitTextView.setText(intent.getStringExtra(StringDecoder.decode("")));
                } else if (action.equals(StringDecoder.decode(""))) {
                    // Download finished: speed, unit and bit count are stored, checklist row 6 is
                    // marked passed, and the loading animation is switched to another asset and
                    // replayed while the second points view pulses.
                    downloadSpeed = intent.getStringExtra(StringDecoder.decode(""));
                    downloadUnit = intent.getStringExtra(StringDecoder.decode(""));
                    speedTextView.setText(downloadSpeed);
                    unitTextView.setText(downloadUnit);
                    downloadBits = intent.getLongExtra(StringDecoder.decode(""), 0);
                    checkingList.setResult(6, true);

                    modulesPresenter.setDownloadResult(downloadSpeed, downloadUnit);

                    processPoints2.startPulse(600);
                    loadingAnimation.setAnimation(StringDecoder.decode(""));
                    loadingAnimation.setImageAssetsFolder(StringDecoder.decode(""));
                    loadingAnimation.playAnimation();

                } else if (action.equals(StringDecoder.decode(""))) {
                    // Download started: row 6 is shown as in progress.
                    checkingList.setChecking(6);
                    modulesPresenter.showDownloadChecking();
                } else if (action.equals(StringDecoder.decode(""))) {
                    // Upload finished, the last speed stage: after storing results and marking row
                    // 7, navigation waits 500 ms so the final values are visible before the screen
                    // is left.
                    uploadSpeed = intent.getStringExtra(StringDecoder.decode(""));
                    uploadUnit = intent.getStringExtra(StringDecoder.decode(""));
                    speedTextView.setText(uploadSpeed);
                    unitTextView.setText(uploadUnit);
                    uploadBits = intent.getLongExtra(StringDecoder.decode(""), 0);
                    checkingList.setResult(7, true);
                    modulesPresenter.setUploadResult(uploadSpeed, uploadUnit);
                    uiHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            navigateToResult();
                        }
                    }, 500);
                } else if (action.equals(StringDecoder.decode(""))) {
                    checkingList.setChecking(7);
                    modulesPresenter.showUploadChecking();
                } else if (action.equals(StringDecoder.decode(""))){
                    // Speed-test failure: the verdict becomes Unavailable and the result screen
                    // opens at once, even mid-scan.
                    scanState = ScanState.Unavailable;
                    navigateToResult();

                } else if (action.equals(StringDecoder.decode(""))) {
                    // Latency details are only stored; they reach the user solely through the
                    // result intent, so if navigation happens first they stay 0 and null.
                    latency = intent.getIntExtra(StringDecoder.decode(""), 0);
                    latencyHost = intent.getStringExtra(StringDecoder.decode(""));
                    latencyAddress = intent.getStringExtra(StringDecoder.decode(""));
                }
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(R.layout.activity_security_scan);

        getWindow().setStatusBarColor(getResources().getColor(R.color.color_0758FF));

        findViewById(R.id.back_btn).setOnClickListener(this::onBackClicked);
        TextView titleTextView = findViewById(R.id.title_text);
        titleTextView.setText(R.string.network_detect);

        Intent intent = getIntent();
        if (intent != null) {
            String modeName = intent.getStringExtra(EXTRA_KEY_FRAME);
            if (!TextUtils.isEmpty(modeName)) {
                // valueOf throws IllegalArgumentException for a name that matches no EntranceType
                // constant.
                scanMode = EntranceType.valueOf(modeName);
            }
        }

        Intent serviceIntent = new Intent(this, SpeedTestService.class);
        // BIND_AUTO_CREATE starts the service if needed; its ping test runs on its own once
        // connected, independent of the scan setup that follows.
        bindService(serviceIntent, speedTestConnection, Context.BIND_AUTO_CREATE);
        initViews();
        initScanState();
        // The scene-notification flag is cleared before SceneReceiver is told, so this broadcast
        // is sent only once per enabled state.
        if (ScenePrefs.isSceneNotifyEnabled(BoostApplication.getInstance())) {
            ScenePrefs.setSceneNotifyEnabled(this, false);
            Intent sceneIntent = new Intent(this, SceneReceiver.class);
            sceneIntent.setAction(StringDecoder.decode(""));
            sceneIntent.putExtra(StringDecoder.decode(""), StringDecoder.decode(""));
            sendBroadcast(sceneIntent);
        }


        // Ad preload runs only when the organic configuration is off and the risk strategy for the
        // Wi-Fi result scenario is enabled.
        if (!BoostApplication.shouldUseOrganConfig()) {
            if (RiskConfigManager.getStrategy(AdConfig2.ScenarioKind.WIFI_RESULT_LEVEL).enabled) {
                AdManager.getInstance().requestAdSimple(this, "", null, StringDecoder.decode(""), true);
            }
        }

        // Registers the eight actions handled by actionReceiver; onDestroy unregisters it
        // unconditionally.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(StringDecoder.decode(""));
        intentFilter.addAction(StringDecoder.decode(""));
        intentFilter.addAction(StringDecoder.decode(""));
        intentFilter.addAction(StringDecoder.decode(""));
        intentFilter.addAction(StringDecoder.decode(""));
        intentFilter.addAction(StringDecoder.decode(""));
        intentFilter.addAction(StringDecoder.decode(""));
        intentFilter.addAction(StringDecoder.decode(""));
        registerReceiver(actionReceiver, intentFilter);


    }


    private void initScanState() {


        // This request runs on every scan, unlike the gated one in onCreate.
        AdManager.getInstance().requestAdSimple(this, "", null, StringDecoder.decode(""), true);


        networkType = NetUtils.getNetworkType(this);
        // Each broadcast re-checks connectivity; only a missing network acts, ending the scan as
        // Unavailable.
        networkReceiver = new BroadcastReceiver() {

            @Override
            public void onReceive(Context context, Intent intent) {
                if (!NetUtils.isNetworkAvailable(context)) {
                    scanState = ScanState.Unavailable;

                    navigateToResult();
                }
            }
        };

        registerReceiver(
                networkReceiver,
                new IntentFilter(StringDecoder.decode(""))
        );

        // Created on the main thread, so runnables posted to it, such as the delayed navigation
        // after upload, run on the UI thread.
        uiHandler = new Handler();

        // With no network the NetTester is never created and the activity goes straight to the
        // result screen; otherwise the tester targets the gateway IP.
        if (NetUtils.isNetworkAvailable(this)) {
            String gatewayIp = NetUtils.getGatewayIp(this);
            scanController = NetTesterFactory.create(gatewayIp);
        } else {
            scanState = ScanState.Unavailable;
            navigateToResult();
        }
    }

    private void initViews() {
        scannerView = findViewById(R.id.scanner);
        dashboardView = findViewById(R.id.dashboard);
        speedTextView = dashboardView.findViewById(R.id.speed);
        unitTextView = dashboardView.findViewById(R.id.unit);
        checkingList = new CheckingListHelper(findViewById(R.id.checking_list));
        modulesView = findViewById(R.id.modules);
        modulesPresenter = new ModulesPresenter(modulesView);
        modulesView.setTransitionName(StringDecoder.decode(""));
        modulesView.setTransitionGroup(true);

        processPoints1 = findViewById(R.id.process_points1);

        processPoints2 = findViewById(R.id.process_points2);
        loadingAnimation = findViewById(R.id.lav_load);
        // The scan starts on the first pre-draw pass, after layout; the listener removes itself
        // first so the scan is started only once, and returning true lets that frame draw.
        loadingAnimation.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                loadingAnimation.getViewTreeObserver().removeOnPreDrawListener(this);
                showSafeResult();
                return true;
            }
        });


    }

    private void onBackClicked(View view) {
        onBackPressed();
    }

    /**
     * Both the hardware back key and the toolbar button land here, so back never leaves directly;
     * it opens the exit dialog whose stop action calls stopScan.
     */
    @Override
    public void onBackPressed() {
        showExitHintDialog();
    }

    /**
     * Stops the item checks and any running speed tests, logs an event and finishes without
     * opening the result screen.
     */
    private void stopScan() throws Exception {
        scanController.stop();
        if (speedTestService != null) {
            speedTestService.stopAllTests();
        }
        AnalyticsTracker.with(this).track(StringDecoder.decode(""), StringDecoder.decode(""));
        finish();
    }

    private void showSafeResult() {
        LottieAnimationView detectAnimation = findViewById(R.id.lav_detect);
        detectAnimation.playAnimation();
        scanState = ScanState.Safe;
        startScan();

        // Module animation time grows with the item count: 500 ms plus 500 ms per item, so 4 items
        // give 2500 ms.
        modulesPresenter.start(500 + 500 * scanController.getItemCount());
    }

    private void startScan() {
        // The listener is attached before start so no early callback is lost; it reads the item
        // count in its constructor.
        scanController.setListener(new ScanProgressListener(this));
        scanController.start();
    }

    /**
     * Bridges NetTester callbacks to the activity by wrapping each in a Runnable posted with
     * runOnUiThread, so views and the counters below are only touched on the UI thread.
     */
    static class ScanProgressListener implements NetTestListener {

        private final SecurityScanActivity activity;

        /**
         * The finishing step runs only when completedChecks reaches exactly this value.
         */
        private final int totalChecks;
        private int completedChecks;
        private boolean anyPassed;

        private ScanProgressListener(SecurityScanActivity securityScanActivity) {
            activity = securityScanActivity;
            totalChecks = activity.scanController.getItemCount();
            completedChecks = 0;
        }


        @Override
        public void onItemPrepare(int total) {

        }

        @Override
        public void onItemStart(int phase) {
            activity.runOnUiThread(
                    new ModuleStepTask(this, phase)
            );
        }

        @Override
        public void onItemProgress(int step, NetResultItem result) {
        }

        @Override
        public void onItemResult(int index, NetResultItem result) {
            activity.runOnUiThread(
                    new ModuleResultTask(this, result, index)
            );

        }
    }

    /**
     * Marks the checklist row for the started phase as in progress.
     */
    private static class ModuleStepTask implements Runnable {

        private final ScanProgressListener listener;
        private final int phase;

        private ModuleStepTask(ScanProgressListener scanProgressListener, int phase) {
            this.listener = scanProgressListener;
            this.phase = phase;
        }

        @Override
        public void run() {
            listener.activity.checkingList.setChecking(phase);
        }
    }

    private static class ModuleResultTask implements Runnable {

        private final ScanProgressListener listener;
        private final NetResultItem result;
        private final int index;

        private ModuleResultTask(ScanProgressListener scanProgressListener, NetResultItem result, int index) {
            this.listener = scanProgressListener;
            this.result = result;
            this.index = index;
        }

        private void startLatencyTest() {
            if (listener.activity.speedTestService != null) {
                listener.activity.speedTestService.startLatencyTest();
            }
        }

        @Override
        public void run() {
            // result.value must be a Boolean here; any other type throws ClassCastException and
            // null fails on unboxing.
            boolean passed = (Boolean) result.value;
            listener.anyPassed |= (Boolean) result.value;
            listener.activity.checkingList.setResult(index, passed);

            // A failed item 0 lowers the verdict to Unencrypted but lets the scan continue; a
            // failed item 1 ends it immediately as Unavailable.
            if (!passed && index == 0) {
                listener.activity.scanState = ScanState.Unencrypted;
            }

            if (!passed && index == 1) {
                listener.activity.scanState = ScanState.Unavailable;
                listener.activity.navigateToResult();
            }
            // Once every item has reported, for example the fourth result of four, the latency
            // test is scheduled 600 ms later, the scanner is hidden and the dashboard shows the
            // verdict reached so far.
            listener.completedChecks++;
            if (listener.completedChecks == listener.totalChecks) {
                // This Handler belongs to the UI thread's looper because run is executed there via
                // runOnUiThread.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        startLatencyTest();
                    }
                }, 600);
                listener.activity.loadingAnimation.playAnimation();
                listener.activity.processPoints1.startPulse(600);
                listener.activity.scannerView.setVisibility(View.GONE);
                listener.activity.dashboardView.setVisibility(View.VISIBLE);
                listener.activity.modulesPresenter.showResult(listener.activity.scanState);
            }
        }
    }

    /**
     * Builds and launches the result screen with the verdict and all gathered values, then
     * finishes this activity; later calls return early.
     */
    private void navigateToResult() {
        if (resultNavigated) {
            return;
        }
        resultNavigated = true;
        int[] location = new int[2];
        // The vertical window position of the modules view is forwarded as an extra.
        findViewById(R.id.modules).getLocationInWindow(location);
        //埋点
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put(StringDecoder.decode(""), networkType);
            jsonObject.put(StringDecoder.decode(""), scanState.key);
            // A JSONException is swallowed so a logging failure never blocks navigation.
            AnalyticsTracker.with(this).track(StringDecoder.decode(""), jsonObject.toString());
        } catch (JSONException jsonException) {
        }
        Intent intent = new Intent(this, BHSecurityResultActivity.class);
        intent.putExtra(StringDecoder.decode(""), scanState.key);
        intent.putExtra(StringDecoder.decode(""), downloadSpeed);
        intent.putExtra(StringDecoder.decode(""), uploadSpeed);
        intent.putExtra(StringDecoder.decode(""), downloadUnit);
        intent.putExtra(StringDecoder.decode(""), uploadUnit);
        intent.putExtra(StringDecoder.decode(""), location[1]);
        intent.putExtra(StringDecoder.decode(""), downloadBits);
        intent.putExtra(StringDecoder.decode(""), uploadBits);
        intent.putExtra(StringDecoder.decode(""), scanMode.name());
        intent.putExtra(StringDecoder.decode(""), latency);
        intent.putExtra(StringDecoder.decode(""), latencyHost);
        intent.putExtra(StringDecoder.decode(""), latencyAddress);
        findViewById(R.id.rootViewGroup);
        startActivity(intent);
        // Finishing here keeps back from the result screen from returning to this scan.
        finish();
    }


    @Override
    public void onDestroy() {
        // Both receivers were registered in onCreate and initScanState, so both are removed here;
        // scanController stays null when no network was found, hence the check.
        unbindService(speedTestConnection);
        unregisterReceiver(networkReceiver);
        unregisterReceiver(actionReceiver);
        if (scanController != null) {
            scanController.stop();
        }
        super.onDestroy();
    }

    public void showExitHintDialog() {
        CancelDialogConfig config = new CancelDialogConfig();
        config.setActivity(this);
        config.setTitle(this.getResources().getString(R.string.exit_hint_title));
        config.setDescription(this.getResources().getString(R.string.exit_hint_desc));
        config.setStopText(this.getResources().getString(R.string.exit_hint_stop));
        config.setContinueText(this.getResources().getString(R.string.exit_hint_goon));
        // Choosing stop runs stopScan, which ends the scan and finishes the activity; no continue
        // listener is set.
        config.setOnStopListener(() -> stopScan());

        config.setOnContinueListener(null);
        DialogManager.builder(this).build(config).show();
    }
}
