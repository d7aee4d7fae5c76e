/*
 * Exercises the app-lock feature end to end. The home card routes to the lock splash or to
 * verification, depending on whether a password is stored. Other tests cover setting a password or
 * pattern twice, saving a recovery answer, and verifying. The lock screen that LockerService
 * raises for a locked package is checked for counting wrong entries, forgot-password recovery,
 * hiding on the home key, and the hidden-pattern setting. The @Before method installs a fake
 * package so the lock screen has a label to show. The helpers drive the lock form purely by child
 * position, so reordering that layout breaks every entry step.
 */
package com.app.booster.module.locker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.util.Pair;
import androidx.fragment.app.FragmentActivity;

import com.app.booster.R;
import com.app.booster.activity.BHLockAppListActivity;
import com.app.booster.activity.BHLockSetActivity;
import com.app.booster.activity.BHLockSettingActivity;
import com.app.booster.activity.BHLockSplashActivity;
import com.app.booster.activity.BHLockVerifyActivity;
import com.app.booster.activity.BHLockerAnswerSetActivity;
import com.app.booster.activity.BHLockerAssistActivity;
import com.app.booster.activity.BHLockerTransActivity;
import com.app.booster.module.locker.lockset.LockSetActivity;
import com.app.booster.ui.CleanFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.ad.ClickFilter;
import common.LockAnswerStore;
import common.LockPrefs;
import common.LockState;
import common.LockStore;

@RunWith(RobolectricTestRunner.class)
public class LockJobsTest {
    /**
     * A fake package that the lock screen is pointed at in place of a real installed app.
     */
    private static final String CHAT = "org.example.chat";

    @Before
    public void installChat() {
        ApplicationInfo info = new ApplicationInfo();
        info.packageName = CHAT;
        // The package manager returns nonLocalizedLabel as the app label, which is why the lock
        // screen is expected to show "Chat".
        info.nonLocalizedLabel = "Chat";
        PackageInfo pkg = new PackageInfo();
        pkg.packageName = CHAT;
        pkg.applicationInfo = info;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(pkg);
        // The flag lives on a companion object that outlives a single test, so it is cleared to
        // keep one test's value from reaching the next.
        LockSetActivity.Companion.setFromLocker(false);
    }

    private static <T extends Activity> T start(Class<T> type, Intent intent) {
        // After setup, the looper is idled so work posted during create and resume has run before
        // the test looks at the screen.
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static Intent next(Activity activity) {
        // Each call removes one recorded start, so a second call returns the next one, or null
        // when none are left.
        return shadowOf(activity).getNextStartedActivity();
    }

    private static void assertStarts(Class<?> expected, Intent intent) {
        assertEquals(expected.getName(), intent.getComponent().getClassName());
    }

    // Types digits into the password fragment, or touches the pattern's points, then confirms.
    private static void enter(Activity activity, String entry) {
        // The form is the first child of lock_lock_view. Its first child tells the password layout
        // apart from the pattern layout.
        ViewGroup form = (ViewGroup) ((ViewGroup) activity.findViewById(R.id.lock_lock_view)).getChildAt(0);
        // Password layout: child 0 is the text field and child 1 confirms. Pattern layout: child 1
        // is the grid of points, and the second child of child 2 confirms.
        if (form.getChildAt(0) instanceof EditText) {
            ((EditText) form.getChildAt(0)).setText(entry);
            form.getChildAt(1).performClick();
        } else {
            for (char c : entry.toCharArray()) {
                ((ViewGroup) form.getChildAt(1)).getChildAt(c - '1').performClick();
            }
            ((ViewGroup) form.getChildAt(2)).getChildAt(1).performClick();
        }
        // Idled so that checks and screen starts posted by the confirm click have run.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String tip(Activity activity) {
        return ((TextView) activity.findViewById(R.id.top_tip)).getText().toString();
    }

    // The main screen stops before its tabs show (MainActivity.checkPermissions: blank permission names),
    // so the home grid's fragment is hosted alone.
    @Test
    public void homeCardLeadsToSplashThenToVerify() {
        // A bare host activity stands in for the main screen so the fragment can be created and
        // clicked.
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        CleanFragment home = new CleanFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, home).commitNow();
        View card = home.requireView().findViewById(R.id.cl_app_lock);
        // The state kept by ClickFilter is cleared before each click, so the earlier click cannot
        // affect how the later one is handled.
        ClickFilter.reset();
        card.performClick();
        assertStarts(BHLockSplashActivity.class, next(host));
        // With a password stored, the same card leads to verification instead of the splash
        // screen.
        LockPrefs.getInstance().setPassword("1234", LockPrefs.TYPE_PASSWORD);
        ClickFilter.reset();
        card.performClick();
        assertStarts(BHLockVerifyActivity.class, next(host));
    }

