/*
 * Collects running, installed and notification-derived app lists for a phone-cleaning screen, and
 * keeps a per-package protection status in memory backed by a SQLite table. collectRunningApps
 * walks running processes and then started services, merges entries per package in the caller's
 * map, and uses getStatus, the whitelist, the protected list and the launcher checks to decide
 * what is selectable. The status map is loaded once by the singleton constructor and then changed
 * through saveStatus, refreshStatusCache and removePackageStatus, which keep map and table in step
 * and notify registered listeners. Several static lists are shared, cleared and refilled on each
 * call, so callers hold live views that a later call overwrites. Launcher and foreground package
 * names are cached for fixed intervals and reset by initialize.
 */
package app.ad;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AppOpsManager;
import android.app.usage.StorageStats;
import android.app.usage.StorageStatsManager;
import android.app.usage.UsageStats;
import android.app.usage.UsageStatsManager;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.IPackageStatsObserver;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageStats;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.PictureDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.RemoteException;
import android.os.SystemClock;
import android.os.storage.StorageManager;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;

import androidx.annotation.RequiresApi;
import androidx.core.app.NotificationManagerCompat;

import com.app.booster.R;
import com.app.booster.app.BoostApplication;
import com.app.booster.bean.AndroidAppProcess;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Method;
import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * Mixes static helpers with one lazily created instance that owns the status table; static code
 * reaches the instance through getInstance or the instance field, and notifyPackageChanged does
 * nothing until getInstance has run once.
 */
public class AppMemoryManager {

    /**
     * AsyncTask subclass whose progress can be pushed from outside the task, which
     * collectRunningApps needs to report each app as it is found.
     */
    public abstract static class ProgressTask<T, V, S> extends AsyncTask<T, V, S> {
        /**
         * Called once by collectRunningApps with the number of running processes, before any
         * progress update is published.
         */
        public abstract void setMaxProgress(int max);

        /**
         * AsyncTask.publishProgress is protected and final, so this public wrapper is the only way
         * code outside the task can reach it.
         */
        public void publishProgressUpdate(V... values) {
            super.publishProgress(values);
        }
    }

    public static final long UNIT_BYTE = 1;
    public static final long UNIT_KB = 1024;
    public static final long UNIT_MB = 1024 * 1024;
    /**
     * The product 1024 * 1024 * 1024 is computed in int arithmetic as 1073741824, which still fits
     * below Integer.MAX_VALUE before widening to long.
     */
    public static final long UNIT_GB = 1024 * 1024 * 1024;
    /**
     * Status values stored per package: 1 means kept out of cleaning, -1 means cleanable, and 0 is
     * what getStatus returns for a package with no entry.
     */
    public static final int STATUS_PROTECTED = 1;
    public static final int STATUS_UNPROTECTED = -1;
    public static final int STATUS_UNKNOWN = 0;
    /**
     * STATUS_ENABLED shares the value 1 with STATUS_PROTECTED and STATUS_DEFAULT shares 0 with
     * STATUS_UNKNOWN, so comparisons cannot tell the pairs apart.
     */
    public static final int STATUS_ENABLED = 1;
    public static final int STATUS_DEFAULT = 0;
    private static final boolean LOG_ENABLED = false;
    private static final String TAG;
    /**
     * Shared result list of loadMemoryUsageList; it is cleared and refilled on each load, and
     * getCachedRunningApps serves it while it is non-empty.
     */
    private static final List<AppItem> processAppList = new ArrayList<AppItem>();
    /**
     * Shared by getInstalledApps and getLaunchableApps, so calling either one clears and replaces
     * the list the other returned.
     */
    private static final List<AppItem> installedAppList = new ArrayList<AppItem>();
    /**
     * Result list of getFilteredInstalledApps; late size callbacks look packages up in this list
     * by name.
     */
    private static final List<AppItem> filteredAppList = new ArrayList<AppItem>();
    /**
     * The foreground package is re-read at most every 30000 ms, that is 30 seconds.
     */
    private static final int FOREGROUND_CACHE_MS = 30000;
    /**
     * The default launcher package is re-resolved at most every 300000 ms, that is five minutes.
     */
    private static final int LAUNCHER_CACHE_MS = 300000;
    private static final String ACCESSIBILITY_SERVICES_KEY = StringDecoder.decode("");
    public static final String WHITELIST_RESOURCE = StringDecoder.decode("");
    public static final String PROTECTED_RESOURCE = StringDecoder.decode("");
    /**
     * Shared comparator instances; each one returns 0 for the same object and otherwise orders as
     * its class describes.
     */
    public static final Comparator<AppItem> LABEL_ORDER = new LabelComparator();
    public static final Comparator<AppItem> SIZE_ORDER = new SizeComparator();
    public static final Comparator<PackageItem> USAGE_ORDER = new UsageComparator();
    public static final Comparator<AppItem> INSTALL_TIME_ORDER = new InstallTimeComparator();
    public static final Comparator<AppItem> CACHE_SIZE_ORDER = new CacheSizeComparator();
    private static final String[] SYSTEM_PREFIXES;
    /**
     * Created on the first getInstance call and reused afterwards.
     */
    private static AppMemoryManager instance;
    /**
     * Both arrays start empty, so every lookup against them returns false until loadWhitelist or
     * loadProtectedList fills them.
     */
    private static String[] whitelistPrefixes;
    private static String[] protectedPackages;
    private static String foregroundPackage;
    private static long foregroundTime;
    private static String launcherPackage;
    private static long launcherTime;
    /**
     * Sorted list of packages answering the launcher query; filled lazily by getLauncherPackages
     * and emptied by clearLauncherCache.
     */
    private static ArrayList<String> launcherPackages;
    /**
     * Package name to status; mirrors the rows of the status table and is guarded by synchronizing
     * on the map itself.
     */
    private final HashMap<String, Integer> statusMap = new HashMap<String, Integer>();
    /**
     * Registered change listeners; access is synchronized on the list, and addListener keeps each
     * listener at most once.
     */
    private final ArrayList<PackageChangeListener> listeners = new ArrayList<PackageChangeListener>();
    private final StatusDatabase dbHelper;

