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

        void onPackageAdded(Context context, String packageName, int userId);

        void onPackageReplaced(Context context, String packageName, int userId);

        void onPackageRemoved(Context context, String packageName, int userId);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        boolean replacing;
        int userId;
        Uri data = intent.getData();
        if (data == null) return;

        String pkgName = data.getSchemeSpecificPart();
        replacing = intent.getBooleanExtra(StringDecoder.decode(""), false);
        String action = intent.getAction();
        userId = intent.getIntExtra(StringDecoder.decode(""), -1);

        if (StringDecoder.decode("").equals(action)) {
            if (!replacing) {
                notifyReplaced(context, pkgName, userId);
            }
            PackageRetainedMonitor.recordPackageUpdate(pkgName, replacing);
        } else if (StringDecoder.decode("").equals(action)) {
            if (!replacing) {
                notifyRemoved(context, pkgName, userId);
            }
        } else if (StringDecoder.decode("").equals(action)) {
            notifyAdded(context, pkgName, userId);
        }

        try {
            Intent serviceIntent = new Intent(context, CommonIntentService.class);
            serviceIntent.setAction(SystemPackages.ACTION_PACKAGE_EVENT);
            serviceIntent.putExtra(StringDecoder.decode(""), intent);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                ComponentName componentName = new ComponentName(context, CommonJobService.class);
                JobScheduler jobScheduler = context.getSystemService(JobScheduler.class);
                JobInfo.Builder builder = new JobInfo.Builder(1, componentName);

                Bundle bundle = new Bundle();
                bundle.putParcelable(StringDecoder.decode(""), serviceIntent);

                JobInfo jobInfo = builder.setMinimumLatency(0L)
                        .setOverrideDeadline(60000L)
                        .setTransientExtras(bundle)
                        .build();
                jobScheduler.schedule(jobInfo);
            } else {
                context.startService(serviceIntent);
            }
        } catch (Exception e) {

        }
    }

    private static void notifyAdded(Context context, String pkgName, int userId) {
        WeakReference<PackageChangeListener>[] listeners;
        synchronized (PackageChangeReceiver.listeners) {
            int size = PackageChangeReceiver.listeners.size();
            listeners = new WeakReference[size];
            PackageChangeReceiver.listeners.toArray(listeners);
        }

        for (int i = 0; i < listeners.length; i++) {
            PackageChangeListener changeListener = listeners[i].get();
            if (changeListener != null) {
                changeListener.onPackageAdded(context, pkgName, userId);
            }
        }
    }

    private static void notifyRemoved(Context context, String pkgName, int userId) {
        WeakReference<PackageChangeListener>[] listeners;
        synchronized (PackageChangeReceiver.listeners) {
            int size = PackageChangeReceiver.listeners.size();
            listeners = new WeakReference[size];
            PackageChangeReceiver.listeners.toArray(listeners);
        }

        for (int i = 0; i < listeners.length; i++) {
            PackageChangeListener changeListener = listeners[i].get();
            if (changeListener != null) {
                changeListener.onPackageRemoved(context, pkgName, userId);
            }
        }
    }

    private static void notifyReplaced(Context context, String pkgName, int userId) {
        WeakReference<PackageChangeListener>[] listeners;
        synchronized (PackageChangeReceiver.listeners) {
            int size = PackageChangeReceiver.listeners.size();
            listeners = new WeakReference[size];
            PackageChangeReceiver.listeners.toArray(listeners);
        }

        for (int i = 0; i < listeners.length; i++) {
            PackageChangeListener changeListener = listeners[i].get();
            if (changeListener != null) {
                changeListener.onPackageReplaced(context, pkgName, userId);
            }
        }
    }

    private static void cleanPackage(Context context, String packageName, int userId) {
        AppMemoryManager.notifyPackageChanged(packageName);
    }

    public static void dispatchPackageEvent(Context context, Intent intent) {
        Intent packageIntent = intent.getParcelableExtra(StringDecoder.decode(""));
        String action = packageIntent.getAction();
        boolean replacing = packageIntent.getBooleanExtra(StringDecoder.decode(""), false);
        int userId = packageIntent.getIntExtra(StringDecoder.decode(""), -1);
        String packageName = URI.create(packageIntent.getDataString()).getSchemeSpecificPart();
        if (StringDecoder.decode("").equals(action) && !replacing) {
            cleanPackage(context, packageName, userId);
        } else if (StringDecoder.decode("").equals(action) && !replacing) {
            handlePackageUpdate(context, packageName, userId);
        } else if (StringDecoder.decode("").equals(action)) {
            ignorePackageEvent(context, packageName, userId);
        }
    }

    private static void handlePackageUpdate(Context context, String packageName, int userId) {
        AppMemoryManager.initialize();
        AppMemoryManager.getInstance(context).refreshPackage(context, packageName);
    }

    private static void ignorePackageEvent(Context context, String packageName, int userId) {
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
