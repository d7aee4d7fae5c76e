/*
 * Runs a junk scan on one background thread. It creates a worker for each ScanType in array order
 * and lets each finish before the next starts. Workers send found items back through onItemFound,
 * which fills the shared ProgressEstimator, and they report progress and type completion to the
 * ScanTask base. startClean later deletes files or kills packages for the chosen items on a
 * separate thread and removes them from the same estimator. Listeners and workers live in
 * copy-on-write lists because the scan thread, the clean thread and UI callers all touch them.
 */
package app.ad;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageManager;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

// The junk scan: runs one worker per type on a background thread and collects what they find.
public class ScanManager extends ScanTask implements ScanWorker.ItemListener {
    private final List<ScanListener> listeners = new CopyOnWriteArrayList<>();
    private final ProgressEstimator estimator = new ProgressEstimator();
    private final List<ScanWorker> workers = new CopyOnWriteArrayList<>();
    /**
     * Set once the loop has given every type to its worker; it stays false when the loop exits
     * early after a stop. Volatile so that the factory, on other threads, sees the change.
     */
    private volatile boolean finished = false;

    public ScanManager(Context context, ScanType[] types) {
        super(context, types);
    }

    public void start() {
        // Each call starts another thread, so calling start twice runs the whole scan twice.
        new Thread(this::runScan, "junk-scan").start();
    }

    private void runScan() {
        notifyStarted();
        // Each type gets an equal integer share of 100 progress points: 12 each for eight types or
        // 11 each for nine, so the shares add up to 96 or 99.
        int share = 100 / types.length;
        for (ScanType type : types) {
            // A stop without notification sets stopped, so the remaining types are skipped and
            // finished stays false.
            if (stopped) return;
            ScanWorker worker;
            if (type == ScanType.APP_MEM) {
                worker = new MemoryScanner(context, this);
            } else if (type == ScanType.APP_TRASH_FILE || type == ScanType.UNINSTALLED_APP) {
                worker = new AppDataScanner(context, this, type);
            } else {
                // A type that FileScanner rejects with IllegalArgumentException is reported as
                // finished with size 0, and the loop moves on.
                try {
                    worker = new FileScanner(context, this, type);
                } catch (IllegalArgumentException e) {
                    onTypeFinished(type, 0);
                    continue;
                }
            }
            // Each worker is registered before it runs, so stopScan on another thread can cancel
            // the one in progress.
            workers.add(worker);
            // The nested workers' startScan runs synchronously on this thread, so the next type
            // begins only after this call returns.
            worker.startScan(share);
        }
        finished = true;
    }

    public boolean isFinished() {
        return finished;
    }

    @Override
    public void onItemFound(ScanType type, ScanItem item) {
        // An item without a name takes the last segment of its path; for example, /sdcard/a/b.log
        // becomes b.log.
        if (item.name == null && item.path != null) item.name = new File(item.path).getName();
        estimator.add(type, item);
    }

    public void stopScan(boolean notify) {
        // Cancelling every registered worker stops the one in progress, whose loops check
        // cancelled between entries.
        for (ScanWorker worker : workers) worker.cancel();
        // With notify set, listeners hear of the stop; without it, the stopped flag is set
        // directly, which ends runScan's loop before the next type.
        if (notify) {
            notifyStopped();
        } else {
            stopped = true;
        }
    }

    public void removeScanListener(ScanListener listener) {
        listeners.remove(listener);
    }

    public ProgressEstimator getScanResult() {
        return estimator;
    }

    // Deletes the given items on a background thread.
    public void startClean(CleanListener listener, List<ScanItem> items) {
        // The list is copied, so the caller may change its own list while cleaning runs.
        final List<ScanItem> toClean = new ArrayList<>(items);
        new Thread(() -> {
            listener.onCleanStart();
            long total = 0;
            for (int i = 0; i < toClean.size(); i++) {
                ScanItem item = toClean.get(i);
                // Memory items are freed by killing their package's background processes, not by
                // deleting files.
                if (item.type == ScanType.APP_MEM) {
                    ProcessUtils.killPackage(context, item.packageName);
                } else if (item.path != null && item.deletable) {
                    delete(new File(item.path));
                }
                // Each handled item leaves the estimator, so getScanResult afterwards holds only
                // what was not cleaned.
                estimator.remove(item);
                total += item.size;
                // The index is the position in the copied list, and total sums every handled item,
                // so items of 3 MB and 5 MB give onCleanFinish 8 MB. All these callbacks arrive on
                // the clean thread.
                listener.onCleaned(i, item.size, item.type);
            }
            listener.onCleanFinish(total);
        }, "junk-clean").start();
    }

