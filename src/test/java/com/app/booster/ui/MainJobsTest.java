/*
 * Checks the main screen and its entry points under Robolectric: drawer buttons, tab settings, the
 * permission re-ask, the home grid's markers and shortcuts, and the exit flow with its daily
 * count. Each test builds BHMainActivity through main, which brings it to a visible state and then
 * idles the main looper for a second. click resets ClickFilter before every tap and idles
 * afterwards, and started removes the next started intent and returns its class name, or null.
 * Settings live in shared singletons (AdPolicy, AdConfigs, PreferenceStore, AppPreferences,
 * RiskConfigManager). Tests set these before building the activity and clear any list they add to.
 */
package com.app.booster.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.BatteryManager;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.app.booster.R;
import com.app.booster.activity.*;
import com.app.booster.ui.more.MainMoreFragment;
import com.app.booster.view.PermissionBottomSheetDialog;
import com.shoveller.wxclean.activity.BHShortVideoActivity;
import com.shoveller.wxclean.activity.BHWXCleanActivity;

import java.io.File;
import java.io.RandomAccessFile;
import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import app.ad.AdConfigs;
import app.ad.AdPolicy;
import app.ad.AdScenes;
import app.ad.AppPreferences;
import app.ad.ClickFilter;
import app.ad.RiskConfigManager;
import app.ad.FeedbackDialog;
import app.ad.PreferenceStore;
import app.ad.StringDecoder;
import common.ActivityMainBinding;

