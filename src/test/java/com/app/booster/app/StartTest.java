/*
 * Checks the app's first-start path. The application object registers itself as the instance and
 * records a first-launch time. The splash screen shows an agreement dialog, and its positive or
 * negative button decides whether the agreement is stored and whether the app goes on. A splash
 * screen with the agreement already stored forwards both to the main screen and to the intent
 * carried in its extra. Main screen creation inflates its layout and pager before failing.
 */
package com.app.booster.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import androidx.viewpager.widget.ViewPager;

import com.app.booster.R;
import com.app.booster.activity.BHCleanActivity;
import com.app.booster.activity.BHMainActivity;
import com.app.booster.activity.BHSplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import app.ad.AdPolicy;
import app.ad.PreferenceStore;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @Test
    public void applicationStartsInTheMainProcessAndWaitsForTheAgreement() {
        BoostApplication app = (BoostApplication) RuntimeEnvironment.getApplication();
        assertSame(app, BoostApplication.getInstance());
        // The first-launch time is recorded during application creation, before any activity runs.
        assertTrue(PreferenceStore.getInstance().getFirstLaunchTime() > 0);
        assertTrue(app.shouldShowConcealDialog());
    }

    @Test
    public void splashAsksForTheAgreementAndRecordsIt() {
        Activity splash = Robolectric.buildActivity(BHSplashActivity.class).setup().get();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // button1 is the positive button of the dialog, so this click accepts the agreement.
        ShadowDialog.getLatestDialog().findViewById(android.R.id.button1).performClick();
        // the agreement is kept before initAfterConceal(), which stops at the blank hidden ad-network key
        assertThrows(RuntimeException.class, () -> shadowOf(Looper.getMainLooper()).idle());
        // Checked after the expected exception, which shows that the agreement was stored before
        // the failing step.
        assertFalse(BoostApplication.getInstance().shouldShowConcealDialog());
        assertNotNull(splash.findViewById(R.id.ad_view));
    }

    @Test
    public void splashDeclinedLeavesTheAppUnstarted() {
        Activity splash = Robolectric.buildActivity(BHSplashActivity.class).setup().get();
        // button2 is the negative button, which declines.
        ShadowDialog.getLatestDialog().findViewById(android.R.id.button2).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(splash.isFinishing());
        assertTrue(BoostApplication.getInstance().shouldShowConcealDialog());
        // null means the splash screen started no activity at all.
        assertEquals(null, shadowOf(splash).getNextStartedActivity());
    }

    @Test
    public void splashGoesStraightOnAndHandsOnTheNotificationTarget() {
        // Stored beforehand, so the splash screen has no dialog to show and moves on at once.
        PreferenceStore.firstOpen().setConcealAgreed(true);
        Intent target = new Intent(RuntimeEnvironment.getApplication(), BHCleanActivity.class);
        // The target intent rides in the launch intent under the extra key used here. The splash
        // screen is expected to start it alongside the main screen.
        Intent launch = new Intent(RuntimeEnvironment.getApplication(), BHSplashActivity.class).putExtra("", target);
        Activity splash = Robolectric.buildActivity(BHSplashActivity.class, launch).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        Set<String> started = new HashSet<>();
        // Drains every started activity. A set is used because only which screens start matters,
        // not their order.
        for (Intent next; (next = shadowOf(splash).getNextStartedActivity()) != null; ) {
            started.add(next.getComponent().getClassName());
        }
        assertEquals(new HashSet<>(Arrays.asList(BHMainActivity.class.getName(), BHCleanActivity.class.getName())), started);
        assertTrue(splash.isFinishing());
    }

    @Test
    public void mainScreenIsBuiltThenTheSignatureCheckFailsClosed() {
        AdPolicy.setPermissionRequested(true);
        ActivityController<BHMainActivity> main = Robolectric.buildActivity(BHMainActivity.class);
        // create is expected to throw a LinkageError. The views asserted below must therefore have
        // been inflated, and the pager adapter set, before the point of failure.
        assertThrows(LinkageError.class, main::create);
        assertNotNull(main.get().findViewById(R.id.drawer_layout));
        assertNotNull(((ViewPager) main.get().findViewById(R.id.view_pager)).getAdapter());
    }
}
