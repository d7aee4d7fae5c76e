/*
 * RecyclerView adapter that shows one list mixing news items and ad slots, all held as
 * IBasicCPUData in items. getItemViewType marks an item as TYPE_AD when its type string matches a
 * fixed marker, and as TYPE_NEWS otherwise; onCreateViewHolder inflates the matching layout.
 * onBindViewHolder renders news through NewsNativeCpuView and ad slots through one of three ad
 * rendering paths, or a loading animation while a slot has no AdData. appendItems adds pages of
 * items; bindAds then fills empty AdItem slots in order from loaded AdData, asks the fragment for
 * more ads when they run out, and schedules a delayed refresh. Items must be appended before
 * bindAds, because bindAds on an empty list only reports emptiness.
 */
package app.ad;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.app.booster.R;
import com.app.booster.app.BoostApplication;
import com.app.booster.ui.hot.NewsListFragment;
import com.app.booster.view.NewsNativeCpuView;
import com.baidu.mobads.sdk.api.IBasicCPUData;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.fun.ad.sdk.ChannelNativeAds;
import com.fun.ad.sdk.FunNativeAd;
import com.fun.ad.sdk.FunNativeAd2;
import com.fun.ad.sdk.FunNativeInfo;
import com.fun.ad.sdk.FunNativeView;
import com.fun.ad.sdk.FunSimpleAdInteractionListener;
import com.qq.e.ads.nativ.widget.NativeAdContainer;

import java.util.ArrayList;
import java.util.List;

