/*
 * Collects hardware facts on request: CPU data from /proc, /sys and Build, memory from
 * ActivityManager, storage from StatFs, and sensors and features from system services. Nothing is
 * cached, so each getter reads its source again on every call. One shared instance is created
 * lazily and keeps only the application context.
 */
package app.ad;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.hardware.SensorManager;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Reads the device's CPU, memory, storage, sensor and root facts.
 */
public class DeviceInfoManager {
    private static DeviceInfoManager instance;
    private final Context context;

    private DeviceInfoManager(Context context) {
        // Keeps the application context so the shared instance never holds an Activity alive; the
        // context of the first getInstance call decides it.
        this.context = context.getApplicationContext();
    }

    /**
     * Synchronized so that two threads on first use cannot each create an instance; later contexts
     * are ignored.
     */
    public static synchronized DeviceInfoManager getInstance(Context context) {
        if (instance == null) {
            instance = new DeviceInfoManager(context);
        }
        return instance;
    }

    /** The "key: value" lines of /proc/cpuinfo, plus the core count under "cores". */
    public Map<String, String> getCpuInfo() {
        Map<String, String> info = new LinkedHashMap<>();
        try (BufferedReader reader = new BufferedReader(new FileReader("/proc/cpuinfo"))) {
            String line;
            while ((line = reader.readLine()) != null) {
                // Lines without a colon, or with the colon first, are skipped. On multi-core
                // devices the per-processor blocks repeat keys such as "processor", so the last
                // block's values win, while LinkedHashMap keeps each key at its first position.
                int colon = line.indexOf(':');
                if (colon > 0) {
                    info.put(line.substring(0, colon).trim(), line.substring(colon + 1).trim());
                }
            }
        } catch (IOException ignored) {
        }
        // Put last, so it replaces any "cores" key read from the file; after a read failure it is
        // the only entry.
        info.put("cores", String.valueOf(Runtime.getRuntime().availableProcessors()));
        return info;
    }

    public String getCpuDescription() {
        return Build.HARDWARE;
    }

    /** The highest clock of cpu0, e.g. "2.2 GHz"; empty when unknown. */
    public String getCpuFrequency() {
        try (BufferedReader reader = new BufferedReader(new FileReader("/sys/devices/system/cpu/cpu0/cpufreq/cpuinfo_max_freq"))) {
            // The file holds kHz: 2208000 / 1000000 = 2.208, printed as "2.2 GHz". An empty file
            // makes readLine return null, which is caught as NullPointerException.
            long khz = Long.parseLong(reader.readLine().trim());
            return String.format(Locale.ENGLISH, "%.1f GHz", khz / 1000000f);
        } catch (IOException | NumberFormatException | NullPointerException e) {
            return "";
        }
    }

    public String getCpuDetails() {
        return Build.SUPPORTED_ABIS.length > 0 ? Build.SUPPORTED_ABIS[0] : "";
    }

    /**
     * True when an su binary exists in any of the four directories; only its presence is checked.
     */
    public boolean isRooted() {
        for (String dir : new String[]{"/system/bin/", "/system/xbin/", "/sbin/", "/su/bin/"}) {
            if (new File(dir, "su").exists()) {
                return true;
            }
        }
        return false;
    }

    public boolean isSensorSupported(int type) {
        SensorManager manager = context.getSystemService(SensorManager.class);
        return manager != null && manager.getDefaultSensor(type) != null;
    }

    private ActivityManager.MemoryInfo memoryInfo() {
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        context.getSystemService(ActivityManager.class).getMemoryInfo(info);
        return info;
    }

    public long getTotalMemory() {
        return memoryInfo().totalMem;
    }

    public long getAvailableMemory() {
        return memoryInfo().availMem;
    }

    /** Used share of the memory, 0..1. */
    public float getMemoryUsage() {
        ActivityManager.MemoryInfo info = memoryInfo();
        // A total of 4 GB with 1 GB available gives 0.75; a zero total returns 0 instead of
        // dividing by zero.
        return info.totalMem == 0 ? 0f : (float) (info.totalMem - info.availMem) / info.totalMem;
    }

    /** Bytes of the external storage: {total, free, used}. */
    public long[] getStorageSizes() {
        StatFs stat = new StatFs(Environment.getExternalStorageDirectory().getPath());
        long total = stat.getTotalBytes();
        // Available bytes are what apps may use, so used = total - available also counts blocks
        // reserved from apps.
        long free = stat.getAvailableBytes();
        return new long[]{total, free, total - free};
    }

    /**
     * Uses the passed context, not the stored one.
     */
    public boolean isMultiTouchSupported(Context context) {
        return context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_TOUCHSCREEN_MULTITOUCH);
    }
}
