/*
 * Stores a set of package names in a private "whitelist" preferences file under the key
 * "packages", behind one shared instance. Reads always return a copy of the stored set. Writes
 * read the set, change it and store the whole set again.
 */
package app.ad;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashSet;
import java.util.Set;

// The packages the user keeps out of boosting and cleaning.
public class WhitelistManager {
    private static WhitelistManager instance;
    private final SharedPreferences prefs;

    private WhitelistManager(Context context) {
        // The application context is kept rather than the caller's, so the shared instance never
        // holds on to an activity.
        prefs = context.getApplicationContext().getSharedPreferences("whitelist", Context.MODE_PRIVATE);
    }

    public static synchronized WhitelistManager getInstance(Context context) {
        if (instance == null) instance = new WhitelistManager(context);
        return instance;
    }

    public boolean isWhitelisted(String packageName) {
        return packageName != null && getAll().contains(packageName);
    }

    public Set<String> getAll() {
        // The set from getStringSet must not be changed in place, so it is copied; an absent key
        // gives an empty set.
        return new HashSet<>(prefs.getStringSet("packages", new HashSet<>()));
    }

    public void add(String packageName) {
        Set<String> all = getAll();
        all.add(packageName);
        // apply writes in the background; adding a name already present, or removing one that is
        // absent, stores an unchanged set.
        prefs.edit().putStringSet("packages", all).apply();
    }

    public void remove(String packageName) {
        Set<String> all = getAll();
        all.remove(packageName);
        prefs.edit().putStringSet("packages", all).apply();
    }
}
