package com.app.booster.receiver;

import android.app.AlarmManager;
import android.app.Application;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

import app.ad.StringDecoder;
import app.ad.SystemPackages;

public class PackageRetainedMonitor extends BroadcastReceiver {

    private static final String prefsName = StringDecoder.decode("");
    private static final String timestampKey = StringDecoder.decode("");
    private static final String versionKey = StringDecoder.decode("");
    private static final String dayKey = StringDecoder.decode("");
    private static final String flagKey = StringDecoder.decode("");
    private static final String installKey = StringDecoder.decode("");

    private static final String dailyAlarmAction = SystemPackages.ACTION_PREFIX + StringDecoder.decode("");
    private static final String hourlyAlarmAction = SystemPackages.ACTION_PREFIX + StringDecoder.decode("");

    private static final int DAY_NONE = -1;
    private static final int DAY_UNSET = -2;
    private static final int minuteThreshold = 10;

    private static Runnable periodicTask;
    private static boolean initialized;
    private static String monitoredPackage;
    private static SharedPreferences prefs;
    private static Context appContext;
    private static Handler handler;

    public static Handler getHandler() {
        return handler;
    }

    public static boolean checkStatus() {
        return checkRetainedState();
    }

    private static boolean checkRetainedState() {
        long installAge = getInstallAge();
        if (installAge < 0) return false;

        long remainder = installAge % (1000 * 60 * 60);
        int minutesPastHour = (int) (remainder / (1000 * 60));

        if (minutesPastHour < minuteThreshold) {
            int lastReportedDay = prefs.getInt(dayKey, DAY_UNSET);
            int currentDay = (int) (installAge / (1000L * 60 * 60 * 24));

            if (currentDay > lastReportedDay) {
                int installedVersion = getInstalledVersionCode(monitoredPackage);
                if (installedVersion >= 0) {
                    reportRetained(true, currentDay, minutesPastHour, installedVersion);
                } else {
                    reportRetained(false, currentDay, minutesPastHour,
                            prefs.getInt(versionKey, -1));
                }
            }
        }

        if (periodicTask == null) {
            periodicTask = new Runnable() {
                @Override
                public void run() {
                    Handler h = getHandler();
                    h.removeCallbacks(this);
                    checkStatus();
                }
            };
        }

        long delay = (1000 * 60 * 60) - remainder;
        handler.postDelayed(periodicTask, delay);
        return true;
    }

    private static int getInstalledVersionCode(String packageName) {
        if (TextUtils.isEmpty(packageName)) return -1;
        try {
            PackageManager pm = appContext.getPackageManager();
            PackageInfo info = pm.getPackageInfo(packageName, 0);
            return info != null ? info.versionCode : -1;
        } catch (PackageManager.NameNotFoundException e) {
            return -1;
        }
    }

    private static long getInstallAge() {
        long installTime = prefs.getLong(timestampKey, -1L);
        if (installTime > 0) {
            long age = System.currentTimeMillis() - installTime;
            if (age >= 0 && age < 1000L * 60 * 60 * 24 + 1000L * 60 * 10) {
                return age;
            }
        }
        return -1L;
    }

    public static void init(Application application, String packageName) {
        if (application == null || packageName == null) {
            throw new IllegalArgumentException();
        }

        if (initialized) return;
        initialized = true;

        handler = new Handler(Looper.getMainLooper());
        monitoredPackage = packageName;
        appContext = application.getApplicationContext();
        prefs = application.getSharedPreferences(prefsName, Context.MODE_PRIVATE);

        boolean checked = checkRetainedState();
        if (checked) {
            scheduleHourlyAlarm(false);
            scheduleDailyAlarm();
        } else {
            int lastReportedDay = prefs.getInt(dayKey, DAY_UNSET);
            if (lastReportedDay != DAY_UNSET && lastReportedDay != DAY_NONE) {
                reportDailyRetention();
            }
        }
    }

