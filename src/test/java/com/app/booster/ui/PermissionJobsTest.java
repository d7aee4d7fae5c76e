/*
 * Exercises the permission screens under Robolectric: the repair list, the timed guide dialog, and
 * the relay activity that sits between a caller and a settings page. Each test builds its activity
 * fresh. It drives the main looper by hand so that posted and delayed work runs, then reads the
 * outcome back through Robolectric shadows. The relay is followed in two steps. The helper first
 * starts it for a result, and the relay is then built from that same captured intent. Either it is
 * made to finish, or a watcher thread launches it again once the overlay permission reads as
 * granted.
 */
package com.app.booster.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.app.booster.R;
import com.app.booster.activity.BHGuideDialogActivity;
import com.app.booster.activity.BHPermissionActivity;
import com.app.booster.activity.BHRelayActivity;
import com.app.booster.utils.SettingsPermissionHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowSettings;

@RunWith(RobolectricTestRunner.class)
public class PermissionJobsTest {

    @Test
    public void repairListsTheMissingPermissions() {
        // setup() runs create, start and resume, so the adapter is already filled when the list is
        // read.
        BHPermissionActivity activity = Robolectric.buildActivity(BHPermissionActivity.class).setup().get();
        ListView list = activity.findViewById(R.id.lv_permission);
        // storage, accessibility, contacts, location, autostart (usage access is allowed here)
        assertEquals(5, list.getAdapter().getCount());
        // Builds the first row with no recycled view; the row's last child is the one taken as its
        // action label.
        ViewGroup row = (ViewGroup) list.getAdapter().getView(0, null, list);
        assertEquals(activity.getString(R.string.permission_grant), ((TextView) row.getChildAt(row.getChildCount() - 1)).getText().toString());
    }

    @Test
    public void guideShowsThenClosesAfterItsTime() {
        BHGuideDialogActivity guide = Robolectric.buildActivity(BHGuideDialogActivity.class).setup().get();
        // Idling runs the work the dialog posted while starting, before its switch is checked for
        // visibility.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(guide.findViewById(R.id.notification_permission_guide_switch).isShown());
        // Advancing the fake clock by exactly the guide's time limit fires its delayed close;
        // without this, isFinishing stays false.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(GuideDialogActivity.TIME_LIMIT));
        assertTrue(guide.isFinishing());
    }

    @Test
    public void relayOpensForResultAndReportsBack() {
        AppCompatActivity caller = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // Request code 7 has no meaning of its own; the test only checks that it reaches the
        // started-for-result record unchanged.
        SettingsPermissionHelper.startRelayForResult(caller, SettingsPermissionHelper.TYPE_OVERLAY, 7);
        ShadowActivity.IntentForResult forResult = shadowOf(caller).getNextStartedActivityForResult();
        assertEquals(BHRelayActivity.class.getName(), forResult.intent.getComponent().getClassName());
        assertEquals(7, forResult.requestCode);

        // Building the relay from the captured intent hands it the same extras the helper put
        // there.
        BHRelayActivity relay = Robolectric.buildActivity(BHRelayActivity.class, forResult.intent).setup().get();
        // The broadcast is delivered only when the looper is idled on the next step.
        relay.sendBroadcast(new Intent(""));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(relay.isFinishing());
        // The relay finishes with RESULT_CANCELED as its result code, which is what the caller
        // would receive.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(relay).getResultCode());
    }

    @Test
    public void overlayWatcherReopensTheRelayOnceTheOverlayIsAllowed() throws Exception {
        BHRelayActivity relay = Robolectric.buildActivity(BHRelayActivity.class).setup().get();
        // The shadowed setting is changed before the watcher starts, so its very first check
        // already sees the overlay allowed.
        ShadowSettings.setCanDrawOverlays(true);
        Thread watcher = new SettingsPermissionHelper.RelayActivity.PermissionWatcher(relay, SettingsPermissionHelper.TYPE_OVERLAY);
        watcher.start();
        // The 5000 ms cap keeps a stuck watcher from hanging the run; the assertion below then
        // fails instead.
        watcher.join(5000);
        assertEquals(BHRelayActivity.class.getName(), shadowOf(relay).getNextStartedActivity().getComponent().getClassName());
    }
}
