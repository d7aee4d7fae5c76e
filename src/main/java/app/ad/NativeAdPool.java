/*
 * Keeps one buffer of preloaded native ads per slot id in a static map, created on demand by
 * obtainPool and torn down by destroyPool. Callers take ads with requestAd or takeAd; both drain
 * the buffer from the front and top it up through preload, which chains loadNewAd calls until two
 * ads are held. A loading flag stops parallel chains and is cleared when a chain fills the pool,
 * fails or gets no ad. The static accessors let the listener callbacks reach pool state.
 */
package app.ad;

import android.content.Context;
import android.text.TextUtils;

import com.fun.ad.sdk.FunAdLoadListener;
import com.fun.ad.sdk.FunAdSdk;
import com.fun.ad.sdk.FunNativeAd;
import com.fun.ad.sdk.FunSimpleAdLoadListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NativeAdPool {
    private final List<FunNativeAd> ads = new ArrayList<>();
    /**
     * Keyed by slot id; a pool stays here until destroyPool removes it.
     */
    private final static Map<String, NativeAdPool> pools = new HashMap<String, NativeAdPool>();

    private String sid;
    private boolean loading = false;
    /**
     * Start time of the latest load, used by preload to detect a stuck loading flag.
     */
    private long lastLoadTime;

    private NativeAdPool(String sid) {
        this.sid = sid;
    }

    private void destroy() {
        ads.clear();
        // Drops buffered ads and asks the SDK factory to destroy ads for this slot.
        FunAdSdk.getAdFactory().destroyAd(sid);
    }

    public static void destroyPool(String sid) {
        if (pools.containsKey(sid)) {
            pools.get(sid).destroy();
            pools.remove(sid);
        }
    }

    public static NativeAdPool obtainPool(String sid) {
        NativeAdPool pool = pools.get(sid);
        if (pool == null) {
            pool = new NativeAdPool(sid);
            pools.put(sid, pool);
        }
        return pool;
    }

    public void requestAd(final Context context, final NativeAdConsumer consumer) {
        if (!AdSwitch.isEnabled()) {
            return;
        }
        if (consumer == null) {
            return;
        }
        if (TextUtils.isEmpty(sid)) {
            return;
        }
        // A buffered ad is handed over at once and the pool topped up; otherwise one ad is loaded
        // directly for this consumer and the top-up runs after it arrives.
        if (!ads.isEmpty()) {
            consumer.onAdReady(ads.remove(0));
            preloadIfNeeded(context);
        } else {
            FunAdSdk.getAdFactory().loadAd(context, AdUnitIds.getUnitId(sid), new FunSimpleAdLoadListener() {

                @Override
                public void onAdLoaded(String msg) {
                    FunNativeAd newAd = FunAdSdk.getAdFactory().getNativeAd(context, sid);
                    if (newAd != null) {
                        consumer.onAdReady(newAd);
                    }
                    preloadFor(NativeAdPool.this, context);
                }
            });
        }
    }

    public void preload(final Context context) {
        if (!AdSwitch.isEnabled()) {
            return;
        }
        if (TextUtils.isEmpty(sid)) {
            return;
        }
        // Capacity is two ads; a full pool starts no load.
        if (ads.size() >= 2) {
            Logger2.debug("FunAdSdk NativeAdController preload return because full , sid = " + sid);
            return;
        }

        // If the pool is still empty 5000 ms after the last load began, the loading flag is
        // treated as stale and cleared so a new chain can start.
        if (ads.isEmpty() && System.currentTimeMillis() - lastLoadTime >= 5000) {
            loading = false;
            Logger2.debug("FunAdSdk NativeAdController force preload because empty and timeout , sid = " + sid);
        }

        if (loading) {
            Logger2.debug("FunAdSdk NativeAdController preload return because isLoading , sid = " + sid);
            return;
        }

        loading = true;
        loadNewAd(context);
    }

    private void preloadIfNeeded(Context context) {
        // Tops up only when one ad or none remains.
        if (ads.size() <= 1) {
            preload(context);
        }
    }

    private void loadNewAd(final Context context) {
        Logger2.debug("FunAdSdk NativeAdController doLoad ");
        lastLoadTime = System.currentTimeMillis();
        FunAdSdk.getAdFactory().loadAd(context, AdUnitIds.getUnitId(sid), new FunAdLoadListener() {

            @Override
            public void onAdLoaded(String loadedSid) {
                FunNativeAd newAd = FunAdSdk.getAdFactory().getNativeAd(context, sid);
                Logger2.debug("FunAdSdk NativeAdController onAdLoaded newAd = " + newAd);
                if (null != newAd) {
                    NativeAdPool.getAds(NativeAdPool.this).add(newAd);
                    int size = NativeAdPool.getAds(NativeAdPool.this).size();
                    // With one ad after this load another load starts at once, so a chain begun on
                    // an empty pool ends at two; loading stays true until then.
                    if (size < 2) {
                        Logger2.debug("FunAdSdk NativeAdController onAdLoaded not full , pool size = " + size);
                        requestLoad(NativeAdPool.this, context);
                    } else {
                        Logger2.debug("FunAdSdk NativeAdController onAdLoaded full , pool size = " + size);
                        setLoading(NativeAdPool.this, false);
                    }
                } else {
                    setLoading(NativeAdPool.this, false);
                }
            }

            @Override
            public void onError(String loadedSid) {
                Logger2.debug("FunAdSdk NativeAdController onError " + loadedSid);
                setLoading(NativeAdPool.this, false);
            }
        });
    }

    /**
     * Returns null when the switch is off, the slot id is empty or the buffer is empty, but still
     * starts a top-up in that last case.
     */
    public FunNativeAd takeAd(Context context) {
        if (!AdSwitch.isEnabled()) {
            return null;
        }

        if (TextUtils.isEmpty(sid)) {
            return null;
        }

        FunNativeAd ad = null;
        if (!ads.isEmpty()) {
            ad = ads.remove(0);
        }
        preloadIfNeeded(context);
        return ad;
    }

    public static List getAds(NativeAdPool pool) {
        return pool.ads;
    }

    public static boolean setLoading(NativeAdPool pool, boolean loading) {
        pool.loading = loading;
        return loading;
    }

    public static String getSid(NativeAdPool pool) {
        return pool.sid;
    }

    public static void requestLoad(NativeAdPool pool, Context context) {
        pool.loadNewAd(context);
    }

    public static void preloadFor(NativeAdPool pool, Context context) {
        pool.preloadIfNeeded(context);
    }
}
