package com.app.booster.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.app.booster.R;

import app.ad.BackgroundManager;
import app.ad.DebugFlags;
import app.ad.FileSizeFormatter;
import app.ad.PreferenceStore;
import app.ad.NotificationHelper;
import app.ad.ScanListener;
import app.ad.ScanManagerFactory;
import app.ad.ScanTask;
import app.ad.ScanType;
import app.ad.StringDecoder;

@SuppressWarnings("FieldCanBeLocal")
public class NotificationReceiver extends BroadcastReceiver implements ScanListener {

    private static final String tag = NotificationReceiver.class.getSimpleName();

    public static final int cpuNotifyInterval = DebugFlags.DEBUG ? 6000 : 1000 * 60 * 60;

    public static final int memNotifyInterval = DebugFlags.DEBUG ? 6000 : 1000 * 60 * 60 * 2;

    public static final int trashNotifyInterval = DebugFlags.DEBUG ? 5000 : 1000 * 60 * 90;

    private TelephonyManager telephonyManager;

    public boolean forceScan = false;

    private Context context;

    private String trashSize;

    private boolean scanning;

    private ScanManagerFactory scanner;

    private ScanTask scanSession;

    private boolean started = false;

    private String unit = StringDecoder.decode("");

    // Accessors used by the trash notification tasks.
    public static String getTrashSize(NotificationReceiver receiver) {
        return receiver.trashSize;
    }

    public static String stripUnit(NotificationReceiver receiver, String value) {
        return receiver.removeUnitSuffix(value);
    }

    public static Context getContext(NotificationReceiver receiver) {
        return receiver.context;
    }

    public static String getUnit(NotificationReceiver receiver) {
        return receiver.unit;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        this.context = context;
        intent.getAction();

        long time = PreferenceStore.firstOpen().getLastScanTime();
        if (System.currentTimeMillis() - time < 5 * 60 * 1000) {
        } else {
            scanner = ScanManagerFactory.getInstance();
            scanSession = scanner.startScan(this, false, forceScan);
        }

        scheduleCpuNotify(context);

        scheduleMemNotify(context);

    }

    private void scheduleCpuNotify(Context context) {
        long timeDelay = System.currentTimeMillis() - PreferenceStore.firstOpen().getLastCpuNotifyTime();
        if (timeDelay > cpuNotifyInterval) {
            int delaySeconds = (int) (Math.random() * 30);
            BackgroundManager.postDelayed(new Runnable() {
                @Override
                public void run() {
                    int cpuTemp = (int) (Math.random() * 10) + 30;
                    NotificationHelper.showCpuNotification(
                            context,
                            context.getString(R.string.cpu_guard_notifi_title),
                            context.getString(R.string.cpu_guard_notifi_content),
                            String.valueOf(cpuTemp),
                            context.getString(R.string.celsius));
                    PreferenceStore.firstOpen().setLastCpuNotifyTime(System.currentTimeMillis());
                }
            }, delaySeconds * 1000);
        }
    }

    private void scheduleTrashNotify(Context context) {
        long time = System.currentTimeMillis() - PreferenceStore.firstOpen().getLastTrashNotifyTime();
        if (time > trashNotifyInterval) {
            BackgroundManager.execute(new TrashNotifyScheduler(this, context));
        }
    }

    private void scheduleMemNotify(Context context) {
        if (DebugFlags.DEBUG) Log.d(tag, StringDecoder.decode(""));

        long time = System.currentTimeMillis() - PreferenceStore.firstOpen().getLastMemNotifyTime();
        if (time > memNotifyInterval) {
            int memoryUsage = (int) (Math.random() * 50 + 50);
            int delaySeconds = (int) (Math.random() * 30);

            BackgroundManager.postDelayed(new Runnable() {
                @Override
                public void run() {
                    String content = context.getString(R.string.mem_guard_notifi_content, String.valueOf(memoryUsage));
                    NotificationHelper.showMemoryNotification(context, context.getString(R.string.notification_need_boost), String.valueOf(memoryUsage), content, StringDecoder.decode(""));
                    PreferenceStore.firstOpen().setLastMemNotifyTime(System.currentTimeMillis());
                }
            }, delaySeconds * 1000);
        }
    }

    @Override
    public void onScanTypeFinish(ScanType type, long size) {

    }

    @Override
    public void onScanStart() {

    }

    @Override
    public void onScanProgressUpdate(String path, int percent, long size) {

    }

    @Override
    public void onScanFinish() {
        long garbageSize = this.scanSession.getResult().getTotalSize();

        if (garbageSize == 0) {
            garbageSize = (long) (Math.random() * 10 * 1000 * 1000 + 15000000);
        }

        trashSize = FileSizeFormatter.formatSize(garbageSize);
        scheduleTrashNotify(context);
    }

    @Override
    public void onScanStop() {

    }

    private String removeUnitSuffix(String value) {
        String validData;

        if (value.endsWith(StringDecoder.decode(""))) {
            unit = StringDecoder.decode("");
            validData = value.substring(0, value.length() - 2);
        } else if (value.endsWith(StringDecoder.decode(""))) {
            unit = StringDecoder.decode("");
            validData = value.substring(0, value.length() - 2);
        } else if (value.endsWith(StringDecoder.decode(""))) {
            unit = StringDecoder.decode("");
            validData = value.substring(0, value.length() - 2);
        } else {
            unit = StringDecoder.decode("");
            validData = value.substring(0, value.length() - 1);
        }
        return validData;
    }
}
