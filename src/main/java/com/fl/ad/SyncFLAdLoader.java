/*
 * Loads and shows native ads for one SDK slot through the FunAdSdk factory and keeps a shared
 * AdTaskQueue in step with each outcome. A Builder fills in the size, count and extra-data fields
 * and then builds the FunAdSlot once. loadAd and loadNativeAd both send that slot to the SDK with
 * a LoadListener. On the native path, the load result goes first to a ShowCallback, which shows
 * the ad once the lifecycle owner is started. Show, click and error events come back through
 * InteractionListener, and failure paths remove the loader from the queue before telling the
 * caller's AdListener. That listener lives in a CallbackHolder, which a lifecycle observer empties
 * when the owner is destroyed.
 */
package com.fl.ad;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.OnLifecycleEvent;

import com.app.booster.ad.AutoRefreshRenderAdView;
import com.fun.ad.sdk.ChannelNativeAds;
import com.fun.ad.sdk.FunAdInteractionListener;
import com.fun.ad.sdk.FunAdLoadListener;
import com.fun.ad.sdk.FunAdSdk;
import com.fun.ad.sdk.FunAdSlot;
import com.fun.ad.sdk.FunNativeAd;
import com.fun.ad.sdk.FunNativeAd2;
import com.fun.ad.sdk.FunNativeInfo;

import java.lang.ref.WeakReference;
import java.util.Objects;

import app.ad.AdConfig2;
import adcore.GroupConfigs;
import app.ad.AdInfo2;
import app.ad.AdListener;
import adcore.AdTaskQueue;
import app.ad.AdViewHolder;
import app.ad.Analytics;
import adcore.CallbackHolder;
import app.ad.DimenUtil;
import adcore.DeliveryListener;
import app.ad.RiskConfigManager;
import app.ad.StringDecoder;
import adcore.ViewSupplier;

public final class SyncFLAdLoader {
    public static final String TAG = SyncFLAdLoader.class.getSimpleName();

    /**
     * Decoded once at class load. notReadyReason, invalidActivityReason and eventType label the
     * analytics events that showAdIfReady logs.
     */
    public static final String notReadyReason = StringDecoder.decode("");
    public static final String eventType = StringDecoder.decode("");
    public static final String spareTag = StringDecoder.decode("");
    public static final String reserveTag = StringDecoder.decode("");
    public static final String invalidActivityReason = StringDecoder.decode("");

    private final String groupKey;
    private final String slotId;
    private final String placementId;
    private final LifecycleOwner lifecycleOwner;

    /**
     * Used by buildSlot for dp-to-px conversion and by every SDK load and native-ad lookup.
     */
    private Context context;
    /**
     * Stays null until buildSlot runs. Builder.build calls it, so loaders from the Builder already
     * hold a slot when loadAd or loadNativeAd sends it to the SDK.
     */
    private FunAdSlot adSlot;
    private Object extraData;
    /**
     * Defaults to 1 because Builder.build only overrides it with a positive count. For example, a
     * Builder count of 0 leaves 1, and a count of 3 gives 3.
     */
    private int adCount = 1;
    /**
     * -1 means unset: buildSlot skips the SDK express size, so only values of 0 or more reach the
     * slot.
     */
    private int expressHeight = -1;
    private int expressWidth = -1;

    /**
     * Holds the caller's listener, set through setCallback and emptied by clearCallback on
     * destroy. Listeners read it at event time, so a listener set after a load starts still
     * receives that load's result.
     */
    private final CallbackHolder<AdListener> callbackHolder = new CallbackHolder<>(null);

    /**
     * Constructing a loader registers a lifecycle observer on the owner, so the owner's lifecycle
     * keeps this loader reachable until it is destroyed.
     */
    public SyncFLAdLoader(Context context, LifecycleOwner lifecycleOwner, String slotId, String placementId, String groupKey) {
        this.context = context;
        this.lifecycleOwner = lifecycleOwner;
        this.slotId = slotId;
        this.placementId = placementId;
        this.groupKey = groupKey;
        registerLifecycleObserver();
    }

