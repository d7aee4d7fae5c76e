/*
 * Immutable answer pairing a key with whether an ad was available.
 */
package app.ad;

public class AdResult {
    public final String key;
    public final boolean available;

    public AdResult(String key, boolean available) {
        this.key = key;
        this.available = available;
    }
}
