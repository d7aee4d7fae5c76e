/*
 * Drives the home cleaning screen. It reads the stored trash size and permission state to choose
 * the big circle's text, the button label and the colours, and starts a storage scan when no size
 * is stored. It also marks the cooling, battery, notification, virus and app lock entries when
 * they need attention. Scan callbacks, the badge broadcast receiver and a delayed tip timeout all
 * post messages to UiHandler, so view updates run on the main looper. EventBus delivers clean and
 * virus events. onCreateView must run before onViewReady, which binds clicks and registers the
 * receiver; onDestroyView stops scans, messages and animators, and onDestroy unregisters the
 * receiver.
 */
package com.app.booster.ui;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.BatteryManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;

import androidx.annotation.ColorRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.core.view.GravityCompat;

import com.app.booster.R;
import com.app.booster.activity.BHAntivirusResultActivity;
import com.app.booster.activity.BHAppManagerActivity;
import com.app.booster.activity.BHBatterySaverActivity;
import com.app.booster.activity.BHCleanActivity;
import com.app.booster.activity.BHCpuCoolActivity;
import com.app.booster.activity.BHLockAppListActivity;
import com.app.booster.activity.BHLockSplashActivity;
import com.app.booster.activity.BHLockVerifyActivity;
import com.app.booster.activity.BHMemBoostActivity;
import com.app.booster.activity.BHNotificationManagerActivity;
import com.app.booster.activity.BHPermissionActivity;
import com.app.booster.activity.BHPictureBackupActivity;
import com.app.booster.activity.BHScanAntivirusActivity;
import com.app.booster.activity.BHScanAntivirusRiskActivity;
import com.app.booster.activity.BHSimilarImagefilterActivity;
import com.app.booster.activity.BHWifiTestActivity;
import com.app.booster.app.BoostApplication;
import com.app.booster.base.BaseLazyFragment;
import com.app.booster.utils.SettingsPermissionHelper;
import com.shoveller.wxclean.activity.BHShortVideoActivity;
import com.shoveller.wxclean.activity.BHWXCleanActivity;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.ad.StatusBarUtils;
import app.ad.CleanEvent;
import app.ad.StringDecoder;
import common.LockPrefs;
import app.ad.ScanManagerFactory;
import app.ad.NetUtils;
import app.ad.ScanManager;
import app.ad.FileSizeFormatter;
import org.greenrobot.eventbus.Subscribe;
import app.ad.AppMemoryManager;
import app.ad.ClickFilter;
import app.ad.EventTracker;
import app.ad.PermissionUtils;
import app.ad.NotificationRefresher;
import app.ad.RiskConfigManager;
import org.greenrobot.eventbus.ThreadMode;
import app.ad.NumberFormatter;
import app.ad.CleanFragmentBinding;
import app.ad.ScanType;
import app.ad.AppStateUtil;
import app.ad.ToastUtils;
import app.ad.PreferenceStore;
import app.ad.AppPreferences;
import androidx.appcompat.app.AlertDialog;
import app.ad.RippleAnimHelper;
import app.ad.ScanItem;
import app.ad.EventBusHelper;
import app.ad.CleanableNotifications;
import app.ad.ScanListener;
import app.ad.AppConfig2;
import app.ad.ConfigProvider;
import app.ad.VirusEvent;
import app.ad.AnalyticsTracker;

/**
 * Home clean page: shows the trash size, the status markers of the feature entries
 * and opens the feature pages.
 */
public class CleanFragment extends BaseLazyFragment implements View.OnClickListener, ScanListener {

    /**
     * Used as both the key and the value of the extra that openWifiTest puts on the Wi-Fi test
     * intent.
     */
    public static final String WIFI_TEST_EXTRA = StringDecoder.decode("");

    private static final String TAG = HomeFragment.class.getSimpleName();

    /**
     * Request codes that onRequestPermissionsResult and onActivityResult branch on. They must stay
     * distinct, or the first matching branch would take another feature's result.
     */
    private static final int REQUEST_CLEAN_PERMISSION = 20001;
    private static final int REQUEST_SCAN_PERMISSION = 20002;
    private static final int REQUEST_SIMILAR_PERMISSION = 20003;
    private static final int REQUEST_STORAGE_PERMISSION = 20004;
    private static final int REQUEST_BACKUP_PERMISSION_GRANT = 20005;
    private static final int REQUEST_BACKUP_PERMISSION = 20006;
    private static final int REQUEST_BACKUP_SETTINGS = 20007;

    /**
     * Message codes for UiHandler. Each code maps to one UI refresh that runs on the main looper.
     */
    private static final int MSG_BADGE_COUNT = 10001;
    private static final int MSG_SCAN_FINISH = 10002;
    private static final int MSG_SCAN_START = 10003;
    private static final int MSG_HIDE_TIPS = 10004;

    /**
     * Created in onCreateView. Methods reached from delayed messages check getView() first,
     * because a message can arrive after the view is gone.
     */
    private CleanFragmentBinding binding;
    /**
     * Bound to the main looper, so messages from scan callbacks or the receiver are handled on the
     * UI thread. The handler holds this fragment only weakly.
     */
    private UiHandler uiHandler = new UiHandler(Looper.getMainLooper(), this);
    private ScanResultReceiver scanReceiver;
    /**
     * Kept so shakeView and cancelShakeAnimation can end an earlier shake before starting a new
     * one or on teardown.
     */
    private ObjectAnimator iconAnimator;
    /**
     * Together with countAnimator, this is kept so cancelValueAnimators can stop both in
     * onDestroyView.
     */
    private ValueAnimator colorAnimator;
    private ValueAnimator countAnimator;
    /**
     * Set only when updateCleanStatus starts a scan. onScanFinish reads its result, and
     * onDestroyView detaches this fragment and stops it.
     */
    private ScanManager scanner;
    private RippleAnimHelper scanRippleHelper;

    /**
     * Read by openAppLock. When a password exists and this is true, the verification page opens;
     * otherwise the locked app list opens directly. It starts as true.
     */
    public static AtomicBoolean appLockVerified = new AtomicBoolean(true);

    private final PreferenceStore settings = PreferenceStore.getInstance();
    /**
     * Trash size in bytes from the last finished scan or from a CleanEvent. refreshTrashSize
     * renders it, and 0 selects the no-trash state.
     */
    private long trashBytes = 0L;
    private boolean ready;
    private String pendingTitle;
    private String pendingMessage;

