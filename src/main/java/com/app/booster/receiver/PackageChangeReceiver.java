package com.app.booster.receiver;

import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;

import com.app.booster.common.CommonIntentService;
import com.app.booster.common.CommonJobService;

import java.lang.ref.WeakReference;
import java.net.URI;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import app.ad.AppMemoryManager;
import app.ad.StringDecoder;
import app.ad.SystemPackages;

public class PackageChangeReceiver extends BroadcastReceiver {

    private static final String defaultKey = StringDecoder.decode("");

    private static final List<WeakReference<PackageChangeListener>> listeners = new ArrayList<WeakReference<PackageChangeListener>>();

    public interface PackageChangeListener {

        void onPackageAdded(Context context, String packageName, int flags);

        void onPackageReplaced(Context context, String packageName, int flags);

        void onPackageRemoved(Context context, String packageName, int flags);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        boolean booleanExtra;
        int intExtra;
        Uri data = intent.getData();
        if (data == null) return;

        String pkgName = data.getSchemeSpecificPart();
        booleanExtra = intent.getBooleanExtra(StringDecoder.decode(""), false);
        String action = intent.getAction();
        intExtra = intent.getIntExtra(StringDecoder.decode(""), -1);

        if (StringDecoder.decode("").equals(action)) {
            if (!booleanExtra) {
                notifyReplaced(context, pkgName, intExtra);
            }
            PackageRetainedMonitor.recordPackageUpdate(pkgName, booleanExtra);
        } else if (StringDecoder.decode("").equals(action)) {
            if (!booleanExtra) {
                notifyRemoved(context, pkgName, intExtra);
            }
        } else if (StringDecoder.decode("").equals(action)) {
            notifyAdded(context, pkgName, intExtra);
        }

        try {
            Intent startService = new Intent(context, CommonIntentService.class);
            startService.setAction(SystemPackages.ACTION_PACKAGE_EVENT);
            startService.putExtra(StringDecoder.decode(""), intent);

            if (Build.VERSION.SDK_INT >= 26) {
                ComponentName componentName = new ComponentName(context, CommonJobService.class);
                JobScheduler jobScheduler = context.getSystemService(JobScheduler.class);
                JobInfo.Builder prefetch = new JobInfo.Builder(1, componentName);

                Bundle bundle = new Bundle();
                bundle.putParcelable(StringDecoder.decode(""), startService);

                JobInfo jobInfo = prefetch.setMinimumLatency(0L)
                        .setOverrideDeadline(60000L)
                        .setTransientExtras(bundle)
                        .build();
                jobScheduler.schedule(jobInfo);
            } else {
                context.startService(startService);
            }
        } catch (Exception e) {

        }
    }

    private static void notifyAdded(Context context, String pkgName, int intExtra) {
        WeakReference<PackageChangeListener>[] listeners;
        synchronized (PackageChangeReceiver.listeners) {
            int size = PackageChangeReceiver.listeners.size();
            listeners = new WeakReference[size];
            PackageChangeReceiver.listeners.toArray(listeners);
        }

        for (int i = 0; i < listeners.length; i++) {
            PackageChangeListener changeListener = listeners[i].get();
            if (changeListener != null) {
                changeListener.onPackageAdded(context, pkgName, intExtra);
            }
        }
    }

    private static void notifyRemoved(Context context, String pkgName, int intExtra) {
        WeakReference<PackageChangeListener>[] listeners;
        synchronized (PackageChangeReceiver.listeners) {
            int size = PackageChangeReceiver.listeners.size();
            listeners = new WeakReference[size];
            PackageChangeReceiver.listeners.toArray(listeners);
        }

        for (int i = 0; i < listeners.length; i++) {
            PackageChangeListener changeListener = listeners[i].get();
            if (changeListener != null) {
                changeListener.onPackageRemoved(context, pkgName, intExtra);
            }
        }
    }

    private static void notifyReplaced(Context context, String pkgName, int intExtra) {
        WeakReference<PackageChangeListener>[] listeners;
        synchronized (PackageChangeReceiver.listeners) {
            int size = PackageChangeReceiver.listeners.size();
            listeners = new WeakReference[size];
            PackageChangeReceiver.listeners.toArray(listeners);
        }

        for (int i = 0; i < listeners.length; i++) {
            PackageChangeListener changeListener = listeners[i].get();
            if (changeListener != null) {
                changeListener.onPackageReplaced(context, pkgName, intExtra);
            }
        }
    }

    private static void cleanPackage(Context context, String str, int i) {
        AppMemoryManager.notifyPackageChanged(str);
    }

    public static void dispatchPackageEvent(Context context, Intent intent) {
        Intent intent2 = (Intent) intent.getParcelableExtra(StringDecoder.decode(""));
        String action = intent2.getAction();
        boolean equalsIgnoreCase = intent2.getBooleanExtra(StringDecoder.decode(""), false);
        int intExtra = intent2.getIntExtra(StringDecoder.decode(""), -1);
        String schemeSpecificPart = URI.create(intent2.getDataString()).getSchemeSpecificPart();
        if (StringDecoder.decode("").equals(action) && !equalsIgnoreCase) {
            cleanPackage(context, schemeSpecificPart, intExtra);
        } else if (StringDecoder.decode("").equals(action) && !equalsIgnoreCase) {
            handlePackageUpdate(context, schemeSpecificPart, intExtra);
        } else if (StringDecoder.decode("").equals(action)) {
            ignorePackageEvent(context, schemeSpecificPart, intExtra);
        }
    }

    private static void handlePackageUpdate(Context context, String packageName, int userId) {
        AppMemoryManager.initialize();
        AppMemoryManager.getInstance(context).refreshPackage(context, packageName);
    }

    private static void ignorePackageEvent(Context context, String str, int i) {
    }

    public static void addListener(PackageChangeListener packageChangeListener) {
        if (packageChangeListener == null) {
            return;
        }
        boolean contained;
        synchronized (listeners) {
            Iterator<WeakReference<PackageChangeListener>> it = listeners.iterator();
            contained = false;
            while (it.hasNext()) {
                PackageChangeListener changeListener = it.next().get();
                if (changeListener == null) {
                    it.remove();
                } else if (changeListener == packageChangeListener) {
                    contained = true;
                }
            }
            if (!contained) {
                listeners.add(new WeakReference<>(packageChangeListener));
            }
        }
    }

    public static void removeListener(PackageChangeListener pkgCallback) {
        if (pkgCallback == null) {
            return;
        }
        synchronized (listeners) {
            Iterator<WeakReference<PackageChangeListener>> iterator = listeners.iterator();
            while (iterator.hasNext()) {
                PackageChangeListener next = iterator.next().get();
                if (next == null || next == pkgCallback) {
                    iterator.remove();
                }
            }
        }
    }
}
