package app.ad;

/**
 * Items whose daily counts AppPrefs keeps; no item is named by the code yet.
 */
public enum PrefKey {
    ;

    public final String key;

    PrefKey(String key) {
        this.key = key;
    }
}
