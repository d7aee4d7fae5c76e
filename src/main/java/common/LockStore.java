/*
 * Keeps the set of locked package names in one private preferences file. Every read returns a
 * fresh copy of the stored set, and lock and unlock each rewrite the whole set.
 */
package common;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashSet;
import java.util.Set;

// Keeps the packages the app lock guards.
public class LockStore {
    static final String PREFS = "app_lock";
    private static final String KEY_LOCKED = "locked_packages";

    /**
     * Uses the application context, so the preferences object never holds on to a passed-in
     * activity.
     */
    static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static Set<String> getLockedPackages(Context context) {
        // Copies the stored set because the set SharedPreferences returns must not be modified;
        // lockPackage and unlockPackage edit this copy.
        return new HashSet<>(prefs(context).getStringSet(KEY_LOCKED, new HashSet<>()));
    }

    public static boolean isLocked(Context context, String packageName) {
        return getLockedPackages(context).contains(packageName);
    }

    public static void lockPackage(Context context, String packageName) {
        Set<String> set = getLockedPackages(context);
        set.add(packageName);
        // apply writes in the background; locking an already locked package writes the same set
        // back unchanged.
        prefs(context).edit().putStringSet(KEY_LOCKED, set).apply();
    }

    public static void unlockPackage(Context context, String packageName) {
        Set<String> set = getLockedPackages(context);
        // Unlocking a package that isn't locked writes the unchanged set back.
        set.remove(packageName);
        prefs(context).edit().putStringSet(KEY_LOCKED, set).apply();
    }
}