@RunWith(RobolectricTestRunner.class)
public class MainJobsTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void askedOnEarlierRun() {
        // MainActivity.PERMISSIONS are blank hidden strings: asking for them throws, so the first run's request is over
        AdPolicy.setPermissionRequested(true);
    }

    /**
     * setup normally drives the activity from create through visible. The extra second of idling
     * runs whatever startup work was posted.
     */
    private BHMainActivity main(Intent intent) {
        ActivityController<BHMainActivity> controller = Robolectric.buildActivity(BHMainActivity.class, intent);
        try {
            controller.setup();
        } catch (LinkageError signatureCheck) {
            // If setup throws a LinkageError, the controller continues by hand through start,
            // postCreate, resume and visible, so the activity is still shown.
            controller.start().postCreate(null).resume().visible();
        }
        idle(1);
        return controller.get();
    }

    private static void idle(int seconds) {
        // idleFor moves the main looper's clock forward, so delayed posts that fall due within the
        // span also run, not only those already due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    private static void click(View view) {
        ClickFilter.reset();
        view.performClick();
        idle(1);
    }

    /**
     * Each call consumes one started intent, so consecutive calls see successive starts.
     */
    private static String started(android.app.Activity activity) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        return intent == null ? null : intent.getComponent().getClassName();
    }

    @Test
    public void drawerEntriesStartTheirScreens() {
        BHMainActivity main = main(new Intent());
        click(main.findViewById(R.id.my_device_status));
        assertEquals(BHMyDeviceStatusActivity.class.getName(), started(main));
        click(main.findViewById(R.id.setting_btn));
        assertEquals(BHMenuActivity.class.getName(), started(main));
        click(main.findViewById(R.id.about_btn));
        assertEquals(BHAboutActivity.class.getName(), started(main));
        // The feedback entry shows a FeedbackDialog instead of starting an activity.
        click(main.findViewById(R.id.feedback_btn));
        assertTrue(ShadowDialog.getLatestDialog() instanceof FeedbackDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void meFeedbackWithNoMailAppLeavesTheScreenOpen() {
        BHMainActivity main = main(new Intent());
        MeFragment me = MeFragment.newInstance();
        main.getSupportFragmentManager().beginTransaction().add(android.R.id.content, me).commitNow();
        // With checkActivities on, starting an intent that no activity resolves throws, as on a
        // device with no mail app. The screen must not finish because of that.
        shadowOf(app).checkActivities(true);
        click(me.getView().findViewById(R.id.feedback_btn));
        assertFalse(main.isFinishing());
    }

    @Test
    public void tabsFollowTheTabSettings() {
        // With no tab names configured, only HomeFragment is paged and the bottom bar stays
        // hidden.
        ActivityMainBinding single = MainActivity.getBinding(main(new Intent()));
        assertEquals(View.GONE, single.bottomBar.getVisibility());
        assertEquals(1, single.viewPager.getAdapter().getCount());
        assertTrue(((MainActivity.MainPagerAdapter) single.viewPager.getAdapter()).getItem(0) instanceof HomeFragment);

        // Adds one tab name, which the finally block clears so that other tests see no tab
        // settings.
        AdConfigs.getTabSettings().getTabNames().add("");
        try {
            // no attribution answers here, so the user is organic: the tab settings do not apply
            ActivityMainBinding organic = MainActivity.getBinding(main(new Intent()));
            assertEquals(View.GONE, organic.bottomBar.getVisibility());
            assertEquals(1, organic.viewPager.getAdapter().getCount());
        } finally {
            AdConfigs.getTabSettings().getTabNames().clear();
        }
    }

    @Test
    public void shortcutActionOpensItsScreen() {
        // An intent whose action is the app's package name acts as the shortcut and starts the
        // junk clean immediately.
        BHMainActivity main = main(new Intent(app.getPackageName()));
        assertEquals(BHCleanActivity.class.getName(), started(main));
    }

    @Test
    public void refusedPermissionsAreAskedAgainOnceThroughTheBottomSheet() {
        BHMainActivity main = main(new Intent());
        String[] phone = {Manifest.permission.READ_PHONE_STATE};
        // A denial reported under request code 10001 opens a PermissionBottomSheetDialog, which is
        // found by its simple class name.
        main.onRequestPermissionsResult(10001, phone, new int[]{PackageManager.PERMISSION_DENIED});
        idle(1);
        PermissionBottomSheetDialog sheet = (PermissionBottomSheetDialog) main.getSupportFragmentManager()
                .findFragmentByTag(PermissionBottomSheetDialog.class.getSimpleName());
        // its message and button text go under the same blank hidden key (PermissionBottomSheetDialog:19-20)
        assertTrue(sheet.getDialog().isShowing());

        // Confirm requests the refused permission again and dismisses the sheet.
        click(sheet.getDialog().findViewById(R.id.btn_confirm));
        assertEquals(Manifest.permission.READ_PHONE_STATE, shadowOf(main).getLastRequestedPermission().requestedPermissions[0]);
        assertFalse(sheet.isAdded());

        // A second denial shows no sheet, so the re-ask happens only once.
        main.onRequestPermissionsResult(10001, phone, new int[]{PackageManager.PERMISSION_DENIED});
        idle(1);
        assertNull(main.getSupportFragmentManager().findFragmentByTag(PermissionBottomSheetDialog.class.getSimpleName()));
    }

    @Test
    public void homeGridShowsJunkAndMarkersAndStartsEachScreen() throws Exception {
        // Storage access plus a 3 MiB cache file (3145728 bytes) for an installed package give the
        // junk scan something to find. setLength sizes the file without writing its contents.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        PackageInfo junkApp = new PackageInfo();
        junkApp.packageName = "com.example.junk";
        shadowOf(app.getPackageManager()).installPackage(junkApp);
        File cache = new File(Environment.getExternalStorageDirectory(), "Android/data/com.example.junk/cache");
        cache.mkdirs();
        try (RandomAccessFile file = new RandomAccessFile(new File(cache, "a.tmp"), "rw")) {
            file.setLength(3 * 1024 * 1024);
        }
        // Capacity 10 and EXTRA_TEMPERATURE 450, which is tenths of a degree and so 45.0 °C, are
        // the readings under which the battery saver and phone cool markers must show.
        shadowOf(app.getSystemService(BatteryManager.class)).setIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY, 10);
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_TEMPERATURE, 450));

        BHMainActivity main = main(new Intent());
        View home = main.getSupportFragmentManager().getFragments().get(0).getView();
        // The scan has ended once btn_clean reads the clean string. The loop polls up to 50 times,
        // sleeping 100 ms and idling one second each time, then idles 5 more seconds for the
        // figure to settle.
        for (int i = 0; i < 50 && !((TextView) home.findViewById(R.id.btn_clean)).getText().toString()
                .equals(main.getString(R.string.clean)); i++) {
            Thread.sleep(100);
            idle(1);
        }
        idle(5);
        String junk = ((TextView) home.findViewById(R.id.cav_anim)).getText().toString();
        // the figure's format is a blank hidden string (CleanFragment:455): only the unit shows
        assertTrue(junk, junk.endsWith("MB"));
        assertEquals(View.VISIBLE, home.findViewById(R.id.battery_saver_marker).getVisibility());
        assertEquals(View.VISIBLE, home.findViewById(R.id.phone_cool_marker).getVisibility());
        assertEquals(View.VISIBLE, home.findViewById(R.id.notification_permission_marker).getVisibility());

        // entries and screens are parallel arrays: a click on entries[i] must start screens[i], so
        // the two must keep the same order and length.
        int[] entries = {R.id.btn_clean, R.id.ll_phone_boost, R.id.ll_phone_cool, R.id.ll_battery_saver,
                R.id.cl_apps_manager, R.id.ll_virus_kill, R.id.ll_network_detect, R.id.cl_app_lock,
                R.id.ll_notification_clean, R.id.ll_image_similar, R.id.ll_image_recovery, R.id.cl_wechat_clean,
                R.id.cl_short_video_clean, R.id.permission_tips};
        Class<?>[] screens = {BHCleanActivity.class, BHMemBoostActivity.class, BHCpuCoolActivity.class,
                BHBatterySaverActivity.class, BHAppManagerActivity.class, BHScanAntivirusActivity.class,
                BHWifiTestActivity.class, BHLockSplashActivity.class, BHNotificationManagerActivity.class,
                BHSimilarImagefilterActivity.class, BHPictureBackupActivity.class, BHWXCleanActivity.class,
                BHShortVideoActivity.class, BHPermissionActivity.class};
        for (int i = 0; i < entries.length; i++) {
            click(home.findViewById(entries[i]));
            assertEquals(screens[i].getName(), started(main));
        }
    }

    @Test
    public void homeGridVirusMarkerShowsTheSavedRiskCount() {
        // the count's key is a blank hidden string, as the antivirus scan saves it
        AppPreferences.getInstance().putInt(StringDecoder.decode(""), 2);
        // The virus marker shows the saved count, here 2.
        View home = main(new Intent()).getSupportFragmentManager().getFragments().get(0).getView();
        TextView marker = home.findViewById(R.id.virus_kill_marker);
        assertEquals(View.VISIBLE, marker.getVisibility());
        assertTrue(marker.getText().toString(), marker.getText().toString().contains("2"));
    }

    @Test
    public void moreTabEntryStartsNotificationCleaner() {
        BHMainActivity main = main(new Intent());
        // The more tab's fragment is added directly into the content view so its button can be
        // reached.
        main.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, MainMoreFragment.newInstance()).commitNow();
        idle(1);
        click(main.findViewById(R.id.notification_clean_btn));
        assertEquals(BHNotificationManagerActivity.class.getName(), started(main));
    }

    @Test
    public void backShowsExitDialogWhoseCancelStartsExitScreen() {
        BHMainActivity main = main(new Intent());
        // Back does not leave at once. It shows exit_dialog, whose cancel button starts
        // BHExitActivity and finishes main.
        main.onBackPressed();
        assertEquals(View.VISIBLE, main.findViewById(R.id.exit_dialog).getVisibility());
        click(main.findViewById(R.id.bt_cancel));
        assertEquals(BHExitActivity.class.getName(), started(main));
        assertTrue(main.isFinishing());
    }

    @Test
    public void exitScreenStopsAtTheDailyLimitAndCountsAfreshNextDay() {
        // A count of 3 stamped now is at the daily limit, so cancel starts nothing but still
        // finishes main.
        PreferenceStore.getInstance().setExitAdCount(3);
        PreferenceStore.getInstance().setExitAdTime(System.currentTimeMillis());
        BHMainActivity main = main(new Intent());
        main.onBackPressed();
        click(main.findViewById(R.id.bt_cancel));
        assertNull(started(main));
        assertTrue(main.isFinishing());

        // A stamp 86400000 ms (one day) earlier counts as a new day, so the exit screen starts
        // again and the count is reset to 0.
        PreferenceStore.getInstance().setExitAdTime(System.currentTimeMillis() - 86400000L);
        main = main(new Intent());
        main.onBackPressed();
        click(main.findViewById(R.id.bt_cancel));
        assertEquals(BHExitActivity.class.getName(), started(main));
        assertEquals(0, PreferenceStore.getInstance().getExitAdCount());
    }

    @Test
    public void exitScreenPlaysThenClosesAfterItsWait() throws Exception {
        // A strategy for the exit-dialog scene whose check always passes, with a one-second wait.
        RiskConfigManager.RiskStrategy oneSecond = new RiskConfigManager.RiskStrategy(() -> true);
        oneSecond.waitSeconds = 1;
        RiskConfigManager.putStrategy(AdScenes.ScenarioKind.EXIT_APP_DIALOG, oneSecond);
        BHExitActivity exit = Robolectric.buildActivity(BHExitActivity.class).setup().get();
        assertEquals(View.VISIBLE, exit.findViewById(R.id.lottieAnimationView).getVisibility());
        // After one second of looper time the screen is still open. The real 1100 ms sleep and two
        // more seconds of idling pass the wait, after which fl_exit_bg shows and the activity
        // finishes.
        idle(1);
        assertFalse(exit.isFinishing());
        Thread.sleep(1100);
        idle(2);
        assertEquals(View.VISIBLE, exit.findViewById(R.id.fl_exit_bg).getVisibility());
        assertTrue(exit.isFinishing());
    }
}
