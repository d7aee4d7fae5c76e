/*
 * Robolectric tests of the notifications: the resident toolbar with id 100, the short-video
 * notification, the CPU and memory alerts that NotificationReceiver triggers, and the flashlight
 * state. Every activity intent is expected to target BHSplashActivity. The helpers launch the
 * splash screen with that intent, advance the main looper, and read the activity it starts next.
 * That way each assertion names the screen the user ends up on, not the splash.
 */
package app.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import com.app.booster.R;
import com.app.booster.activity.BHBatterySaverActivity;
import com.app.booster.activity.BHCleanActivity;
import com.app.booster.activity.BHCpuCoolActivity;
import com.app.booster.activity.BHMainActivity;
import com.app.booster.activity.BHMemBoostActivity;
import com.app.booster.activity.BHPingFuncActivity;
import com.app.booster.activity.BHSecurityScanActivity;
import com.app.booster.activity.BHSplashActivity;
import com.app.booster.activity.BHWifiDetectActivity;
import com.app.booster.receiver.NotificationReceiver;
import com.app.booster.service.FlashLightService;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowNotificationManager;

@RunWith(RobolectricTestRunner.class)
public class NotificationHelperTest {
    private Application app;
    private ShadowNotificationManager notifications;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Granted so posting isn't refused for lack of the runtime permission on API 33 and later.
        shadowOf(app).grantPermissions("android.permission.POST_NOTIFICATIONS");
        notifications = shadowOf(app.getSystemService(NotificationManager.class));
        // Puts the stored conceal-agreed flag in its accepted state before every test.
        PreferenceStore.firstOpen().setConcealAgreed(true);
    }

    @Test
    public void toolbarShowsAndEachButtonOpensItsScreen() {
        NotificationHelper.refresh(app);
        // The resident toolbar is posted with id 100 and no tag.
        Notification resident = notifications.getNotification(100);
        assertNotNull(resident);
        assertEquals(BHMainActivity.class.getName(), target(resident.contentIntent));

        // Applies the RemoteViews to a real view so its click pending intents can be fired.
        View bar = resident.contentView.apply(app, new FrameLayout(app));
        // buttons and screens are parallel arrays: button i must lead to screens[i], so both need
        // changing together.
        int[] buttons = {R.id.boost_notification_short_video, R.id.boost_notification_boost_page,
                R.id.boost_notification_clean_page, R.id.boost_notification_cpucool_page,
                R.id.boost_notification_battery_page, R.id.boost_otification_network,
                R.id.boost_notification_self_wifi, R.id.boost_notification_ping_wifi};
        Class<?>[] screens = {BHMainActivity.class, BHMemBoostActivity.class, BHCleanActivity.class,
                BHCpuCoolActivity.class, BHBatterySaverActivity.class, BHSecurityScanActivity.class,
                BHWifiDetectActivity.class, BHPingFuncActivity.class};
        for (int i = 0; i < buttons.length; i++) {
            // Cleared so the next started activity comes from this click alone.
            shadowOf(app).clearNextStartedActivities();
            bar.findViewById(buttons[i]).performClick();
            Intent sent = shadowOf(app).getNextStartedActivity();
            // Every button goes through the splash screen instead of opening its screen directly.
            assertEquals(BHSplashActivity.class.getName(), sent.getComponent().getClassName());
            assertEquals(screens[i].getName(), opened(sent));
        }
        // The flashlight button starts a service, not an activity.
        bar.findViewById(R.id.boost_notification_flashlight_page).performClick();
        assertEquals(FlashLightService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
    }

    @Test
    public void shortVideoButtonOpensTheMainScreenAsTheVideoNotificationDoes() {
        NotificationHelper.refresh(app);
        View bar = notifications.getNotification(100).contentView.apply(app, new FrameLayout(app));
        bar.findViewById(R.id.boost_notification_short_video).performClick();
        // The intent the splash screen started for the short video button, kept to compare with
        // the video notification's.
        Intent fromButton = openedIntent(shadowOf(app).getNextStartedActivity());
        NotificationHelper.showTinyVideoNotification(app, "New videos", "Watch now");
        Notification video = notifications.getNotification(app.getString(R.string.notify_bar_tiny_video), NotificationHelper.NOTIFY_ID_TINY_VIDEO);
        // Both paths must end with the same action once passed through the splash screen.
        assertEquals(openedIntent(shadowOf(video.contentIntent).getSavedIntent()).getAction(), fromButton.getAction());
    }

    @Test
    public void cpuAndMemoryAlertsPostWithTheirIdsAndOpenTheMainScreen() {
        // An explicit broadcast to NotificationReceiver; the main looper is then advanced 31
        // seconds so delayed alert posts can run.
        app.sendBroadcast(new Intent(app, NotificationReceiver.class));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));
        // Both alerts share NOTIFY_ID_ALERT and differ only by tag, so both can be shown at once.
        Notification cpu = notifications.getNotification(app.getString(R.string.notify_bar_cool), NotificationHelper.NOTIFY_ID_ALERT);
        Notification mem = notifications.getNotification(app.getString(R.string.notify_bar_mem_boost), NotificationHelper.NOTIFY_ID_ALERT);
        assertNotNull(cpu);
        assertNotNull(mem);
        assertEquals(BHMainActivity.class.getName(), target(cpu.contentIntent));
        assertEquals(BHMainActivity.class.getName(), target(mem.contentIntent));
    }

    @Test
    public void flashlightServiceTogglesTheStateTheToolbarShows() {
        // the camera id is a blank hidden string (FlashLightService:45,59): the torch itself cannot turn on here
        ServiceController<FlashLightService> torch = Robolectric.buildService(FlashLightService.class).create();
        // The second argument is the start id; each start command flips the stored flag, the first
        // one on and the second off.
        torch.startCommand(0, 1);
        assertTrue(AppCounters.firstOpen().isFlashlightOn());
        torch.startCommand(0, 2);
        assertFalse(AppCounters.firstOpen().isFlashlightOn());
    }

    // The screen the splash screen opens on top (its last started) for this pending intent.
    private String target(PendingIntent pendingIntent) {
        return opened(shadowOf(pendingIntent).getSavedIntent());
    }

    private String opened(Intent toSplash) {
        return openedIntent(toSplash).getComponent().getClassName();
    }

    private Intent openedIntent(Intent toSplash) {
        // setup runs create, start and resume; advancing the looper 4 seconds lets the splash
        // screen's delayed forward run.
        Activity splash = Robolectric.buildActivity(BHSplashActivity.class, toSplash).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        // Null if the splash screen started nothing yet, which fails the caller when it reads the
        // component.
        return shadowOf(splash).getNextStartedActivity();
    }
}