    /**
     * Deletes depth-first, children before their parent, because a directory must be empty before
     * it can be removed. A plain file has no children (listFiles returns null) and is removed
     * directly, and failed deletes are ignored.
     */
    private static void delete(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) delete(child);
        }
        file.delete();
    }

    @Override
    public List<ScanListener> getListeners() {
        return listeners;
    }

    @Override
    public int getTypeCount() {
        return types.length;
    }

    @Override
    public ProgressEstimator getEstimator() {
        return estimator;
    }

    @Override
    public void addListener(ScanListener listener) {
        // Null and duplicate listeners are ignored, so joining a running scan twice does not
        // double the callbacks.
        if (listener != null && !listeners.contains(listener)) listeners.add(listener);
    }

    // Running processes of other apps and the memory they hold.
    static class MemoryScanner extends ScanWorker {
        MemoryScanner(Context context, ScanTask task) {
            super(context, task);
        }

        @Override
        public void startScan(int progress) {
            running = true;
            long total = 0;
            ActivityManager am = context.getSystemService(ActivityManager.class);
            // The list may be null; a count of 0 covers that case.
            List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
            int count = processes == null ? 0 : processes.size();
            for (int i = 0; i < count && !cancelled; i++) {
                ActivityManager.RunningAppProcessInfo p = processes.get(i);
                // The process is named by the first package in its list, or by the process name
                // when the list is missing or empty.
                String pkg = p.pkgList != null && p.pkgList.length > 0 ? p.pkgList[0] : p.processName;
                // This app's own process is never listed, in line with killPackage refusing to
                // kill it.
                if (!context.getPackageName().equals(pkg)) {
                    ScanItem item = new ScanItem(pkg);
                    item.type = ScanType.APP_MEM;
                    item.packageName = pkg;
                    // The value from getProcessMemory is scaled by 1024; for example, 2048 becomes
                    // 2,097,152.
                    item.size = SystemMemory.getProcessMemory(am, p.pid) * 1024L;
                    item.count = 1;
                    total += item.size;
                    listener.onItemFound(item.type, item);
                }
                // Progress is reported for every process, this app's included, so it advances
                // evenly.
                task.onProgress(progressOf(progress, i, count), p.processName);
            }
            // With no processes the type's share is still reported once, with no path.
            if (count == 0) task.onProgress(progress, null);
            running = false;
            // A cancelled scan never reports its type as finished.
            if (!cancelled) task.onTypeFinished(ScanType.APP_MEM, total);
        }
    }

    // Android/data/<package> on each storage root: the cache of installed apps, the whole folder of removed ones.
    static class AppDataScanner extends ScanWorker {
        private final ScanType type;

        AppDataScanner(Context context, ScanTask task, ScanType type) {
            super(context, task);
            this.type = type;
        }

        @Override
        public void startScan(int progress) {
            running = true;
            long total = 0;
            // The names from the task are used as the storage roots under which Android/data is
            // searched.
            String[] roots = task.getNames();
            PackageManager pm = context.getPackageManager();
            for (int r = 0; r < roots.length && !cancelled; r++) {
                int rootProgress = progressOf(progress, r, roots.length);
                // listFiles returns null when the folder is missing or unreadable, which is
                // handled as zero entries.
                File[] dirs = new File(roots[r], "Android/data").listFiles();
                int count = dirs == null ? 0 : dirs.length;
                for (int i = 0; i < count && !cancelled; i++) {
                    String pkg = dirs[i].getName();
                    boolean installed;
                    try {
                        // A successful lookup means the folder's package is installed; the
                        // returned info itself is not needed.
                        pm.getPackageInfo(pkg, 0);
                        installed = true;
                    } catch (PackageManager.NameNotFoundException e) {
                        installed = false;
                    }
                    // Example: with com.x installed, cache mode takes com.x/cache and uninstalled
                    // mode takes nothing. This app's own folder is skipped in cache mode.
                    File target = type == ScanType.UNINSTALLED_APP ? (installed ? null : dirs[i])
                            : (installed && !pkg.equals(context.getPackageName()) ? new File(dirs[i], "cache") : null);
                    if (target != null && target.isDirectory()) {
                        // Index 0 of the result is used as the file count and index 1 as the size
                        // in bytes.
                        long[] countAndSize = AppNames.countAndSize(target, 20);
                        // Folders whose size is zero produce no item.
                        if (countAndSize[1] > 0) {
                            ScanItem item = new ScanItem(pkg);
                            item.type = type;
                            item.packageName = pkg;
                            item.path = target.getAbsolutePath();
                            item.directory = true;
                            item.count = (int) countAndSize[0];
                            item.size = countAndSize[1];
                            total += item.size;
                            listener.onItemFound(type, item);
                        }
                    }
                    task.onProgress(progressOf(rootProgress, i, count), dirs[i].getAbsolutePath());
                }
                // A root with no package folders still reports its share once, with no path.
                if (count == 0) task.onProgress(rootProgress, null);
            }
            running = false;
            if (!cancelled) task.onTypeFinished(type, total);
        }
    }
}