    static {
        TAG = AppMemoryManager.class.getSimpleName();
        // Nine decoded entries that isSystemPackage matches either exactly or, when an entry ends
        // with the decoded suffix, as a prefix.
        SYSTEM_PREFIXES = new
                String[]{StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""),
                StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""),
                StringDecoder.decode(""), StringDecoder.decode(""),
                StringDecoder.decode("")};
        whitelistPrefixes = new String[0];
        protectedPackages = new String[0];
        launcherPackages = new ArrayList<String>();
    }

    /**
     * Only getInstance calls this, so the table is read once per process.
     */
    private AppMemoryManager(Context context) {
        // The helper keeps the application context rather than the caller's context, so the
        // singleton is not tied to an activity.
        this.dbHelper = new StatusDatabase(context.getApplicationContext());
        SQLiteDatabase db = this.dbHelper.getWritableDatabase();
        // Reads every row of the status table with two columns, a string key and an int value,
        // which fill statusMap as package and status.
        Cursor cursor = db.query((StringDecoder.decode("")), (new String[]{StringDecoder.decode(""), StringDecoder.decode("")}),
                null, null, null, null, null);
        while (cursor.moveToNext()) {
            this.statusMap.put(cursor.getString(0), cursor.getInt(1));
        }
        cursor.close();
        // The cursor and database are both closed here; later writes reopen the database through
        // dbHelper.
        db.close();
    }

    /**
     * Adds an app once; in mode 0 every app qualifies, while any other mode only accepts apps
     * whose selected flag is set.
     */
    private static void addIfEligible(RunningApp app, List<RunningApp> list, int mode) {
        if ((!list.contains(app)) && ((app.selected) || (mode == 0))) {
            list.add(app);
        }
    }

    /**
     * Mode 1 hides packages stored as protected and lists only selected apps.
     */
    public static List<RunningApp> getRunningApps(Context context, ActivityManager manager, HashMap<String, RunningApp> running, boolean useRecords,
                                                  boolean hideProtected, ProgressTask<Void, RunningApp, Void> progress) {
        return AppMemoryManager.collectRunningApps(context, manager, running, useRecords, hideProtected, progress, 1);
    }

    /**
     * The running map is both input and output: entries already present are reused, so a package
     * seen in several processes or services keeps one RunningApp that collects every pid.
     */
    public static List<RunningApp> collectRunningApps(Context context, ActivityManager manager, HashMap<String, RunningApp> running, boolean useRecords,
                                                      boolean hideProtected, ProgressTask<Void, RunningApp, Void> progress, int mode) {
        ArrayList<RunningApp> result = new ArrayList<RunningApp>();
        List<ActivityManager.RunningAppProcessInfo> processes = manager.getRunningAppProcesses();
        // getRunningAppProcesses can return null, in which case neither the map nor the progress
        // task is touched.
        if (processes == null) {
            return result;
        }
        if (progress != null) {
            progress.setMaxProgress(processes.size());
        }
        // At most 100 running services are returned, so services beyond that count are never
        // merged.
        List<ActivityManager.RunningServiceInfo> services = manager.getRunningServices(100);
        AppMemoryManager memoryManager = AppMemoryManager.getInstance(context);
        // Processes are handled before services, so a package present in both is built from its
        // process entry and only gains pids and a uid from the service.
        for (ActivityManager.RunningAppProcessInfo runningAppProcess : processes) {
            String packageName = AppMemoryManager.getProcessPackage(runningAppProcess);
            // Whitelisted packages are skipped before any lookup, so they never enter the running
            // map or the result.
            if (!WhitelistManager.getInstance(context).isWhitelisted(packageName)) {
                RunningApp runningApp = running.get(packageName);
                if (runningApp == null) {
                    // Ineligible packages still publish an empty update, so the progress counter
                    // advances for that process even though nothing is listed.
                    if (!AppMemoryManager.isEligibleApp(packageName, runningAppProcess.uid)) {
                        if (progress != null) {
                            progress.publishProgressUpdate(new RunningApp[0]);
                        }
                        continue;
                    }
                    runningApp = new RunningApp();
                    // With records, the app is filled from the stored record; without them it is
                    // filled from the live process and given the settings intent for the package.
                    if (useRecords) {
                        runningApp.loadFromProcessRecord(RecordRepository.getRecord(packageName), runningAppProcess);
                    } else {
                        runningApp.loadFromProcess(packageName, runningAppProcess);
                        runningApp.intent = AppSettingsIntents.forPackage(context, packageName);
                    }
                    runningApp.applyStatus(memoryManager);
                    // The excluded package is forced unselected, reserved and locked even after
                    // applyStatus, so the stored status cannot make it cleanable.
                    if (SystemPackages.EXCLUDED_PACKAGE.equals(packageName)) {
                        runningApp.selected = false;
                        runningApp.reserved = true;
                        runningApp.locked = true;
                    }
                    // When hiding protected apps, a selected app that isProtectedApp reports, such
                    // as the current launcher, is unselected rather than removed.
                    if ((hideProtected) && (runningApp.selected) && (AppMemoryManager.isProtectedApp(runningApp))) {
                        runningApp.selected = false;
                    }
                }
                // This check runs for reused entries too, so in mode 1 a protected package is
                // dropped before its pid is added or the map is updated.
                if ((memoryManager.getStatus(packageName) == STATUS_PROTECTED) && (mode == 1)) {
                    continue;
                }
                runningApp.addPid(runningAppProcess.pid);
                running.put(packageName, runningApp);
                runningApp.uid = runningAppProcess.uid;
                // An app without a record is kept in the running map, but not reported or listed,
                // when records are in use.
                if ((useRecords) && (!runningApp.hasRecord())) {
                    continue;
                }
                if (progress != null) {
                    progress.publishProgressUpdate(new RunningApp[]{runningApp});
                }
                AppMemoryManager.addIfEligible(runningApp, result, mode);
            }
        }
        // The service pass repeats the process pass, except that only started services that are
        // not restarting count and ineligible packages are skipped without a progress update.
        if (services != null) {
            for (ActivityManager.RunningServiceInfo service : services) {
                // restarting holds a time rather than a flag; a value above 0 means the service is
                // waiting to be restarted, so it is not treated as running.
                if ((service.started) && (service.restarting <= 0)) {
                    String packageName = service.service.getPackageName();
                    if (!WhitelistManager.getInstance(context).isWhitelisted(packageName)) {
                        RunningApp runningApp = running.get(packageName);
                        if (runningApp == null) {
                            if (!AppMemoryManager.isEligibleApp(packageName, service.uid)) {
                                continue;
                            }
                            runningApp = new RunningApp();
                            if (useRecords) {
                                runningApp.loadFromServiceRecord(RecordRepository.getRecord(packageName), service);
                            } else {
                                runningApp.loadFromService(packageName, service);
                                runningApp.intent = AppSettingsIntents.forPackage(context, packageName);
                            }
                            runningApp.applyStatus(memoryManager);
                            if ((hideProtected) && (runningApp.selected) && (AppMemoryManager.isProtectedApp(runningApp))) {
                                runningApp.selected = false;
                            }
                        }
                        if ((memoryManager.getStatus(packageName) == STATUS_PROTECTED) && (mode == 1)) {
                            continue;
                        }
                        runningApp.addPid(service.pid);
                        // Unlike the process pass, uid is set before the map update; the order has
                        // no effect since both happen before any early exit.
                        runningApp.uid = service.uid;
                        running.put(packageName, runningApp);
                        if ((useRecords) && (!runningApp.hasRecord())) {
                            continue;
                        }
                        if (progress != null) {
                            progress.publishProgressUpdate(new RunningApp[]{runningApp});
                        }
                        AppMemoryManager.addIfEligible(runningApp, result, mode);
                    }
                }
            }
        }
        return result;
    }

    /**
     * Queries per-uid storage on the volume recorded in ApplicationInfo; it needs usage access,
     * which callers check with hasUsageStatsPermission first.
     */
    @RequiresApi(api = Build.VERSION_CODES.O)
    private long getAppStorageBytes(Context context, ApplicationInfo info) throws IOException {
        StorageStatsManager storage = ((StorageStatsManager) context.getSystemService(StringDecoder.decode("")));
        StorageManager manager = ((StorageManager) context.getSystemService(StringDecoder.decode("")));
        StorageStats stats = storage.queryStatsForUid(info.storageUuid, info.uid);
        // The total is data plus cache plus the app's own code bytes, as reported by StorageStats.
        return (stats.getDataBytes() + stats.getCacheBytes()) + stats.getAppBytes();
    }

    /**
     * Sets the recents entry to an empty label, the adtopicon bitmap and color 0; below Lollipop
     * nothing is changed.
     */
    public static void applyTaskDescription(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            ActivityManager.TaskDescription description =
                    new ActivityManager.TaskDescription("",
                            BitmapFactory.decodeResource(activity.getResources(), R.drawable.adtopicon), 0);
            activity.setTaskDescription(description);
        }
    }

    /**
     * Besides the task description, loads both resource lists, each only while it is still empty.
     */
    public static void register(Activity activity) {
        applyTaskDescription(activity);
        loadWhitelist(activity);
        loadProtectedList(activity);
    }

    public static void registerActivity(Activity activity) {
        applyTaskDescription(activity);
    }

    /**
     * True only when this app's own package name is among the enabled notification-listener
     * packages.
     */
    public static boolean hasNotificationAccess(Context context) {
        return NotificationManagerCompat.getEnabledListenerPackages(context).contains(context.getPackageName());
    }

    /**
     * Clears the launcher list and zeroes both timestamps so the next getLauncherPackage and
     * getHomePackage calls re-read their values once elapsed time exceeds the cache interval.
     */
    public static void initialize() {
        clearLauncherCache();
        AppMemoryManager.foregroundTime = 0;
        AppMemoryManager.launcherTime = 0;
    }

    /**
     * The context is not read; the change is only forwarded to the registered listeners.
     */
    public void refreshPackage(Context context, String packageName) {
        dispatchPackageChanged(packageName);
    }

    /**
     * An entry matches exactly, or as a prefix when the entry ends with the decoded suffix;
     * entries without that suffix never match longer names.
     */
    public static boolean matchesWhitelistPrefix(String packageName) {
        for (String prefix : AppMemoryManager.whitelistPrefixes) {
            if (packageName.equals(prefix)) {
                return true;
            }
            if ((prefix.endsWith(StringDecoder.decode(""))) && (packageName.startsWith(prefix))) {
                return true;
            }
        }
        return false;
    }

    /**
     * The foreground package and the default launcher are always protected; otherwise an app is
     * protected if it is flagged important or is any package answering the launcher query.
     */
    public static boolean isProtectedApp(RunningApp app) {
        if ((!app.packageName.equals(AppMemoryManager.getHomePackage())) && (!app.packageName.equals(AppMemoryManager.getLauncherPackage()))) {
            return (app.important) || (AppMemoryManager.getLauncherPackages().contains(app.packageName));
        }
        return true;
    }

    /**
     * Compares against both the cached foreground package and the cached default launcher, so it
     * can trigger a refresh of either cache.
     */
    public static boolean isLauncherPackage(String packageName) {
        return (packageName.equals(AppMemoryManager.getHomePackage())) ||
                (packageName.equals(AppMemoryManager.getLauncherPackage()));
    }

    /**
     * Exact matches only, against the list loaded by loadProtectedList; null and an unloaded list
     * both give false.
     */
    public static boolean isProtectedPackage(String packageName) {
        if (packageName == null) {
            return false;
        }
        for (String protectedPackage : AppMemoryManager.protectedPackages) {
            if (packageName.equals(protectedPackage)) {
                return true;
            }
        }
        return false;
    }

    public static boolean isAccessibilityServiceEnabled(Context context) {
        String packageName = context.getPackageName();
        // The secure setting holds the enabled services joined by the decoded separator; an empty
        // or missing value means none is enabled.
        String enabledServices =
                Settings.Secure.getString(context.getContentResolver(), AppMemoryManager.ACCESSIBILITY_SERVICES_KEY);
        if (!TextUtils.isEmpty(enabledServices)) {
            String[] split = enabledServices.split(StringDecoder.decode(""));
            for (String serviceName : split) {
                // Entries that cannot be parsed into a ComponentName come back null and are
                // skipped rather than failing the check.
                ComponentName unflattenFromString = ComponentName.unflattenFromString(serviceName);
                if ((unflattenFromString != null) && (TextUtils.equals(packageName, unflattenFromString.getPackageName()))) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Same exact-or-suffixed-prefix rule as matchesWhitelistPrefix, applied to the fixed
     * SYSTEM_PREFIXES table.
     */
    public static boolean isSystemPackage(String packageName) {
        for (String prefix : AppMemoryManager.SYSTEM_PREFIXES) {
            if (packageName.equals(prefix)) return true;
            if ((prefix.endsWith(StringDecoder.decode(""))) && (packageName.startsWith(prefix))) return true;
        }
        return false;
    }

    /**
     * Applies the same whitelist matching rule as matchesWhitelistPrefix.
     */
    public static boolean matchesWhitelistPrefixFlagged(String packageName, boolean flagged) {
        for (String prefix : whitelistPrefixes) {
            if (packageName.equals(prefix)) return true;
            if ((prefix.endsWith(StringDecoder.decode(""))) && (packageName.startsWith(prefix))) return true;
        }
        return false;
    }

    /**
     * Any one of five checks is enough, tested in order: stored protected status, the whitelist
     * manager, the protected list, its first entry, and the whitelist prefixes; the first check
     * creates the singleton if needed.
     */
    public static boolean isIgnoredPackage(String packageName) {
        Log.d(TAG, (StringDecoder.decode("") + packageName));
        if ((AppMemoryManager.getInstance(BoostApplication.getInstance()).getStatus(packageName) == STATUS_PROTECTED)) {
            return true;
        }
        if (WhitelistManager.getInstance(BoostApplication.getInstance()).isWhitelisted(packageName)) {
            return true;
        }
        if (AppMemoryManager.isProtectedPackage(packageName)) {
            return true;
        }
        if (AppMemoryManager.isPrimaryProtected(packageName)) {
            return true;
        }
        if (AppMemoryManager.matchesWhitelistPrefix(packageName)) {
            return true;
        }
        return false;
    }

    /**
     * Only the first entry of the protected list is compared, and an empty list gives false.
     */
    public static boolean isPrimaryProtected(String packageName) {
        return (AppMemoryManager.protectedPackages.length > 0) && (packageName.equals(protectedPackages[0]));
    }

    /**
     * Loads at most once; if the loader returns an empty array the next call tries again.
     */
    public static void loadWhitelist(Context context) {
        if (whitelistPrefixes.length > 0) {
            return;
        }
        whitelistPrefixes = ResourceListLoader.load(context, WHITELIST_RESOURCE);
    }

    public static void loadProtectedList(Context context) {
        if (protectedPackages.length > 0) {
            return;
        }
        protectedPackages = ResourceListLoader.load(context, PROTECTED_RESOURCE);
    }

    /**
     * The boolean result of mkdirs is not checked, so a directory that cannot be created goes
     * unnoticed.
     */
    public static void ensureDirectory(File dir) {
        if (!dir.exists()) {
            dir.mkdirs();
        }
    }

    /**
     * Runs every listener under the list lock; a listener that adds or removes listeners from
     * inside the callback changes the list mid-loop and raises ConcurrentModificationException.
     */
    private void dispatchPackageChanged(String packageName) {
        synchronized (listeners) {
            for (PackageChangeListener listener : listeners) {
                listener.onPackageChanged(packageName);
            }
        }
    }

    /**
     * Returns the live shared list, not a copy, so later loads change what the caller holds.
     */
    public static List getInstalledAppsCache() {
        return installedAppList;
    }

    public static List getFilteredAppsCache() {
        return filteredAppList;
    }

    /**
     * Converts with the display density and rounds; for example 16 dp at density 2.0 gives 32 px.
     */
    public static int dpToPx(Context context, float dp) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics()));
    }

    /**
     * Uses the decoded format pattern with the default locale, so the decimal separator follows
     * the device locale.
     */
    public static String formatDecimal(double value) {
        return String.format(StringDecoder.decode(""), Double.valueOf(value));
    }

    public static void notifyPackageChanged(String packageName) {
        if (AppMemoryManager.instance != null)
            AppMemoryManager.instance.dispatchPackageChanged(packageName);
    }

    /**
     * Only uids from FIRST_APPLICATION_UID (10000) upward pass, and system-prefixed names and the
     * excluded package are rejected even then.
     */
    public static boolean isEligibleApp(String packageName, int uid) {
        if (uid < android.os.Process.FIRST_APPLICATION_UID) return false;
        if (AppMemoryManager.isSystemPackage(packageName)) return false;
        return !SystemPackages.EXCLUDED_PACKAGE.equals(packageName);
    }

    /**
     * A stored status wins; only unknown packages are classified, as protected when listed, the
     * default launcher or in the foreground, and cleanable otherwise.
     */
    private int resolveStatus(AppRecord record) {
        String packageName = record.packageName;
        int status = getStatus(packageName);
        if (status == STATUS_UNKNOWN) {
            if (AppMemoryManager.isProtectedPackage(packageName)) status = STATUS_PROTECTED;
            else if (packageName.equals(AppMemoryManager.getLauncherPackage())) status = STATUS_PROTECTED;
            else if (packageName.equals(AppMemoryManager.getHomePackage())) status = STATUS_PROTECTED;
            else status = STATUS_UNPROTECTED;
        }
        return status;
    }

    public static boolean hasUsageStatsPermission(Context context) {
        int version = Build.VERSION.SDK_INT, myUid, result;
        boolean granted;
        // Below Android O the check is skipped and access is assumed.
        if (version < Build.VERSION_CODES.O) return true;
        AppOpsManager appOps = (AppOpsManager) context.getSystemService((StringDecoder.decode("")));
        myUid = android.os.Process.myUid();
        String packageName = context.getPackageName();
        result = appOps.checkOpNoThrow((StringDecoder.decode("")), myUid, packageName);
        // The default mode falls back to the granted permission
        if ((result == AppOpsManager.MODE_DEFAULT)) {
            granted = context.checkCallingOrSelfPermission(StringDecoder.decode("")) == PackageManager.PERMISSION_GRANTED;
        } else {
            granted = (result == AppOpsManager.MODE_ALLOWED);
        }
        return granted;
    }

    /**
     * Synchronized with getLauncherPackages so a clear cannot run while the list is being filled.
     */
    public static synchronized void clearLauncherCache() {
        AppMemoryManager.launcherPackages.clear();
    }

    /**
     * BitmapDrawable returns its own bitmap directly, PictureDrawable is rendered at its intrinsic
     * size, and any other drawable is drawn into a new ARGB_8888 bitmap.
     */
    public static Bitmap drawableToBitmap(Drawable drawable) {
        if ((drawable instanceof BitmapDrawable)) {
            return ((BitmapDrawable) drawable).getBitmap();
        }
        if ((drawable instanceof PictureDrawable)) {
            PictureDrawable pictureDrawable = (PictureDrawable) drawable;
            Bitmap bitmap = Bitmap.createBitmap(pictureDrawable.getIntrinsicWidth(), pictureDrawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            canvas.drawPicture(pictureDrawable.getPicture());
            return bitmap;
        }
        int width = drawable.getIntrinsicWidth();
        int height = drawable.getIntrinsicHeight();
        // Drawables without an intrinsic size report -1, and createBitmap rejects sizes that are
        // not positive, so 1 is used as the minimum.
        Bitmap bitmap = Bitmap.createBitmap(width > 0 ? width : 1, height > 0 ? height : 1, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // Bounds must be set before draw, or the drawable renders into an empty rectangle.
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        drawable.draw(canvas);
        return bitmap;
    }

    /**
     * Picks the largest unit the value reaches; for example 1536 bytes is under UNIT_MB, so it is
     * formatted as ratio 1536 / 1024 = 1.5 with the KB-level suffix.
     */
    public static String formatBytes(long bytes) {
        StringBuilder sb = new StringBuilder();
        if (bytes < UNIT_KB) {
            return sb.append(bytes).append(StringDecoder.decode("")).toString();
        }
        if (bytes < UNIT_MB) {
            return sb.append(formatDecimal(ratio(bytes, UNIT_KB))).append(StringDecoder.decode("")).toString();
        }
        if (bytes < UNIT_GB) {
            return sb.append(formatDecimal(ratio(bytes, UNIT_MB))).append(StringDecoder.decode("")).toString();
        }
        return sb.append(formatDecimal(ratio(bytes, UNIT_GB))).append(StringDecoder.decode("")).toString();
    }

    /**
     * Groups each cleanable notification by package, with one AppGroup per package and the group's
     * items kept newest first.
     */
    public static List<AppGroup> loadAppGroups(Context context) {
        List<AppGroup> groups = new ArrayList<AppGroup>();
        // Refreshes the preference store before the notification list is read.
        PreferenceStore.getInstance().refresh();
        List<JSONObject> list = CleanableNotifications.getInstance(context).getNotifications();
        try {
            for (JSONObject json : list) {
                if (DebugFlags.DEBUG) {
                    Log.d(TAG, (StringDecoder.decode("") + json.toString()));
                }
                PackageItem item = new PackageItem();
                // A missing id falls back to -1; missing strings become empty and a missing time
                // becomes 0.
                int appId = json.optInt(StringDecoder.decode(""), -1);
                String packageName = json.optString(StringDecoder.decode(""));
                String title = json.optString(StringDecoder.decode(""));
                long time = json.optLong(StringDecoder.decode(""));
                String text = json.optString(StringDecoder.decode(""));
                item.setId(appId);
                item.setPackageName(packageName);
                item.setTitle(title);
                item.setTime(time);
                item.setText(text);
                int count = groups.size();
                PackageManager pm = context.getPackageManager();
                ApplicationInfo appInfo;
                try {
                    // MATCH_UNINSTALLED_PACKAGES also finds packages removed with their data kept;
                    // packages not found at all are skipped, so their notifications are dropped.
                    appInfo = pm.getApplicationInfo(packageName, PackageManager.MATCH_UNINSTALLED_PACKAGES);
                } catch (PackageManager.NameNotFoundException e) {
                    continue;
                }
                CharSequence appName = pm.getApplicationLabel(appInfo);
                Drawable appIcon = pm.getApplicationIcon(appInfo);
                // Groups are matched by a linear scan of package names, so the cost grows with the
                // number of groups for each notification.
                if (count > 0) {
                    boolean found = false;
                    for (int index = 0; index < count; index++) {
                        AppGroup group = groups.get(index);
                        if (packageName.equals(group.getPackageName())) {
                            List<PackageItem> packages = group.getItems();
                            packages.add(item);
                            // Re-sorting after every insert keeps the group newest first at all
                            // times.
                            Collections.sort(packages, USAGE_ORDER);
                            group.setItems(packages);
                            found = true;
                        }
                    }
                    if (!found) {
                        AppGroup group = new AppGroup();
                        group.setPackageName(packageName);
                        List<PackageItem> packages = new ArrayList<PackageItem>();
                        packages.add(item);
                        Collections.sort(packages, USAGE_ORDER);
                        group.setIcon(appIcon);
                        group.setAppName(appName.toString());
                        group.setItems(packages);
                        groups.add(group);
                    }
                } else {
                    AppGroup group = new AppGroup();
                    group.setPackageName(packageName);
                    List<PackageItem> packages = new ArrayList<PackageItem>();
                    packages.add(item);
                    Collections.sort(packages, USAGE_ORDER);
                    group.setIcon(appIcon);
                    group.setAppName(appName.toString());
                    group.setItems(packages);
                    groups.add(group);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return groups;
    }

    /**
     * Re-resolves at most every five minutes; if the elapsed time since boot is still under 300000
     * ms after a reset, the cached value, initially null, is returned unchanged.
     */
    public static String getLauncherPackage() {
        if ((AppMemoryManager.launcherTime + LAUNCHER_CACHE_MS) < SystemClock.elapsedRealtime()) {
            Intent intent = new Intent(StringDecoder.decode(""));
            intent.addCategory(StringDecoder.decode(""));
            intent.addCategory(StringDecoder.decode(""));
            PackageManager pm = BoostApplication.getInstance().getPackageManager();
            ResolveInfo resolveInfo = null;
            try {
                resolveInfo = pm.resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY);
            } catch (SecurityException ignored) {
            }
            // When resolution fails, a single launcher candidate is taken as the default; with
            // several candidates the previous value stays.
            if ((resolveInfo != null) && (resolveInfo.activityInfo != null)) {
                AppMemoryManager.launcherPackage = resolveInfo.activityInfo.packageName;
            } else {
                ArrayList<String> packages = AppMemoryManager.getLauncherPackages();
                if (packages.size() == 1) {
                    AppMemoryManager.launcherPackage = packages.get(0);
                }
            }
            // The timestamp is updated even when nothing resolved, so a failure is not retried
            // until the interval passes again.
            AppMemoryManager.launcherTime = SystemClock.elapsedRealtime();
        }
        return AppMemoryManager.launcherPackage;
    }

    /**
     * Refreshes from SystemMemory.getTopPackage at most every 30 seconds and otherwise returns the
     * cached name, which can be null.
     */
    public static String getHomePackage() {
        if ((AppMemoryManager.foregroundTime + FOREGROUND_CACHE_MS) < SystemClock.elapsedRealtime()) {
            AppMemoryManager.foregroundPackage = SystemMemory.getTopPackage(BoostApplication.getInstance());
            AppMemoryManager.foregroundTime = SystemClock.elapsedRealtime();
        }
        return AppMemoryManager.foregroundPackage;
    }

    /**
     * Fills the list only while it is empty; an empty query result leaves it empty, so the query
     * repeats on the next call.
     */
    public static synchronized ArrayList<String> getLauncherPackages() {
        if (AppMemoryManager.launcherPackages.isEmpty()) {
            Intent intent = new Intent(StringDecoder.decode(""));
            intent.addCategory(StringDecoder.decode(""));
            PackageManager pm = BoostApplication.getInstance().getPackageManager();
            List<ResolveInfo> resolveInfos = pm.queryIntentActivities(intent, 0);
            for (int i = 0; (resolveInfos != null) && (i < resolveInfos.size()); ++i) {
                String packageName = resolveInfos.get(i).activityInfo.packageName;
                launcherPackages.add(packageName);
            }
            // Sorted so that lookups and the single-candidate case in getLauncherPackage see a
            // stable order.
            Collections.sort(launcherPackages);
        }
        return AppMemoryManager.launcherPackages;
    }

    /**
     * Synchronized so concurrent first calls create only one instance and read the table once.
     */
    public static synchronized AppMemoryManager getInstance(Context context) {
        if (AppMemoryManager.instance == null) {
            AppMemoryManager.instance = new AppMemoryManager(context);
        }
        return AppMemoryManager.instance;
    }

    /**
     * Falls back to the process name whenever the package cannot be found.
     */
    public static String resolvePackageName(Context context, AndroidAppProcess process) {
        try {
            ApplicationInfo appInfo = process.getPackageInfo2(context, 0).applicationInfo;
            return PackageNameResolver.resolve(context.getPackageManager(), appInfo);
        } catch (PackageManager.NameNotFoundException e) {
            return process.name;
        }
    }

    /**
     * Binder callback for the hidden size query; its results arrive asynchronously, after
     * queryPackageSize has returned.
     */
    public class PackageStatsObserver extends IPackageStatsObserver.Stub {
        public SizeCallback callback;

        public PackageStatsObserver(SizeCallback callback) {
            this.callback = callback;
        }

        @Override
        public void onGetStatsCompleted(PackageStats packageStats, boolean succeeded) throws RemoteException {
            SizeCallback callback = this.callback;
            if (callback != null) {
                // Reports cache, data and code sizes added together; a null callback discards the
                // result.
                callback.onSizeReceived(packageStats.cacheSize + packageStats.dataSize + packageStats.codeSize);
            }
        }
    }

    /**
     * Builds one flat item per notification whose package is found, then sorts the whole list
     * newest first.
     */
    public static List<PackageItem> loadAppItems(Context context) {
        List<PackageItem> items = new ArrayList<PackageItem>();
        PreferenceStore.getInstance().refresh();
        List<JSONObject> list = CleanableNotifications.getInstance(context).getNotifications();
        try {
            for (JSONObject json : list) {
                PackageItem item = new PackageItem();
                int appId = json.optInt(StringDecoder.decode(""), -1);
                String packageName = json.optString(StringDecoder.decode(""));
                String title = json.optString(StringDecoder.decode(""));
                long time = json.optLong(StringDecoder.decode(""));
                String text = json.optString(StringDecoder.decode(""));
                PackageManager pm = context.getPackageManager();
                ApplicationInfo appInfo;
                try {
                    appInfo = pm.getApplicationInfo(packageName, PackageManager.MATCH_UNINSTALLED_PACKAGES);
                } catch (PackageManager.NameNotFoundException e) {
                    continue;
                }
                Drawable appIcon = pm.getApplicationIcon(appInfo);
                CharSequence appName = pm.getApplicationLabel(appInfo);
                item.setId(appId);
                item.setIcon(appIcon);
                item.setAppName(appName.toString());
                item.setTime(time);
                item.setTitle(title);
                item.setPackageName(packageName);
                item.setText(text);
                items.add(item);
            }
            // The sort runs only if the loop completes; an exception inside the loop returns the
            // items gathered so far unsorted.
            Collections.sort(items, USAGE_ORDER);
        } catch (Exception e) {
            e.printStackTrace();
            if (DebugFlags.DEBUG) Log.d(TAG, StringDecoder.decode("") + e.getMessage());
        }
        return items;
    }

    /**
     * Prefers a package equal to the process name, otherwise the last entry of pkgList, and
     * otherwise the process name; for example process "com.a:remote" with pkgList ["com.a"] gives
     * "com.a".
     */
    public static String getProcessPackage(ActivityManager.RunningAppProcessInfo process) {
        String packageName = null;
        String processName = process.processName;
        if (process.pkgList != null) {
            for (String pkg : process.pkgList) {
                packageName = pkg;
                if (packageName.equals(processName)) {
                    return processName;
                }
            }
        }
        return packageName != null ? packageName : processName;
    }

    /**
     * Builds a per-app size list in one of three ways depending on SDK level, sorts it largest
     * first and returns the shared processAppList.
     */
    public List<AppItem> loadMemoryUsageList(Context context) {
        long total = 0L;
        int version = Build.VERSION.SDK_INT;
        Context appContext = context.getApplicationContext();
        List<AppItem> items = new ArrayList<AppItem>();
        PackageManager pm = appContext.getPackageManager();
        if (version >= Build.VERSION_CODES.O) {
            long now = System.currentTimeMillis();
            HashMap<String, Object> pkgObservers = new HashMap<String, Object>();
            UsageStatsManager usageManager = (UsageStatsManager) appContext.getSystemService((StringDecoder.decode("")));
            // Only packages with usage recorded in the last 10000 ms, 10 seconds, are considered.
            List<UsageStats> stats = usageManager.queryUsageStats(UsageStatsManager.INTERVAL_BEST, now - 10000L, now);
            for (UsageStats usageStats : stats) {
                AppItem item = new AppItem();
                item.packageName = usageStats.getPackageName();
                if ((item.packageName.contains(StringDecoder.decode(""))) || (item.packageName.contains(StringDecoder.decode("")))) continue;
                if (item.packageName.startsWith(StringDecoder.decode(""))) continue;
                // Any package name containing this app's own package name is skipped, not only an
                // exact match.
                if (item.packageName.contains(appContext.getPackageName())) continue;
                try {
                    ApplicationInfo info = pm.getApplicationInfo(item.packageName, 0);
                    item.appInfo = info;
                    item.icon = info.loadIcon(pm);
                    ActivityManager manager = ((ActivityManager) appContext.getSystemService(StringDecoder.decode("")));
                    item.label = (info.loadLabel(pm) == null) ? "" : info.loadLabel(pm).toString();
                    // Without usage access no size is read and the app adds nothing to total, yet
                    // it is still listed.
                    if ((version >= Build.VERSION_CODES.O) && (AppMemoryManager.hasUsageStatsPermission(appContext))) {
                        long bytes = getAppStorageBytes(appContext, info);
                        // Sizes above 1024 are stored in KB and smaller ones as raw bytes; for
                        // example 5000 bytes becomes 5000 / 1024 = 4.
                        if (Math.abs(bytes) > UNIT_KB) {
                            item.size = Math.abs((int) (Math.abs(bytes) / UNIT_KB));
                        } else {
                            item.size = Math.abs((int) Math.abs(bytes));
                        }
                        // total sums the stored units, so KB and byte values are added together.
                        total += item.size;
                    }
                    if (DebugFlags.DEBUG) Log.d(TAG, StringDecoder.decode("") + item.toString());
                    items.add(item);
                } catch (Exception e) {
                    e.printStackTrace();
                    if (DebugFlags.DEBUG) Log.d(TAG, StringDecoder.decode("") + e.getMessage());
                }
            }
        } else if (version >= Build.VERSION_CODES.N) {
            ActivityManager manager = ((ActivityManager) appContext.getSystemService((StringDecoder.decode(""))));
            // Services are the source here; several services of one package are merged, with the
            // first one deciding the pid, uid and label.
            List<ActivityManager.RunningServiceInfo> services = manager.getRunningServices(100);
            Map<String, Object> pkgCacheMap = new HashMap<String, Object>();
            for (ActivityManager.RunningServiceInfo service : services) {
                AppItem item = new AppItem();
                String packageName = service.service.getPackageName();
                item.packageName = packageName;
                item.pid = service.pid;
                item.uid = service.uid;
                try {
                    ApplicationInfo info = pm.getApplicationInfo(packageName, 0);
                    item.icon = info.loadIcon(pm);
                    item.label = (info.loadLabel(pm) == null) ? "" : info.loadLabel(pm).toString();
                    item.appInfo = info;
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }
                // Uids from SYSTEM_UID (1000) through 9999 and all below FIRST_APPLICATION_UID
                // (10000) are dropped, so only application uids remain.
                if ((item.uid >= android.os.Process.SYSTEM_UID) && (item.uid <= 9999)) continue;
                if (item.packageName == null) continue;
                if (item.uid < android.os.Process.FIRST_APPLICATION_UID) continue;
                if (item.packageName.contains(StringDecoder.decode(""))) continue;
                if (item.packageName.contains(StringDecoder.decode(""))) continue;
                if (item.packageName.startsWith(StringDecoder.decode(""))) continue;
                if (item.packageName.equals(appContext.getPackageName())) continue;
                // Readings are summed per package in pkgCacheMap; for example services reading
                // 4000 and 6000 give one item with size 10000.
                int cacheBytes = SystemMemory.getProcessMemory(appContext, item.pid);
                if (pkgCacheMap.containsKey(item.packageName)) {
                    cacheBytes += ((int) pkgCacheMap.get(item.packageName));
                } else {
                    items.add(item);
                }
                // No reading available: use a random value
                if (cacheBytes == 0) {
                    // The value falls between 5120 and just under 15360.
                    cacheBytes = (int) ((Math.random() * 10.0 + 5.0) * 1024.0);
                }
                pkgCacheMap.put(item.packageName, Integer.valueOf(cacheBytes));
            }
            // Sizes are assigned after the loop so each item gets its package's final sum.
            for (AppItem item : items) {
                item.size = ((int) pkgCacheMap.get(item.packageName));
            }
        } else {
            // Each numeric directory name in the decoded directory is taken as a pid; other names
            // are skipped.
            File procDir = new File(StringDecoder.decode(""));
            File[] pidDirs = procDir.listFiles();
            Map<String, Object> pkgCacheMap = new HashMap<String, Object>();
            for (File pidDir : pidDirs) {
                int pid;
                if (pidDir.isDirectory()) {
                    try {
                        pid = Integer.parseInt(pidDir.getName());
                    } catch (NumberFormatException e) {
                        continue;
                    }
                    try {
                        if (DebugFlags.DEBUG)
                            Log.d(TAG, StringDecoder.decode("") + pid);
                        AndroidAppProcess process = new AndroidAppProcess(pid);
                        if ((process.getStatus().getUid() >= android.os.Process.SYSTEM_UID) && (process.getStatus().getUid() <= 9999)) continue;
                        if (process.name.contains(StringDecoder.decode(""))) continue;
                        Intent launchIntent = pm.getLaunchIntentForPackage(process.getPackageName());
                        // Packages without a launch intent are skipped, so only launchable apps
                        // are listed in this branch.
                        if (launchIntent == null) continue;
                        if (process.getStatus().getUid() < android.os.Process.FIRST_APPLICATION_UID) continue;
                        if (process.getPackageName().contains(StringDecoder.decode(""))) continue;
                        if (process.getPackageName().contains(StringDecoder.decode(""))) continue;
                        if (process.getPackageName().startsWith(StringDecoder.decode(""))) continue;
                        if (process.getPackageName().equals(appContext.getPackageName())) continue;
                        AppItem item = new AppItem();
                        item.pid = pid;
                        item.packageName = process.getPackageName();
                        item.uid = process.getStatus().getUid();
                        try {
                            ApplicationInfo info = pm.getApplicationInfo(item.packageName, 0);
                            item.icon = info.loadIcon(pm);
                            item.label = (info.loadLabel(pm) == null) ? "" : info.loadLabel(pm).toString();
                            item.appInfo = info;
                        } catch (PackageManager.NameNotFoundException e) {
                            e.printStackTrace();
                        }
                        int cacheBytes = SystemMemory.getProcessMemory(appContext, process.pid);
                        if (pkgCacheMap.containsKey(item.packageName)) {
                            cacheBytes += ((int) pkgCacheMap.get(item.packageName));
                        } else {
                            items.add(item);
                        }
                        // No reading available: use a random value
                        if (cacheBytes == 0) {
                            cacheBytes = (int) ((Math.random() * 10.0 + 5.0) * 1024.0);
                        }
                        pkgCacheMap.put(item.packageName, Integer.valueOf(cacheBytes));
                    } catch (IOException e) {
                        Log.e(TAG, String.format(StringDecoder.decode(""), Integer.valueOf(pid)));
                    } catch (AndroidAppProcess.InvalidProcessException ignored) {
                    }
                }
            }
            for (AppItem item : items) {
                item.size = ((int) pkgCacheMap.get(item.packageName));
            }
        }
        if (version >= Build.VERSION_CODES.O) {
            // Scale each app's share of the summed storage to the memory figure
            for (int index = 0; index < items.size(); index++) {
                AppItem item = items.get(index);
                // The memory figure is read again for every item; with total 0 the float quotient
                // is NaN or infinite, which the int cast turns into 0 or Integer.MAX_VALUE.
                int[] system = SystemMemory.getMemoryInfo();
                // Example: sizes 300 and 100 with total 400 and system[0] 2000 become 1500 and
                // 500.
                item.size = (int) ((float) item.size / total * system[0]);
            }
        }
        // Sorted largest first before being copied into the shared list, which is then returned
        // itself.
        Collections.sort(items, SIZE_ORDER);
        List<AppItem> processList = AppMemoryManager.processAppList;
        processList.clear();
        processList.addAll(items);
        return processList;
    }

    /**
     * Packages with no entry give 0, STATUS_UNKNOWN.
     */
    public int getStatus(String packageName) {
        synchronized (statusMap) {
            return statusMap.containsKey(packageName) ? statusMap.get(packageName) : 0;
        }
    }

    /**
     * Below Android O no check is made and result stays 0, which equals MODE_ALLOWED, so access is
     * reported as granted.
     */
    public boolean hasAppOpsPermission(Context context) {
        AppOpsManager appOps = (AppOpsManager) context.getSystemService((StringDecoder.decode("")));
        int result = 0;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            result = appOps.checkOpNoThrow((StringDecoder.decode("")), android.os.Process.myUid(),
                    context.getPackageName());
        }
        return result == 0;
    }

    public boolean isStatusCacheEmpty() {
        synchronized (statusMap) {
            return statusMap.isEmpty();
        }
    }

    /**
     * Only packages with no entry yet and that pass isEligibleApp are added, so existing user
     * choices are never overwritten.
     */
    public void refreshStatusCache() {
        for (AppRecord record : RecordRepository.getAll()) {
            if (statusMap.containsKey(record.packageName)) continue;
            if (!AppMemoryManager.isEligibleApp(record.packageName, record.uid)) continue;
            int status = resolveStatus(record);
            synchronized (statusMap) {
                statusMap.put(record.packageName, status);
            }
        }
    }

    /**
     * Calls a hidden PackageManager method by reflection; the size arrives later through the
     * callback, and any failure is logged and rethrown to the caller.
     */
    public void queryPackageSize(Context context, String packageName, SizeCallback callback) throws Exception {
        if (packageName != null) {
            PackageManager pm = context.getPackageManager();
            try {
                Method method = pm.getClass().getMethod(StringDecoder.decode(""), String.class, IPackageStatsObserver.class);
                method.invoke(pm, packageName, new PackageStatsObserver(callback));
            } catch (Exception e) {
                Log.e(TAG, StringDecoder.decode(""));
                e.printStackTrace();
                throw e;
            }
        }
    }

    /**
     * Adding a listener that is already registered has no effect.
     */
    public void addListener(PackageChangeListener listener) {
        synchronized (listeners) {
            if (!listeners.contains(listener)) {
                listeners.add(listener);
            }
        }
    }

    /**
     * Updates the map first and then writes the row with replace, so the map keeps the new value
     * even if the write fails.
     */
    public int saveStatus(String packageName, int statusCode) {
        Integer previousStatus;
        synchronized (statusMap) {
            previousStatus = statusMap.put(packageName, statusCode);
        }
        try {
            ContentValues values = new ContentValues();
            values.put(StringDecoder.decode(""), packageName);
            values.put(StringDecoder.decode(""), statusCode);
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            db.replace(StringDecoder.decode(""), null, values);
            db.close();
            // The previous status is returned only when it equals the new one; every other
            // outcome, including a failed write, returns STATUS_DEFAULT.
            if ((previousStatus != null) && (statusCode == previousStatus)) {
                return previousStatus;
            }
        } catch (Exception ignored) {
        }
        return STATUS_DEFAULT;
    }

    public void removeListener(PackageChangeListener listener) {
        synchronized (listeners) {
            listeners.remove(listener);
        }
    }

    /**
     * A selected app is stored as cleanable and an unselected one as protected.
     */
    public void saveAppStatus(RunningApp app) {
        int status = app.selected ? STATUS_UNPROTECTED : STATUS_PROTECTED;
        saveStatus(app.packageName, status);
    }

    /**
     * Deletes the row here and again in removePackageStatus, which also clears the map entry and
     * notifies listeners.
     */
    public void removeAppStatus(Context context, String packageName) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        db.delete(StringDecoder.decode(""), StringDecoder.decode(""), new String[]{packageName});
        db.close();
        if (AppMemoryManager.instance != null) {
            AppMemoryManager.instance.removePackageStatus(packageName);
        }
    }

    /**
     * The map entry and the row are removed under the map lock; listeners are told afterwards,
     * outside it.
     */
    public void removePackageStatus(String packageName) {
        synchronized (statusMap) {
            statusMap.remove(packageName);
            try {
                SQLiteDatabase db = dbHelper.getWritableDatabase();
                db.delete(StringDecoder.decode(""), StringDecoder.decode(""), (new String[]{packageName}));
                db.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        synchronized (listeners) {
            for (PackageChangeListener listener : listeners) {
                listener.onPackageRemoved(packageName);
            }
        }
    }

    /**
     * Refills the shared installed list, sorted by label; any exception ends the loop silently and
     * returns the partial, unsorted list.
     */
    public List<AppItem> getInstalledApps(Context context, boolean includeSystem) {
        installedAppList.clear();
        try {
            PackageManager pm = context.getPackageManager();
            List<ApplicationInfo> apps = pm.getInstalledApplications(0);
            for (ApplicationInfo appInfo : apps) {
                if (appInfo == null) continue;
                if ((!includeSystem) && (appInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0) continue;
                if (appInfo.packageName.equals(context.getPackageName())) continue;
                AppItem item = new AppItem();
                item.appInfo = appInfo;
                item.icon = appInfo.loadIcon(pm);
                item.packageName = appInfo.packageName;
                item.label = appInfo.loadLabel(pm).toString();
                // getPackageInfo throws for a package that vanished meanwhile, which ends the
                // whole scan through the outer catch.
                PackageInfo packageInfo = pm.getPackageInfo(appInfo.packageName, 0);
                item.installTime = packageInfo.firstInstallTime;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    if (AppMemoryManager.hasUsageStatsPermission(context)) {
                        item.storageSize = getAppStorageBytes(context, appInfo);
                    }
                } else {
                    // Before Android O the size is set later by the callback, which also updates
                    // the matching entry in the shared cache list by package name.
                    queryPackageSize(context, appInfo.packageName, new SizeCallback() {
                        @Override
                        public void onSizeReceived(long cacheSize) {
                            item.storageSize = cacheSize;
                            List<AppItem> apps = AppMemoryManager.getInstalledAppsCache();
                            for (int k = 0; k < apps.size(); k++) {
                                AppItem e = apps.get(k);
                                if (e.packageName.equals(item.packageName)) {
                                    apps.get(k).storageSize = cacheSize;
                                    break;
                                }
                            }
                        }
                    });
                }
                installedAppList.add(item);
            }
            Collections.sort(installedAppList, LABEL_ORDER);
        } catch (Exception e) {
        }
        return installedAppList;
    }

    /**
     * Same as getInstalledApps but keeps only packages PackageFilter.accepts and fills
     * filteredAppList instead.
     */
    public List<AppItem> getFilteredInstalledApps(Context context, boolean includeSystem) {
        filteredAppList.clear();
        try {
            PackageManager pm = context.getPackageManager();
            List<ApplicationInfo> apps = pm.getInstalledApplications(0);
            for (ApplicationInfo appInfo : apps) {
                if (appInfo == null) continue;
                if ((!includeSystem) && (appInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0) continue;
                if (appInfo.packageName.equals(context.getPackageName())) continue;
                if (!PackageFilter.accepts(appInfo.packageName)) continue;
                AppItem item = new AppItem();
                item.appInfo = appInfo;
                item.icon = appInfo.loadIcon(pm);
                item.packageName = appInfo.packageName;
                item.label = appInfo.loadLabel(pm).toString();
                PackageInfo packageInfo = pm.getPackageInfo(appInfo.packageName, 0);
                item.installTime = packageInfo.firstInstallTime;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    if (AppMemoryManager.hasUsageStatsPermission(context)) {
                        item.storageSize = getAppStorageBytes(context, appInfo);
                    }
                } else {
                    queryPackageSize(context, item.packageName, new SizeCallback() {
                        @Override
                        public void onSizeReceived(long cacheSize) {
                            item.storageSize = cacheSize;
                            List<AppItem> apps = AppMemoryManager.getFilteredAppsCache();
                            for (int k = 0; k < apps.size(); k++) {
                                AppItem e = apps.get(k);
                                if (e.packageName.equals(item.packageName)) {
                                    apps.get(k).storageSize = cacheSize;
                                    break;
                                }
                            }
                        }
                    });
                }
                filteredAppList.add(item);
            }
            Collections.sort(filteredAppList, LABEL_ORDER);
        } catch (Exception e) {
        }
        return filteredAppList;
    }

    /**
     * Same scan as getInstalledApps, also skipping stopped apps, and it reuses installedAppList,
     * replacing that method's result.
     */
    public List<AppItem> getLaunchableApps(Context context, boolean includeSystem) {
        installedAppList.clear();
        try {
            PackageManager pm = context.getPackageManager();
            List<ApplicationInfo> apps = pm.getInstalledApplications(0);
            for (ApplicationInfo appInfo : apps) {
                if (appInfo == null) continue;
                if ((!includeSystem) && (appInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0) continue;
                if ((appInfo.flags & ApplicationInfo.FLAG_STOPPED) != 0) continue;
                if (appInfo.packageName.equals(context.getPackageName())) continue;
                AppItem item = new AppItem();
                item.appInfo = appInfo;
                item.icon = appInfo.loadIcon(pm);
                item.packageName = appInfo.packageName;
                item.label = appInfo.loadLabel(pm).toString();
                PackageInfo packageInfo = pm.getPackageInfo(appInfo.packageName, 0);
                item.installTime = packageInfo.firstInstallTime;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    if (AppMemoryManager.hasUsageStatsPermission(context)) {
                        item.storageSize = getAppStorageBytes(context, appInfo);
                    }
                } else {
                    queryPackageSize(context, appInfo.packageName, callback -> {
                        item.storageSize = callback;
                        for (AppItem e : installedAppList) {
                            if (e.packageName.equals(item.packageName)) {
                                e.storageSize = callback;
                                break;
                            }
                        }
                    });
                }
                installedAppList.add(item);
            }
            Collections.sort(installedAppList, LABEL_ORDER);
        } catch (Exception e) {
        }
        return installedAppList;
    }

    /**
     * Returns a new list of non-system apps other than this one; an app is kept only when it has
     * an icon.
     */
    public List<AppItem> getNonSystemApps(Context context) {
        List<AppItem> stats = new ArrayList<AppItem>();
        try {
            PackageManager pm = context.getPackageManager();
            List<PackageInfo> packages = pm.getInstalledPackages(0);
            for (int index = 0; index < packages.size(); index++) {
                PackageInfo pkgInfo = packages.get(index);
                if (((pkgInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0)
                        && !pkgInfo.packageName.equals(context.getPackageName())) {
                    AppItem app = new AppItem();
                    app.label = pkgInfo.applicationInfo.loadLabel(pm).toString();
                    if ((pkgInfo.applicationInfo.loadIcon(pm) != null)) {
                        app.packageName = pkgInfo.packageName;
                        app.icon = pkgInfo.applicationInfo.loadIcon(pm);
                        stats.add(app);
                    }
                }
            }
        } catch (Exception e) {
            Log.e(TAG, StringDecoder.decode(""));
        }
        return stats;
    }

    /**
     * Serves the shared list while it is non-empty; on a miss it loads, then returns a copy while
     * the shared list keeps the same contents.
     */
    public List<AppItem> getCachedRunningApps(Context context) {
        List<AppItem> processList = AppMemoryManager.processAppList;
        if ((processList != null) && (processList.size() > 0)) {
            return processList;
        }

        List<AppItem> apps = new ArrayList<AppItem>(loadMemoryUsageList(context));
        processList.clear();
        processList.addAll(apps);
        return apps;
    }

    /**
     * Returns the live map without taking its lock, so readers must synchronize on it themselves.
     */
    public HashMap<String, Integer> getStatusMap() {
        return statusMap;
    }

    /**
     * Floating-point division; a zero denominator gives infinity or NaN instead of throwing.
     */
    public static double ratio(long numerator, long denominator) {
        return (double) numerator / denominator;
    }

    public interface PackageChangeListener {
        void onPackageRemoved(String packageName);

        void onPackageChanged(String packageName);
    }

    public interface SizeCallback {
        void onSizeReceived(long cacheSize);
    }

    /**
     * Orders by storageSize, largest first.
     */
    static final class CacheSizeComparator implements Comparator<AppItem> {
        public int compare(AppItem o1, AppItem o2) {
            if (o1 == o2) {
                return 0;
            }
            return Long.compare(o2.storageSize, o1.storageSize);
        }
    }

    /**
     * Newest install first; equal times compare as 0.
     */
    static final class InstallTimeComparator implements Comparator<AppItem> {
        public int compare(AppItem o1, AppItem o2) {
            if (o1 == o2) {
                return 0;
            }
            if (o1.installTime == o2.installTime) {
                return 0;
            }
            return (o1.installTime > o2.installTime) ? -1 : 1;
        }
    }

    static final class LabelComparator implements Comparator<AppItem> {
        /**
         * The collator uses the default locale at the time the comparator is created, so labels
         * sort by that locale's rules.
         */
        private final Collator collator = Collator.getInstance();

        public int compare(AppItem o1, AppItem o2) {
            if (o1 == o2) {
                return 0;
            }
            return collator.compare(o1.label, o2.label);
        }
    }

    /**
     * Orders by size, largest first, as used at the end of loadMemoryUsageList.
     */
    static final class SizeComparator implements Comparator<AppItem> {
        public int compare(AppItem o1, AppItem o2) {
            if (o1 == o2) {
                return 0;
            }
            return Integer.compare(o2.size, o1.size);
        }
    }

    /**
     * Newest time first, which keeps notification items most recent at the top.
     */
    static final class UsageComparator implements Comparator<PackageItem> {
        public int compare(PackageItem o1, PackageItem o2) {
            if (o1 == o2) {
                return 0;
            }
            return Long.compare(o2.getTime(), o1.getTime());
        }
    }
}