    @Test
    public void splashLeadsToSettingPasswordTwiceThenTheQuestion() {
        BHLockSplashActivity splash = start(BHLockSplashActivity.class, null);
        splash.findViewById(R.id.bottom_button).performClick();
        Intent set = next(splash);
        assertStarts(BHLockSetActivity.class, set);
        BHLockSetActivity setter = start(BHLockSetActivity.class, set);
        enter(setter, "2580");
        // The first entry only asks for confirmation and starts nothing. The matching second entry
        // stores the password and opens the answer screen.
        assertNull(next(setter));
        enter(setter, "2580");
        assertTrue(LockPrefs.getInstance().checkPassword("2580"));
        Intent question = next(setter);
        assertStarts(BHLockerAnswerSetActivity.class, question);
        BHLockerAnswerSetActivity answer = start(BHLockerAnswerSetActivity.class, question);
        ((EditText) answer.findViewById(R.id.et_answer)).setText("Rex");
        answer.findViewById(R.id.bottom_button).performClick();
        assertEquals("Rex", LockAnswerStore.loadSavedAnswer().second);
        assertTrue(answer.isFinishing());
    }

    @Test
    public void settingRefusesShortOrDifferingEntriesAndKeepsThePatternType() {
        BHLockSetActivity setter = start(BHLockSetActivity.class, null);
        // Switches the setter to the pattern form. The idle lets the form swap before points are
        // touched.
        setter.findViewById(R.id.tv_switch_type).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Three points give the too-short tip, while the four-point entry "1478" is accepted as a
        // first entry.
        enter(setter, "123");
        assertEquals(setter.getString(R.string.lock_too_short), tip(setter));
        enter(setter, "1478");
        enter(setter, "147");
        // A second entry that differs from the first gives the no-match tip and stores nothing.
        assertEquals(setter.getString(R.string.lock_not_match), tip(setter));
        assertFalse(LockPrefs.getInstance().hasPassword());
        enter(setter, "14789");
        enter(setter, "14789");
        assertEquals(LockPrefs.TYPE_PATTERN, LockPrefs.getInstance().getLockType());
        assertTrue(LockPrefs.getInstance().checkPassword("14789"));
    }

    @Test
    public void verifyRefusesAWrongOrPartPatternAndOpensTheListOnTheRightOne() {
        LockPrefs.getInstance().setPassword("14789", LockPrefs.TYPE_PATTERN);
        BHLockVerifyActivity verify = start(BHLockVerifyActivity.class, null);
        // Both a shorter and a longer pattern than "14789" are refused. Neither one starts the app
        // list.
        enter(verify, "1478");
        enter(verify, "147895");
        assertEquals(verify.getString(R.string.lock_wrong), tip(verify));
        assertNull(next(verify));
        enter(verify, "14789");
        assertStarts(BHLockAppListActivity.class, next(verify));
    }

    private BHLockerAssistActivity showLock(LockerService service) {
        // The lock screen is started from the application context, so its intent is read from the
        // application's shadow, not from an activity.
        service.show(CHAT);
        Intent shown = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertStarts(BHLockerAssistActivity.class, shown);
        return start(BHLockerAssistActivity.class, shown);
    }