    // Checks the risk strategy of the group key if set, otherwise of the slot id.
    private boolean isAllowed(boolean isLoad) {
        // A group key takes precedence over the slot id. A missing strategy counts as allowed, a
        // strategy that refuses is logged with the isLoad flag, and a loader with neither key nor
        // slot is refused without logging.
        RiskConfigManager.RiskStrategy riskStrategy;
        if (groupKey != null) {
            riskStrategy = RiskConfigManager.getStrategy(GroupConfigs.configs.get(groupKey));
            if (riskStrategy != null && !riskStrategy.isAllowed()) {
                Analytics.logEventWithCountAndFlag(slotId, StringDecoder.decode(""), placementId, StringDecoder.decode(""), isLoad, 0);
                return false;
            }
            return true;
        } else if (slotId != null) {
            riskStrategy = RiskConfigManager.getStrategy(AdConfig2.configs.get(slotId));
            if (riskStrategy != null && !riskStrategy.isAllowed()) {
                Analytics.logEventWithCountAndFlag(slotId, StringDecoder.decode(""), placementId, StringDecoder.decode(""), isLoad, 0);
                return false;
            }
            return true;
        } else {
            return false;
        }
    }

    /**
     * Runs on each auto-refresh. It asks the supplier for a fresh view holder and queues an AdTask
     * that carries the activity and the refresh view.
     */
    private void loadRefreshedAd(ViewSupplier<AdViewHolder> adProvider, Activity activity, AutoRefreshRenderAdView autoRefreshRenderAdView) {
        AdViewHolder adViewHolder = adProvider.call();
        AdTask task = new AdTask(this, activity, autoRefreshRenderAdView, adViewHolder);
        AdTaskQueue.getInstance().enqueue(task);

        if (AdTaskQueue.getInstance().hasPending()) {
            AdTaskQueue.getInstance().remove(this);
        }
    }

    public LifecycleOwner getLifecycleOwner() {
        return lifecycleOwner;
    }

    public String getSlotId() {
        return slotId;
    }

    public String getPlacementId() {
        return placementId;
    }

    /**
     * Converts express width and height from dp to px only when they were set, then freezes the
     * slot. Later field changes need another buildSlot call before they reach the SDK.
     */
    public void buildSlot() {
        FunAdSlot.Builder builder = new FunAdSlot.Builder();
        builder.setSid(slotId);
        if (expressHeight >= 0) {
            builder.setExpressHeight(DimenUtil.dpToPx(context, expressHeight));
        }
        if (expressWidth >= 0) {
            builder.setExpressWidth(DimenUtil.dpToPx(context, expressWidth));
        }
        builder.setAdCount(adCount);
        adSlot = builder.build();
    }

    /**
     * Sends the load straight to the SDK without the risk check. The listener is created with
     * resetLoader true, so a successful load also drops this loader from the queue and the
     * caller's listener gets onLoaded(false).
     */
    public void loadAd() {
        long startTime = System.currentTimeMillis();
        FunAdLoadListener innerListener = new LoadListener(this, callbackHolder, placementId, startTime, true);
        FunAdSdk.getAdFactory().loadAd(context, adSlot, innerListener);
    }

    /**
     * When refused, the caller gets onError with an AdInfo2 built from the group key and slot id,
     * and nothing is queued.
     */
    public void enqueueLoad() {
        if (!isAllowed(true)) {
            AdListener adListener = callbackHolder.get();
            if (adListener != null) {
                adListener.onError(new AdInfo2(StringDecoder.decode("") + groupKey + StringDecoder.decode("") + slotId));
            }
            return;
        }

        AdTask task = new AdTask(this);
        AdTaskQueue.getInstance().enqueue(task);

        if (AdTaskQueue.getInstance().hasPending()) {
            AdTaskQueue.getInstance().remove(this);
        }
    }

    /**
     * Wraps a new ShowCallback in its own holder so the SDK's load result reaches it rather than
     * the caller. The listener uses resetLoader false because ShowCallback either shows the ad or
     * removes the loader itself.
     */
    public void loadNativeAd(Activity activity, final ViewGroup container, final AdViewHolder adViewHolder) {
        long startTime = System.currentTimeMillis();
        ShowCallback showCallback = new ShowCallback(activity, lifecycleOwner, container, adViewHolder, this);
        CallbackHolder<AdListener> showCallbackHolder = new CallbackHolder<>(showCallback);
        FunAdLoadListener innerListener = new LoadListener(this, showCallbackHolder, placementId, startTime, false);
        FunAdSdk.getAdFactory().loadAd(context, adSlot, innerListener);
    }

