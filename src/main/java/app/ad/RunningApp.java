/*
 * Describes one running package for the memory boost list. It is filled from either a process or a
 * service entry, optionally tied to an AppRecord, and then adjusted by applyStatus. Equality and
 * hashing use only the package name, so two entries for one package collapse in sets and maps,
 * while pids collects each process id once.
 */
package app.ad;

import android.app.ActivityManager;
import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

// A running package with its processes, as the memory boost lists it.
public class RunningApp {
    public String packageName;
    public int uid;
    public Intent intent;
    /**
     * Entries start selected; applyStatus can clear or restore the selection.
     */
    public boolean selected = true;
    public boolean reserved;
    public boolean locked;
    public boolean important;
    public boolean launchable;
    public final List<Integer> pids = new ArrayList<>();
    private AppRecord record;

    public void loadFromProcessRecord(AppRecord record, ActivityManager.RunningAppProcessInfo process) {
        this.record = record;
        // Without a record nothing is loaded and packageName stays null, so this entry equals no
        // other.
        if (record != null) {
            loadFromProcess(record.packageName, process);
        }
    }

    public void loadFromProcess(String packageName, ActivityManager.RunningAppProcessInfo process) {
        this.packageName = packageName;
        this.uid = process.uid;
        // Smaller importance values mean more important processes, so anything at visible or above
        // counts as important.
        this.important = process.importance <= ActivityManager.RunningAppProcessInfo.IMPORTANCE_VISIBLE;
        this.launchable = true;
    }

    public void loadFromServiceRecord(AppRecord record, ActivityManager.RunningServiceInfo service) {
        this.record = record;
        if (record != null) {
            loadFromService(record.packageName, service);
        }
    }

    public void loadFromService(String packageName, ActivityManager.RunningServiceInfo service) {
        this.packageName = packageName;
        this.uid = service.uid;
        this.important = service.foreground;
        this.launchable = true;
    }

    public void applyStatus(AppMemoryManager manager) {
        int status = manager.getStatus(packageName);
        // Any other status leaves the current selection untouched.
        if (status == AppMemoryManager.STATUS_PROTECTED) {
            selected = false;
        } else if (status == AppMemoryManager.STATUS_UNPROTECTED) {
            selected = true;
        }
    }

    public void addPid(int pid) {
        // The contains check keeps pids free of duplicates when one process is reported more than
        // once.
        if (!pids.contains(pid)) pids.add(pid);
    }

    public boolean hasRecord() {
        return record != null;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof RunningApp && packageName != null && packageName.equals(((RunningApp) o).packageName);
    }

    @Override
    public int hashCode() {
        return packageName == null ? 0 : packageName.hashCode();
    }
}