    @Test
    public void lockScreenShowsTheAppCountsWrongEntriesAndLetsTheRightOneThrough() {
        LockPrefs.getInstance().setPassword("2580", LockPrefs.TYPE_PASSWORD);
        LockStore.lockPackage(RuntimeEnvironment.getApplication(), CHAT);
        LockerService service = Robolectric.buildService(LockerService.class).create().get();
        BHLockerAssistActivity lock = showLock(service);
        assertEquals(LockState.SHOWN, service.getState());
        assertEquals("Chat", ((TextView) lock.findViewById(R.id.tv_app_name)).getText().toString());
        assertEquals(View.VISIBLE, lock.findViewById(R.id.iv_app_icon).getVisibility());
        // failedInputs is static and can carry over from earlier tests, so the change is compared
        // rather than an absolute value.
        int failed = LockerService.failedInputs;
        enter(lock, "1111");
        assertEquals(failed + 1, LockerService.failedInputs);
        assertFalse(lock.isFinishing());
        enter(lock, "2580");
        assertTrue(lock.isFinishing());
    }

    @Test
    public void forgotPasswordChecksTheAnswerThenLeadsToSettingANewOne() {
        LockPrefs.getInstance().setPassword("2580", LockPrefs.TYPE_PASSWORD);
        // Saved ahead of time so the recovery screen has an answer to compare against.
        LockAnswerStore.saveAnswer(new Pair<>(2, "Rex"));
        BHLockerAssistActivity lock = showLock(Robolectric.buildService(LockerService.class).create().get());
        lock.findViewById(R.id.iv_setting).performClick();
        // The settings icon opens a popup window, and the forget-password item lives inside it.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.tv_forget_password).performClick();
        BHLockerAnswerSetActivity answer = start(BHLockerAnswerSetActivity.class, next(lock));
        EditText input = answer.findViewById(R.id.et_answer);
        input.setText("Max");
        answer.findViewById(R.id.bottom_button).performClick();
        // A wrong answer starts nothing. The saved answer "Rex" leads on to setting a new
        // password.
        assertNull(next(answer));
        input.setText("Rex");
        answer.findViewById(R.id.bottom_button).performClick();
        assertStarts(BHLockSetActivity.class, next(answer));
    }

    @Test
    public void homeKeyScreenHidesTheLock() {
        LockerService service = Robolectric.buildService(LockerService.class).create().get();
        showLock(service);
        // Starting this screen starts the locker service. Robolectric only records that start, so
        // the intent is delivered to the service by hand.
        Robolectric.buildActivity(BHLockerTransActivity.class).setup();
        Intent hide = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        service.onStartCommand(hide, 0, 1);
        assertEquals(LockState.HIDDEN, service.getState());
    }

    @Test
    public void hiddenPatternSettingIsKeptAndHonouredByTheLockScreen() {
        LockPrefs.getInstance().setPassword("14789", LockPrefs.TYPE_PATTERN);
        BHLockSettingActivity settings = start(BHLockSettingActivity.class, null);
        ((CompoundButton) settings.findViewById(R.id.sw_hide_pattern)).setChecked(true);
        // A freshly built settings screen shows the switch checked, which shows the choice was
        // stored, not just held by the view.
        assertTrue(((CompoundButton) start(BHLockSettingActivity.class, null).findViewById(R.id.sw_hide_pattern)).isChecked());
        BHLockerAssistActivity lock = showLock(Robolectric.buildService(LockerService.class).create().get());
        ViewGroup form = (ViewGroup) ((ViewGroup) lock.findViewById(R.id.lock_lock_view)).getChildAt(0);
        ((ViewGroup) form.getChildAt(1)).getChildAt(0).performClick();
        assertEquals("", ((TextView) form.getChildAt(0)).getText().toString());
    }
}