    @Override
    public String toString() {
        // The hash code is printed in hex: a hashCode of 255 becomes "ff".
        return SyncFLAdLoader.class.getSimpleName()
                + StringDecoder.decode("")
                + Integer.toString(hashCode(), 16)
                + StringDecoder.decode("")
                + slotId
                + StringDecoder.decode("")
                + placementId
                + StringDecoder.decode("")
                + adCount
                + StringDecoder.decode("")
                + expressHeight
                + StringDecoder.decode("")
                + expressWidth
                + StringDecoder.decode("")
                + extraData;
    }

    /**
     * Forwards SDK interaction events to the AdListener it was given and logs show, click and
     * show-error analytics. It reaches the loader only through a weak reference, so pending SDK
     * callbacks do not keep the loader alive.
     */
    public static class InteractionListener implements FunAdInteractionListener {
        private final AdListener callback;
        private final Object extraData;
        private final String placementId;
        private WeakReference<SyncFLAdLoader> loaderRef;

        public InteractionListener(AdListener callback, String placementId, Object extraData, SyncFLAdLoader loader) {
            this.callback = callback;
            this.placementId = placementId;
            this.extraData = extraData;
            this.loaderRef = new WeakReference<>(loader);
        }

        @Override
        public void onAdShow(String slotId) {
            // A shown ad ends the loader's queue entry before the caller hears onShow.
            AdTaskQueue.getInstance().remove(loaderRef.get());
            Analytics.logSampledEvent(slotId, placementId, StringDecoder.decode(""), false, 0);

            if (callback != null) {
                callback.onShow();
            }
        }

        @Override
        public void onAdClicked(String slotId) {
            // Clicks are logged through the throttled analytics call and do not touch the queue.
            Analytics.logThrottledEvent(slotId, placementId, StringDecoder.decode(""));

            if (callback != null) {
                callback.onClick();
            }
        }

        @Override
        public void onRewardedVideo(String slotId) {
            if (callback != null) {
                callback.onRewardVideo();
            }
        }

        @Override
        public void onAdClose(String slotId) {
            if (callback != null) {
                callback.onClose();
            }
        }

        @Override
        public void onAdError(String slotId) {
            // A show error also ends the queue entry, and the caller gets onShowError carrying the
            // slot id.
            AdTaskQueue.getInstance().remove(loaderRef.get());
            Analytics.logFullEvent(slotId, StringDecoder.decode(""), placementId, StringDecoder.decode(""), false, 0);

            if (callback != null) {
                callback.onShowError(new AdInfo2(slotId));
            }
        }
    }

    /**
     * Reports load outcomes with the load duration measured from startTime. resetLoader chooses
     * whether a successful load removes the loader from the queue, while an error always removes
     * it.
     */
    public static class LoadListener implements FunAdLoadListener {
        private String placementId;
        private long startTime;
        private boolean resetLoader;
        private WeakReference<SyncFLAdLoader> loaderRef;
        private final CallbackHolder<AdListener> callbackHolder;

        public LoadListener(SyncFLAdLoader loader, CallbackHolder<AdListener> callbackHolder, String placementId, long startTime, boolean resetLoader) {
            this.callbackHolder = callbackHolder;
            this.placementId = placementId;
            this.startTime = startTime;
            this.resetLoader = resetLoader;
            this.loaderRef = new WeakReference<>(loader);
        }

        @Override
        public void onAdLoaded(String slotId) {
            // Duration is wall-clock milliseconds since the load call. For example, a start of
            // 1000 and a callback at 1450 give 450.
            long duration = System.currentTimeMillis() - startTime;
            AdListener delegate = callbackHolder.get();
            if (resetLoader) {
                AdTaskQueue.getInstance().remove(loaderRef.get());
            }

            Analytics.logLaunchEvent(slotId, placementId, StringDecoder.decode(""), false, false, 0, duration);

            if (delegate != null) {
                delegate.onLoaded(false);
            }
        }