public class NewsFeedAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private NewsListFragment fragment;
    private Activity activity;
    private ImageRequestManager cpuSdk;
    private static final String LOCAL_KEY = StringDecoder.decode("");
    /**
     * 5 × 60 × 1000 = 300,000 ms, that is five minutes. bindAds waits this long after filling a
     * slot before calling refreshAfterLoad.
     */
    private static final int DELAY_MILLIS = 5 * 60 * 1000;
    /**
     * View type codes returned by getItemViewType and switched on in onCreateViewHolder.
     */
    public static final int TYPE_NEWS = 0;
    public static final int TYPE_AD = 1;
    public static String scenePrimary = StringDecoder.decode("");
    public static String sceneSecondary = StringDecoder.decode("");

    /**
     * Both limits are filled by setEnabled from RiskConfigManager strategies.
     */
    private int maxAdCount = 0;
    private int riskAdLimit = 0;
    /**
     * One-shot flags so that reportImpression sends each threshold event at most once per adapter
     * instance.
     */
    private boolean reportedAtFive = false;
    private boolean reportedAtTen = false;

    private String scene;

    private boolean enabled = false;

    private OnEmptyListener emptyListener;

    /**
     * getItems and itemsOf hand out this list itself, so a caller that changes it must also notify
     * the adapter.
     */
    private List<IBasicCPUData> items = new ArrayList<>();

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Items whose type matches the marker must be AdItem instances, because onBindViewHolder
        // casts them to AdItem.
        String type = items.get(position).getType();
        if (StringDecoder.decode("").equals(type)) {
            return TYPE_AD;
        }
        return TYPE_NEWS;
    }

    public NewsFeedAdapter(Activity activity, NewsListFragment fragment, String scene) {
        this.fragment = fragment;
        this.activity = activity;
        this.cpuSdk = new ImageRequestManager(activity);
        this.scene = scene;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        // getItemViewType only yields these two values, so the switch covers every view type it
        // produces.
        switch (viewType) {
            case TYPE_NEWS:
                viewHolder = new NewsViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.news_feed_item, parent, false));
                break;
            case TYPE_AD:
                viewHolder = new AdViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.new_item_self_render_ad_view, parent, false));
                break;
        }
        return viewHolder;
    }

    public List<IBasicCPUData> getItems() {
        return items;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof NewsViewHolder) {
            NewsViewHolder newsViewHolder = (NewsViewHolder) holder;
            IBasicCPUData item = items.get(position);
            // Holders are recycled, so the previous content is cleared and a fresh
            // NewsNativeCpuView is built on each bind.
            newsViewHolder.newsItemView.removeAllViews();
            NewsNativeCpuView cpuView = new NewsNativeCpuView(activity);
            if (cpuView.getParent() != null) {
                ((ViewGroup) cpuView.getParent()).removeView(cpuView);
            }
            cpuView.setData(item, cpuSdk);
            newsViewHolder.newsItemView.addView(cpuView);
            // NewsViewHolder.onClick reads this tag back as an int to find the clicked item in
            // items.
            newsViewHolder.newsItemView.setTag(position);
            // Threshold impressions are reported only while the fragment's currentPage is 0.
            if (fragment.currentPage == 0) {
                reportImpression(position); // Analytics
            }
            // The impression is reported to the item on every bind, including rebinds of the same
            // position.
            item.onImpression(newsViewHolder.newsItemView);
        } else if (holder instanceof AdViewHolder) {
            AdViewHolder adViewHolder = (AdViewHolder) holder;
            IBasicCPUData item = items.get(position);
            // adData stays null until bindAds assigns one; the outer else branch then shows the
            // loading animation instead of an ad.
            AdData adData = ((AdItem) item).getAdData();
            if (adData != null) {
                adViewHolder.adContainer.setVisibility(View.VISIBLE);
                adViewHolder.loadingView.setVisibility(View.GONE);
                adViewHolder.loadingAnimation.setVisibility(View.GONE);
                adViewHolder.loadingAnimation.cancelAnimation();

                // Three rendering paths follow. An express ad with native info is self-rendered
                // through NativeViewBinder. An express ad without native info is rendered by the
                // SDK only when its type is EXPRESS. An AdData with no express ad uses the
                // FunNativeAd path.
                FunNativeAd2 funNativeAd2 = adData.getExpressAd();
                if (funNativeAd2 != null) {

                    // The container is cleared because a recycled holder may still hold a
                    // FunNativeView or expressAdView added by an earlier bind.
                    adViewHolder.adContainer.removeAllViews();

                    FunNativeInfo nativeInfo = funNativeAd2.getNativeInfo();
                    if (nativeInfo != null) {
                        adViewHolder.ctaView.setVisibility(View.VISIBLE);
                        // An empty or null description hides the text view instead of leaving a
                        // blank line.
                        if (TextUtils.isEmpty(nativeInfo.getDescription())) {
                            adViewHolder.descView.setVisibility(View.GONE);
                        } else {
                            adViewHolder.descView.setText(nativeInfo.getDescription());
                            adViewHolder.descView.setVisibility(View.VISIBLE);
                        }

                        if (TextUtils.isEmpty(nativeInfo.getIconUrl())) {
                            adViewHolder.iconView.setVisibility(View.GONE);
                        } else {
                            adViewHolder.iconView.setVisibility(View.VISIBLE);
                            Glide.with(activity).load(nativeInfo.getIconUrl())
                                    .apply(new RequestOptions().override(Target.SIZE_ORIGINAL))
                                    .into(adViewHolder.iconView);
                        }

                        // getCtaText returns null for interaction types other than browse, dial
                        // and download, and the button is then hidden.
                        String ctaText = getCtaText(nativeInfo.getInteractionType());
                        if (ctaText == null) {
                            adViewHolder.ctaView.setVisibility(View.GONE);
                        } else {
                            adViewHolder.ctaView.setText(ctaText);
                        }

                        // A video takes precedence: when getVideoView returns a view, the image
                        // strip is hidden and the images are not loaded.
                        View videoView = nativeInfo.getVideoView();
                        if (videoView == null) {
                            adViewHolder.videoContainer.setVisibility(View.GONE);
                            adViewHolder.imagesContainer.setVisibility(View.VISIBLE);

                            List<String> images = nativeInfo.getImageUrls();
                            // One FIT_XY ImageView is added per URL, each match_parent inside the
                            // LinearLayout. A null list leaves the old images in place.
                            if (images != null) {
                                adViewHolder.imagesContainer.removeAllViews();
                                for (String image : images) {
                                    ImageView imageView = new ImageView(activity);
                                    imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                                    adViewHolder.imagesContainer.addView(imageView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                                    Glide.with(activity).load(image).into(imageView);
                                }
                            }
                        } else {
                            // A view can have only one parent, and addView throws
                            // IllegalStateException otherwise. The video view is therefore
                            // detached from wherever it was attached before it is added here.
                            if (videoView.getParent() != null) {
                                ((ViewGroup) videoView.getParent()).removeAllViews();
                            }
                            adViewHolder.imagesContainer.setVisibility(View.GONE);
                            adViewHolder.videoContainer.setVisibility(View.VISIBLE);
                            adViewHolder.videoContainer.removeAllViews();
                            adViewHolder.videoContainer.addView(videoView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                        }

                        // The logo comes from the first non-null channel field in the order
                        // csjNative, ksNative, baiduNative. The first two use bundled drawables;
                        // the third loads the URL from the channel's IBasicCPUData and shows a
                        // bundled placeholder until that image arrives.
                        ChannelNativeAds channelNativeAds = nativeInfo.getChannelNativeAds();

                        if (channelNativeAds.csjNative != null) {
                            if (adViewHolder.adLogoView != null) {
                                adViewHolder.adLogoView.setVisibility(View.VISIBLE);
                                Glide.with(activity.getApplicationContext())
                                        .load(R.drawable.csj_ad_logo)
                                        .apply(new RequestOptions().override(Target.SIZE_ORIGINAL))
                                        .into(adViewHolder.adLogoView);
                            }
                        } else if (channelNativeAds.ksNative != null) {
                            if (adViewHolder.adLogoView != null) {
                                adViewHolder.adLogoView.setVisibility(View.VISIBLE);
                                Glide.with(activity.getApplicationContext())
                                        .load(R.drawable.ks_ad_logo)
                                        .apply(new RequestOptions().override(Target.SIZE_ORIGINAL))
                                        .into(adViewHolder.adLogoView);
                            }
                        } else if (channelNativeAds.baiduNative != null) {
                            if (adViewHolder.adLogoView != null) {
                                adViewHolder.adLogoView.setVisibility(View.VISIBLE);
                                IBasicCPUData baiduNativeInfo = (IBasicCPUData) channelNativeAds.baiduNative;
                                String url = baiduNativeInfo.getAdLogoUrl();
                                Glide.with(activity.getApplicationContext())
                                        .load(url)
                                        .apply(new RequestOptions()
                                                .placeholder(R.drawable.baidu_ad_logo)
                                                .override(Target.SIZE_ORIGINAL))
                                        .into(adViewHolder.adLogoView);
                            }
                        } else {
                            adViewHolder.adLogoView.setVisibility(View.GONE);
                        }

                        // Sets the container's other children to INVISIBLE when gdtNative is null
                        // and VISIBLE when it is set. Children that are a FunNativeView or have
                        // the express_ad_view id are left unchanged in both cases.
                        if (channelNativeAds.gdtNative == null) {
                            int childCount = adViewHolder.adContainer.getChildCount();
                            for (int i = 0; i < childCount; i++) {
                                View childView = adViewHolder.adContainer.getChildAt(i);
                                if (childView instanceof FunNativeView) {
                                    continue;
                                }
                                if (childView.getId() == R.id.express_ad_view) {
                                    continue;
                                }
                                childView.setVisibility(View.INVISIBLE);
                            }
                        } else {
                            int childCount = adViewHolder.adContainer.getChildCount();
                            for (int i = 0; i < childCount; i++) {
                                View childView = adViewHolder.adContainer.getChildAt(i);
                                if (childView instanceof FunNativeView) {
                                    continue;
                                }
                                if (childView.getId() == R.id.express_ad_view) {
                                    continue;
                                }
                                childView.setVisibility(View.VISIBLE);
                            }
                        }

                        // The binder gets the ad together with the holder's click and CTA view
                        // lists, which decide which views respond to taps.
                        NativeViewBinder viewBinder = new NativeViewBinder(funNativeAd2, adViewHolder.clickViews, adViewHolder.ctaViews);
                        // expressAdView is detached from its current parent, which also clears
                        // that parent's other children, before it goes to FunNativeView.inflate.
                        // The result of that call is then added to adContainer.
                        ViewGroup expressParent = (ViewGroup) adViewHolder.expressAdView.getParent();
                        if (expressParent != null) {
                            expressParent.removeAllViews();
                        }
                        FunNativeView funNativeView = FunNativeView.inflate(activity, adViewHolder.expressAdView);
                        adViewHolder.adContainer.addView(funNativeView);
                        viewBinder.setFunNativeView(funNativeView);
                        // The scene is passed with a fixed suffix, so events from this path are
                        // tagged apart from the other paths.
                        AdShowListener adShowListener = new AdShowListener(activity, nativeInfo.getChannelNativeAds(),
                                scene + StringDecoder.decode(""), new FunSimpleAdInteractionListener());
                        funNativeAd2.show(activity, viewBinder, "", adShowListener);
                    } else {
                        // Without native info, only the EXPRESS type is rendered; any other type
                        // leaves adContainer empty after the earlier removeAllViews.
                        FunNativeAd2.NativeType type = funNativeAd2.getNativeType();
                        if (type == FunNativeAd2.NativeType.EXPRESS) {
                            ViewGroup expressParent = (ViewGroup) adViewHolder.expressAdView.getParent();
                            if (expressParent != null) {
                                expressParent.removeAllViews();
                            }
                            adViewHolder.adContainer.addView(adViewHolder.expressAdView);
                            // The anonymous listener logs error and show events under the scene
                            // plus a suffix, in addition to the default behaviour of its super
                            // calls.
                            funNativeAd2.show(activity, new app.ad.AdViewHolder.ExpressInflater(funNativeAd2, adViewHolder.expressAdView), "", new FunSimpleAdInteractionListener() {
                                @Override
                                public void onAdError(String sid) {
                                    super.onAdError(sid);
                                    Analytics.logFullEvent("", StringDecoder.decode(""), scene + StringDecoder.decode(""),
                                            StringDecoder.decode(""), false, 0);
                                }

                                @Override
                                public void onAdShow(String sid) {
                                    super.onAdShow(sid);
                                    Analytics.logSampledEvent("", scene + StringDecoder.decode(""),
                                            StringDecoder.decode(""), false, 0);
                                }
                            });
                        }
                    }
                } else {
                    // This path calls methods on getNativeAd() without a null check, so an AdData
                    // without an express ad must carry a native ad.
                    FunNativeAd nativeAd = adData.getNativeAd();

                    // Repeats the loading-state changes made above for this branch, and also makes
                    // the whole item view visible.
                    adViewHolder.loadingView.setVisibility(View.GONE);
                    adViewHolder.loadingAnimation.cancelAnimation();

                    adViewHolder.itemView.setVisibility(View.VISIBLE);
                    adViewHolder.adContainer.setVisibility(View.VISIBLE);

                    adViewHolder.ctaView.setVisibility(View.VISIBLE);
                    if (TextUtils.isEmpty(nativeAd.getDescription())) {
                        adViewHolder.descView.setVisibility(View.GONE);
                    } else {
                        adViewHolder.descView.setText(nativeAd.getDescription());
                        adViewHolder.descView.setVisibility(View.VISIBLE);
                    }

                    if (TextUtils.isEmpty(nativeAd.getIconUrl())) {
                        adViewHolder.iconView.setVisibility(View.GONE);
                    } else {
                        adViewHolder.iconView.setVisibility(View.VISIBLE);
                        Glide.with(activity).load(nativeAd.getIconUrl())
                                .apply(new RequestOptions().override(Target.SIZE_ORIGINAL))
                                .into(adViewHolder.iconView);
                    }

                    String ctaText = getCtaText(nativeAd.getInteractionType());
                    if (ctaText == null) {
                        adViewHolder.ctaView.setVisibility(View.GONE);
                    } else {
                        adViewHolder.ctaView.setText(ctaText);
                    }

                    View videoView = nativeAd.getVideoView();
                    if (videoView == null) {
                        adViewHolder.videoContainer.setVisibility(View.GONE);
                        adViewHolder.imagesContainer.setVisibility(View.VISIBLE);

                        List<String> images = nativeAd.getImageUrls();
                        if (images != null) {
                            adViewHolder.imagesContainer.removeAllViews();
                            for (String image : images) {
                                ImageView imageView = new ImageView(activity);
                                imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                                adViewHolder.imagesContainer.addView(imageView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                                Glide.with(activity).load(image).into(imageView);
                            }
                        }
                    } else {
                        if (videoView.getParent() != null) {
                            ((ViewGroup) videoView.getParent()).removeAllViews();
                        }
                        adViewHolder.imagesContainer.setVisibility(View.GONE);
                        adViewHolder.videoContainer.setVisibility(View.VISIBLE);
                        adViewHolder.videoContainer.removeAllViews();
                        adViewHolder.videoContainer.addView(videoView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                    }

                    ChannelNativeAds channelNativeAds = nativeAd.getChannelNativeAds();

                    if (channelNativeAds.csjNative != null) {
                        if (adViewHolder.adLogoView != null) {
                            adViewHolder.adLogoView.setVisibility(View.VISIBLE);
                            Glide.with(activity.getApplicationContext())
                                    .load(R.drawable.csj_ad_logo)
                                    .apply(new RequestOptions().override(Target.SIZE_ORIGINAL))
                                    .into(adViewHolder.adLogoView);
                        }
                    } else if (channelNativeAds.ksNative != null) {
                        if (adViewHolder.adLogoView != null) {
                            adViewHolder.adLogoView.setVisibility(View.VISIBLE);
                            Glide.with(activity.getApplicationContext())
                                    .load(R.drawable.ks_ad_logo)
                                    .apply(new RequestOptions().override(Target.SIZE_ORIGINAL))
                                    .into(adViewHolder.adLogoView);
                        }
                    } else if (channelNativeAds.baiduNative != null) {
                        if (adViewHolder.adLogoView != null) {
                            adViewHolder.adLogoView.setVisibility(View.VISIBLE);
                            IBasicCPUData baiduNativeInfo = (IBasicCPUData) channelNativeAds.baiduNative;
                            String url = baiduNativeInfo.getAdLogoUrl();
                            Glide.with(activity.getApplicationContext())
                                    .load(url)
                                    .apply(new RequestOptions()
                                            .placeholder(R.drawable.baidu_ad_logo)
                                            .override(Target.SIZE_ORIGINAL))
                                    .into(adViewHolder.adLogoView);
                        }
                    } else {
                        adViewHolder.adLogoView.setVisibility(View.GONE);
                    }

                    if (channelNativeAds.gdtNative == null) {
                        int childCount = adViewHolder.adContainer.getChildCount();
                        for (int i = 0; i < childCount; i++) {
                            View childView = adViewHolder.adContainer.getChildAt(i);
                            if (childView instanceof FunNativeView) {
                                continue;
                            }
                            if (childView.getId() == R.id.express_ad_view) {
                                continue;
                            }
                            childView.setVisibility(View.INVISIBLE);
                        }
                    } else {
                        int childCount = adViewHolder.adContainer.getChildCount();
                        for (int i = 0; i < childCount; i++) {
                            View childView = adViewHolder.adContainer.getChildAt(i);
                            if (childView instanceof FunNativeView) {
                                continue;
                            }
                            if (childView.getId() == R.id.express_ad_view) {
                                continue;
                            }
                            childView.setVisibility(View.VISIBLE);
                        }
                    }

                    // Unlike the express path, the view is not wrapped in a FunNativeView;
                    // expressAdView and the click lists are passed straight to nativeAd.show.
                    AdShowListener adShowListener = new AdShowListener(activity, channelNativeAds,
                            scene + StringDecoder.decode(""), new FunSimpleAdInteractionListener());
                    nativeAd.show(activity, adViewHolder.expressAdView,
                            adViewHolder.clickViews, adViewHolder.ctaViews,
                            adShowListener);
                }
            } else {
                // INVISIBLE rather than GONE keeps the ad's layout space reserved while the
                // loading animation plays, so the row keeps its height.
                adViewHolder.adContainer.setVisibility(View.INVISIBLE);
                adViewHolder.loadingView.setVisibility(View.VISIBLE);
                adViewHolder.loadingAnimation.setVisibility(View.VISIBLE);
                adViewHolder.loadingAnimation.playAnimation();
            }
        }
    }

    /**
     * The checks use strictly greater, so the first event fires on binding position 6 (the seventh
     * item) and the second on position 11. Each fires once per adapter.
     */
    private void reportImpression(int position) {
        if (position > 5 && !reportedAtFive) {
            reportedAtFive = true;
            AnalyticsTracker.with(BoostApplication.getInstance()).onEvent(StringDecoder.decode(""),
                    StringDecoder.decode(""));
        }
        if (position > 10 && !reportedAtTen) {
            AnalyticsTracker.with(BoostApplication.getInstance()).onEvent(StringDecoder.decode(""),
                    StringDecoder.decode(""));
            reportedAtTen = true;
        }
    }

    /**
     * Passes AdItem.whenLoaded a callback that refreshes the whole adapter with
     * notifyDataSetChanged, together with the fragment.
     */
    private void refreshAfterLoad(AdItem adItem) {
        adItem.whenLoaded(NewsFeedAdapter.this::notifyDataSetChanged, fragment);
    }

    /**
     * Walks items in order, giving each AdItem without AdData the next unused entry of ads. Slots
     * that already have data are skipped without using up an ad. Example: slots A, B, C are all
     * empty and ads holds 2 entries; A gets ads[0] and B gets ads[1], then at C adIndex is 2, so
     * requestAds is called once and the loop stops. The exhaustion check comes before the
     * empty-slot check, so an already filled AdItem reached after the ads run out also triggers a
     * request.
     */
    public void bindAds(List<AdData> ads) {
        // With no items nothing can hold an ad, so the empty listener is told and ads is ignored.
        if (items.size() == 0) {
            if (emptyListener != null) {
                emptyListener.onEmpty();
            }
            return;
        }
        int adIndex = 0;
        for (int i = 0; i < items.size(); i++) {
            IBasicCPUData item = items.get(i);
            if (item instanceof AdItem) {
                AdItem adItem = ((AdItem) item);
                if (adIndex >= ads.size()) {
                    // The request key is a fixed prefix plus the current time in milliseconds, so
                    // each request gets a different key.
                    String ts = StringDecoder.decode("") + System.currentTimeMillis();
                    fragment.requestAds(ts);
                    break;
                }
                if (adItem.getAdData() == null) {
                    adItem.setAdData(ads.get(adIndex));
                    notifyItemChanged(i);
                    // Each filled slot gets its own delayed refresh, which runs DELAY_MILLIS later
                    // through BackgroundManager.
                    BackgroundManager.postDelayed(() -> {
                        refreshAfterLoad(adItem);
                    }, DELAY_MILLIS);
                    adIndex++;
                }
            }
        }
    }

    /**
     * The list is cleared only when hasAd is false and resetPosition is true. When hasAd is true,
     * new items are appended even if resetPosition is true.
     */
    public void appendItems(List<IBasicCPUData> newItems, boolean hasAd, boolean resetPosition) {
        if (!hasAd && resetPosition) {
            items.clear();
        }
        // The check uses the size before adding, so the insert range starts at the old end.
        // Example: 20 existing and 10 new items give notifyItemRangeInserted(20, 10). An empty or
        // just-cleared list gets a full notifyDataSetChanged.
        if (items.size() > 0) {
            items.addAll(newItems);
            notifyItemRangeInserted(items.size() - newItems.size(), newItems.size());
        } else {
            items.addAll(newItems);
            notifyDataSetChanged();
        }
    }

    /**
     * These static accessors let outside code read the private scene, items and activity fields;
     * itemsOf returns the list itself as a raw List.
     */
    public static String sceneOf(NewsFeedAdapter adapter) {
        return adapter.scene;
    }

    public static List itemsOf(NewsFeedAdapter adapter) {
        return adapter.items;
    }

    public static Activity activityOf(NewsFeedAdapter adapter) {
        return adapter.activity;
    }

    /**
     * Only the browse, dial and download types map to string resources. Any other value, including
     * null, returns null, and onBindViewHolder then hides the CTA.
     */
    public String getCtaText(FunNativeAd.InteractionType interactionType) {
        String ctaStr = null;
        if (interactionType == FunNativeAd.InteractionType.TYPE_BROWSE) {
            ctaStr = activity.getString(R.string.cta_browse);
        } else if (interactionType == FunNativeAd.InteractionType.TYPE_DIAL) {
            ctaStr = activity.getString(R.string.cta_dial);
        } else if (interactionType == FunNativeAd.InteractionType.TYPE_DOWNLOAD) {
            ctaStr = activity.getString(R.string.cta_download);
        }
        return ctaStr;
    }

    public void setListener(OnEmptyListener listener) {
        emptyListener = listener;
    }

    /**
     * Besides storing the flag, each call reloads both ad limits from the current risk strategies.
     */
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
        maxAdCount = RiskConfigManager.getStrategy(AdConfig2.scenarios.get("")).maxCount;
        riskAdLimit = RiskConfigManager.getStrategy(AdConfig2.ScenarioKind.SIX_RISK).maxCount;
    }

    public interface OnEmptyListener {
        void onEmpty();
    }

    public class NewsViewHolder extends RecyclerView.ViewHolder
            implements View.OnClickListener {

        public RelativeLayout newsItemView;

        public NewsViewHolder(View itemView) {
            super(itemView);

            newsItemView = itemView.findViewById(R.id.news_item_view);
            // The holder is its own click listener, so onClick resolves the item from the tag set
            // in onBindViewHolder.
            newsItemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            int position = (int) v.getTag();
            IBasicCPUData item = items.get(position);
            item.handleClick(v);
        }
    }

    /**
     * Holds the views of the ad layout, which onBindViewHolder fills and which are passed to the
     * ad SDK for click handling.
     */
    public class AdViewHolder extends NewsFeedAdapter.BaseViewHolder {

        public ConstraintLayout expressAdView;
        public TextView titleView;
        public TextView descView;
        public ImageView iconView;
        public LinearLayout imagesContainer;
        public FrameLayout videoContainer;
        public TextView ctaView;
        public ImageView adLogoView;

        public RelativeLayout loadingView;
        public LottieAnimationView loadingAnimation;

        public NativeAdContainer adContainer;

        /**
         * clickViews lists eight views, all treated as ad click targets; ctaViews contains only
         * the call-to-action button.
         */
        public List<View> clickViews = new ArrayList<>();
        public List<View> ctaViews = new ArrayList<>();

        public AdViewHolder(View itemView) {
            super(itemView);

            // This id comes from an SDK's R class, not the app's; every other id here comes from
            // the app's R.
            titleView = itemView.findViewById(com.kwad.sdk.R.id.title);
            descView = itemView.findViewById(R.id.desc);
            iconView = itemView.findViewById(R.id.icon);
            imagesContainer = itemView.findViewById(R.id.images);
            adLogoView = itemView.findViewById(R.id.ad_logo);
            videoContainer = itemView.findViewById(R.id.video_container);
            ctaView = itemView.findViewById(R.id.interaction);
            expressAdView = itemView.findViewById(R.id.express_ad_view);

            loadingView = itemView.findViewById(R.id.rl_load);
            loadingAnimation = itemView.findViewById(R.id.load_animation);

            adContainer = itemView.findViewById(R.id.ad_container);

            clickViews.add(expressAdView);
            clickViews.add(ctaView);
            clickViews.add(videoContainer);
            clickViews.add(imagesContainer);
            clickViews.add(iconView);
            clickViews.add(descView);
            clickViews.add(titleView);
            clickViews.add(adContainer);

            ctaViews.add(ctaView);
        }
    }

    /**
     * Adds nothing to RecyclerView.ViewHolder; it only serves as the base class of AdViewHolder.
     */
    public class BaseViewHolder extends RecyclerView.ViewHolder {
        public BaseViewHolder(View itemView) {
            super(itemView);
        }
    }

}
