/*
 * Runs the network speed test screen and then hands its measurements to a result screen. onCreate
 * binds SpeedTestService, which starts a ping test once connected, and startSpeedTest asks it for
 * a latency test 600 ms after the views are set up. Progress arrives as broadcasts to
 * testReceiver, which maps each action to an event number and updates the dashboard text, checking
 * list, module cards and animations. Finishing the upload, a test-reported failure or a lost
 * connection all end in launchResultActivity, which runs at most once. Back press opens a confirm
 * dialog whose stop button halts the tests and finishes.
 */
package com.app.booster.ui;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.app.booster.R;
import com.app.booster.activity.BHSecurityResultActivity;
import com.app.booster.app.BoostApplication;
import com.app.booster.base.BaseActivity;
import com.app.booster.ui.wifi.scene.SceneReceiver;
import com.app.booster.ui.wifi.security.ProcessPoints;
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
import app.ad.NetTester;
import app.ad.NetTesterFactory;
import app.ad.NetUtils;
import app.ad.ScanState;
import app.ad.RiskConfigManager;
import app.ad.ScenePrefs;
import app.ad.StatusBarUtils;
import app.ad.StringDecoder;

public class WifiSpeedTestActivity extends BaseActivity {
    /**
     * Set by the first launchResultActivity call; every later call returns at once, because the
     * network receiver, event 1 and the delayed upload completion can each trigger it.
     */
    private boolean resultShown;
    private BroadcastReceiver networkChangeReceiver;
    private NetTester speedTester;
    private Handler uiHandler;
    private CheckingListHelper checkingList;
    /**
     * Starts as Safe in initViews and becomes Unavailable on any connectivity loss; its key is
     * written to the analytics JSON.
     */
    private ScanState networkState;
    public LottieAnimationView loadingAnimation;
    private View dashboardView;
    private TextView speedView;
    private TextView unitView;
    private ViewGroup modulesContainer;
    private ModulesPresenter modulesHelper;
    private String networkInfo;
    private String downloadSpeed;
    private String uploadSpeed;
    private String downloadUnit;
    private String uploadUnit;
    private String latencyAddress;
    /**
     * Stays 0 if no latency event arrived or the extra was missing.
     */
    private int latency;
    private String latencyHost;
    /**
     * Stays 0 if the upload stage never finished before the result screen opened.
     */
    private long uploadBits;
    private long downloadBits;
    private ProcessPoints processPoints2;
    private ProcessPoints processPoints1;
    /**
     * Defaults to OUTER_FUNC unless the starting intent names another constant; its name is
     * forwarded to the result screen.
     */
    private EntranceType testMode = EntranceType.OUTER_FUNC;
    /**
     * Null until onServiceConnected runs, which is why startSpeedTest and stopAndExit check it.
     */
    public SpeedTestService speedTestService;

