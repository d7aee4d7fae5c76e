package app.ad;

import android.annotation.TargetApi;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Process;
import android.util.SparseArray;

import java.lang.ref.WeakReference;
import java.net.URI;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Singleton cache of installed application packages.
 *
 * The cache is filled on first use, kept up to date from package broadcasts,
 * and registered PackageListeners are notified of changes on a worker thread.
 */
public final class PackageRegistry {

    private static final String TAG = StringDecoder.decode("");
    private static final boolean DEBUG = false;

    /**
     * Event posted to the registered listeners.
     */
    public static class RegistryEvent {
        public static final int TYPE_UNKNOWN = 0;
        /** The locale has changed */
        public static final int TYPE_LOCALE = 1;
        /** A package was added to the cache */
        public static final int TYPE_ADDED = 2;
        /** A package was removed from the cache */
        public static final int TYPE_REMOVED = 3;
        /** A package was reloaded into the cache */
        public static final int TYPE_CHANGED = 4;
        /** A cached package was reset */
        public static final int TYPE_RESET = 5;
        /** Several packages became available or unavailable */
        public static final int TYPE_AVAILABILITY = 6;

        public int type;

        @Override
        public String toString() {
            return StringDecoder.decode("") + type;
        }
    }

    /**
     * Event about a single package.
     */
    public static class PackageEvent extends RegistryEvent {
        public String packageName;
        public int uid;

        public static PackageEvent create(int type, String packageName, int uid) {
            PackageEvent e = new PackageEvent();
            e.type = type;
            e.packageName = packageName;
            e.uid = uid;
            return e;
        }

        @Override
        public String toString() {
            return super.toString();
        }
    }

    /**
     * Event fired when several packages become available or unavailable at once.
     */
    public static class PackagesChangedEvent extends RegistryEvent {
        public String[] packageNames;
        public int[] uids;
        public boolean enabled;  // true = packages became available, false = unavailable

        @Override
        public String toString() {
            return super.toString();
        }
    }

    private static volatile PackageRegistry instance;

    private Context context;
    private PackageManager packageManager;
    private String ownPackageName;

    // Package cache: name → AppInfo
    private HashMap<String, AppInfo> packagesByName;

    // UID mapping for quick lookup
    private SparseArray<HashSet<String>> packageNamesByUid;
    private HashMap<String, Integer> uidByPackage;
    private HashSet<Integer> systemAppUids;

    // Listeners
    private ArrayList<ListenerRef> listeners;
    private StateListener stateListener;

    // Locale tracking
    private String locale;

    // Fallback icon
    private Drawable defaultIcon;

    // Track if registered
    private AtomicBoolean registered;

    // Worker thread for delivering events to listeners
    private HandlerThread workerThread;
    private Handler workerHandler;

    private PackageRegistry(Context context) {
        this.context = context;
        this.packageManager = context.getPackageManager();
        this.ownPackageName = context.getPackageName();
        this.registered = new AtomicBoolean(false);

        this.packagesByName = new HashMap<String, AppInfo>();
        this.packageNamesByUid = new SparseArray<HashSet<String>>();
        this.uidByPackage = new HashMap<String, Integer>();
        this.systemAppUids = new HashSet<Integer>();
        this.listeners = new ArrayList<ListenerRef>();

        // Initialize worker thread for background event processing
        this.workerThread = new HandlerThread(StringDecoder.decode(""));
        this.workerThread.start();
        this.workerHandler = new Handler(workerThread.getLooper());
    }

    /**
     * Post event to the worker thread, which hands it to the listeners.
     */
    private void postEvent(final RegistryEvent event) {
        workerHandler.post(new Runnable() {
            @Override
            public void run() {
                dispatchPostedEvent(PackageRegistry.this, event);
            }
        });
    }

