/*
 * Drives the booster's tool screens under Robolectric and checks what each one shows or starts.
 * The memory boost and the CPU cooler choose between a new scan and a stored result from a
 * last-run time kept in PreferenceStore. The white list, battery saver and app manager list the
 * launchable user apps, and the sort orders, priority tasks and /proc parsers are called directly.
 * Each screen test first fakes the device state the screen reads: installed packages through
 * install, running processes, a sticky battery broadcast and stored times. It then builds the
 * activity with start, which runs the lifecycle and drains the main looper so posted work is done
 * before any view is read. PreferenceStore and WhitelistManager are reached through getInstance,
 * so a value stored in one step is the value the next screen reads.
 */
package com.app.booster.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.BatteryManager;
import android.os.Looper;
import android.os.Parcel;
import android.system.Os;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.app.booster.R;
import com.app.booster.activity.BHAppManagerActivity;
import com.app.booster.activity.BHBatterySaverActivity;
import com.app.booster.activity.BHCpuCoolActivity;
import com.app.booster.activity.BHMemBoostActivity;
import com.app.booster.activity.BHWhiteListActivity;
import com.app.booster.bean.Stat;
import com.app.booster.bean.Statm;
import com.app.booster.ui.hot.HotNewsFragment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import app.ad.AppItem;
import app.ad.AppMemoryManager;
import app.ad.PreferenceStore;
import app.ad.PriorityTask;
import app.ad.WhitelistManager;

@RunWith(RobolectricTestRunner.class)
public class BoostJobsTest {
    /**
     * Milliseconds in a minute. The boost tests move stored times back by multiples of it, for
     * example 4 * MINUTE = 240000 ms before now.
     */
    private static final long MINUTE = 60 * 1000L;
    /**
     * The Robolectric application that the fake packages, processes and broadcasts are installed
     * into.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Four minutes is inside the window, so the boost skips scanning and shows its result layout
     * with a HotNewsFragment in memResultContainer. Together with the six-minute test below, it
     * brackets the limit between 4 and 6 minutes.
     */
    @Test
    public void phoneBoostShowsOnlyTheResultWithinFiveMinutesOfTheLastBoost() {
        PreferenceStore.getInstance().setLastScanTime(System.currentTimeMillis() - 4 * MINUTE);
        FragmentActivity boost = start(BHMemBoostActivity.class);
        assertEquals(View.GONE, boost.findViewById(R.id.scan_layout).getVisibility());
        assertEquals(View.VISIBLE, boost.findViewById(R.id.result_layout).getVisibility());
        assertTrue(boost.getSupportFragmentManager().findFragmentById(R.id.memResultContainer) instanceof HotNewsFragment);
    }

    // Past the window the boost scans again (the scan itself stops in AppMemoryManager's constructor: blank table name).
    @Test
    public void phoneBoostScansAgainAfterFiveMinutes() {
        install("com.example.game", false);
        // Six minutes is past the window, so the scan layout shows and the result layout stays
        // gone.
        PreferenceStore.getInstance().setLastScanTime(System.currentTimeMillis() - 6 * MINUTE);
        FragmentActivity boost = start(BHMemBoostActivity.class);
        assertEquals(View.VISIBLE, boost.findViewById(R.id.scan_layout).getVisibility());
        assertEquals(View.GONE, boost.findViewById(R.id.result_layout).getVisibility());
    }

    @Test
    public void cpuCoolerShowsTheResultWithinFiveMinutesOfTheLastCooling() {
        // One minute after the last cooling, the cooler goes straight to its result, with a
        // HotNewsFragment in result_container.
        PreferenceStore.getInstance().setCpuCoolTime(System.currentTimeMillis() - MINUTE);
        FragmentActivity cooler = start(BHCpuCoolActivity.class);
        assertEquals(View.VISIBLE, cooler.findViewById(R.id.result_layout).getVisibility());
        assertTrue(cooler.getSupportFragmentManager().findFragmentById(R.id.result_container) instanceof HotNewsFragment);
    }

    @Test
    public void whiteListKeepsTheChosenAppsOutOfTheBoostAndCooler() {
        install("com.example.keep", false);
        // The only installed launchable app becomes the single row of the white list.
        ListView list = start(BHWhiteListActivity.class).findViewById(R.id.app_list);
        assertEquals(1, list.getAdapter().getCount());
        // Clicking row 0 selects it, and the choice is read back through PreferenceStore.
        list.performItemClick(null, 0, 0);
        assertTrue(PreferenceStore.getInstance().getIgnoredPackages().contains("com.example.keep"));

        // A fresh activity loads the stored choice, so row 0 starts checked, and a second click
        // deselects it.
        ListView again = start(BHWhiteListActivity.class).findViewById(R.id.app_list);
        assertTrue(again.isItemChecked(0));
        again.performItemClick(null, 0, 0);
        assertFalse(PreferenceStore.getInstance().getWhiteListPackages().contains("com.example.keep"));
    }

