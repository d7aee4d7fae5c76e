/*
 * Drives the antivirus flow: a scan over apps installed into Robolectric's package manager, the
 * risk list that shrinks as risks are handled, and the result screen. install() registers each app
 * with its requested permissions and a launcher activity, so the app can be found both as an
 * installed package and as a launchable one. scan() builds the scan screen and pumps the looper
 * until the screen opens its next one. The risk count the scan stores in AppPreferences is then
 * read back under COUNT_KEY. The tests imply which apps count as risky: camera with internet is
 * not counted, while record audio and read SMS are.
 */
package com.app.booster.ui.antivirus;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.app.booster.R;
import com.app.booster.activity.BHAntivirusResultActivity;
import com.app.booster.activity.BHScanAntivirusActivity;
import com.app.booster.activity.BHScanAntivirusRiskActivity;

import java.time.Duration;
import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.ad.AppPreferences;
import app.ad.ScanItem;
import app.ad.StringDecoder;

@RunWith(RobolectricTestRunner.class)
public class AntivirusJobsTest {
    // the scan's count key is hidden (blank), as the code reads it
    private static final String COUNT_KEY = StringDecoder.decode("");

    private static void install(String packageName, String... permissions) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        // The requested permissions are what the scan's verdict rests on in these tests.
        info.requestedPermissions = permissions;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        info.applicationInfo.name = packageName;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
        // The launcher class name is made up; it only has to exist and carry a MAIN/LAUNCHER
        // filter.
        ComponentName launcher = new ComponentName(packageName, packageName + ".Main");
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        // The activity is added before its filter, because the filter is attached to a component
        // that already exists.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(launcher);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(launcher, filter);
    }

    // Runs the scan screen until it opens the next screen.
    private static Intent scan(Activity[] screen) throws Exception {
        screen[0] = Robolectric.buildActivity(BHScanAntivirusActivity.class).setup().get();
        // Runs up to 60 rounds of 500 ms fake time, about 30 s in all, each followed by 100 ms of
        // real sleep. The sleep gives background threads real time to post results, which
        // advancing the fake clock alone cannot hurry.
        for (int i = 0; i < 60; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            Intent next = shadowOf(screen[0]).getNextStartedActivity();
            // Returns the first activity the screen started, which the tests take to be the screen
            // after the scan.
            if (next != null) {
                return next;
            }
            Thread.sleep(100);
        }
        throw new AssertionError("the scan never finished");
    }

    @Test
    public void scanWithoutRiskOpensResult() throws Exception {
        install("com.test.plain", Manifest.permission.INTERNET);
        Activity[] screen = new Activity[1];
        Intent next = scan(screen);
        assertEquals(BHAntivirusResultActivity.class.getName(), next.getComponent().getClassName());
        // Progress must read 100 when the result screen opens, showing that the scan ran to its
        // end.
        assertEquals("100", ((TextView) screen[0].findViewById(R.id.tv_progress)).getText().toString());
        // The default of -1 tells a key that was never written apart from a stored zero.
        assertEquals(0, AppPreferences.getInstance().getInt(COUNT_KEY, -1));
    }

    @Test
    public void scanCountsAppsAskingForRiskyPermissions() throws Exception {
        // Three apps are installed, but only the recorder and the SMS app end up in the count.
        install("com.test.plain", Manifest.permission.INTERNET, Manifest.permission.CAMERA);
        install("com.test.recorder", Manifest.permission.INTERNET, Manifest.permission.RECORD_AUDIO);
        install("com.test.sms", Manifest.permission.READ_SMS);
        Intent next = scan(new Activity[1]);
        assertEquals(BHScanAntivirusRiskActivity.class.getName(), next.getComponent().getClassName());
        // Two risky apps send the scan to the risk screen instead of the result screen.
        assertEquals(2, AppPreferences.getInstance().getInt(COUNT_KEY, -1));
    }

    @Test
    public void handlingARiskRemovesItFromListAndCount() {
        ArrayList<ScanItem> risks = new ArrayList<>();
        risks.add(new ScanItem("Recorder"));
        risks.add(new ScanItem("Sms"));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BHScanAntivirusRiskActivity.class)
                .putExtra(StringDecoder.decode(""), risks);
        Activity screen = Robolectric.buildActivity(BHScanAntivirusRiskActivity.class, intent).setup().get();
        RecyclerView list = screen.findViewById(R.id.rv_list);
        // A RecyclerView creates no child views until it is measured and laid out, so without
        // these two calls the click below would find no row.
        list.measure(0, 0);
        list.layout(0, 0, 720, 1280);
        assertEquals(2, list.getAdapter().getItemCount());
        // Handling the first row brings the adapter, the state label and the stored count down
        // together, from 2 to 1.
        list.getChildAt(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("1 risks", ((TextView) screen.findViewById(R.id.tv_state)).getText().toString());
        assertEquals(1, AppPreferences.getInstance().getInt(COUNT_KEY, -1));
    }

    @Test
    public void resultShowsTheOutcome() {
        // With no result extra, the screen shows the safe state.
        Activity safe = Robolectric.buildActivity(BHAntivirusResultActivity.class).setup().get();
        assertEquals(safe.getString(R.string.antivirus_safe), ((TextView) safe.findViewById(R.id.tv_state)).getText().toString());
        // A result of 2 makes the screen report two fixed risks.
        Intent fixed = new Intent(RuntimeEnvironment.getApplication(), BHAntivirusResultActivity.class)
                .putExtra(AntivirusResultActivity.ANTIVIRUS_RESULT, 2);
        Activity done = Robolectric.buildActivity(BHAntivirusResultActivity.class, fixed).setup().get();
        assertEquals("Fixed some risk: 2", ((TextView) done.findViewById(R.id.tv_state)).getText().toString());
    }
}