        @Override
        public void onError(String slotId) {
            long duration = System.currentTimeMillis() - startTime;
            AdTaskQueue.getInstance().remove(loaderRef.get());
            Analytics.logEventWithCountAndFlag(slotId, StringDecoder.decode(""), placementId, StringDecoder.decode(""), false, 0);
            AdListener delegate = callbackHolder.get();
            if (delegate != null) {
                delegate.onError(new AdInfo2(slotId));
            }
        }
    }

    /**
     * Only a non-null owner gets an observer, and Builder.build guarantees one is present.
     */
    private void registerLifecycleObserver() {
        if (lifecycleOwner != null) {
            lifecycleOwner.getLifecycle().addObserver(new MyLifecycleObserver());
        }
    }

    /**
     * Collects loader settings; placement id, slot id and lifecycle owner are required at build
     * time. adCount starts at 0 and the express sizes at -1, and build forwards only positive
     * counts and non-negative sizes.
     */
    public static class Builder {
        private Context context;
        private int adCount;
        private String groupKey;
        private int expressWidth = -1;
        private int expressHeight = -1;
        private Object extraData;
        private String placementId;
        private String slotId;
        private LifecycleOwner lifecycleOwner;

        public Builder(Context context) {
            this.context = context;
        }

        /**
         * Fields are copied before buildSlot so the slot sees the final count and express sizes.
         */
        public SyncFLAdLoader build() {
            Objects.requireNonNull(placementId, StringDecoder.decode(""));
            Objects.requireNonNull(slotId, StringDecoder.decode(""));
            Objects.requireNonNull(lifecycleOwner, StringDecoder.decode(""));
            SyncFLAdLoader syncFlAdLoader = new SyncFLAdLoader(context, lifecycleOwner, slotId, placementId, groupKey);
            SyncFLAdLoader.setExtraData(syncFlAdLoader, extraData);
            if (expressHeight >= 0) {
                SyncFLAdLoader.setExpressHeight(syncFlAdLoader, expressHeight);
            }
            if (expressWidth >= 0) {
                SyncFLAdLoader.setExpressWidth(syncFlAdLoader, expressWidth);
            }
            if (adCount > 0) {
                SyncFLAdLoader.setAdCount(syncFlAdLoader, adCount);
            }
            syncFlAdLoader.buildSlot();
            return syncFlAdLoader;
        }

        public LifecycleOwner getLifecycleOwner() {
            return lifecycleOwner;
        }

        public Builder setAdCount(int adCount) {
            this.adCount = adCount;
            return this;
        }

        public Builder setGroupKey(String adGroupKey) {
            this.groupKey = adGroupKey;
            return this;
        }

        public Builder setExpressWidth(int width) {
            this.expressWidth = width;
            return this;
        }

        public Builder setExpressHeight(int height) {
            this.expressHeight = height;
            return this;
        }

        public Builder setExtraData(Object extraData) {
            this.extraData = extraData;
            return this;
        }

        public Builder setLifecycleOwner(LifecycleOwner lifecycleOwner) {
            this.lifecycleOwner = lifecycleOwner;
            return this;
        }

        public Builder setPlacementId(String placementId) {
            this.placementId = placementId;
            return this;
        }

        public Builder setSlotId(String slotId) {
            this.slotId = slotId;
            return this;
        }
    }

