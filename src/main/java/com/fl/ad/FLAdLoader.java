/*
 * Wraps one ad slot of the FunAdSdk ad factory: it builds a FunAdSlot from a slot id, an optional
 * express size and an ad count, then loads native ads and renders them into a caller's container.
 * Builder is the way to get a ready loader, because build() ends with buildSlot(), and every load
 * passes adSlot to the factory. Each public load path first runs checkEnabled against risk
 * strategies, then gives the factory an AdLoadListener whose CallbackHolder decides what follows.
 * The loader's own holder only reports results, while a ShowCallback holder goes on to render. The
 * app's AdListener sits in one shared CallbackHolder, which the lifecycle observer empties on
 * ON_DESTROY.
 */
package com.fl.ad;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;
import android.widget.LinearLayout;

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
import app.ad.AdInfo2;
import app.ad.AdListener;
import app.ad.AdViewHolder;
import app.ad.Analytics;
import adcore.CallbackHolder;
import adcore.DeliveryListener;
import app.ad.DimenUtil;
import adcore.GroupConfigs;
import app.ad.RiskConfigManager;
import app.ad.StringDecoder;
import adcore.ViewSupplier;

public final class FLAdLoader {

    /**
     * Labels computed once when the class loads and passed to Analytics as event names in the show
     * path below.
     */
    public static final String EVENT_NOT_READY = StringDecoder.decode("");
    public static final String EVENT_SHOW = StringDecoder.decode("");
    public static final String EVENT_FAILED = StringDecoder.decode("");
    private static final String TAG = FLAdLoader.class.getSimpleName();
    public static final String EVENT_REQUEST = StringDecoder.decode("");
    public static final String EVENT_ACTIVITY_GONE = StringDecoder.decode("");

    /**
     * Used for dp-to-px conversion, factory calls and lifecycle registration.
     */
    private Context context;
    private final String slotId;
    private final String position;
    /**
     * Defaults to 1; Builder overrides it only with a positive count.
     */
    private int adCount = 1;
    /**
     * -1 means unset: buildSlot copies a size into the slot only when it is >= 0. Values are in
     * dp.
     */
    private int expressHeight = -1;
    private int expressWidth = -1;
    /**
     * Null until buildSlot runs. Every load passes this field as it stands, so a loader made with
     * the constructor directly must call buildSlot first.
     */
    private FunAdSlot adSlot;
    /**
     * Holds the app listener. loadAd hands this same holder object to AdLoadListener, and
     * ShowCallback reads it through getCallbackHolder when a result arrives, so a listener set
     * after a load still receives that load's result.
     */
    private CallbackHolder<AdListener> callbackHolder = new CallbackHolder<>(null);
    /**
     * May be null; when set, the group's config alone decides checkEnabled.
     */
    private final String groupKey;

    /**
     * Registers the destroy observer at once but does not build the slot.
     */
    public FLAdLoader(Context context, String slotId, String position, String groupKey) {
        this.context = context;
        this.slotId = slotId;
        this.position = position;
        this.groupKey = groupKey;
        registerLifecycle();
    }

    public String getSlotId() {
        return slotId;
    }

    public String getPosition() {
        return position;
    }

    /**
     * Only a LifecycleOwner context gets automatic cleanup; otherwise the callback stays set until
     * destroy(loader) is called.
     */
    private void registerLifecycle() {
        if (context instanceof LifecycleOwner) {
            ((LifecycleOwner) context).getLifecycle().addObserver(new MyLifecycleObserver());
        }
    }

    /**
     * Example: expressHeight 100 becomes DimenUtil.dpToPx(context, 100) pixels, while -1 leaves
     * the height out of the slot. Changing sizes or the count with the static setters has no
     * effect on loads until this runs again.
     */
    public void buildSlot() {
        FunAdSlot.Builder slotBuilder = new FunAdSlot.Builder();
        slotBuilder.setSid(slotId);
        if (expressHeight >= 0) {
            slotBuilder.setExpressHeight(DimenUtil.dpToPx(context, expressHeight));
        }
        if (expressWidth >= 0) {
            slotBuilder.setExpressWidth(DimenUtil.dpToPx(context, expressWidth));
        }
        slotBuilder.setAdCount(adCount);
        adSlot = slotBuilder.build();
    }

