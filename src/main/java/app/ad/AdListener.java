/*
 * Every event has several entry points that fall through a chain to one final hook. For example,
 * onLoadFailed goes to onAdFailed and then onAdError, and onClose goes to onClosed, onAdClosed(),
 * onAdClosed(null) and finally onAdDismissed(null). Overriding a middle link without calling super
 * cuts off the later ones.
 */
package app.ad;

// A loader's callback. Screens override the name they know; each event falls through to its other names.
public abstract class AdListener {
    public void onLoaded(boolean start) {
        // The start flag is passed on as the success flag.
        onAdReady(start);
    }

    public void onAdReady(boolean success) {
    }

    public void onLoadFailed(AdInfo2 info) {
        onAdFailed(info);
    }

    public void onShowFailed(AdInfo2 info) {
        onAdFailed(info);
    }

    public void onError(AdInfo2 info) {
        onAdFailed(info);
    }

    public void onShowError(AdInfo2 info) {
        onAdFailed(info);
    }

    public void onAdFailed(AdInfo2 info) {
        onAdError(info);
    }

    public void onAdError(AdInfo2 info) {
    }

    public void onShow() {
        onAdShown();
    }

    public void onAdShown() {
        // Events without info reach the info-taking overload with null.
        onAdShown(null);
    }

    public void onAdShown(AdInfo2 info) {
    }

    public void onClose() {
        onClosed();
    }

    public void onClosed() {
        onAdClosed();
    }

    public void onAdClosed() {
        onAdClosed(null);
    }

    public void onAdClosed(AdInfo2 info) {
        onAdDismissed(info);
    }

    public void onAdDismissed(AdInfo2 info) {
    }

    public void onClick() {
        onAdClicked();
    }

    public void onAdClicked() {
        onAdClicked(null);
    }

    public void onAdClicked(AdInfo2 info) {
    }

    public void onRewardVideo() {
        onRewarded();
    }

    public void onRewarded() {
    }
}