    /**
     * The risk check runs once here, not on each refresh. When allowed, the container's views are
     * replaced by a single full-width, wrap-height refresh view, and each of its refresh events
     * queues a new load through loadRefreshedAd.
     */
    public void showAutoRefresh(Activity activity, ViewGroup container, ViewSupplier<AdViewHolder> adProvider, RiskConfigManager.RiskStrategy riskStrategy) {
        if (!isAllowed(true)) {
            AdListener delegate = callbackHolder.get();
            if (delegate != null) {
                delegate.onError(new AdInfo2(StringDecoder.decode("") + groupKey + StringDecoder.decode("") + slotId));
            }
            return;
        }

        AutoRefreshRenderAdView autoRefreshView = new AutoRefreshRenderAdView(activity);
        container.removeAllViews();
        container.addView(autoRefreshView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        autoRefreshView.setup(activity, riskStrategy);
        autoRefreshView.setOnRefreshListener(() -> {
            loadRefreshedAd(adProvider, activity, autoRefreshView);
        });
    }

    private void clearCallback() {
        callbackHolder.set(null);
    }

    /**
     * Removes this loader from the queue first, then passes the error to the caller's listener if
     * one is still held.
     */
    public void notifyError(AdInfo2 error) {
        AdTaskQueue.getInstance().remove(this);
        AdListener delegate = callbackHolder.get();
        if (delegate != null) {
            delegate.onError(error);
        }
    }

    public void setCallback(AdListener callback) {
        callbackHolder.set(callback);
    }

    /**
     * The listener is read once at the start, so every branch reports to the same one. An invalid
     * activity and an ad that is not ready both remove the loader from the queue, log the reason
     * and report onShowError; only a ready ad goes on to showNativeAd.
     */
    public void showAdIfReady(Activity activity, ViewGroup container, AdViewHolder adViewHolder) {
        AdListener delegate = callbackHolder.get();
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
            AdTaskQueue.getInstance().remove(this);
            Analytics.logFullEvent(slotId, invalidActivityReason, placementId, eventType, false, 0);
            if (delegate != null) {
                delegate.onShowError(new AdInfo2(StringDecoder.decode("")));
            }
            return;
        }

        if (FunAdSdk.getAdFactory().isAdReady(slotId)) {
            Analytics.logFlagEvent(slotId, placementId, eventType, false);
            showNativeAd(activity, container, adViewHolder, delegate, this);
        } else {
            AdTaskQueue.getInstance().remove(this);
            Analytics.logFullEvent(slotId, notReadyReason, placementId, eventType, false, 0);
            if (delegate != null) {
                delegate.onShowError(new AdInfo2(StringDecoder.decode("")));
            }
        }
    }

    /**
     * Prefers the FunNativeAd2 path. With native info, the ad is inflated into the container
     * through a DeliveryListener wrapping the interaction listener. Without native info, an
     * express-type ad is shown with the plain interaction listener, and any other type fails. When
     * no FunNativeAd2 exists, it falls back to a FunNativeAd shown by the factory. Each failure
     * removes the given loader from the queue and reports onShowError.
     */
    private void showNativeAd(Activity activity, ViewGroup container, AdViewHolder adViewHolder, AdListener delegate, SyncFLAdLoader loader) {
        FunNativeAd2 nativeAd2 = FunAdSdk.getAdFactory().getNativeAd2(context, slotId);
        if (nativeAd2 != null) {
            FunNativeInfo nativeInfo = nativeAd2.getNativeInfo();
            if (nativeInfo != null) {
                ChannelNativeAds channelAds = nativeInfo.getChannelNativeAds();
                DeliveryListener listener = new DeliveryListener(context, channelAds, placementId, new InteractionListener(delegate, placementId, extraData, loader));
                nativeAd2.show(activity, new AdViewHolder.NativeInflater(nativeAd2, activity, container, adViewHolder), slotId, listener);
            } else if (nativeAd2.getNativeType() == FunNativeAd2.NativeType.EXPRESS) {
                AdViewHolder.ExpressInflater inflater = new AdViewHolder.ExpressInflater(nativeAd2, container);
                FunAdInteractionListener interactionListener = new InteractionListener(delegate, placementId, extraData, loader);
                nativeAd2.show(activity, inflater, slotId, interactionListener);
            } else {
                AdTaskQueue.getInstance().remove(loader);
                if (delegate != null) {
                    delegate.onShowError(new AdInfo2(StringDecoder.decode("")));
                }
            }
        } else {
            FunNativeAd nativeAd = FunAdSdk.getAdFactory().getNativeAd(context, slotId);
            if (nativeAd != null) {
                ChannelNativeAds channelAds = nativeAd.getChannelNativeAds();
                DeliveryListener listener = new DeliveryListener(context, channelAds, placementId, new InteractionListener(delegate, placementId, extraData, loader));
                FunAdSdk.getAdFactory().showAd(activity, slotId, listener, new AdViewHolder.ViewInflater(activity, container, adViewHolder));
            } else {
                AdTaskQueue.getInstance().remove(loader);
                if (delegate != null) {
                    delegate.onShowError(new AdInfo2(StringDecoder.decode("")));
                }
            }
        }
    }

    /**
     * The constructor is private, so only this class creates observers, and it does so in
     * registerLifecycleObserver.
     */
    public class MyLifecycleObserver implements LifecycleObserver {
        private MyLifecycleObserver() {
        }