    public static HomeFragment newInstance() {
        return new HomeFragment();
    }

    @Override
    public String getTitle() {
        return StringDecoder.decode("");
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The layout is inflated without attaching it to the container. The status bar spacer is
        // then sized so content starts below the system status bar.
        binding = CleanFragmentBinding.inflate(inflater, container, false);
        binding.statusBarView.getLayoutParams().height = StatusBarUtils.getStatusBarHeight(getActivity());
        // Registering here lets onCleanEvent and onVirusEvent receive events. The matching
        // unregister is in onDestroyView.
        EventBusHelper.register(this);
        return binding.getRoot();
    }

    /**
     * Runs once the view exists. It builds the static markers, wires clicks, starts listening for
     * badge broadcasts, and decides whether the permission tip shows.
     */
    @Override
    public void onViewReady() {
        super.onViewReady();
        refreshStatusViews();
        bindClickListeners();
        registerScanReceiver();

        // The tip text and arrow appear only when the lock popup state is 3, the tip switch is on,
        // and the time stored by setPermissionTipsTime counts as expired for
        // NumberFormatter.isExpired. Dismissing the tip stores a fresh time, which keeps it hidden
        // until that time expires again.
        int lockPop = settings.getLockPopState();
        boolean lockTip = settings.isLockTipEnabled();
        long lockTime = settings.getPermissionTipsTime();

        if (lockPop == 3 && lockTip && NumberFormatter.isExpired(lockTime)) {
            binding.permissionTipsText.setVisibility(View.VISIBLE);
            binding.permissionTipsArrow.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onShow() {
        super.onShow();
        // Each show re-reads the stored trash state and may start a scan. The cooling, battery and
        // notification markers are then refreshed, because they depend on live device state that
        // changes between visits.
        updateCleanStatus(true);
        refreshCoolUi();
        refreshBatterySaverUi();
        refreshNotificationUi();
    }

    /**
     * Every entry routes to onClick, which dispatches on the view id.
     */
    private void bindClickListeners() {
        binding.drawerMenu.setOnClickListener(this);
        binding.permissionTips.setOnClickListener(this);
        binding.cavAnim.setOnClickListener(this);
        binding.btnClean.setOnClickListener(this);
        binding.clWechatClean.setOnClickListener(this);
        binding.clShortVideoClean.setOnClickListener(this);
        binding.clAppsManager.setOnClickListener(this);
        binding.llPhoneBoost.setOnClickListener(this);
        binding.llPhoneCool.setOnClickListener(this);
        binding.llBatterySaver.setOnClickListener(this);
        binding.llNotificationClean.setOnClickListener(this);
        binding.llNetworkDetect.setOnClickListener(this);
        binding.llVirusKill.setOnClickListener(this);
        binding.clAppLock.setOnClickListener(this);
        binding.llImageSimilar.setOnClickListener(this);
        binding.llImageRecovery.setOnClickListener(this);
    }

    /**
     * Chooses the lock page. With no stored password the setup splash opens. With a password,
     * appLockVerified decides between the verification page and the locked app list.
     */
    private void openAppLock() {
        EventTracker.getInstance().onEvent(StringDecoder.decode(""));
        AnalyticsTracker
                .getInstance(BoostApplication.getInstance())
                .reportEvent(StringDecoder.decode(""), StringDecoder.decode(""));
        if (TextUtils.isEmpty(LockPrefs.getInstance().getPassword())) {
            Intent intent = new Intent(requireContext(), BHLockSplashActivity.class);
            startActivity(intent);
        } else if (appLockVerified.get()) {
            Intent intent = new Intent(requireContext(), BHLockVerifyActivity.class);
            startActivity(intent);
        } else {
            Intent intent = new Intent(requireContext(), BHLockAppListActivity.class);
            startActivity(intent);
        }
    }

    @Override
    public void onClick(View view) {
        // Rapid repeat clicks are dropped before any tracking or navigation happens.
        if (ClickFilter.isFastClick(view)) return;

        switch (view.getId()) {
            case R.id.cl_app_lock:
                AnalyticsTracker.reportClick(StringDecoder.decode(""));
                // Records the click and hides the marker. refreshStatusViews shows that marker
                // only while getAppLockClickTime returns -1.
                PreferenceStore.getInstance().setAppLockClicked();
                binding.appLockMarker.setVisibility(View.GONE);
                openAppLock();
                break;
            case R.id.permission_tips:
                EventTracker.getInstance().onEvent(StringDecoder.decode(""));
                // Opening the permission page also dismisses a visible tip and stores the time,
                // just as hideTipsIfNeeded does after its timeout.
                if (binding.permissionTipsArrow.getVisibility() == View.VISIBLE || binding.permissionTipsText.getVisibility() == View.VISIBLE) {
                    settings.setPermissionTipsTime(System.currentTimeMillis());
                    binding.permissionTipsText.setVisibility(View.GONE);
                    binding.permissionTipsArrow.setVisibility(View.GONE);
                }
                AnalyticsTracker
                        .getInstance(getContext())
                        .reportEvent(StringDecoder.decode(""), StringDecoder.decode(""));
                Intent intent = new Intent(getActivity(), BHPermissionActivity.class);
                startActivity(intent);
                break;
            case R.id.drawer_menu:
                EventTracker.getInstance().onEvent(StringDecoder.decode(""));
                ((MainActivity) getActivity()).mDrawerLayout.openDrawer(GravityCompat.START);
                break;

            case R.id.btn_clean:
            case R.id.cav_anim:
                AnalyticsTracker.reportClick(StringDecoder.decode(""));
                // The label that refreshTrashSize or updateCleanStatus set on the button picks the
                // action. The fluency label opens memory boost, the tiny-video label switches
                // MainActivity's tab, and any other label opens the clean page. Renaming those
                // strings changes which branch runs.
                if (getContext().getString(R.string.try_to_fluency).contentEquals(binding.btnClean.getText())) {
                    EventTracker.getInstance().onEvent(StringDecoder.decode(""));
                    Intent intentBoost = new Intent(getContext(), BHMemBoostActivity.class);
                    startActivity(intentBoost);
                } else if (getContext().getString(R.string.home_big_circle_see_tiny_video).contentEquals(binding.btnClean.getText())) {
                    ((MainActivity) requireActivity()).selectAimTab(StringDecoder.decode(""));
                } else {
                    openCleanActivity();
                }
                break;

            case R.id.ll_phone_cool:
                EventTracker.getInstance().onEvent(StringDecoder.decode(""));

                AnalyticsTracker.reportClick(StringDecoder.decode(""));
                // The click time is stored only while the marker is visible. refreshCoolUi then
                // keeps the marker hidden until isExpired reports that time as passed.
                if (binding.phoneCoolMarker.getVisibility() == View.VISIBLE) {
                    settings.setPhoneCoolClickTime(System.currentTimeMillis());
                }
                Intent intentCool = new Intent(getContext(), BHCpuCoolActivity.class);
                startActivity(intentCool);
                break;

            case R.id.cl_wechat_clean:
                EventTracker.getInstance().onEvent(StringDecoder.decode(""));

                AnalyticsTracker.reportClick(StringDecoder.decode(""));
                Intent intentWX = new Intent(getContext(), BHWXCleanActivity.class);
                startActivity(intentWX);
                break;

            case R.id.cl_short_video_clean:
                EventTracker.getInstance().onEvent(StringDecoder.decode(""));

                AnalyticsTracker.reportClick(StringDecoder.decode(""));
                Intent intentSV = new Intent(getContext(), BHShortVideoActivity.class);
                startActivity(intentSV);
                break;

            case R.id.ll_battery_saver:
                AnalyticsTracker.reportClick(StringDecoder.decode(""));
                EventTracker.getInstance().onEvent(StringDecoder.decode(""));

                // Same rule as cooling: the click time is stored only when the marker shows, so
                // the low-battery marker stays hidden until that time expires.
                if (binding.batterySaverMarker.getVisibility() == View.VISIBLE) {
                    settings.setBatterySaverClickTime(System.currentTimeMillis());
                }
                Intent intentBs = new Intent(getContext(), BHBatterySaverActivity.class);
                startActivity(intentBs);
                break;

            case R.id.ll_image_similar:
                AnalyticsTracker.reportClick(StringDecoder.decode(""));
                openSimilarImageFilter();
                break;

            case R.id.ll_image_recovery:
                AnalyticsTracker.reportClick(StringDecoder.decode(""));
                openPictureBackup();
                break;
            case R.id.ll_notification_clean:
                AnalyticsTracker.reportClick(StringDecoder.decode(""));

                EventTracker.getInstance().onEvent(StringDecoder.decode(""));
                openNotificationManager();
                break;
            case R.id.ll_virus_kill:
                AnalyticsTracker.reportClick(StringDecoder.decode(""));

                openVirusScan();
                break;

            case R.id.ll_phone_boost:
                EventTracker.getInstance().onEvent(StringDecoder.decode(""));
                AnalyticsTracker.reportClick(StringDecoder.decode(""));

                Intent intentMa = new Intent(getContext(), BHMemBoostActivity.class);
                startActivity(intentMa);
                break;
            case R.id.cl_apps_manager:
                EventTracker.getInstance().onEvent(StringDecoder.decode(""));
                AnalyticsTracker.reportClick(StringDecoder.decode(""));

                Intent intentPA = new Intent(getContext(), BHAppManagerActivity.class);
                startActivity(intentPA);
                break;
            case R.id.ll_network_detect:
                AnalyticsTracker.reportClick(StringDecoder.decode(""));
                // The network is checked before the test page opens; when offline, a toast appears
                // instead. A JSONException only skips the analytics report, and the page still
                // opens.
                if (NetUtils.isNetworkAvailable(getContext())) {
                    try {
                        JSONObject data = new JSONObject();
                        data.put(StringDecoder.decode(""), StringDecoder.decode(""));
                        AnalyticsTracker.getInstance(getContext()).reportJsonEvent(StringDecoder.decode(""), data);
                    } catch (JSONException ignore) {
                    }
                    openWifiTest();
                } else {
                    ToastUtils.show(getContext().getString(R.string.network_connect_exception_tip));
                }

                break;

        }
    }

    private void refreshTrashSizeDisplay() {
    }

    /**
     * Renders trashBytes after a scan and returns early if the view is gone. For zero, the circle
     * shows no trash and the label comes from shouldShowTinyVideo. Otherwise the size is split
     * into a number and a unit, the label becomes clean, and the count and colour animations
     * start.
     */
    public void refreshTrashSize() {
        if (getView() == null) {
            return;
        }

        if (trashBytes == 0) {
            binding.cavAnim.showStatus(R.string.no_trash);

            if (shouldShowTinyVideo()) {
                binding.btnClean.setText(R.string.home_big_circle_see_tiny_video);
            } else {
                binding.btnClean.setText(R.string.try_to_fluency);
            }
        } else {
            Pair<String, String> trashPair = FileSizeFormatter.splitSize(trashBytes);
            binding.cavAnim.showTrashSize(trashPair.first, trashPair.second);
            binding.btnClean.setText(R.string.clean);

            applyTrashColors(trashPair);
        }
    }

    /**
     * Called through MSG_SCAN_START. It is guarded because the message can be handled after the
     * view is destroyed.
     */
    public void showScanning() {
        if (getView() == null) {
            return;
        }

        binding.cavAnim.showStatus(R.string.scanning);
    }

    /**
     * Picks the colour sequence from the unit and the amount. Because animateTrash allows 1000 ms
     * per colour, more stops also mean a longer count-up. One unit always gets four colours. The
     * other checked unit uses the number: "0.5" gives two colours over 2000 ms, "50" gives three
     * over 3000 ms, and "250" gives four over 4000 ms. Any other unit gets two.
     */
    private void applyTrashColors(Pair<String, String> trashPair) {
        if (trashPair == null) {
            return;
        }

        if (StringDecoder.decode("").equals(trashPair.second)) {
            animateTrash(trashPair,
                    getColorCompat(R.color.color_07B856),
                    getColorCompat(R.color.color_FF9E30),
                    getColorCompat(R.color.color_FC7734),
                    getColorCompat(R.color.color_F43A19));
        } else if (StringDecoder.decode("").equals(trashPair.second)) {
            float num = Float.parseFloat(trashPair.first);

            if (num < 1) {
                animateTrash(trashPair,
                        getColorCompat(R.color.color_07B856),
                        getColorCompat(R.color.color_FF9E30));
            } else if (num < 100) {
                animateTrash(trashPair,
                        getColorCompat(R.color.color_07B856),
                        getColorCompat(R.color.color_FF9E30),
                        getColorCompat(R.color.color_FC7734));
            } else {
                animateTrash(trashPair,
                        getColorCompat(R.color.color_07B856),
                        getColorCompat(R.color.color_FF9E30),
                        getColorCompat(R.color.color_FC7734),
                        getColorCompat(R.color.color_F43A19));
            }
        } else {
            animateTrash(trashPair,
                    getColorCompat(R.color.color_07B856),
                    getColorCompat(R.color.color_FF9E30));
        }
    }

    /**
     * Runs the count-up and the colour change with the same duration, colors.length times 1000 ms,
     * so they finish together; for example, three colours take 3000 ms each. A null or empty array
     * does nothing.
     */
    private void animateTrash(Pair<String, String> trashPair, int... colors) {
        if (colors == null || colors.length <= 0) {
            return;
        }

        animateTrashCount(trashPair, colors.length * 1000);
        animateColors(colors);
    }

    private void animateColors(int... colors) {
        // ofArgb blends the ARGB channels between successive colours. With a linear interpolator,
        // each stop takes an equal share of the duration.
        colorAnimator = ValueAnimator.ofArgb(colors);
        colorAnimator.addUpdateListener(this::onColorAnimUpdate);
        colorAnimator.setDuration(colors.length * 1000);
        colorAnimator.setInterpolator(new LinearInterpolator());
        colorAnimator.start();
    }

    /**
     * Each frame applies the same colour to the background and to the button text, so they stay
     * matched.
     */
    private void onColorAnimUpdate(ValueAnimator animation) {
        int current = (int) animation.getAnimatedValue();
        binding.cleanBackground.setBackgroundColor(current);
        binding.btnClean.setTextColor(current);
    }

    /**
     * Counts from 0 to the number part of the size using ValueAnimator's default
     * accelerate-decelerate timing. The number part is parsed as a float.
     */
    private void animateTrashCount(Pair<String, String> trashPair, long duration) {
        countAnimator = ValueAnimator.ofFloat(0, Float.parseFloat(trashPair.first));
        countAnimator.addUpdateListener(animation -> onTrashCountAnimUpdate(trashPair, animation));
        countAnimator.setDuration(duration);
        countAnimator.start();
    }

    /**
     * Each frame formats the animated value with the pattern from StringDecoder in the English
     * locale. The decimal separator is therefore a dot on every device, and the unit text stays
     * fixed.
     */
    private void onTrashCountAnimUpdate(Pair<String, String> trashPair, ValueAnimator animation) {
        float floatAnimatedValue = (float) animation.getAnimatedValue();
        String trashCount = String.format(Locale.ENGLISH, StringDecoder.decode(""), floatAnimatedValue);
        binding.cavAnim.showTrashSize(trashCount, trashPair.second);
    }

    private void openCleanActivity() {
        EventTracker.getInstance().onEvent(StringDecoder.decode(""));

        Intent intent = new Intent(getContext(), BHCleanActivity.class);
        startActivity(intent);
    }

    /**
     * Reuses today's stored result when the last scan time falls on the same day as now. A
     * positive stored risk count opens the risk list; otherwise the result page opens with a false
     * extra. A stored time of 0, meaning never scanned, falls on a different day, so a fresh scan
     * page opens.
     */
    private void openVirusScan() {
        AnalyticsTracker
                .getInstance(BoostApplication.getInstance())
                .reportEvent(StringDecoder.decode(""), StringDecoder.decode(""));
        long lastScan = AppPreferences.getInstance().getLong(StringDecoder.decode(""), 0L);
        if (NumberFormatter.isSameDay(lastScan, System.currentTimeMillis())) {
            int riskSize = AppPreferences.getInstance().getInt(StringDecoder.decode(""), 0);
            if (riskSize > 0) {
                openRiskList();
            } else {
                Intent intent = new Intent(getContext(), BHAntivirusResultActivity.class);
                intent.putExtra(StringDecoder.decode(""), false);
                startActivity(intent);
            }
        } else {
            Intent intent = new Intent(getContext(), BHScanAntivirusActivity.class);
            startActivity(intent);
        }
    }

    private void openWifiTest() {
        Intent intent = new Intent(getContext(), BHWifiTestActivity.class);
        intent.putExtra(WIFI_TEST_EXTRA, WIFI_TEST_EXTRA);
        startActivity(intent);
    }

    /**
     * Rebuilds two lists from a JSON object stored in preferences. Each of two string fields holds
     * a JSON array of strings, and each string becomes a ScanItem that is pre-checked and
     * selected. If nothing is stored, new JSONObject on the empty default throws and is caught, so
     * nothing opens. The page also stays closed when both fields are empty.
     */
    private void openRiskList() {
        ArrayList<ScanItem> riskApps = new ArrayList<>();
        ArrayList<ScanItem> mediumRiskApps = new ArrayList<>();
        try {
            JSONObject detectJson = new JSONObject(AppPreferences.getInstance().getString(StringDecoder.decode(""), ""));
            String riskApp = detectJson.getString(StringDecoder.decode(""));
            String mediumRiskApp = detectJson.getString(StringDecoder.decode(""));

            if (TextUtils.isEmpty(riskApp) && TextUtils.isEmpty(mediumRiskApp)) {
                return;
            }

            JSONArray riskArray = TextUtils.isEmpty(riskApp) ? new JSONArray() : new JSONArray(riskApp);
            JSONArray mediumRiskArray = TextUtils.isEmpty(mediumRiskApp) ? new JSONArray() : new JSONArray(mediumRiskApp);

            if (riskArray.length() > 0) {
                for (int i = 0; i < riskArray.length(); i++) {
                    // The try sits inside the loop, so a bad entry is skipped on its own and the
                    // rest of the array is still read.
                    try {
                        String item = riskArray.getString(i);
                        ScanItem scanItem = new ScanItem(item);
                        scanItem.checked = true;
                        scanItem.selected = true;
                        riskApps.add(scanItem);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            if (mediumRiskArray.length() > 0) {
                for (int i = 0; i < mediumRiskArray.length(); i++) {
                    try {
                        String item = mediumRiskArray.getString(i);
                        ScanItem scanItem = new ScanItem(item);
                        scanItem.checked = true;
                        scanItem.selected = true;
                        mediumRiskApps.add(scanItem);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            Intent intent = new Intent(getContext(), BHScanAntivirusRiskActivity.class);
            intent.putExtra(StringDecoder.decode(""), riskApps);
            intent.putExtra(StringDecoder.decode(""), mediumRiskApps);
            startActivity(intent);

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows the red marker and icon only when the last click time has expired and the battery is
     * low. Otherwise it restores the normal icon and grey text.
     */
    private void refreshBatterySaverUi() {
        if (NumberFormatter.isExpired(settings.getBatterySaverClickTime()) && isLowBattery()) {
            binding.batterySaverMarker.setVisibility(View.VISIBLE);
            binding.ivBatterySaver.setImageResource(R.drawable.ic_home_marker_battery_saver);
            binding.tvBatterySaver.setTextColor(getColorCompat(R.color.color_F95337));
        } else {
            binding.batterySaverMarker.setVisibility(View.GONE);
            binding.ivBatterySaver.setImageResource(R.drawable.ic_home_battery_saver);
            binding.tvBatterySaver.setTextColor(getColorCompat(R.color.color_333333));
        }
    }

    /**
     * Shows the current CPU temperature in the marker only when the last click time has expired
     * and the temperature is high. Otherwise it restores the normal state.
     */
    private void refreshCoolUi() {
        if (NumberFormatter.isExpired(settings.getPhoneCoolClickTime()) && isHighTemperature()) {

            String temperature = NotificationRefresher.formatTemperature(getContext(), ConfigProvider.getInstance().getCpuTemperature());

            binding.phoneCoolMarker.setText(String.format(getResources().getString(R.string.home_bubble_temperature_unit), temperature));
            binding.phoneCoolMarker.setVisibility(View.VISIBLE);
            binding.ivPhoneCool.setImageResource(R.drawable.ic_home_marker_phone_cool);
            binding.tvPhoneCool.setTextColor(getColorCompat(R.color.color_F95337));
        } else {
            binding.phoneCoolMarker.setVisibility(View.GONE);
            binding.ivPhoneCool.setImageResource(R.drawable.ic_home_phone_cool);
            binding.tvPhoneCool.setTextColor(getColorCompat(R.color.color_333333));
        }
    }

    private boolean isLowBattery() {
        BatteryManager batteryManager = BoostApplication.getInstance().getSystemService(BatteryManager.class);
        // BATTERY_PROPERTY_CAPACITY gives the remaining charge as a whole percentage. A reading of
        // 24 counts as low, but 25 does not.
        int battery = batteryManager.getIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY);
        return battery < 25;
    }

    private boolean isHighTemperature() {
        // The formatted temperature text is parsed back into a double. The threshold is strict:
        // 40.5 counts as high, but 40 does not.
        String temp = NotificationRefresher.formatTemperature(getContext(), ConfigProvider.getInstance().getCpuTemperature());
        double num = Double.parseDouble(temp);
        return num > 40;
    }

    private void openNotificationManager() {
        Intent intent = new Intent(getActivity(), BHNotificationManagerActivity.class);
        startActivity(intent);
    }

    /**
     * Zero hides the count marker and restores the normal icon. Above 999, the fixed max text
     * shows instead of a number; for example, 1000 shows the max text and 12 shows the formatted
     * 12. It is guarded because MSG_BADGE_COUNT can arrive after the view is destroyed.
     */
    private void updateNotificationBadge(int badgeCount) {
        if (getView() == null) {
            return;
        }

        if (badgeCount == 0) {
            binding.notificationCountMarker.setVisibility(View.GONE);
            binding.ivNotificationClean.setImageResource(R.drawable.ic_home_notification_clean);
            binding.tvNotificationClean.setTextColor(getColorCompat(R.color.color_333333));
        } else {
            String messageCount = "";
            if (badgeCount > 999) {
                messageCount = BoostApplication.getInstance().getString(R.string.home_main_function_notification_number_max);
            } else {
                messageCount = String.format(BoostApplication.getInstance().getString(R.string.home_main_function_notification_number), badgeCount);
            }
            binding.notificationCountMarker.setText(messageCount);
            binding.notificationCountMarker.setVisibility(View.VISIBLE);
            binding.ivNotificationClean.setImageResource(R.drawable.ic_home_marker_notification_clean);
            binding.tvNotificationClean.setTextColor(getColorCompat(R.color.color_F95337));
        }
    }

    private void updateCleanStatus(boolean shouldScan) {
        // Every call queues another MSG_HIDE_TIPS 5000 ms later. Later copies find the tips
        // already hidden and leave them unchanged.
        uiHandler.sendEmptyMessageDelayed(MSG_HIDE_TIPS, 5000);

        long trashSize = settings.getTrashSize();
        if (!PermissionUtils.hasPermissions(getContext(), PermissionUtils.STORAGE_PERMISSIONS)) {
            // 用户关闭了文件访问权限，不需要显示垃圾大小，直接显示需清理
            binding.cavAnim.showStatus(R.string.exist_mass_trash);
            binding.btnClean.setText(R.string.click_clean);

            binding.cleanBackground.setBackgroundColor(getColorCompat(R.color.color_FF9E30));
            binding.btnClean.setTextColor(getColorCompat(R.color.color_FF9E30));
        } else if (settings.isCleaned()) {
            if (shouldShowTinyVideo()) {
                binding.cavAnim.showStatus(R.string.cleaned);
                binding.btnClean.setText(R.string.home_big_circle_see_tiny_video);
            } else {
                binding.cavAnim.showStatus(R.string.cleaned);
                binding.btnClean.setText(R.string.try_to_fluency);
            }

            binding.cleanBackground.setBackgroundColor(getColorCompat(R.color.color_07B856));
            binding.btnClean.setTextColor(getColorCompat(R.color.color_07B856));
        } else {
            // The zero test uses the parsed number part. A stored size that formats to "0" starts
            // a scan when shouldScan is true, and with shouldScan false nothing is redrawn.
            Pair<String, String> trashPair = FileSizeFormatter.splitSize(trashSize);
            if (0 == Float.parseFloat(trashPair.first)) {
                if (shouldScan) {
                    binding.cavAnim.showStatus(R.string.scanning);

                    // This fragment is the listener, so onScanStart and onScanFinish drive the
                    // circle. The manager is kept so onScanFinish can read its total.
                    scanner = (ScanManager) ScanManagerFactory.getInstance().startScan(this, false, false);
                }
            } else if (shouldScan) {
                // With a known size and shouldScan true, the count and colour animations replay
                // the stored size without scanning again. With shouldScan false, the size is drawn
                // statically with the clean label.
                applyTrashColors(trashPair);
            } else {
                binding.cavAnim.showTrashSize(trashPair.first, trashPair.second);
                binding.btnClean.setText(R.string.clean);
            }
        }
    }

    /**
     * True only when the organ config is off, the keyword config is enabled, and its keywords
     * include the specific entry checked here.
     */
    private boolean shouldShowTinyVideo() {
        List<String> keywords = RiskConfigManager.getKeywordConfig().getKeywords();

        return !BoostApplication.shouldUseOrganConfig() &&
                RiskConfigManager.getKeywordConfig().isEnabled() &&
                !keywords.isEmpty() &&
                keywords.contains(StringDecoder.decode(""));
    }

    /**
     * The risk count stored in preferences decides the marker. A positive count shows the
     * risk_many text with that number rendered as HTML, plus the red icon and text.
     */
    private void refreshVirusRiskUi() {
        final int riskSize = AppPreferences
                .getInstance()
                .getInt(StringDecoder.decode(""), 0);

        if (riskSize > 0) {
            binding.virusKillMarker.setVisibility(View.VISIBLE);
            binding.virusKillMarker.setText(
                    Html.fromHtml(
                            String.format(getResources().getString(R.string.risk_many), String.valueOf(riskSize))));

            binding.ivVirusKill.setImageResource(R.drawable.ic_home_marker_virus_kill);
            binding.tvVirusKill.setTextColor(getColorCompat(R.color.color_F95337));
        } else {
            binding.virusKillMarker.setVisibility(View.GONE);
            binding.ivVirusKill.setImageResource(R.drawable.ic_home_virus_kill);
            binding.tvVirusKill.setTextColor(getColorCompat(R.color.color_333333));
        }
    }

    /**
     * Called once from onViewReady. It sets the tips icon, starts the ripple and circle
     * animations, and hides the apps manager entry with INVISIBLE, so the entry keeps its layout
     * space.
     */
    private void refreshStatusViews() {
        refreshPermissionTips();
        startScanAnimation();

        binding.cavAnim.startAnim();
        binding.clAppsManager.setVisibility(View.INVISIBLE);

        if (PreferenceStore.getInstance().getAppLockClickTime() == -1) {
            binding.appLockMarker.setVisibility(View.VISIBLE);
        } else {
            binding.appLockMarker.setVisibility(View.GONE);
        }

        refreshVirusRiskUi();

        // The drawer menu shows when the entry mode is 1, or when the mode is 2 and the switch is
        // 1. Any other combination hides it.
        if (AppConfig2.getEntryMode() == 1 || (AppConfig2.getEntryMode() == 2 && AppConfig2.getEntrySwitch() == 1)) {
            binding.drawerMenu.setVisibility(View.VISIBLE);
        } else {
            binding.drawerMenu.setVisibility(View.GONE);
        }
    }

    // Shows and shakes the permission tips icon while a required permission is still missing.
    private void refreshPermissionTips() {
        // Under the organ config the icon is always hidden. Otherwise it hides only when the app
        // state is ready, notification access and the extra permission are present, and all five
        // runtime permissions are granted. A single missing one shows it and starts the shake. The
        // state is also stored through setPermissionTipsShowing.
        if (BoostApplication.shouldUseOrganConfig()) {
            settings.setPermissionTipsShowing(false);
            binding.permissionTips.setVisibility(View.GONE);
        } else if (AppStateUtil.isPermissionReady()
                && AppMemoryManager.hasNotificationAccess(BoostApplication.getInstance())
                && PreferenceStore.hasExtraPermission()
                && ContextCompat.checkSelfPermission(requireActivity(),
                StringDecoder.decode("")) == PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(requireActivity(),
                StringDecoder.decode("")) == PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(requireActivity(),
                StringDecoder.decode("")) == PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(requireActivity(),
                StringDecoder.decode("")) == PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(requireActivity(),
                StringDecoder.decode("")) == PackageManager.PERMISSION_GRANTED) {
            settings.setPermissionTipsShowing(false);
            binding.permissionTips.setVisibility(View.GONE);
        } else {
            binding.permissionTips.setVisibility(View.VISIBLE);
            settings.setPermissionTipsShowing(true);
            shakeView(binding.permissionTips);
        }
    }

    private void registerScanReceiver() {
        // The receiver posts into uiHandler instead of touching views. It is registered on the
        // activity, so onDestroy unregisters it there as well.
        scanReceiver = new ScanResultReceiver(uiHandler);

        IntentFilter filter = new IntentFilter();
        filter.addAction(StringDecoder.decode(""));

        requireActivity().registerReceiver(scanReceiver, filter);
    }

    private void reportFirstShow() {
        Context context = getContext();
        if (!settings.isFirstShowReported()) {
            AnalyticsTracker.getInstance(context).reportEvent(StringDecoder.decode(""), StringDecoder.decode(""));
            settings.setFirstShowReported();
        }
    }

    private int getColorCompat(@ColorRes int color) {
        // Uses the application context rather than the fragment's, so the lookup does not depend
        // on the fragment being attached.
        return ContextCompat.getColor(BoostApplication.getInstance(), color);
    }

    private void shakeView(ImageView view) {
        // Ends any earlier shake first, so only one animator drives the icon at a time.
        cancelShakeAnimation();

        // The 15 keyframes give 14 equal steps of about 214 ms in each 3000 ms cycle. The swing
        // shrinks from 30 to 0 over the first nine steps, about 1930 ms, then holds still for the
        // remaining five. A repeat count of 3 means four cycles, 12000 ms in all.
        iconAnimator = ObjectAnimator.ofFloat(view, StringDecoder.decode(""), 0f, -30f, 30f, -20f, 20f, -10f, 10f, -5f, 5f, 0f, 0f, 0f, 0f, 0f, 0f).setDuration(3000);
        iconAnimator.setRepeatCount(3);
        iconAnimator.start();
    }

    private void startScanAnimation() {
        // stopScanAnimation clears the field, so each call creates a new helper rather than
        // restarting the old one.
        stopScanAnimation();

        if (scanRippleHelper == null) {
            scanRippleHelper = new RippleAnimHelper();
        }

        scanRippleHelper.start(binding.btnClean);
    }

    private void stopScanAnimation() {
        if (scanRippleHelper != null) {
            scanRippleHelper.stop();
            scanRippleHelper = null;
        }
    }

    /**
     * Without notification access, the entry shows the permission marker in red. With access and
     * cleaning enabled, it shows the count of stored cleanable notifications. Otherwise both
     * markers are hidden and the normal icon returns.
     */
    private void refreshNotificationUi() {
        if (!AppMemoryManager.hasNotificationAccess(BoostApplication.getInstance())) {
            binding.ivNotificationClean.setImageResource(R.drawable.ic_home_marker_notification_clean);
            binding.tvNotificationClean.setTextColor(getColorCompat(R.color.color_F95337));
            binding.notificationPermissionMarker.setVisibility(View.VISIBLE);
            binding.notificationCountMarker.setVisibility(View.GONE);
        } else if (settings.isNotificationCleanEnabled()){
            binding.notificationPermissionMarker.setVisibility(View.GONE);
            binding.notificationCountMarker.setVisibility(View.VISIBLE);
            // The count marker is made visible first, but updateNotificationBadge hides it again
            // when the count is 0.
            updateNotificationBadge(CleanableNotifications.getInstance(getContext()).getNotifications().size());
        } else {
            binding.notificationPermissionMarker.setVisibility(View.GONE);
            binding.notificationCountMarker.setVisibility(View.GONE);
            binding.ivNotificationClean.setImageResource(R.drawable.ic_home_notification_clean);
            binding.tvNotificationClean.setTextColor(getColorCompat(R.color.color_333333));
        }
    }

    /**
     * An inner class, so it can reach the fragment's uiHandler. The weakly held handler only
     * serves as a liveness check; the message is sent through the fragment's own handler.
     */
    public class ScanResultReceiver extends BroadcastReceiver {
        private final WeakReference<Handler> handlerRef;

        public ScanResultReceiver(Handler handler) {
            this.handlerRef = new WeakReference<>(handler);
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            if (StringDecoder.decode("").equals(intent.getAction())) {
                // A missing extra gives 0, which hides the badge when the message is handled.
                int count = intent.getIntExtra(StringDecoder.decode(""), 0);
                Handler handler = handlerRef.get();

                if (handler != null) {
                    Message msg = CleanFragment.this.uiHandler.obtainMessage(MSG_BADGE_COUNT);
                    msg.arg1 = count;
                    CleanFragment.this.uiHandler.sendMessage(msg);
                }
            }
        }
    }

    /**
     * A static nested class holding the fragment weakly, so queued messages do not keep it alive.
     * After the fragment is collected, incoming messages are dropped.
     */
    public static class UiHandler extends Handler {
        public WeakReference<CleanFragment> fragmentRef;

        public UiHandler(Looper looper, CleanFragment fragment) {
            super(looper);
            fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            CleanFragment fragment = fragmentRef.get();

            if (fragment == null) {
                return;
            }

            // Each message code maps to one fragment method. Unknown codes are ignored.
            switch (msg.what) {
                case MSG_BADGE_COUNT: {
                    updateBadge(fragment, msg.arg1);
                    break;
                }
                case CleanFragment.MSG_SCAN_FINISH: {
                    fragment.refreshTrashSize();
                    break;
                }
                case CleanFragment.MSG_SCAN_START: {
                    fragment.showScanning();
                    break;
                }
                case CleanFragment.MSG_HIDE_TIPS: {
                    fragment.hideTipsIfNeeded();
                    break;
                }
                default:
                    break;
            }
        }
    }

    @Override
    public void onScanStart() {
        // Posting moves the status change onto the main looper, whichever thread the scan manager
        // calls from.
        uiHandler.sendEmptyMessage(MSG_SCAN_START);
    }

    @Override
    public void onScanStop() {

    }

    @Override
    public void onScanProgressUpdate(String scanningPath, int progress, long scannedSize) {

    }

    @Override
    public void onScanFinish() {
        // The total is read before posting, so refreshTrashSize sees the new value when
        // MSG_SCAN_FINISH is handled.
        trashBytes = scanner.getScanResult().getTotalSize();
        uiHandler.sendEmptyMessage(MSG_SCAN_FINISH);
    }

    @Override
    public void onScanTypeFinish(ScanType type, long size) {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // On return from a settings page, the permission is checked again, and the feature opens
        // only if it is now granted.
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_SIMILAR_PERMISSION) {
            if (ContextCompat.checkSelfPermission(requireContext(), StringDecoder.decode("")) == PackageManager.PERMISSION_GRANTED) {
                openSimilarImageFilter();
            }
        } else if (requestCode == REQUEST_BACKUP_SETTINGS) {
            if (ContextCompat.checkSelfPermission(requireContext(), StringDecoder.decode("")) == PackageManager.PERMISSION_GRANTED) {
                openPictureBackup();
            }
        }
    }

    /**
     * Logs the open event and a JSON event, then opens the picture backup page. A JSONException
     * only skips the JSON report.
     */
    private void openPictureBackup() {
        EventTracker.getInstance().onEvent(StringDecoder.decode(""));

        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put(StringDecoder.decode(""), StringDecoder.decode(""));
            AnalyticsTracker
                    .getInstance(getContext())
                    .reportJsonEvent(StringDecoder.decode(""), jsonObject);
        } catch (JSONException ignore) {
        }

        Intent clearImageIntent = new Intent(getContext(), BHPictureBackupActivity.class);
        startActivity(clearImageIntent);
    }

    private void openSimilarImageFilter() {
        EventTracker.getInstance().onEvent(StringDecoder.decode(""));

        final Intent intent = new Intent(getActivity(), BHSimilarImagefilterActivity.class);
        // Passes MainActivity's mIsCompleteClean flag to the similar image page; the cast assumes
        // MainActivity is the host.
        intent.putExtra(StringDecoder.decode(""), ((MainActivity) getActivity()).mIsCompleteClean);
        startActivity(intent);
    }

    /**
     * Cancels both animators and clears the fields, so later frame callbacks stop touching the
     * binding.
     */
    private void cancelValueAnimators() {
        if (this.colorAnimator != null) {
            this.colorAnimator.cancel();
            this.colorAnimator = null;
        }

        if (this.countAnimator != null) {
            this.countAnimator.cancel();
            this.countAnimator = null;
        }
    }

    public void cancelShakeAnimation() {
        if (iconAnimator != null) {
            // end() jumps to the last keyframe, 0, so the icon is left at rest; cancel() would
            // freeze it mid-swing.
            iconAnimator.end();
            iconAnimator = null;
        }
    }

    /**
     * Handles MSG_HIDE_TIPS. It hides a visible tip and stores the time, which restarts the expiry
     * that onViewReady checks.
     */
    public void hideTipsIfNeeded() {
        if (getView() == null) {
            return;
        }

        if (binding.permissionTipsArrow.getVisibility() == View.VISIBLE || binding.permissionTipsText.getVisibility() == View.VISIBLE) {
            binding.permissionTipsArrow.setVisibility(View.GONE);
            binding.permissionTipsText.setVisibility(View.GONE);

            settings.setPermissionTipsTime(System.currentTimeMillis());
        }
    }

    /**
     * Static entry point that lets UiHandler reach the private badge update.
     */
    public static void updateBadge(CleanFragment fragment, int count) {
        fragment.updateNotificationBadge(count);
    }

    public static UiHandler getUiHandler(CleanFragment fragment) {
        return fragment.uiHandler;
    }

    /**
     * Teardown is tied to the view. It unregisters events, detaches and stops the scan, and clears
     * queued messages, including the pending MSG_HIDE_TIPS. It also ends the shake, ripple, count
     * and colour animations and stops the circle. The receiver stays registered until onDestroy.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();

        EventBusHelper.unregister(this);

        if (scanner != null) {
            scanner.removeScanListener(this);
            scanner.stopScan(true);
        }

        if (uiHandler != null) {
            // A null token removes every pending callback and message, not just one code.
            uiHandler.removeCallbacksAndMessages(null);
        }

        cancelShakeAnimation();
        stopScanAnimation();
        cancelValueAnimators();

        binding.cavAnim.stopAnim();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The field is cleared after unregistering, so the same receiver is not unregistered
        // twice.
        if (scanReceiver != null) {
            requireActivity().unregisterReceiver(scanReceiver);
            scanReceiver = null;
        }
    }

    /**
     * Dialog button handler that sends the user to the app's settings with
     * REQUEST_BACKUP_SETTINGS. onActivityResult then opens picture backup if the permission was
     * granted there.
     */
    private void openAppSettings(DialogInterface dialog, int which) {
        SettingsPermissionHelper.startRelayFromFragment(this,
                SettingsPermissionHelper.TYPE_RUNTIME_PERMISSION,
                REQUEST_BACKUP_SETTINGS, StringDecoder.decode(""));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCleanEvent(CleanEvent event) {
        // A positive size with shouldScan false is shown at once. updateCleanStatus then applies
        // the event's flag, and a cleaned or no-permission state overrides that display.
        if (!event.shouldScan() && event.getTrashSize() > 0) {
            trashBytes = event.getTrashSize();
            refreshTrashSize();
        }
        updateCleanStatus(event.shouldScan());
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // For the clean request, storage access is checked again and the trash status is refreshed
        // with a scan when it is now granted.
        if (requestCode == REQUEST_CLEAN_PERMISSION) {
            if (PermissionUtils.hasPermissions(getContext(), PermissionUtils.STORAGE_PERMISSIONS)) {
                updateCleanStatus(true);
            }
        } else if (requestCode == REQUEST_SCAN_PERMISSION || requestCode == REQUEST_STORAGE_PERMISSION) {
            // A grant opens the similar image filter. A refused REQUEST_SCAN_PERMISSION does
            // nothing more.
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                openSimilarImageFilter();
            } else if (requestCode == REQUEST_STORAGE_PERMISSION) {
                // When the system will no longer show a rationale, the dialog offers the settings
                // page instead of asking again.
                if (!shouldShowRequestPermissionRationale(StringDecoder.decode(""))) {
                    new AlertDialog.Builder(requireContext())
                            .setTitle(R.string.access_storage_title)
                            .setMessage(R.string.access_storage_go_setting_message)
                            .setPositiveButton(R.string.to_setting, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // Goes to settings with REQUEST_SIMILAR_PERMISSION, so
                                    // onActivityResult re-checks and opens the similar image
                                    // filter.
                                    SettingsPermissionHelper.startRelayFromFragment(CleanFragment.this,
                                            SettingsPermissionHelper.TYPE_RUNTIME_PERMISSION,
                                            REQUEST_SIMILAR_PERMISSION, StringDecoder.decode(""));
                                }
                            }).setNegativeButton(R.string.no_and_cancel, null).show();
                }
            }
        } else if (requestCode == REQUEST_BACKUP_PERMISSION_GRANT || requestCode == REQUEST_BACKUP_PERMISSION) {
            // Both backup codes open picture backup on a grant. Only a refused
            // REQUEST_BACKUP_PERMISSION can lead to the settings dialog.
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                openPictureBackup();
            } else if (requestCode == REQUEST_BACKUP_PERMISSION) {
                if (!shouldShowRequestPermissionRationale(StringDecoder.decode(""))) {
                    new AlertDialog.Builder(requireContext())
                            .setTitle(R.string.access_image_recovery_title)
                            .setMessage(R.string.access_storage_go_setting_message)
                            .setPositiveButton(R.string.to_setting, this::openAppSettings)
                            .setNegativeButton(R.string.no_and_cancel, null).show();
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onVirusEvent(VirusEvent event) {
        // The event decides whether the marker shows, while the number shown is read from the
        // stored risk count. This matches the logic in refreshVirusRiskUi.
        if (event.hasRisk()) {
            binding.virusKillMarker.setVisibility(View.VISIBLE);
            binding.virusKillMarker.setText(
                    Html.fromHtml(
                            String.format(
                                    getResources().getString(R.string.risk_many),
                                    String.valueOf(AppPreferences.getInstance().getInt(StringDecoder.decode(""), 0)))));
            binding.ivVirusKill.setImageResource(R.drawable.ic_home_marker_virus_kill);
            binding.tvVirusKill.setTextColor(getColorCompat(R.color.color_F95337));
        } else {
            binding.virusKillMarker.setVisibility(View.GONE);
            binding.ivVirusKill.setImageResource(R.drawable.ic_home_virus_kill);
            binding.tvVirusKill.setTextColor(getColorCompat(R.color.color_333333));
        }
    }
}
