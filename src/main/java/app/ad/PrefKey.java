/*
 * An enum with no constants, so values() returns an empty array; each constant's key string would
 * be set by the constructor.
 */
package app.ad;

/**
 * Items whose daily counts AppPrefs keeps; the code names none.
 */
public enum PrefKey {
    ;

    public final String key;

    PrefKey(String key) {
        this.key = key;
    }
}