        @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
        public void onDestroy() {
            // Clearing the callback first means any SDK callbacks that arrive after destruction
            // find no listener to notify.
            releaseCallback(SyncFLAdLoader.this);
            AdTaskQueue.getInstance().clearOwner(getOwner(SyncFLAdLoader.this));
        }
    }

    /**
     * Receives the load result for loadNativeAd and turns a successful load into a show. It holds
     * the owner and activity weakly, so a screen that has already gone away is detected rather
     * than kept alive. The caller's listener is looked up in the outer loader's holder on each
     * event.
     */
    public class ShowCallback extends AdListener {
        public WeakReference<LifecycleOwner> ownerRef;
        public WeakReference<Activity> activityRef;
        public ViewGroup container;
        public AdViewHolder adData;
        private WeakReference<SyncFLAdLoader> loaderRef;

        public ShowCallback(Activity activity, LifecycleOwner lifecycleOwner, ViewGroup container, AdViewHolder adData, SyncFLAdLoader loader) {
            this.ownerRef = new WeakReference<>(lifecycleOwner);
            this.activityRef = new WeakReference<>(activity);
            this.loaderRef = new WeakReference<>(loader);
            this.container = container;
            this.adData = adData;
        }

        @Override
        public void onError(AdInfo2 errorInfo) {
            // A load failure removes the loader from the queue and forwards the error unchanged to
            // the caller.
            AdTaskQueue.getInstance().remove(loaderRef.get());
            AdListener delegate = getCallbackHolder(SyncFLAdLoader.this).get();
            if (delegate != null) {
                delegate.onError(errorInfo);
            }
        }

        @Override
        public void onLoaded(boolean start) {
            // The caller hears onLoaded(true) before the state check. If the activity or owner has
            // been collected, or the owner is below STARTED, the load ends in onShowError and the
            // loader is removed from the queue instead of showing.
            LifecycleOwner lifecycleOwner = ownerRef.get();
            Activity activity = activityRef.get();
            AdListener delegate = getCallbackHolder(SyncFLAdLoader.this).get();

            if (delegate != null) {
                delegate.onLoaded(true);
            }

            // Only show while the owner is at least started
            if (activity == null || lifecycleOwner == null || !lifecycleOwner.getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.STARTED)) {
                AdTaskQueue.getInstance().remove(loaderRef.get());
                if (delegate != null) {
                    delegate.onShowError(new AdInfo2(StringDecoder.decode("")));
                }
                return;
            }
            showAdViaLoader(SyncFLAdLoader.this, activity, container, adData, delegate, loaderRef.get());
        }
    }

    /**
     * These static helpers give nested and other classes access to private members and methods.
     */
    public static void releaseCallback(SyncFLAdLoader loader) {
        loader.clearCallback();
    }

    public static LifecycleOwner getOwner(SyncFLAdLoader loader) {
        return loader.lifecycleOwner;
    }

    public static CallbackHolder<AdListener> getCallbackHolder(SyncFLAdLoader loader) {
        return loader.callbackHolder;
    }

    /**
     * loader supplies the context, slot, placement and extra data used to show the ad, while
     * syncFlAdLoader is the one the listeners remove from the queue on show or error.
     */
    public static void showAdViaLoader(SyncFLAdLoader loader, Activity activity, ViewGroup adContainer, AdViewHolder adData, AdListener delegate, SyncFLAdLoader syncFlAdLoader) {
        loader.showNativeAd(activity, adContainer, adData, delegate, syncFlAdLoader);
    }

    /**
     * Each setter returns the value it assigned. These setters change fields only, so they affect
     * the slot only when buildSlot runs afterwards.
     */
    public static Object setExtraData(SyncFLAdLoader loader, Object extraData) {
        loader.extraData = extraData;
        return extraData;
    }

    public static int setExpressHeight(SyncFLAdLoader loader, int expressHeight) {
        loader.expressHeight = expressHeight;
        return expressHeight;
    }

    public static int setExpressWidth(SyncFLAdLoader loader, int expressWidth) {
        loader.expressWidth = expressWidth;
        return expressWidth;
    }

    public static int setAdCount(SyncFLAdLoader loader, int adCount) {
        loader.adCount = adCount;
        return adCount;
    }
}
