/*
 * Three check outcomes, each with a lowercase string key that getKey and the public key field both
 * return.
 */
package app.ad;

/** The outcome of a network check. */
public enum ScanState {
    Safe("safe"), Unencrypted("unencrypted"), Unavailable("unavailable");

    public final String key;

    ScanState(String key) {
        this.key = key;
    }

    public String getKey() {
        return key;
    }
}