    /**
     * BroadcastReceiver for package changes.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            dispatchReceive(PackageRegistry.this, context, intent);
        }
    };

    /**
     * Get singleton instance.
     *
     * @param context Any context
     * @return PackageRegistry instance
     */
    public static PackageRegistry getInstance(Context context) {
        if (instance == null) {
            synchronized (PackageRegistry.class) {
                if (instance == null) {
                    instance = new PackageRegistry(context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    /**
     * Load all installed packages into cache.
     * Lazy-loads on first query.
     */
    private void ensureLoaded() {
        if (this.packagesByName.size() == 0) {
            // First load: capture current locale
            if (this.locale == null) {
                this.locale = context.getResources().getConfiguration().locale.toString();
            }

            // Load installed packages
            List<PackageInfo> installedPackages = packageManager.getInstalledPackages(0);
            for (PackageInfo pkg : installedPackages) {
                AppInfo appInfo = new AppInfo(context, pkg);
                packagesByName.put(pkg.packageName, appInfo);
                indexPackage(pkg.packageName, appInfo, true);
            }

            // Load packages that only show up with GET_UNINSTALLED_PACKAGES (0x00002000)
            List<PackageInfo> uninstalledPackages = packageManager.getInstalledPackages(PackageManager.GET_UNINSTALLED_PACKAGES);
            for (PackageInfo pkg : uninstalledPackages) {
                if (!packagesByName.containsKey(pkg.packageName)) {
                    AppInfo appInfo = new AppInfo(context, pkg);
                    packagesByName.put(pkg.packageName, appInfo);
                    indexPackage(pkg.packageName, appInfo, true);
                }
            }
        }
    }

    /**
     * Index a package for quick UID lookup.
     * @param packageName Package name
     * @param appInfo App info
     * @param includeSystemUids If true, the UID of a system app is added to the systemAppUids set
     */
    private void indexPackage(String packageName, AppInfo appInfo, boolean includeSystemUids) {
        int uid = appInfo.getUid();
        if (uid != -1) {
            HashSet<String> names = packageNamesByUid.get(uid);
            if (names == null) {
                names = new HashSet<String>();
                packageNamesByUid.append(uid, names);
            }
            names.add(packageName);
            uidByPackage.put(packageName, uid);

            if (includeSystemUids && appInfo.isSystemApp()) {
                systemAppUids.add(uid);
            }
        }
    }

    /**
     * Register the BroadcastReceiver for package changes.
     * Only the first call registers; later calls do nothing.
     */
    @TargetApi(Build.VERSION_CODES.FROYO)
    public void register() {
        if (!registered.compareAndSet(false, true)) return;  // Already registered

        // Broadcasts carrying lists of packages
        IntentFilter mediaFilter = new IntentFilter();
        mediaFilter.addAction(StringDecoder.decode(""));
        mediaFilter.addAction(StringDecoder.decode(""));
        context.registerReceiver(receiver, mediaFilter);

        // Broadcasts about a single package, named in the intent data
        IntentFilter pkgFilter = new IntentFilter();
        pkgFilter.addAction(StringDecoder.decode(""));
        pkgFilter.addAction(StringDecoder.decode(""));
        pkgFilter.addAction(StringDecoder.decode(""));
        pkgFilter.addAction(StringDecoder.decode(""));
        pkgFilter.addDataScheme(StringDecoder.decode(""));
        context.registerReceiver(receiver, pkgFilter);
    }

    /**
     * Dispatch received broadcast to appropriate handlers.
     */
    public static void dispatchReceive(PackageRegistry instance, Context context, Intent intent) {
        instance.dispatchIntent(context, intent);
    }

    /**
     * Dispatch posted event to listeners on worker thread.
     */
    public static void dispatchPostedEvent(PackageRegistry instance, RegistryEvent event) {
        instance.notifyListeners(event);
    }

    /**
     * Internal dispatcher for received intents.
     */
    private void dispatchIntent(Context context, Intent intent) {
        String action = intent.getAction();

        if (StringDecoder.decode("").equals(action) ||
                StringDecoder.decode("").equals(action)) {
            handlePackageAvailability(context, intent);
        } else {
            String pkgName = URI.create(intent.getDataString()).getSchemeSpecificPart();
            boolean replacing = intent.getBooleanExtra(StringDecoder.decode(""), false);
            int uid = intent.getIntExtra(StringDecoder.decode(""), -1);

            if (StringDecoder.decode("").equals(action) && !replacing) {
                onPackageAdded(pkgName, uid);
            } else if (StringDecoder.decode("").equals(action) && !replacing) {
                onPackageRemoved(pkgName, uid);
            } else if (StringDecoder.decode("").equals(action)) {
                onPackageChanged(pkgName, uid);
            } else if (StringDecoder.decode("").equals(action)) {
                onPackageReset(pkgName, uid);
            }
        }
    }

    /**
     * Handle a broadcast that makes several packages available or unavailable.
     */
    @TargetApi(Build.VERSION_CODES.FROYO)
    private void handlePackageAvailability(Context context, Intent intent) {
        String[] pkgNames = intent.getStringArrayExtra(StringDecoder.decode(""));
        int[] uids = intent.getIntArrayExtra(StringDecoder.decode(""));

        if (pkgNames == null || pkgNames.length == 0 || uids == null || uids.length == 0) {
            Logger2.warn(TAG, StringDecoder.decode("") + Arrays.toString(pkgNames) + StringDecoder.decode("") + Arrays.toString(uids));
            return;
        }

        boolean available = StringDecoder.decode("").equals(intent.getAction());

        synchronized (PackageRegistry.class) {
            ensureLoaded();

            // Reload all available packages
            for (String pkg : pkgNames) {
                if (available) {
                    AppInfo info = loadPackage(pkg);
                    if (info != null) {
                        this.packagesByName.put(pkg, info);
                        this.indexPackage(pkg, info, false);
                    }
                } else {
                    AppInfo info = this.packagesByName.get(pkg);
                    if (info != null) {
                        info.enabled = false;
                    }
                }
            }
        }

        // Notify with packages changed event
        PackagesChangedEvent event = new PackagesChangedEvent();
        event.type = RegistryEvent.TYPE_AVAILABILITY;
        event.enabled = available;
        event.packageNames = pkgNames;
        event.uids = uids;
        postEvent(event);
    }

    /**
     * Handle package added event.
     */
    private void onPackageAdded(String packageName, int uid) {
        AppInfo newPkg = this.loadPackage(packageName);
        if (newPkg == null) {
            Logger2.error(TAG, StringDecoder.decode("") + packageName);
            return;
        }

        synchronized (PackageRegistry.class) {
            this.ensureLoaded();
            this.packagesByName.put(packageName, newPkg);
            this.indexPackage(packageName, newPkg, false);
        }

        // Notify listeners
        postEvent(PackageEvent.create(RegistryEvent.TYPE_ADDED, packageName, uid));
    }

    /**
     * Handle package removed event.
     */
    private void onPackageRemoved(String packageName, int uid) {
        synchronized (PackageRegistry.class) {
            this.ensureLoaded();
            this.packagesByName.remove(packageName);
            this.removeFromUid(packageName, uid);
            this.uidByPackage.remove(packageName);

            // Update state listener
            if (this.stateListener != null) {
                this.stateListener.onPackageRemoved(packageName);
            }
        }

        // Notify listeners
        postEvent(PackageEvent.create(RegistryEvent.TYPE_REMOVED, packageName, uid));
    }

    /**
     * Handle package changed event.
     */
    private void onPackageChanged(String packageName, int uid) {
        AppInfo changedPkg = this.loadPackage(packageName);
        if (changedPkg == null) {
            Logger2.error(TAG, StringDecoder.decode("") + packageName);
            return;
        }

        synchronized (PackageRegistry.class) {
            this.ensureLoaded();
            this.packagesByName.put(packageName, changedPkg);

            // Update state listener
            if (this.stateListener != null) {
                this.stateListener.onPackageChanged(packageName);
            }
        }

        // Notify listeners
        postEvent(PackageEvent.create(RegistryEvent.TYPE_CHANGED, packageName, uid));
    }

    /**
     * Reset the cached data of a package.
     */
    private void onPackageReset(String packageName, int uid) {
        AppInfo clearedPkg;
        synchronized (PackageRegistry.class) {
            this.ensureLoaded();
            clearedPkg = this.packagesByName.get(packageName);
        }

        if (clearedPkg == null) {
            Logger2.error(TAG, StringDecoder.decode("") + packageName);
            return;
        }

        clearedPkg.reset();

        // Notify listeners
        postEvent(PackageEvent.create(RegistryEvent.TYPE_RESET, packageName, uid));
    }

    /**
     * Load a single package by name.
     * Tries without flags first, then with GET_UNINSTALLED_PACKAGES.
     */
    private AppInfo loadPackage(String packageName) {
        try {
            PackageInfo pkgInfo = packageManager.getPackageInfo(packageName, 0);
            return new AppInfo(context, pkgInfo);
        } catch (PackageManager.NameNotFoundException e) {
            try {
                PackageInfo pkgInfo = packageManager.getPackageInfo(packageName, PackageManager.GET_UNINSTALLED_PACKAGES);
                return new AppInfo(context, pkgInfo);
            } catch (PackageManager.NameNotFoundException e2) {
                return null;
            }
        }
    }

    /**
     * Notify all listeners of a package event.
     */
    private void notifyListeners(RegistryEvent event) {
        ArrayList<ListenerRef> flatList = new ArrayList<ListenerRef>();

        synchronized (this.listeners) {
            int i = 0;
            while (i < this.listeners.size()) {
                ListenerRef ref = this.listeners.get(i);
                WeakReference<PackageListener> weakRef = ref.listenerRef;

                // Clear listeners that have been garbage collected
                if (weakRef.get() == null) {
                    this.listeners.remove(i);
                } else {
                    flatList.add(ref);
                    i++;
                }
            }
        }

        // Skip listeners removed meanwhile; the reference may also have been cleared since
        for (ListenerRef ref : flatList) {
            if (ref.removed) continue;

            PackageListener listener = ref.listenerRef.get();
            if (listener != null) {
                listener.onEvent(event);
            }
        }
    }

    /**
     * Remove package from UID mapping.
     */
    private void removeFromUid(String packageName, int uid) {
        HashSet<String> names = packageNamesByUid.get(uid);
        if (names != null) {
            names.remove(packageName);
        }
    }

    /**
     * Handle locale changes and let the cached packages react to them.
     */
    public void onLocaleChanged(Locale newLocale) {
        String localeStr = newLocale.toString();
        if (localeStr.equals(this.locale)) {
            return;
        }

        this.locale = localeStr;

        synchronized (PackageRegistry.class) {
            for (AppInfo pkg : this.packagesByName.values()) {
                pkg.onLocaleChanged();
            }
        }

        // Notify listeners of locale change
        RegistryEvent event = new RegistryEvent();
        event.type = RegistryEvent.TYPE_LOCALE;
        postEvent(event);
    }

    /**
     * Add a package event listener.
     *
     * @param listener Listener to add
     */
    public void addListener(PackageListener listener) {
        if (listener == null) {
            Logger2.warn(TAG, StringDecoder.decode(""));
            return;
        }

        synchronized (this.listeners) {
            // Check for duplicates
            for (ListenerRef ref : this.listeners) {
                if (ref.listenerRef.get() == listener) {
                    return;  // Already registered
                }
            }

            this.listeners.add(new ListenerRef(listener));
        }
    }

    /**
     * Remove a package event listener.
     *
     * @param listener Listener to remove
     */
    public void removeListener(PackageListener listener) {
        if (listener == null) {
            Logger2.warn(TAG, StringDecoder.decode(""));
            return;
        }

        synchronized (this.listeners) {
            int i = 0;
            int len = this.listeners.size();
            while (i < len) {
                ListenerRef ref = this.listeners.get(i);
                if (ref.listenerRef.get() == listener) {
                    ref.removed = true;  // Mark for removal
                    this.listeners.remove(i);
                    return;
                }
                i++;
            }
        }
    }

    /**
     * Get all cached packages.
     *
     * @return List of all package infos
     */
    public ArrayList<AppInfo> getAllPackages() {
        return listPackages(false, false);
    }

    /**
     * Get a specific package by name.
     *
     * @param packageName Package name
     * @return AppInfo or null if not found
     */
    public AppInfo getPackage(String packageName) {
        return findPackage(packageName, false, false);
    }

    /**
     * Find a package by name with optional filters.
     *
     * @param packageName Package name
     * @param onlyEnabled If true, only return enabled packages
     * @param onlyLaunchable If true, only return launchable packages
     * @return AppInfo or null if not found/doesn't match filters
     */
    public AppInfo findPackage(String packageName, boolean onlyEnabled, boolean onlyLaunchable) {
        synchronized (PackageRegistry.class) {
            this.ensureLoaded();
            AppInfo pkg = this.packagesByName.get(packageName);

            if (pkg != null) {
                if (onlyEnabled && !pkg.enabled) {
                    return null;
                }
                if (onlyLaunchable && !pkg.isLaunchable()) {
                    return null;
                }
            }

            return pkg;
        }
    }

    /**
     * Get package or create fallback for missing package.
     *
     * @param packageName Package name
     * @return AppInfo for the package, or fallback if missing
     */
    public AppInfo getPackageOrFallback(String packageName) {
        return getOrCreatePackage(packageName, false);
    }

    /**
     * Get package or create fallback wrapper.
     *
     * @param packageName Package name
     * @param onlyEnabled If true, only an enabled package is returned from the cache
     * @return AppInfo, or fallback wrapper if no matching package is cached
     */
    public AppInfo getOrCreatePackage(String packageName, boolean onlyEnabled) {
        AppInfo pkg = this.findPackage(packageName, onlyEnabled, false);
        if (pkg == null) {
            pkg = AppInfo.createFallback(this.context, packageName);
        }
        return pkg;
    }

    /**
     * Require a package to exist, throw if missing.
     *
     * @param packageName Package name
     * @return AppInfo for the package
     * @throws PackageManager.NameNotFoundException if package not found
     */
    public AppInfo requirePackage(String packageName) throws PackageManager.NameNotFoundException {
        return requirePackageChecked(packageName, false, false);
    }

    /**
     * Require a package with optional filters, throw if missing.
     *
     * @param packageName Package name
     * @param onlyEnabled If true, throw if disabled
     * @param onlyLaunchable If true, throw if not launchable
     * @return AppInfo for the package
     * @throws PackageManager.NameNotFoundException if not found/doesn't match filters
     */
    public AppInfo requirePackageChecked(String packageName, boolean onlyEnabled, boolean onlyLaunchable)
            throws PackageManager.NameNotFoundException {
        AppInfo pkg = this.findPackage(packageName, onlyEnabled, onlyLaunchable);
        if (pkg == null) {
            throw new PackageManager.NameNotFoundException(packageName + StringDecoder.decode(""));
        }
        return pkg;
    }

    /**
     * Query packages with detailed filter options.
     *
     * @param options Filter criteria (see QueryOptions)
     * @return List of matching packages
     */
    public ArrayList<AppInfo> queryPackages(QueryOptions options) {
        ArrayList<AppInfo> result = new ArrayList<AppInfo>();

        synchronized (PackageRegistry.class) {
            this.ensureLoaded();
            for (AppInfo pkg : this.packagesByName.values()) {
                // Filter by enabled
                if (options.onlyEnabled && !pkg.enabled) continue;

                // Filter by launchable
                if (options.onlyLaunchable && !pkg.isLaunchable()) continue;

                // Filter by system packages; updated system packages may still pass
                if (!options.includeSystem && pkg.isSystemApp()) {
                    if (!options.onlyUpdatable || !pkg.isUpdatedSystemApp()) {
                        continue;
                    }
                }

                // Filter out self
                if (!options.includeSelf && pkg.packageName.equals(this.ownPackageName)) continue;

                result.add(pkg);
            }
        }

        return result;
    }

    /**
     * List packages with optional filters.
     *
     * @param onlyEnabled If true, only return enabled packages
     * @param onlyLaunchable If true, only return launchable packages
     * @return List of matching packages
     */
    public ArrayList<AppInfo> listPackages(boolean onlyEnabled, boolean onlyLaunchable) {
        ArrayList<AppInfo> result = new ArrayList<AppInfo>();

        synchronized (PackageRegistry.class) {
            this.ensureLoaded();
            for (AppInfo pkg : this.packagesByName.values()) {
                if (onlyEnabled && !pkg.enabled) continue;
                if (onlyLaunchable && !pkg.isLaunchable()) continue;
                result.add(pkg);
            }
        }

        return result;
    }

    /**
     * Get the registered state listener.
     *
     * @return Current state listener or null
     */
    public StateListener getStateListener() {
        return this.stateListener;
    }

    /**
     * Set the listener told about removed and changed packages.
     *
     * @param listener Listener to register
     */
    public void setStateListener(StateListener listener) {
        this.stateListener = listener;
    }

    /**
     * Get default icon for fallback cases.
     */
    public Drawable getDefaultIcon() {
        if (this.defaultIcon == null) {
            this.defaultIcon = this.context.getResources().getDrawable(android.R.drawable.sym_def_app_icon);
        }
        return this.defaultIcon;
    }

    /**
     * Get enabled package by name.
     * Convenience wrapper for findPackage(name, true, false).
     */
    public AppInfo getEnabledPackage(String packageName) {
        return this.findPackage(packageName, true, false);
    }

    /**
     * Get enabled package with optional launchable requirement.
     */
    public AppInfo getEnabledPackageIf(String packageName, boolean onlyLaunchable) {
        return this.findPackage(packageName, true, onlyLaunchable);
    }

    /**
     * Require an enabled package, throw if not found/disabled.
     */
    public AppInfo requireEnabledPackage(String packageName) throws PackageManager.NameNotFoundException {
        return this.requirePackageChecked(packageName, true, false);
    }

    /**
     * Get all enabled packages.
     *
     * @return List of enabled packages
     */
    public ArrayList<AppInfo> listVisiblePackages() {
        return listEnabledPackages(false);
    }

    /**
     * List enabled packages with optional launchable requirement.
     *
     * @param onlyLaunchable If true, only return launchable packages
     * @return List of matching packages
     */
    public ArrayList<AppInfo> listEnabledPackages(boolean onlyLaunchable) {
        return listPackages(true, onlyLaunchable);
    }

    /**
     * Get all package names for a given UID.
     *
     * @param uid User identifier
     * @return Array of package names, or null if none found
     */
    public String[] getPackageNamesForUid(int uid) {
        synchronized (PackageRegistry.class) {
            this.ensureLoaded();
            HashSet<String> names = this.packageNamesByUid.get(uid);
            if (names != null && names.size() > 0) {
                return names.toArray(new String[names.size()]);
            }
            return null;
        }
    }

    /**
     * Get UID for a package name.
     *
     * @param packageName Package name
     * @return UID or -1 if not found
     */
    public int getUidForPackage(String packageName) {
        synchronized (PackageRegistry.class) {
            this.ensureLoaded();
            Integer uid = this.uidByPackage.get(packageName);
            return (uid == null) ? -1 : uid;
        }
    }

    /**
     * Check a UID against the system range and the UIDs of system apps.
     *
     * @param uid User identifier
     * @return True if the UID is below FIRST_APPLICATION_UID (10000) or belongs to a system app found at load time
     */
    public boolean isSystemUid(int uid) {
        if (uid < Process.FIRST_APPLICATION_UID) {
            return true;
        }

        synchronized (PackageRegistry.class) {
            this.ensureLoaded();
            return this.systemAppUids.contains(uid);
        }
    }

    /**
     * Listener interface for package registry events.
     */
    public static interface PackageListener {
        /**
         * Called when a package event occurs.
         *
         * @param event The event
         */
        void onEvent(RegistryEvent event);
    }

    /**
     * Weak reference to a listener to prevent memory leaks.
     */
    public static class ListenerRef {
        public WeakReference<PackageListener> listenerRef;
        public String className;
        public boolean removed = false;

        public ListenerRef(PackageListener listener) {
            this.className = listener.getClass().getName();
            this.listenerRef = new WeakReference<PackageListener>(listener);
        }
    }

    /**
     * Options for querying packages with specific criteria.
     */
    public static class QueryOptions {
        public boolean onlyEnabled = true;
        public boolean onlyLaunchable = false;
        public boolean onlyUpdatable = true;
        public boolean includeSystem = true;
        public boolean includeSelf = false;
    }
}
