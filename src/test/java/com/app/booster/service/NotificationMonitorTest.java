/*
 * Tests the notification interceptor and the cleaner screens. setUp grants the
 * notification-posting permission, keeps the shadow notification manager, and registers OTHER with
 * a launcher activity so it looks like an installed, launchable app. post() builds a
 * NotificationMonitor, adds an active notification from OTHER and calls onNotificationPosted as
 * the system would. It then reports whether the monitor took the notification off the bar. The
 * kept list lives in the CleanableNotifications instance, so several post() calls in one test add
 * to the same list.
 */
package com.app.booster.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.provider.Settings;
import android.service.notification.StatusBarNotification;
import android.view.ViewGroup;
import android.widget.ListView;

import com.app.booster.R;
import com.app.booster.activity.BHNotificationCleanActivity;
import com.app.booster.activity.BHNotificationManagerActivity;
import com.app.booster.activity.BHNotificationPermissionActivity;
import com.app.booster.activity.BHNotificationWhiteListActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNotificationManager;

import app.ad.CleanableNotifications;
import app.ad.NotificationHelper;
import app.ad.PreferenceStore;

@RunWith(RobolectricTestRunner.class)
public class NotificationMonitorTest {
    private static final String OTHER = "com.example.shop";
    private Application app;
    private ShadowNotificationManager notifications;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Notifications are only recorded when this permission is granted on the newer API levels
        // that require it.
        shadowOf(app).grantPermissions("android.permission.POST_NOTIFICATIONS");
        notifications = shadowOf(app.getSystemService(NotificationManager.class));
        ComponentName main = new ComponentName(OTHER, OTHER + ".Main");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(main);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        // The launcher filter makes OTHER resolve as a launchable app, not just a bare package
        // name.
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(main, launcher);
    }

    // Posts another app's notification to the interceptor as the system would; true if it was taken off the bar.
    private boolean post() {
        NotificationMonitor monitor = Robolectric.setupService(NotificationMonitor.class);
        Notification notification = new Notification.Builder(app, "sale").setSmallIcon(R.mipmap.notification_small_icon)
                .setContentTitle("Sale").setTicker("Sale today").build();
        // The notification id 7 has no meaning beyond being a fixed value. The notification's
        // package is set to OTHER.
        shadowOf(monitor).addActiveNotification(OTHER, 7, notification);
        StatusBarNotification sbn = monitor.getActiveNotifications()[0];
        monitor.onNotificationPosted(sbn, monitor.getCurrentRanking());
        shadowOf(Looper.getMainLooper()).idle();
        // An empty active list means the monitor cancelled the notification.
        return monitor.getActiveNotifications().length == 0;
    }

    @Test
    public void interceptorCancelsKeepsAndCountsAnotherAppsNotification() {
        assertTrue(post());
        assertEquals(1, CleanableNotifications.getInstance(app).getNotifications().size());
    }

    @Test
    public void cleanerAsksForAccessThenListsAndClearsTheKeptNotifications() {
        // Without listener access, the manager screen forwards straight to the permission screen.
        BHNotificationManagerActivity manager = Robolectric.setupActivity(BHNotificationManagerActivity.class);
        assertEquals(BHNotificationPermissionActivity.class.getName(),
                shadowOf(manager).getNextStartedActivity().getComponent().getClassName());

        // Listener access is granted by writing the monitor's flattened component name into the
        // secure setting.
        Settings.Secure.putString(app.getContentResolver(), "enabled_notification_listeners",
                new ComponentName(app, NotificationMonitor.class).flattenToString());
        post();
        // The screen is rebuilt once access is granted, so it should list the kept notification
        // and start nothing.
        manager = Robolectric.setupActivity(BHNotificationManagerActivity.class);
        assertEquals(null, shadowOf(manager).getNextStartedActivity());
        // Children are found by position: child 1 of the content root is the list, and child 2 is
        // the clean button.
        ViewGroup root = (ViewGroup) ((ViewGroup) manager.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(1, ((ListView) root.getChildAt(1)).getAdapter().getCount());
        root.getChildAt(2).performClick();
        Intent clean = shadowOf(manager).getNextStartedActivity();
        assertEquals(BHNotificationCleanActivity.class.getName(), clean.getComponent().getClassName());

        // Setting up the clean screen empties the kept list. It also removes the clean
        // notification, which is looked up by its tag string and id.
        Robolectric.buildActivity(BHNotificationCleanActivity.class, clean).setup();
        assertTrue(CleanableNotifications.getInstance(app).getNotifications().isEmpty());
        assertEquals(null, notifications.getNotification(app.getString(R.string.notify_bar_notification_clean), NotificationHelper.NOTIFY_ID_CLEAN));
    }

    @Test
    public void whiteListedAppAndSwitchedOffCleanerAreLeftAlone() {
        PreferenceStore.getInstance().setNotificationWhiteList(java.util.Collections.singleton(OTHER));
        // A white-listed package's notification stays on the bar.
        assertTrue(!post());
        // The white list is emptied so the later post() is refused only because the cleaner is
        // switched off.
        PreferenceStore.getInstance().setNotificationWhiteList(java.util.Collections.emptySet());

        BHNotificationWhiteListActivity screen = Robolectric.setupActivity(BHNotificationWhiteListActivity.class);
        android.view.View onOff = screen.findViewById(R.id.sc_switch);
        // The switch is marked pressed before the click, as it would be during a real touch.
        onOff.setPressed(true);
        onOff.performClick();
        ViewGroup dialog = (ViewGroup) ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content)).getChildAt(0);
        // The last child of the dialog's content root is clicked to confirm switching the cleaner
        // off.
        dialog.getChildAt(dialog.getChildCount() - 1).performClick();
        assertTrue(!PreferenceStore.getInstance().isNotificationCleanEnabled());
        assertTrue(!post());
    }
}