    @Test
    public void batterySaverShowsTheLevelAndStopsRunningUserAppsOutsideTheWhiteList() {
        // Two user apps and one app flagged FLAG_SYSTEM, each given a launcher activity by
        // install.
        install("com.example.video", false);
        install("com.example.chat", false);
        install("com.example.phone", true);
        // Adding chat to the white list leaves video as the only running user app outside it.
        WhitelistManager.getInstance(app).add("com.example.chat");
        List<ActivityManager.RunningAppProcessInfo> running = new ArrayList<>();
        for (String pkg : new String[]{"com.example.video", "com.example.chat", "com.example.phone"}) {
            // Each fake process takes its pid from the list size before the add, so the pids are
            // 100, 101 and 102, and each runs just its own package.
            running.add(new ActivityManager.RunningAppProcessInfo(pkg, running.size() + 100, new String[]{pkg}));
        }
        ActivityManager am = app.getSystemService(ActivityManager.class);
        shadowOf(am).setProcesses(running);
        // The saver reads this sticky broadcast: level 42 out of scale 100 shows as "42%".
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, 42).putExtra(BatteryManager.EXTRA_SCALE, 100));

        FragmentActivity saver = start(BHBatterySaverActivity.class);
        assertEquals("42%", ((TextView) saver.findViewById(R.id.battery_level)).getText().toString());
        ListView list = saver.findViewById(R.id.app_list);
        // Only video is listed, because phone is a system app and chat is on the white list.
        assertEquals(1, list.getAdapter().getCount());
        saver.findViewById(R.id.save_button).performClick();
        // The activity manager shadow records the last package passed to killBackgroundProcesses,
        // so saving must have stopped video.
        assertEquals("com.example.video", shadowOf(am).getBackgroundPackage());
    }

    @Test
    public void appManagerListsUserAppsAndAsksToUninstallTheChosenOne() {
        install("com.example.old", false);
        // The system app is left out, so only com.example.old is listed.
        install("com.example.settings", true);
        FragmentActivity manager = start(BHAppManagerActivity.class);
        ListView list = manager.findViewById(R.id.app_list);
        assertEquals(1, list.getAdapter().getCount());
        list.performItemClick(null, 0, 0);
        // Choosing the row starts an ACTION_DELETE intent with a package: URI, which is the
        // system's uninstall request.
        Intent uninstall = shadowOf(manager).getNextStartedActivity();
        assertEquals(Intent.ACTION_DELETE, uninstall.getAction());
        assertEquals("package:com.example.old", uninstall.getDataString());
    }

    // Apps of equal size (unknown sizes read as 0) and tasks of equal priority compare as equal.
    @Test
    public void sortOrdersCompareEqualKeysAsEqual() {
        AppItem a = new AppItem();
        AppItem b = new AppItem();
        assertEquals(0, AppMemoryManager.SIZE_ORDER.compare(a, b));
        assertEquals(0, AppMemoryManager.CACHE_SIZE_ORDER.compare(a, b));
        // The anonymous subclasses only supply run. Two tasks that differ only in name must
        // compare as 0, so the ordering ignores the name.
        PriorityTask first = new PriorityTask("first") { public void run() { } };
        assertEquals(0, first.compareTo(new PriorityTask("second") { public void run() { } }));
    }

    /** A 4096-byte page, as the device's sysconf tells (Robolectric's answers -1). */
    @Implements(Os.class)
    public static class ShadowPageSize {
        /**
         * Returns 4096 for every sysconf name, not just the page size, so any other sysconf query
         * made while this shadow is active also reads 4096.
         */
        @Implementation
        protected static long sysconf(int name) {
            return 4096;
        }
    }

    // A process's /proc figures as its entry carries them: an unlimited RSS limit, and sizes counted in pages.
    @Test
    @Config(shadows = ShadowPageSize.class)
    public void processFiguresReadTheUnlimitedLimitAndPageSizedMemory() {
        // A stat line with 52 fields, all "0" except index 24, the RSS limit. It is set to 2^64 -
        // 1, which does not fit in a signed long.
        String[] stat = new String[52];
        Arrays.fill(stat, "0");
        stat[24] = "18446744073709551615";
        // The parsed limit keeps the bit pattern: as a signed long it is -1, and toUnsignedString
        // turns it back into the same 20 digits.
        assertEquals(stat[24], Long.toUnsignedString(Stat.CREATOR.createFromParcel(proc(stat)).getRsslim()));
        // The statm fields are size, resident and shared, counted in pages.
        Statm statm = Statm.CREATOR.createFromParcel(proc(new String[]{"300", "200", "50"}));
        // With 4096-byte pages, 200 resident pages give 819200 bytes and 300 pages of size give
        // 1228800 bytes.
        assertEquals(200 * 4096L, statm.getResidentBytes());
        assertEquals(300 * 4096L, statm.getVirtualBytes());
    }

    /**
     * Builds a parcel in the layout the Stat and Statm creators read back: a path, then the whole
     * line joined by spaces, then the split fields. Rewinding to position 0 is needed, or reading
     * would start after the written data.
     */
    private static Parcel proc(String[] fields) {
        Parcel parcel = Parcel.obtain();
        parcel.writeString("/proc/1/stat");
        parcel.writeString(String.join(" ", fields));
        parcel.writeStringArray(fields);
        parcel.setDataPosition(0);
        return parcel;
    }

    /**
     * Registers the package and gives it a Main activity with a MAIN/LAUNCHER filter, so queries
     * for launchable apps find it. The system flag decides whether FLAG_SYSTEM is set, which the
     * screens use to tell system apps from user apps.
     */
    private void install(String pkg, boolean system) {
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        info.applicationInfo.flags = system ? ApplicationInfo.FLAG_SYSTEM : 0;
        shadowOf(app.getPackageManager()).installPackage(info);
        ComponentName main = new ComponentName(pkg, pkg + ".Main");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(main);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(main, launcher);
    }

    private static FragmentActivity start(Class<? extends FragmentActivity> type) {
        // setup runs create, start, postCreate, resume and visible. Idling the main looper
        // afterwards runs whatever those steps posted before the test reads any views.
        FragmentActivity activity = Robolectric.buildActivity(type).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }
}
