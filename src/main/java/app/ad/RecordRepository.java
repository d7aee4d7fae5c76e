/*
 * Static lookups that turn package manager data into AppRecord and PackageRecord values, always
 * using the application instance as the context. The single and the bulk lookup share toRecord,
 * which copies only the package name and uid.
 */
package app.ad;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;

import com.app.booster.app.BoostApplication;

import java.util.ArrayList;
import java.util.List;

/** Records of the installed packages, read from the package manager. */
public class RecordRepository {

    public static AppRecord getRecord(String packageName) {
        try {
            ApplicationInfo info = context().getPackageManager().getApplicationInfo(packageName, 0);
            return toRecord(info);
        } catch (PackageManager.NameNotFoundException e) {
            // An unknown package yields null rather than an exception, so callers must check for
            // it.
            return null;
        }
    }

    public static List<AppRecord> getAll() {
        List<AppRecord> records = new ArrayList<>();
        // Flag 0 asks for no extra metadata, and every installed application becomes a record,
        // system ones included.
        for (ApplicationInfo info : context().getPackageManager().getInstalledApplications(0)) {
            records.add(toRecord(info));
        }
        return records;
    }

    public static PackageRecord forPackage(String packageName) {
        PackageInfo info = null;
        try {
            // GET_SIGNATURES loads the signing certificates that getSignatures later hands out.
            info = context().getPackageManager().getPackageInfo(packageName, PackageManager.GET_SIGNATURES);
        } catch (PackageManager.NameNotFoundException e) {
            // not installed: no signatures
        }
        // A record is returned even for a missing package; it then wraps null info.
        return new PackageRecord(info);
    }

    private static AppRecord toRecord(ApplicationInfo info) {
        AppRecord record = new AppRecord();
        record.packageName = info.packageName;
        record.uid = info.uid;
        return record;
    }

    private static Context context() {
        return BoostApplication.getInstance();
    }

    public static class PackageRecord {
        private final PackageInfo info;

        PackageRecord(PackageInfo info) {
            this.info = info;
        }

        public Signature[] getSignatures() {
            // Null when the package was not installed at lookup time; otherwise whatever
            // signatures the package manager loaded.
            return info == null ? null : info.signatures;
        }
    }
}