    // Service connection for binding to the speed test service
    private ServiceConnection speedTestConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // The cast assumes the service runs in this process and returns its LocalBinder.
            SpeedTestService.LocalBinder binder = (SpeedTestService.LocalBinder) service;
            speedTestService = binder.getSpeedTestService();
            if (speedTestService != null) {
                // The ping test starts as soon as binding completes, independently of the 600 ms
                // latency timer set in initViews.
                speedTestService.startPingTest();
            }
        }

        // Nothing is cleared here, so speedTestService keeps its last reference after a
        // disconnect.
        @Override
        public void onServiceDisconnected(ComponentName name) {
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(R.layout.activity_wifi_speed_test);

        // Gives the spacer view the real status bar height so content under the transparent status
        // bar is not covered.
        View statusBar = findViewById(R.id.mStatusView);
        ViewGroup.LayoutParams layoutParams = statusBar.getLayoutParams();
        layoutParams.height = StatusBarUtils.getStatusBarHeight(this);
        Window window = getWindow();
        // Drops the translucent flag and lets the window draw its own transparent status bar
        // background over a full-screen layout.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.TRANSPARENT);


        findViewById(R.id.back_btn).setOnClickListener(this::onBackClicked);
        ((TextView) findViewById(R.id.title_text)).setText(R.string.network_test);

        Intent entranceIntent = getIntent();
        if (entranceIntent != null){
            // EntranceType.valueOf throws IllegalArgumentException for a string that is not a
            // constant name, so senders must pass an exact EntranceType name.
            String entrance = entranceIntent.getStringExtra(StringDecoder.decode(""));
            if (!TextUtils.isEmpty(entrance)) {
                testMode = EntranceType.valueOf(entrance);
            }
        }

        // Bind to the speed test service
        Intent pingTestIntent = new Intent(this, SpeedTestService.class);
        // BIND_AUTO_CREATE creates the service if needed; the connection callback arrives later,
        // not during this call.
        bindService(pingTestIntent, speedTestConnection, Context.BIND_AUTO_CREATE);

        // initViews must run first: it sets networkState to Safe, and setupNetworkMonitoring may
        // then set Unavailable and launch the result, which this order keeps from being
        // overwritten.
        initViews();
        setupNetworkMonitoring();

        // The flag is cleared before the broadcast, so the SceneReceiver notification is sent only
        // on the first opening while it is enabled.
        if(ScenePrefs.isSceneNotifyEnabled(BoostApplication.getInstance())){
            ScenePrefs.setSceneNotifyEnabled(this, false);
            Intent intent = new Intent(this, SceneReceiver.class);
            intent.setAction(StringDecoder.decode(""));
            intent.putExtra(StringDecoder.decode(""), StringDecoder.decode(""));
            sendBroadcast(intent);
        }

        //预加载上一个页面结果页的广告位
        if (!BoostApplication.shouldUseOrganConfig() && RiskConfigManager.getStrategy(AdConfig2.ScenarioKind.WIFI_RESULT_LEVEL).enabled){
            AdManager.getInstance().requestAdSimple(this, "", null, StringDecoder.decode(""), true);
        }

        // The eight actions here are the ones testReceiver maps to events 0 to 7.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(StringDecoder.decode(""));
        intentFilter.addAction(StringDecoder.decode(""));
        intentFilter.addAction(StringDecoder.decode(""));
        intentFilter.addAction(StringDecoder.decode(""));
        intentFilter.addAction(StringDecoder.decode(""));
        intentFilter.addAction(StringDecoder.decode(""));
        intentFilter.addAction(StringDecoder.decode(""));
        intentFilter.addAction(StringDecoder.decode(""));

        // The export flag exists from Android 13; RECEIVER_NOT_EXPORTED keeps broadcasts from
        // other apps from reaching testReceiver.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(testReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(testReceiver, intentFilter);
        }
    }

    @Override
    public void onBackPressed() {
        // Back never finishes directly; leaving goes through the dialog's stop button.
        showExitHintDialog();
    }

    private void onBackClicked(View view) {
        onBackPressed();
    }

    private void setupNetworkMonitoring() {
        AdManager.getInstance().requestAdSimple(this, "", null, StringDecoder.decode(""), true);
        // Snapshot taken once here and reported in the analytics JSON when the result opens.
        networkInfo = NetUtils.getNetworkInfo(this);
        IntentFilter networkFilters = new IntentFilter(StringDecoder.decode(""));
        networkChangeReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Only a disconnect matters; reconnect broadcasts are ignored.
                if (!NetUtils.isConnected(context)) {
                    networkState = ScanState.Unavailable;
                    launchResultActivity();
                }
            }
        };
        registerReceiver(networkChangeReceiver, networkFilters);
        // Created on the main thread, so delayed upload-completion work runs on the UI thread.
        uiHandler = new Handler();
        // When offline at start, the result opens immediately with Unavailable and speedTester
        // stays null, which onDestroy allows for.
        if (NetUtils.isConnected(this)) {
            speedTester = NetTesterFactory.create(NetUtils.getConnectionInfo(this));
        } else {
            networkState = ScanState.Unavailable;
            launchResultActivity();
        }
    }

    private void initViews() {
        dashboardView = findViewById(R.id.dashboard);
        speedView = dashboardView.findViewById(R.id.speed);
        unitView = dashboardView.findViewById(R.id.unit);
        checkingList = new CheckingListHelper(findViewById(R.id.checking_list));
        
        // Initialize modules and transition setup
        modulesContainer = findViewById(R.id.modules);
        modulesHelper = new ModulesPresenter(modulesContainer);
        // The container gets a transition name and is treated as one unit in activity transitions.
        modulesContainer.setTransitionName(StringDecoder.decode(""));
        modulesContainer.setTransitionGroup(true);
        
        // Setup UI components
        processPoints1 = findViewById(R.id.process_points1);
        processPoints2 = findViewById(R.id.process_points2);
        loadingAnimation = findViewById(R.id.lav_load);
        // If binding has not completed within 600 ms, startSpeedTest finds no service and requests
        // no latency test.
        new Handler().postDelayed(this::startSpeedTest, 600L);
        networkState = ScanState.Safe;
        loadingAnimation.playAnimation();
        // The first pulse uses the same 600 ms period as the start delay.
        processPoints1.startPulse(600L);
        dashboardView.setVisibility(View.VISIBLE);
        // The module cards start out showing the Safe state before any measurement arrives.
        modulesHelper.showResult(networkState);
    }

    private final BroadcastReceiver testReceiver = new BroadcastReceiver() {
        // Wrapper so the launch can be posted as a method reference on uiHandler.
        private void launchResultLater() {
            launchResultActivity();
        }
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null){
                String action = intent.getAction();
                // Map the action to its event by hash code, then by value
                int event = -1;
                // An action matching no case, or matching a hash but not the value, leaves event
                // at -1 and falls to the default branch with no effect.
                switch (action.hashCode()) {
                    case -2033456420:
                        if (action.equals(StringDecoder.decode(""))) {
                            event = 6;
                        }
                        break;
                    case -1559405323:
                        if (action.equals(StringDecoder.decode(""))) {
                            event = 4;
                        }
                        break;
                    case -1540995514:
                        if (action.equals(StringDecoder.decode(""))) {
                            event = 2;
                        }
                        break;
                    case -1082934961:
                        if (action.equals(StringDecoder.decode(""))) {
                            event = 5;
                        }
                        break;
                    case -876180755:
                        if (action.equals(StringDecoder.decode(""))) {
                            event = 3;
                        }
                        break;
                    case -802594241:
                        if (action.equals(StringDecoder.decode(""))) {
                            event = 0;
                        }
                        break;
                    case -135408100:
                        if (action.equals(StringDecoder.decode(""))) {
                            event = 1;
                        }
                        break;
                    case 1401350216:
                        if (action.equals(StringDecoder.decode(""))) {
                            event = 7;
                        }
                        break;
                    default:
                        break;
                }
                switch (event) {
                    case 0:
                        // Latency and its host and address are only stored here; they are used
                        // when the result intent is built.
                        latency = intent.getIntExtra(StringDecoder.decode(""), 0);
                        latencyHost = intent.getStringExtra(StringDecoder.decode(""));
                        latencyAddress = intent.getStringExtra(StringDecoder.decode(""));
                        break;
                    case 1:
                        // A test-reported loss of network ends the test the same way a disconnect
                        // does.
                        networkState = ScanState.Unavailable;
                        launchResultActivity();
                        break;
                    case 2:
                    // Events 2 and 3 both just refresh the live speed and unit readout from the
                    // intent.
                    case 3:
                        speedView.setText(intent.getStringExtra(StringDecoder.decode("")));
                        unitView.setText(intent.getStringExtra(StringDecoder.decode("")));
                        break;
                    case 4:
                        // Download finished: the values are kept for the result screen, checking
                        // row 6 is marked done, the second pulse starts and the loading animation
                        // switches to a new asset and plays again.
                        downloadSpeed = intent.getStringExtra(StringDecoder.decode(""));
                        downloadUnit = intent.getStringExtra(StringDecoder.decode(""));
                        speedView.setText(downloadSpeed);
                        unitView.setText(downloadUnit);
                        downloadBits = intent.getLongExtra(StringDecoder.decode(""), 0L);
                        checkingList.setResult(6, true);
                        modulesHelper.setDownloadResult(downloadSpeed, downloadUnit);
                        processPoints2.startPulse(600L);
                        loadingAnimation.setAnimation(StringDecoder.decode(""));
                        loadingAnimation.setImageAssetsFolder(StringDecoder.decode(""));
                        loadingAnimation.playAnimation();
                        break;
                    case 5:
                        // Download starting: row 6 switches to its checking state.
                        checkingList.setChecking(6);
                        modulesHelper.showDownloadChecking();
                        break;
                    case 6:
                        // Upload finished: values are kept, row 7 is marked done, and the result
                        // opens 500 ms later so the final reading stays visible briefly.
                        uploadSpeed = intent.getStringExtra(StringDecoder.decode(""));
                        uploadUnit = intent.getStringExtra(StringDecoder.decode(""));
                        speedView.setText(uploadSpeed);
                        unitView.setText(uploadUnit);
                        uploadBits = intent.getLongExtra(StringDecoder.decode(""), 0L);
                        checkingList.setResult(7, true);
                        modulesHelper.setUploadResult(uploadSpeed, uploadUnit);
                        uiHandler.postDelayed(this::launchResultLater, 500L);
                        break;
                    case 7:
                        // Upload starting: row 7 switches to its checking state.
                        checkingList.setChecking(7);
                        modulesHelper.showUploadChecking();
                        break;
                    default:
                        break;
                }
            }
        }
    };

    private void startSpeedTest() {
        if (speedTestService != null) {
            speedTestService.startLatencyTest();
        }
    }

    private void stopAndExit() throws Exception {
        // Runs from the dialog's stop button; it halts the tester and all service tests before
        // logging and closing.
        speedTester.stop();
        if (speedTestService != null) {
            speedTestService.stopAllTests();
        }
        AnalyticsTracker.getInstance(this).logEvent(StringDecoder.decode(""), StringDecoder.decode(""));
        finish();
    }

    private void launchResultActivity() {
        if (resultShown) return;
        resultShown = true;
        // Only the y coordinate of the module container in the window is sent to the result
        // screen.
        int[] loc = new int[2];
        findViewById(R.id.modules).getLocationInWindow(loc);
        // A JSONException is swallowed so that failed analytics never blocks opening the result.
        try {
            String result = new JSONObject()
                    .put(StringDecoder.decode(""), networkInfo)
                    .put(StringDecoder.decode(""), networkState.key)
                    .toString();
            AnalyticsTracker.getInstance(this).logEvent(StringDecoder.decode(""), result);
        } catch (JSONException ignored) { }
        // Speed and unit strings are null and bit counts 0 for stages that never finished, as on
        // an early disconnect.
        Intent resultIntent = new Intent(this, BHSecurityResultActivity.class);
        resultIntent.putExtra(StringDecoder.decode(""),downloadSpeed);
        resultIntent.putExtra(StringDecoder.decode(""),uploadSpeed);
        resultIntent.putExtra(StringDecoder.decode(""),downloadUnit);
        resultIntent.putExtra(StringDecoder.decode(""),uploadUnit);
        resultIntent.putExtra(StringDecoder.decode(""),loc[1]);
        resultIntent.putExtra(StringDecoder.decode(""),downloadBits);
        resultIntent.putExtra(StringDecoder.decode(""),uploadBits);
        resultIntent.putExtra(StringDecoder.decode(""), testMode.name());
        resultIntent.putExtra(StringDecoder.decode(""),latency);
        resultIntent.putExtra(StringDecoder.decode(""),latencyHost);
        resultIntent.putExtra(StringDecoder.decode(""),latencyAddress);
        startActivity(resultIntent);
        // Finishing here means back from the result screen does not return to this test.
        finish();
    }

    @Override
    public void onDestroy() {
        // Unbinds and unregisters both receivers registered in onCreate; speedTester is checked
        // because it stays null when the test started offline.
        unbindService(speedTestConnection);
        unregisterReceiver(networkChangeReceiver);
        unregisterReceiver(testReceiver);
        if (speedTester != null) {
            speedTester.stop();
        }
        super.onDestroy();
    }

    /**
     * The stop button calls stopAndExit; the continue button gets no callback, so the test keeps
     * running.
     */
    public void showExitHintDialog() {

        // 创建 CancelDialogConfig 实例
        CancelDialogConfig config = new CancelDialogConfig();
        // 设置 Context
        config.setContext(this);
        // 设置标题
        config.setTitle(getResources().getString(R.string.exit_hint_title));
        // 设置描述
        config.setDescription(getResources().getString(R.string.exit_hint_desc));
        // 设置左侧按钮文本
        config.setLeftText(getResources().getString(R.string.exit_hint_stop));
        // 设置右侧按钮文本
        config.setRightText(getResources().getString(R.string.exit_hint_goon));
        // 设置左侧按钮点击事件
        config.setOnLeftClick(() -> stopAndExit());
        // 设置右侧按钮点击事件
        config.setOnRightClick(null);
        DialogManager.with(this).create(config).show();
    }
}