    /**
     * Checks run in a fixed order: risk strategy, then a live activity, then a cached ad. Each
     * failure reports onShowFailed to the current listener, if any.
     */
    private void showAdIfReady(Activity activity, ViewGroup container, AdViewHolder adViewHolder) {
        if (!checkEnabled(false)) {
            AdListener callback = callbackHolder.get();
            if (callback != null) {
                callback.onShowFailed(new AdInfo2(StringDecoder.decode("") + groupKey + StringDecoder.decode("") + slotId));
            }
            return;
        }
        AdListener callback = callbackHolder.get();
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
            Analytics.logFullEvent(slotId, EVENT_ACTIVITY_GONE, position, EVENT_SHOW, false, 0);
            if (callback != null) {
                callback.onShowFailed(new AdInfo2(StringDecoder.decode("")));
            }
            return;
        }
        // Shows only an ad the factory already holds for slotId; a missing ad is logged as not
        // ready and is not loaded here.
        if (FunAdSdk.getAdFactory().isAdReady(slotId)) {
            Analytics.logFlagEvent(slotId, position, EVENT_SHOW, false);
            showNativeAd(activity, container, adViewHolder, callback);

        } else {
            Analytics.logFullEvent(slotId, EVENT_NOT_READY, position, EVENT_SHOW, false, 0);
            if (callback != null) {
                callback.onShowFailed(new AdInfo2(StringDecoder.decode("")));
            }
        }
    }

    /**
     * Tries ad forms in order. A FunNativeAd2 with native info is inflated into the holder's
     * views. A FunNativeAd2 of type EXPRESS without info uses ExpressInflater. Otherwise the
     * legacy FunNativeAd is shown through factory.showAd. Failures reach only the given callback,
     * which may be null.
     */
    private void showNativeAd(Activity activity, ViewGroup container, AdViewHolder adViewHolder, AdListener callback) {
        FunNativeAd2 nativeAd2 = FunAdSdk.getAdFactory().getNativeAd2(context, slotId);
        if (nativeAd2 != null) {
            FunNativeInfo nativeInfo = nativeAd2.getNativeInfo();
            if (nativeInfo != null) {
                ChannelNativeAds channelNativeAds = nativeInfo.getChannelNativeAds();
                // DeliveryListener receives the channel's native ads and wraps the plain
                // interaction listener; the express branch below has no native info and uses the
                // plain one.
                FunAdInteractionListener listener = new DeliveryListener(context, channelNativeAds, position, new AdInteractionListener(callback, position));
                AdViewHolder.NativeInflater inflater = new AdViewHolder.NativeInflater(nativeAd2, activity, container, adViewHolder);
                nativeAd2.show(activity, inflater, slotId, listener);
                return;
            }
            // Reached only when the ad has no native info; any type other than EXPRESS is reported
            // as a show failure.
            if (nativeAd2.getNativeType() == FunNativeAd2.NativeType.EXPRESS) {
                AdViewHolder.ExpressInflater inflater = new AdViewHolder.ExpressInflater(nativeAd2, container);
                FunAdInteractionListener listener = new AdInteractionListener(callback, position);
                nativeAd2.show(activity, inflater, slotId, listener);
            } else {
                if (callback != null) {
                    callback.onShowFailed(new AdInfo2(StringDecoder.decode("")));
                }
            }
            // Once a FunNativeAd2 existed, the legacy path is not tried, even after a failure.
            return;
        }

        // Fallback for slots whose factory returns no FunNativeAd2.
        FunNativeAd nativeAd = FunAdSdk.getAdFactory().getNativeAd(context, slotId);
        if (nativeAd != null) {
            ChannelNativeAds channelNativeAds = nativeAd.getChannelNativeAds();
            FunAdInteractionListener listener = new DeliveryListener(
                    context, channelNativeAds, position,
                    new AdInteractionListener(callback, position)
            );
            FunAdSdk.getAdFactory().showAd(activity, slotId, listener, new AdViewHolder.ViewInflater(activity, container, adViewHolder));
        } else {
            if (callback != null) {
                callback.onShowFailed(new AdInfo2(StringDecoder.decode("")));
            }
        }
    }

    // The group's risk strategy takes precedence over the slot's own one.
    private boolean checkEnabled(boolean isLoad) {
        // isLoad only flags the analytics event. A null strategy counts as allowed. When groupKey
        // is set, the slot's own config is never consulted, even if the group allows. With both
        // keys null, the result is false, so every load and show fails.
        if (groupKey != null) {
            RiskConfigManager.RiskStrategy strategy = RiskConfigManager.getStrategy(GroupConfigs.configs.get(groupKey));
            if (strategy != null && !strategy.isAllowed()) {
                Analytics.logEventWithCountAndFlag(slotId, StringDecoder.decode(""), position, StringDecoder.decode(""), isLoad, 0);
                return false;
            }
            return true;
        }

        if (slotId != null) {
            RiskConfigManager.RiskStrategy strategy = RiskConfigManager.getStrategy(AdConfig2.configs.get(slotId));
            if (strategy != null && !strategy.isAllowed()) {
                Analytics.logEventWithCountAndFlag(slotId, StringDecoder.decode(""), position, StringDecoder.decode(""), isLoad, 0);
                return false;
            }
            return true;
        }
        return false;
    }

    /**
     * Each refresh takes a fresh AdViewHolder from the supplier and a new ShowCallback that
     * renders into the refresh view rather than the original container. startTime is the value
     * captured in loadWithAutoRefresh, so each refresh's logged cost counts from that setup call.
     */
    private void loadAdForRefresh(Activity activity, AutoRefreshRenderAdView adView,
                                  ViewSupplier<AdViewHolder> supplier, long startTime) {
        FunAdLoadListener listener = new AdLoadListener(new CallbackHolder<>(new ShowCallback(activity, adView, supplier.call())), position, startTime);
        FunAdSdk.getAdFactory().loadAd(context, adSlot, listener);
    }

    /**
     * Replaces the listener inside the shared holder, so pending results go to the new listener.
     */
    public void setCallback(AdListener callback) {
        callbackHolder.set(callback);
    }

    private void clearCallback() {
        callbackHolder.set(null);
    }

    /**
     * Loads only. The current listener gets onLoaded(false) or onLoadFailed, and nothing is
     * rendered.
     */
    public void loadAd() {
        if (!checkEnabled(true)) {
            AdListener callback = callbackHolder.get();
            if (callback != null) {
                callback.onLoadFailed(new AdInfo2(StringDecoder.decode("") + groupKey + StringDecoder.decode("") + slotId));
            }
            return;
        }
        // Start of the load-time measurement that AdLoadListener logs.
        long startTime = System.currentTimeMillis();
        FunAdSdk.getAdFactory().loadAd(context, adSlot, new AdLoadListener(callbackHolder, position, startTime));
    }

    /**
     * Loads and then renders: ShowCallback forwards the result to the app listener and shows the
     * ad into container while the activity is still alive.
     */
    public void loadAndShow(Activity activity, ViewGroup container, AdViewHolder adViewHolder) {
        if (!checkEnabled(true)) {
            AdListener callback = callbackHolder.get();
            if (callback != null) {
                callback.onLoadFailed(new AdInfo2(StringDecoder.decode("") + groupKey + StringDecoder.decode("") + slotId));
            }
            return;
        }
        long startTime = System.currentTimeMillis();
        // A separate holder wraps ShowCallback, which in turn reports to the loader's shared
        // holder.
        FunAdSdk.getAdFactory().loadAd(context, adSlot, new AdLoadListener(new CallbackHolder<>(new ShowCallback(activity, container, adViewHolder)), position, startTime));
    }

    /**
     * The risk check runs once here. This method issues no load itself; loads come from the view's
     * refresh listener, each through loadAdForRefresh.
     */
    public void loadWithAutoRefresh(final Activity activity, final ViewGroup container, final ViewSupplier<AdViewHolder> supplier,
                                    final RiskConfigManager.RiskStrategy strategy) {
        if (!checkEnabled(true)) {
            AdListener callback = callbackHolder.get();
            if (callback != null) {
                callback.onLoadFailed(new AdInfo2(StringDecoder.decode("") + groupKey + StringDecoder.decode("") + slotId));
            }
            return;
        }
        final long startTime = System.currentTimeMillis();
        final AutoRefreshRenderAdView autoRefreshRenderAdView = new AutoRefreshRenderAdView(activity);
        // Clears any earlier content so the refresh view is the container's only child.
        container.removeAllViews();
        ViewGroup.LayoutParams layoutParams = container.getLayoutParams();
        // Example: a container with weight 1 inside a LinearLayout gives the view MATCH_PARENT
        // height to fill the weighted space. Weight 0, or any other layout params, gives
        // WRAP_CONTENT.
        if (layoutParams instanceof LinearLayout.LayoutParams
                && ((LinearLayout.LayoutParams) layoutParams).weight != 0) {
            container.addView(autoRefreshRenderAdView,
                    new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        } else {
            container.addView(autoRefreshRenderAdView,
                    new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        // Strategy is applied before the refresh listener is attached.
        autoRefreshRenderAdView.setup(activity, strategy);
        autoRefreshRenderAdView.setOnRefreshListener(() -> loadAdForRefresh(activity, autoRefreshRenderAdView, supplier, startTime));
    }

    /**
     * Forwards SDK interaction events to one fixed AdListener and logs show, click and error
     * events. Analytics still runs when the listener is null.
     */
    public static class AdInteractionListener implements FunAdInteractionListener {
        private final AdListener callback;
        private String position;

        public AdInteractionListener(AdListener callback, String position) {
            this.callback = callback;
            this.position = position;
        }

        /**
         * Logged through a sampled analytics call before the listener is told.
         */
        @Override
        public void onAdShow(String slotId) {
            Analytics.logSampledEvent(slotId, position, StringDecoder.decode(""), false, 0);
            if (callback != null) {
                callback.onAdShown();
            }
        }

        /**
         * Logged through a throttled analytics call before the listener is told.
         */
        @Override
        public void onAdClicked(String slotId) {
            Analytics.logThrottledEvent(slotId, position, StringDecoder.decode(""));
            if (callback != null) {
                callback.onAdClicked();
            }
        }

        @Override
        public void onAdClose(String slotId) {
            if (callback != null) {
                callback.onAdClosed();
            }
        }

        /**
         * An error during display is reported as a show failure carrying the slot id.
         */
        @Override
        public void onAdError(String slotId) {
            Analytics.logFullEvent(slotId, StringDecoder.decode(""), position, StringDecoder.decode(""), false, 0);
            if (callback != null) {
                callback.onShowFailed(new AdInfo2(slotId));
            }
        }

        /**
         * Rewards are forwarded without any analytics event.
         */
        @Override
        public void onRewardedVideo(String slotId) {
            if (callback != null) {
                callback.onRewarded();
            }
        }
    }

    /**
     * Collects settings and applies only valid ones to a new loader. Context is not checked.
     */
    public static class Builder {

        private Context context;
        private String slotId;
        /**
         * Defaults to 0, which build() skips, so the loader keeps its count of 1.
         */
        private int adCount;
        private int expressWidth = -1;
        private int expressHeight = -1;
        private String position;
        private String groupKey;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setExpressWidth(int expressWidth) {
            this.expressWidth = expressWidth;
            return this;
        }

        public Builder setExpressHeight(int expressHeight) {
            this.expressHeight = expressHeight;
            return this;
        }

        public Builder setAdCount(int adCount) {
            this.adCount = adCount;
            return this;
        }

        public Builder setSlotId(String slotId) {
            this.slotId = slotId;
            return this;
        }

        public Builder setPosition(String position) {
            this.position = position;
            return this;
        }

        public Builder setGroupKey(String groupKey) {
            this.groupKey = groupKey;
            return this;
        }

        public FLAdLoader build() {
            // slotId and position are required; a null one throws NullPointerException here.
            // groupKey may stay null.
            Objects.requireNonNull(slotId, StringDecoder.decode(""));
            Objects.requireNonNull(position, StringDecoder.decode(""));
            FLAdLoader loader = new FLAdLoader(context, slotId, position, groupKey);
            // The default -1 sizes are never copied, so the loader's own -1 stays.
            if (expressHeight >= 0) {
                FLAdLoader.setExpressHeight(loader, expressHeight);
            }
            if (expressWidth >= 0) {
                FLAdLoader.setExpressWidth(loader, expressWidth);
            }
            // Example: setAdCount(0) or setAdCount(-3) leaves the loader at 1.
            if (adCount > 0) {
                FLAdLoader.setAdCount(loader, adCount);
            }
            // Runs last so the slot reflects every value set above.
            loader.buildSlot();
            return loader;
        }
    }

    /**
     * These setters write a field and return the value given; adSlot is rebuilt only by buildSlot.
     */
    public static int setAdCount(FLAdLoader loader, int adCount) {
        loader.adCount = adCount;
        return adCount;
    }

    public static int setExpressWidth(FLAdLoader loader, int expressWidth) {
        loader.expressWidth = expressWidth;
        return expressWidth;
    }

    public static int setExpressHeight(FLAdLoader loader, int expressHeight) {
        loader.expressHeight = expressHeight;
        return expressHeight;
    }

    /**
     * Only empties the shared holder. AdInteractionListener instances already created keep their
     * own AdListener and still call it.
     */
    public static void destroy(FLAdLoader loader) {
        loader.clearCallback();
    }

    /**
     * Inner class bound to its loader; the private constructor limits creation to
     * registerLifecycle.
     */
    public class MyLifecycleObserver implements LifecycleObserver {

        private MyLifecycleObserver() {
        }

        @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
        public void onDestroy() {
            FLAdLoader.destroy(FLAdLoader.this);
        }
    }

    /**
     * Holds the activity weakly, so a pending load does not keep it alive; container and holder
     * are held strongly.
     */
    public class ShowCallback extends AdListener {
        public WeakReference<Activity> activityRef;
        public ViewGroup container;
        public AdViewHolder adViewHolder;

        public ShowCallback(Activity activity, ViewGroup container, AdViewHolder adViewHolder) {
            activityRef = new WeakReference<>(activity);
            this.container = container;
            this.adViewHolder = adViewHolder;
        }

        @Override
        public void onLoadFailed(AdInfo2 info) {
            // Reads the loader's listener at failure time instead of a captured one.
            AdListener callback = FLAdLoader.getCallbackHolder(FLAdLoader.this).get();
            if (callback != null) {
                callback.onLoadFailed(info);
            }
        }

        /**
         * Tells the app listener with true, whatever start is, then renders only into a live
         * activity.
         */
        @Override
        public void onLoaded(boolean start) {
            AdListener listener = FLAdLoader.getCallbackHolder(FLAdLoader.this).get();
            if (listener != null) {
                listener.onLoaded(true);
            }
            Activity activity = activityRef.get();
            // By load time the activity may have been collected, be finishing or be destroyed.
            if (activity != null && !activity.isFinishing() && !activity.isDestroyed()) {
                showWithCallback(FLAdLoader.this, activity, container, adViewHolder, listener);
            } else {
                if (listener != null) {
                    listener.onShowFailed(new AdInfo2(StringDecoder.decode("")));
                }
            }
        }
    }

    /**
     * Static entry to the private showNativeAd; callback may be null.
     */
    public static void showWithCallback(FLAdLoader loader, Activity activity, ViewGroup container, AdViewHolder adViewHolder, AdListener callback) {
        loader.showNativeAd(activity, container, adViewHolder, callback);
    }

    /**
     * Returns the holder itself, so setting on it changes the loader's listener.
     */
    public static CallbackHolder<AdListener> getCallbackHolder(FLAdLoader loader) {
        return loader.callbackHolder;
    }

    /**
     * Reports a load result to whatever its holder contains: the loader's shared holder from
     * loadAd, or a ShowCallback from the show paths.
     */
    public static class AdLoadListener implements FunAdLoadListener {
        private final CallbackHolder<AdListener> callbackHolder;
        private String position;
        private long startTime;

        public AdLoadListener(CallbackHolder<AdListener> callbackHolder, String position, long startTime) {
            this.callbackHolder = callbackHolder;
            this.position = position;
            this.startTime = startTime;
        }

        @Override
        public void onAdLoaded(String slotId) {
            // Example: startTime 1000 and a load at 1350 log a cost of 350 ms.
            long cost = System.currentTimeMillis() - startTime;
            Analytics.logLaunchEvent(slotId, position, StringDecoder.decode(""), false, false, 0, cost);
            AdListener listener = callbackHolder.get();
            if (listener != null) {
                // The false flag reaches the app directly; ShowCallback passes true on to the app
                // instead.
                listener.onLoaded(false);

            }
        }

        @Override
        public void onError(String slotId) {
            // Failure is logged before the listener is told, so it is recorded even with no
            // listener.
            Analytics.logEventWithCountAndFlag(slotId, StringDecoder.decode(""), position, StringDecoder.decode(""), false, 0);
            AdListener listener = callbackHolder.get();
            if (listener != null) {
                listener.onLoadFailed(new AdInfo2(slotId));
            }
        }
    }
}