    public static void recordPackageUpdate(String packageName, boolean isUpdate) {
        if (!initialized) return;
        if (!monitoredPackage.equals(packageName)) return;

        int version = getInstalledVersionCode(packageName);
        if (version < 0) return;

        SharedPreferences.Editor editor = prefs.edit();
        editor.putLong(timestampKey, System.currentTimeMillis());
        editor.putInt(dayKey, DAY_UNSET);
        editor.putInt(versionKey, version);
        editor.putInt(flagKey, isUpdate ? 1 : 0);
        editor.apply();

        checkRetainedState();
        scheduleHourlyAlarm(false);
        scheduleDailyAlarm();
    }

    private static void reportRetained(boolean isRetained, int days, int minutesPastHour, int version) {
        try {
            JSONObject json = new JSONObject();
            json.put(StringDecoder.decode(""), prefs.getInt(flagKey, 0));
            json.put(StringDecoder.decode(""), days);
            json.put(StringDecoder.decode(""), isRetained ? 1 : 0);
            json.put(StringDecoder.decode(""), version);
            json.put(StringDecoder.decode(""), minutesPastHour);
            prefs.edit().putInt(dayKey, days).apply();
        } catch (JSONException e) {
        }
    }

    private static void reportDailyRetention() {
        int lastDay = prefs.getInt(dayKey, DAY_UNSET);
        if (lastDay != DAY_NONE) {
            long installTime = prefs.getLong(timestampKey, -1L);
            int minutesPastDay = (int) ((System.currentTimeMillis() - installTime - 1000L * 60 * 60 * 24) / (1000 * 60));
            int installedVersion = getInstalledVersionCode(monitoredPackage);
            if (installedVersion >= 0) {
                reportRetained(true, DAY_NONE, minutesPastDay, installedVersion);
            } else {
                reportRetained(false, DAY_NONE, minutesPastDay, prefs.getInt(versionKey, -1));
            }
        }
    }

    private static void scheduleHourlyAlarm(boolean replace) {
        Intent intent = new Intent(hourlyAlarmAction);
        int sdkVersion = Build.VERSION.SDK_INT;
        if (sdkVersion >= Build.VERSION_CODES.HONEYCOMB_MR1) {
            intent.addFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
        }
        int flags = PendingIntent.FLAG_NO_CREATE;
        if (replace) flags = PendingIntent.FLAG_UPDATE_CURRENT;
        PendingIntent existing = PendingIntent.getBroadcast(appContext, 0, intent, flags);
        if (replace || existing == null) {
            AlarmManager am = appContext.getSystemService(AlarmManager.class);
            PendingIntent pending = PendingIntent.getBroadcast(appContext, 0, intent, PendingIntent.FLAG_CANCEL_CURRENT);
            long triggerAt = System.currentTimeMillis() + (1000 * 60 * 30L);
            if (sdkVersion >= Build.VERSION_CODES.KITKAT) {
                am.setExact(AlarmManager.RTC, triggerAt, pending);
            } else {
                am.set(AlarmManager.RTC, triggerAt, pending);
            }
        }
    }

    private static void scheduleDailyAlarm() {
        Intent intent = new Intent(dailyAlarmAction);
        int sdkVersion = Build.VERSION.SDK_INT;
        if (sdkVersion >= Build.VERSION_CODES.HONEYCOMB_MR1) {
            intent.addFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
        }
        PendingIntent existing = PendingIntent.getBroadcast(appContext, 0, intent,
                PendingIntent.FLAG_NO_CREATE);
        if (existing == null) {
            AlarmManager am = appContext.getSystemService(AlarmManager.class);
            PendingIntent pending = PendingIntent.getBroadcast(appContext, 0, intent, PendingIntent.FLAG_CANCEL_CURRENT);
            long appLaunchTime = prefs.getLong(timestampKey, 0L);
            long triggerAt = appLaunchTime + 1000L * 60 * 60 * 24;
            if (sdkVersion >= Build.VERSION_CODES.KITKAT) {
                am.setExact(AlarmManager.RTC_WAKEUP, triggerAt, pending);
            } else {
                am.set(AlarmManager.RTC_WAKEUP, triggerAt, pending);
            }
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (dailyAlarmAction.equals(action)) {
            reportDailyRetention();
        } else if (hourlyAlarmAction.equals(action)) {
            scheduleHourlyAlarm(true);
        }
    }
}
