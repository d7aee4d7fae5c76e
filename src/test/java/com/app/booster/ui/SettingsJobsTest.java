/*
 * Checks the settings side of the app: the menu screen's scaling and switches, the temperature
 * unit chooser, the about page with its web pages, and the device status figures. Each activity is
 * started with setup(). click() presses a view and drains the main looper, so work posted by the
 * press is done before the test asserts. Several tests read state back from a second, freshly
 * built activity or from SharedPreferences, which shows that a choice outlives the screen that
 * made it.
 */
package com.app.booster.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Looper;
import android.widget.CompoundButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.app.booster.R;
import com.app.booster.activity.BHAboutActivity;
import com.app.booster.activity.BHMenuActivity;
import com.app.booster.activity.BHMyDeviceStatusActivity;
import com.app.booster.activity.BHTempUnitActivity;
import com.app.booster.activity.BHWebViewActivity;

import app.ad.ClickFilter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SettingsJobsTest {

    /**
     * Resets ClickFilter before every press, so each press starts from a cleared filter whatever
     * earlier presses in the test did; the idle then finishes the press's posted work.
     */
    private static void click(Activity activity, int id) {
        ClickFilter.reset();
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    // A screen scales to the screen height (1000 px / 640) and, once closed, leaves no callback on the application.
    @Test
    @Config(qualifiers = "w400dp-h1000dp-mdpi")
    public void screensScaleToTheScreenHeightAndLetGoOfTheApplicationWhenClosed() {
        Application app = RuntimeEnvironment.getApplication();
        // Counts the callbacks present before the screen exists, so the later check is relative
        // and ignores callbacks the application holds by itself.
        int before = callbacks(app);
        ActivityController<BHMenuActivity> menu = Robolectric.buildActivity(BHMenuActivity.class).setup();
        // The qualifiers give an mdpi screen 1000 px tall, and the screen replaces mdpi's 1.0 with
        // 1000 / 640 = 1.5625, so the full height spans 640 scaled units.
        assertEquals(1.5625f, menu.get().getResources().getDisplayMetrics().density, 0.0001f);
        // Runs the whole teardown, so any callback the screen registered has to be gone by the
        // time destroy returns.
        menu.pause().stop().destroy();
        assertEquals(before, callbacks(app));
    }

    private static int callbacks(Application app) {
        // Application has no public count of its component callbacks, so the private list is read
        // by reflection; a null list counts as zero.
        List<?> list = ReflectionHelpers.getField(ReflectionHelpers.getField(app, "mCallbacksController"), "mComponentCallbacks");
        return list == null ? 0 : list.size();
    }

    @Test
    public void temperatureUnitIsChosenAndKept() {
        BHMenuActivity menu = Robolectric.buildActivity(BHMenuActivity.class).setup().get();
        TextView unit = menu.findViewById(R.id.temp_unit);
        // Celsius is the unit shown when no choice has been stored yet.
        assertEquals(menu.getString(R.string.celsius), unit.getText().toString());
        click(menu, R.id.temp_unit_button);
        Intent chooser = shadowOf(menu).getNextStartedActivity();
        assertEquals(BHTempUnitActivity.class.getName(), chooser.getComponent().getClassName());

        BHTempUnitActivity choose = Robolectric.buildActivity(BHTempUnitActivity.class, chooser).setup().get();
        // The radio group is reached through the parent of the temp_unit view; child 1 is the
        // second option, which the test expects to be Fahrenheit.
        RadioGroup group = (RadioGroup) choose.findViewById(R.id.temp_unit).getParent();
        group.check(group.getChildAt(1).getId());
        // Checking a button is enough to close the chooser; no confirm press is needed.
        assertTrue(choose.isFinishing());

        // A new menu instance has to read the unit from storage, so this proves the choice was
        // saved and not only displayed.
        BHMenuActivity again = Robolectric.buildActivity(BHMenuActivity.class).setup().get();
        assertEquals(menu.getString(R.string.fahrenheit), ((TextView) again.findViewById(R.id.temp_unit)).getText().toString());
    }

    @Test
    public void lockScreenSwitchIsKept() {
        BHMenuActivity menu = Robolectric.buildActivity(BHMenuActivity.class).setup().get();
        CompoundButton lockScreen = menu.findViewById(R.id.lock_screen_switch);
        // The starting state is read rather than assumed, so the test holds whichever default the
        // switch has.
        boolean before = lockScreen.isChecked();
        click(menu, R.id.lock_screen_btn);
        assertEquals(!before, lockScreen.isChecked());
        // The old value is passed as the default, so a key that was never written fails the check
        // instead of passing by chance.
        assertEquals(!before, RuntimeEnvironment.getApplication().getSharedPreferences("app_config", Context.MODE_PRIVATE)
                .getBoolean("lock_screen_enabled", before));
    }

    @Test
    public void aboutShowsVersionAndOpensAgreementAndPrivacyPages() throws Exception {
        BHAboutActivity about = Robolectric.buildActivity(BHAboutActivity.class).setup().get();
        String version = about.getPackageManager().getPackageInfo(about.getPackageName(), 0).versionName;
        assertEquals("1.0", version);
        assertTrue(((TextView) about.findViewById(R.id.about_version)).getText().toString().endsWith(version));

        click(about, R.id.tv_user_agreement);
        Intent agreement = shadowOf(about).getNextStartedActivity();
        assertEquals(BHWebViewActivity.class.getName(), agreement.getComponent().getClassName());
        // Only the agreement page is actually built; its window title must be the agreement string
        // the intent carried.
        BHWebViewActivity page = Robolectric.buildActivity(BHWebViewActivity.class, agreement).setup().get();
        assertEquals(about.getString(R.string.user_agreement), page.getTitle().toString());

        click(about, R.id.tv_privacy_statement);
        Intent privacy = shadowOf(about).getNextStartedActivity();
        assertEquals(BHWebViewActivity.class.getName(), privacy.getComponent().getClassName());
        // The privacy page is judged by the title extra on its intent alone, without starting it.
        assertEquals(about.getString(R.string.privacy_policy), privacy.getStringExtra("title"));
    }

    @Test
    public void myDeviceShowsRamAndBuildFigures() {
        ActivityManager.MemoryInfo memory = new ActivityManager.MemoryInfo();
        // 4L << 30 is 4 GiB in total and 1L << 30 is 1 GiB available, so 3 GiB is in use; the
        // label must show both 3.0 and 4.0.
        memory.totalMem = 4L << 30;
        memory.availMem = 1L << 30;
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(ActivityManager.class)).setMemoryInfo(memory);
        // MyDeviceStatusActivity:293 compares the storage state with a blank hidden string, so storage stays unread
        BHMyDeviceStatusActivity device = Robolectric.buildActivity(BHMyDeviceStatusActivity.class).setup().get();
        String ram = ((TextView) device.findViewById(R.id.ram_usage)).getText().toString();
        // The label text doubles as the failure message, so a wrong format shows in the report.
        assertTrue(ram, ram.contains("3.0") && ram.contains("4.0"));
        assertTrue(((TextView) device.findViewById(R.id.phone_brand)).getText().toString().contains(Build.MODEL));
        assertTrue(((TextView) device.findViewById(R.id.android_version)).getText().toString().endsWith(Build.VERSION.RELEASE));
        assertFalse(((TextView) device.findViewById(R.id.cpu_usage)).getText().toString().isEmpty());
        assertFalse(((TextView) device.findViewById(R.id.screen_multi_touch)).getText().toString().isEmpty());
    }
}
