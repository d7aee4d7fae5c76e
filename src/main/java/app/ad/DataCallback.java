/*
 * A single-method callback that hands over one string.
 */
package app.ad;

public interface DataCallback {
    void onData(String data);
}
