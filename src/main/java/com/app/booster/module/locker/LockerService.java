/*
 * Tracks whether the lock screen is hidden, showing or shown, and launches BHLockerAssistActivity
 * for a locked package. Callers either send start intents whose action is a show, hide-if-shown or
 * force-hide constant, or bind and call the same methods through LockerBinder. The static instance
 * field also reaches the service while it exists. show records the package, moves to SHOWING,
 * registers the home-key receiver and launches the assist activity. markShown then moves to SHOWN,
 * and hide returns to HIDDEN.
 */
package com.app.booster.module.locker;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.os.Binder;
import android.os.Build;
import android.os.IBinder;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.app.booster.R;
import com.app.booster.activity.BHLockerAssistActivity;

import app.ad.LockScreenLauncher;
import common.LockState;
import app.ad.StringDecoder;

public class LockerService extends Service {
    private static final String TAG = LockerService.class.getSimpleName();
    public static final String ACTION_SHOW = TAG + StringDecoder.decode("");
    public static final String ACTION_HIDE_IF_SHOWN = TAG + StringDecoder.decode("");
    public static final String ACTION_FORCE_HIDE = TAG + StringDecoder.decode("");
    public static final String ACTION_SECONDARY = TAG + StringDecoder.decode("");
    public static final String EXTRA_LOCKED_PACKAGE = TAG + StringDecoder.decode("");
    public static final String EXTRA_SECONDARY = TAG + StringDecoder.decode("");
    private static final int REQUEST_CODE_FIRST = 11;
    private static final int REQUEST_CODE_SECOND = 13;
    private static final int REQUEST_CODE_THIRD = 14;
    private static final int REQUEST_CODE_FOURTH = 15;
    /**
     * Set in onCreate and cleared in onDestroy, so getInstance returns null whenever the service
     * is not alive.
     */
    private static LockerService instance;
    /**
     * Kept so a configuration change can relaunch the lock screen for the same package.
     */
    private String lockedPackage = "";
    private LockState state = LockState.HIDDEN;
    private final IBinder binder = new LockerBinder(LockerService.this);
    public static boolean firstFlag = false;
    public static boolean secondFlag = false;
    public static int showCount = 0;
    private static LockerHomeKeyReceiver homeKeyReceiver = null;

    @Override
    public IBinder onBind(Intent intent) {
        return this.binder;
    }

    public static class LockerBinder extends Binder {
        private final LockerService service;

        public LockerBinder(LockerService service) {
            this.service = service;
        }

        public LockerService getService() {
            return this.service;
        }
    }

    /**
     * Only a LockerBinder from this process can be unwrapped; any other binder throws
     * IllegalArgumentException with the binder appended to the message.
     */
    public static LockerService fromBinder(IBinder binder) {
        if (binder instanceof LockerBinder) {
            return ((LockerBinder) binder).getService();
        } else {
            throw new IllegalArgumentException(StringDecoder.decode("") + binder);
        }
    }

    public static LockerService getInstance() {
        return instance;
    }

    /**
     * Changed only through setRunning; the service's own lifecycle methods do not touch it.
     */
    private static boolean running = false;

    public static int getCount() {
        return showCount;
    }

    public static void setCount(int count) {
        showCount = count;
    }

    public static boolean isRunning() {
        return running;
    }

    public static void setRunning(boolean running) {
        LockerService.running = running;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        instance = null;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // While the lock screen is SHOWING or SHOWN, a configuration change such as rotation
        // relaunches it for the same package.
        if (this.state == LockState.SHOWING || this.state == LockState.SHOWN) {
            show(this.lockedPackage);
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent is ignored, as is any action other than the three checked. The package
        // extra is read every time but only used for show.
        if (intent != null) {
            String action = intent.getAction();
            String pkg = intent.getStringExtra(EXTRA_LOCKED_PACKAGE);
            if (ACTION_HIDE_IF_SHOWN.equals(action)) {
                hideIfShown();
            } else if (ACTION_SHOW.equals(action)) {
                show(pkg);
            } else if (ACTION_FORCE_HIDE.equals(action)) {
                hide();
            }
        }
        return super.onStartCommand(intent, flags, startId);
    }

    private void showForegroundNotification() {
        // Only on Android O and later: creates the notification channel before building the
        // ongoing notification, then promotes the service to the foreground with id 123.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(StringDecoder.decode(""), getString(R.string.applock), NotificationManager.IMPORTANCE_LOW);
            NotificationManagerCompat.from(this).createNotificationChannel(channel);
            Notification notification = new NotificationCompat.Builder(this).setSmallIcon(R.drawable.app_icon).setContentTitle(getString(R.string.applock)).setOngoing(true).setPriority(Notification.PRIORITY_MAX).setChannelId(StringDecoder.decode("")).setContentText(getString(R.string.is_running, getString(R.string.applock))).build();
            startForeground(123, notification);
        }
    }

    public LockState getState() {
        return this.state;
    }

    /**
     * Hiding only changes state; it neither finishes the assist activity nor unregisters the
     * home-key receiver.
     */
    public void hideIfShown() {
        if (!this.state.equals(LockState.HIDDEN)) {
            hide();
        }
    }

    public void hide() {
        this.state = LockState.HIDDEN;
    }

    public void show(String lockedPackage) {
        // State and package are recorded before the launch, so onConfigurationChanged can relaunch
        // even before markShown is called.
        this.state = LockState.SHOWING;
        this.lockedPackage = lockedPackage;
        registerHomeKeyReceiver(this.getApplicationContext());
        Intent assistIntent = new Intent(this, BHLockerAssistActivity.class);
        assistIntent.putExtra(EXTRA_LOCKED_PACKAGE, lockedPackage);
        assistIntent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        assistIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        LockScreenLauncher.getInstance().launch(this, BHLockerAssistActivity.class, assistIntent);
    }

    public static void registerHomeKeyReceiver(Context context) {
        // The static null check keeps the receiver to one registration per process, even across
        // repeated show calls.
        if (homeKeyReceiver == null) {
            homeKeyReceiver = new LockerHomeKeyReceiver();
            IntentFilter filter = new IntentFilter(StringDecoder.decode(""));
            context.registerReceiver(homeKeyReceiver, filter);
        }
    }

    public static void incrementCount() {
        showCount++;
    }

    public static int failedInputs = 0;

    /**
     * Counts failed inputs for the whole process; nothing in this class resets it.
     */
    public static void onInputFailed() {
        failedInputs++;
    }

    public void markShown() {
        this.state = LockState.SHOWN;
    }
}
