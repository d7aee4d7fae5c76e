/*
 * Lazily created singleton over the "user_prefs" file; get is an alias for getInstance.
 */
package app.ad;

import android.content.Context;
import android.content.SharedPreferences;

// When the lock-screen, charging and medium-risk scenes last showed, in shared preferences.
public class UserPrefs {
    private static UserPrefs instance;
    private final SharedPreferences prefs;

    private UserPrefs(Context context) {
        // The application context keeps the singleton from holding an activity.
        prefs = context.getApplicationContext().getSharedPreferences("user_prefs", Context.MODE_PRIVATE);
    }

    public static synchronized UserPrefs getInstance(Context context) {
        if (instance == null) {
            instance = new UserPrefs(context);
        }
        return instance;
    }

    public static UserPrefs get(Context context) {
        return getInstance(context);
    }

    public long getLockTime() {
        // 0 means never recorded; the same holds for the main and medium times.
        return prefs.getLong("lock_time", 0);
    }

    public long getMainTime() {
        return prefs.getLong("main_time", 0);
    }

    public long getMediumTime() {
        return prefs.getLong("medium_time", 0);
    }

    public void setClockShownTime(long time) {
        // apply saves in the background, while reads in this process see the value at once.
        prefs.edit().putLong("clock_shown_time", time).apply();
    }
}
