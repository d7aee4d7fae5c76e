/*
 * Finds running launchable apps and force-stops them by package, returning memory figures and
 * counts. getRunningProcesses gathers apps through AppMemoryManager and keeps only the launchable
 * ones. The kill methods pass that list to killProcessesExcept. It skips an exclusion list, stops
 * each remaining package through ProcessUtils and posts progress to an optional callback. A static
 * whitelist serves as the exclusion list for killNonWhitelisted. Each kill path ends with a 500 ms
 * sleep, so these calls block their thread.
 */
package app.ad;

import android.app.ActivityManager;
import android.content.Context;
import android.os.SystemClock;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ProcessCleaner {

    public interface CleanCallback {
        /**
         * Receives each stopped package with the count of packages stopped so far in that call,
         * starting at 1; it is called through BackgroundManager.post.
         */
        void onProcessCleaned(String packageName, int killedCount);
    }

    private static final String allowedTag = StringDecoder.decode("");
    private static final String excludedTag = StringDecoder.decode("");

    /**
     * Static and mutable; the static initializer fills it with a single entry.
     */
    private static ArrayList<String> whitelist = new ArrayList<>();

    static {
        whitelist.add(StringDecoder.decode(""));
    }

    /**
     * Returns {first value of SystemMemory.getMemoryInfo() taken before killing, number of
     * launchable apps found}; the count includes whitelisted apps even though they are not
     * stopped.
     */
    public static int[] killNonWhitelisted(Context context) {
        int memBefore = SystemMemory.getMemoryInfo()[0];
        ArrayList<RunningApp> processes = getRunningProcesses(context, false, true);
        ArrayList<RunningApp> removed = new ArrayList<>();
        int total = processes.size();
        // Whitelisted apps are moved to the end of the list.
        for (int i = 0; i < total; i++) {
            RunningApp app = processes.get(i);
            if (whitelist.contains(app.packageName)) {
                removed.add(app);
                processes.remove(app);
                total--;
                i--;
            }
        }
        for (RunningApp app : removed) {
            processes.add(app);
        }
        // The whitelist is also passed as the exclusion list, so the apps moved to the end are
        // skipped, not stopped.
        killProcessesExcept(context, processes, null, whitelist);
        return new int[]{memBefore, processes.size()};
    }

    /**
     * The returned count covers every launchable app found, including those named in packages.
     */
    public static int[] killExcept(Context context, ArrayList<String> packages) {
        int memBefore = SystemMemory.getMemoryInfo()[0];
        ArrayList<RunningApp> processes = getRunningProcesses(context, false, true);
        killProcessesExcept(context, processes, null, packages);
        return new int[]{memBefore, processes.size()};
    }

    /**
     * Takes the first memory value minus reserve, floored at zero and then at 1024, and divides by
     * 1024, so the result is never below 1. A value of 5120 with reserve 2048 gives 3072/1024 = 3;
     * a value of 1000 with reserve 2048 gives 1024/1024 = 1.
     */
    public static int getMemoryToFreeMb(int reserve) {
        int memBefore = SystemMemory.getMemoryInfo()[0];
        if (memBefore < reserve) {
            memBefore = reserve;
        }
        int toFree = memBefore - reserve;
        return (toFree < 1024 ? 1024 : toFree) / 1024;
    }

    /**
     * useRecords is passed to AppMemoryManager.getRunningApps. Results are collected in a map
     * keyed by string, so each key yields at most one entry, and only launchable ones are kept.
     * The order follows HashMap iteration.
     */
    public static ArrayList<RunningApp> getRunningProcesses(Context context, boolean useRecords, boolean z2) {
        HashMap<String, RunningApp> running = new HashMap<>();
        AppMemoryManager.getRunningApps(context, (ActivityManager) context.getSystemService(StringDecoder.decode("")), running, useRecords, true, null);
        ArrayList<RunningApp> launchable = new ArrayList<>();
        for (RunningApp app : running.values()) {
            if (app.launchable) {
                launchable.add(app);
            }
        }
        return launchable;
    }

    public static int getRunningProcessCount(Context context) {
        // Counts the entries from ActivityManager.getRunningAppProcesses and returns 0 when it
        // gives null.
        List<ActivityManager.RunningAppProcessInfo> runningAppProcesses = ((ActivityManager) context.getSystemService(StringDecoder.decode(""))).getRunningAppProcesses();
        if (runningAppProcesses == null) {
            return 0;
        }
        return runningAppProcesses.size();
    }

    /**
     * Returns {launchable app count, summed memory}. Only each app's first pid is measured, so
     * every app must carry at least one pid or get(0) throws.
     */
    public static int[] getCleanableInfo(Context context) {
        ArrayList<RunningApp> processes = getRunningProcesses(context, false, false);
        ActivityManager activityManager = (ActivityManager) context.getSystemService(StringDecoder.decode(""));
        int totalMem = 0;
        for (RunningApp app : processes) {
            totalMem += SystemMemory.getProcessMemory(activityManager, app.pids.get(0).intValue());
        }
        return new int[]{processes.size(), totalMem};
    }

    /**
     * Stops a single package and then blocks the calling thread for 500 ms.
     */
    public static void killProcess(Context context, RunningApp app) {
        ProcessUtils.killPackage(context, app.packageName);
        SystemClock.sleep(500L);
    }

    public static void killProcesses(Context context, List<RunningApp> apps, CleanCallback callback) {
        killProcessesExcept(context, apps, callback, null);
    }

    /**
     * A null excluded list stops every app given. The count is copied into a final variable so the
     * posted Runnable keeps the value from its own iteration.
     */
    public static void killProcessesExcept(Context context, List<RunningApp> apps, CleanCallback callback, ArrayList<String> excluded) {
        int count = 0;
        for (RunningApp app : apps) {
            if (excluded == null || !excluded.contains(app.packageName)) {
                ProcessUtils.killPackage(context, app.packageName);
                count++;
                final int prog = count;
                if (callback != null) {
                    BackgroundManager.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onProcessCleaned(app.packageName, prog);
                        }
                    });
                }
            }
        }
        // One 500 ms pause after the whole loop, not one per package.
        SystemClock.sleep(500L);
    }
}
