/*
 * Ad event hooks with empty defaults, so subclasses override only what they need.
 */
package app.ad;

public abstract class AdCallback {
    public void onAdLoaded() {
    }

    public void onAdShow() {
        // A subclass that overrides onAdShow without calling super never reaches onAdExpose.
        onAdExpose();
    }

    public void onAdExpose() {
    }

    public void onAdClick() {
    }

    public void onAdClose() {
    }

    public void onAdError(String message) {
    }
}
