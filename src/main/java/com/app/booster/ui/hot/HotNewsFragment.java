/*
 * Shows a result page with an optional status bar strip, a header with a native ad card and title,
 * an optional clock panel, and a row of news tabs over a pager. onCreate copies display flags and
 * texts from the arguments written by newInstance, and updateLayout shows or hides each section
 * from those flags. onLazyLoad builds one tab per entry in ChannelRegistry.channels, in list
 * order, and links the tabs and pager in both directions. The fragment stays registered on
 * EventBus from onStart to onStop, so a TaskEvent can mark the story tab with a red dot. Time
 * spent visible is logged on pause, and the static counters are logged and zeroed when the view is
 * destroyed.
 */
package com.app.booster.ui.hot;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Html;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import com.app.booster.R;
import com.app.booster.app.BoostApplication;
import com.app.booster.base.BaseLazyFragment;
import com.app.booster.view.ResultNativeAdView;
import com.fl.ad.SyncFLAdLoader;
import com.google.android.material.tabs.TabLayout;

import iwangzha.com.novel.NovelAllFragment;

import java.util.Calendar;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONException;
import org.json.JSONObject;

import app.ad.AdConfig2;
import app.ad.AdInfo2;
import app.ad.AdListener;
import app.ad.AdManager;
import app.ad.AdViewHolder;
import app.ad.AnalyticsTracker;
import app.ad.AppConfig2;
import app.ad.BitmapUtils;
import app.ad.ChannelRegistry;
import app.ad.ConfirmDialog;
import app.ad.DimenUtil;
import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import app.ad.EventTracker;
import app.ad.FontManager;
import common.FragmentHotNewsBinding;
import app.ad.NewsChannel;
import app.ad.NewsPagerAdapter;
import app.ad.PreferenceStore;
import app.ad.RiskConfigManager;
import app.ad.StatusBarUtils;
import app.ad.StringDecoder;
import app.ad.TaskEvent;
import app.ad.UserPrefs;

/**
 * The binding is assigned in onCreateView, and every view access below goes through it, so these
 * methods need a live view between onCreateView and onDestroyView.
 */
public class HotNewsFragment extends BaseLazyFragment {
    /**
     * newInstance writes the arguments with these constants and onCreate reads them back with the
     * same ones, so each key must stay the same on both sides.
     */
    private static final String sourceRef = StringDecoder.decode("");
    private static final String keyShowStatusBar = StringDecoder.decode("");
    private static final String keyShowNativeAd = StringDecoder.decode("");
    private static final String keyShowClock = StringDecoder.decode("");
    private static final String keyShowDescription = StringDecoder.decode("");
    private static final String keyDescription = StringDecoder.decode("");
    private static final String keyTitle = StringDecoder.decode("");
    private static final String keySubtitle = StringDecoder.decode("");

    /**
     * These defaults remain in force when the fragment has no arguments, because onCreate then
     * skips reading.
     */
    private boolean showStatusBar = false;
    private boolean showNativeAd = false;
    private boolean showDescription = false;
    private boolean showClock = false;
    /**
     * Bundle.getString returns null for a missing key, so after onCreate these strings can be null
     * even though they start as empty strings.
     */
    private String descriptionText = "";
    private String titleText = "";
    private String subtitleKey = "";

    private FragmentHotNewsBinding binding;
    /**
     * Holds only the tick posted last; each tick replaces it before posting the next, so the
     * single removeCallbacks in onDestroyView cancels the pending one.
     */
    private Runnable clockRunnable;

    /**
     * Static, so all instances share these counters; onDestroyView reports them and then resets
     * both to zero.
     */
    public static int clickCount = 0;
    public static int exposureCount = 0;

    /**
     * Compared with the host activity's simple class name in isHostActivity to decide whether
     * visible time is measured.
     */
    private String activityName = StringDecoder.decode("");
    /**
     * Set in onVisibleStart and subtracted in onPause; both steps run only when isHostActivity is
     * true.
     */
    private long resumeTime;

    private RelativeLayout rootLayout;
    private ConfirmDialog exitDialog;

    /**
     * Keeps the story tab's red dot from being re-shown by later TaskEvents once it has been shown
     * a first time.
     */
    private boolean redDotShown = false;

    /**
     * Assigned in setupTabs; handleBackPress reads it only once currentTab is 1, which can happen
     * only after the tab listener set up there has fired.
     */
    public NewsPagerAdapter pageAdapter;


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The onArgumentsRead hook runs only after all seven values have been copied into fields.
        if (getArguments() != null) {
            showStatusBar = getArguments().getBoolean(keyShowStatusBar);
            showClock = getArguments().getBoolean(keyShowClock);
            showNativeAd = getArguments().getBoolean(keyShowNativeAd);
            showDescription = getArguments().getBoolean(keyShowDescription);
            descriptionText = getArguments().getString(keyDescription);
            titleText = getArguments().getString(keyTitle);
            subtitleKey = getArguments().getString(keySubtitle);
            onArgumentsRead();
        }
    }

    /**
     * Values placed in the arguments Bundle are restored by the framework when the fragment is
     * recreated, which is why they are passed here and not through fields.
     */
    public static HotNewsFragment newInstance(boolean showStatusBar, boolean showClock, boolean showNativeAd, boolean showDescription,
                                              String description, String title, String subtitle) {
        HotNewsFragment fragment = new HotNewsFragment();
        Bundle args = new Bundle();
        args.putBoolean(keyShowStatusBar, showStatusBar);
        args.putBoolean(keyShowClock, showClock);
        args.putBoolean(keyShowNativeAd, showNativeAd);
        args.putBoolean(keyShowDescription, showDescription);
        args.putString(keyDescription, description);
        args.putString(keyTitle, title);
        args.putString(keySubtitle, subtitle);
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.fragment_hot_news, container, false);
        binding = FragmentHotNewsBinding.bind(view);

        return view;
    }

    @Override
    public String getPageId() {
        return StringDecoder.decode("");
    }

    @Override
    public void onDestroyView() {
        // Each count is stored as a string by concatenating it with an empty string; the counters
        // are then reset so that the next view starts from zero.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put(StringDecoder.decode(""), exposureCount + "");
            jsonObject.put(StringDecoder.decode(""), clickCount + "");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        AnalyticsTracker.getInstance(BoostApplication.getInstance()).logJson(StringDecoder.decode(""), jsonObject);
        exposureCount = 0;
        clickCount = 0;
        // Ads are destroyed and the clock tick is cancelled before super.onDestroyView, while
        // binding still refers to the current views.
        AdManager.getInstance().destroyAd("");
        AdManager.getInstance().destroyAd("");
        AdManager.getInstance().destroyAd("");
        binding.tvClock.removeCallbacks(clockRunnable);

        super.onDestroyView();
    }

    @Override
    public void onPause() {
        // Closing the exit option when the page pauses means the panel is collapsed when the user
        // comes back.
        if (showClock) {
            if (binding.tvExitOption.getVisibility() == View.VISIBLE) {
                binding.tvExitOption.setVisibility(View.GONE);
            }
        }
        super.onPause();
        // Integer division stores whole seconds, for example 4999 ms since resume logs 4.
        if (isHostActivity()) {
            try {
                long time = System.currentTimeMillis() - resumeTime;
                JSONObject object = new JSONObject();
                object.put(StringDecoder.decode(""), time / 1000);
                AnalyticsTracker.getInstance(getActivity().getApplicationContext()).logJson(StringDecoder.decode(""), object);
            } catch (JSONException ignored) {
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registering here and unregistering in onStop means onTaskEvent is received only while
        // the fragment is started.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void updateLayout() {
        super.updateLayout();
        // Both sections are hidden first and shown again only as the flags allow, so repeated
        // calls start from the same state.
        binding.layoutResultHeader.setVisibility(View.GONE);
        binding.layoutClock.setVisibility(View.GONE);
        if (showStatusBar) {
            binding.statusBarView.setVisibility(View.VISIBLE);
            // Setting the placeholder to the system status bar height pushes the content below the
            // status bar; its colour is a darkened form of the page colour.
            binding.statusBarView.getLayoutParams().height = StatusBarUtils.getStatusBarHeight(getActivity());
            binding.statusBarView.setBackgroundColor(BitmapUtils.darkenColor(ContextCompat.getColor(getContext(), R.color.color_FF0D1230)));
        } else {
            binding.statusBarView.setVisibility(View.GONE);
        }
        if (showNativeAd) {
            binding.layoutResultHeader.setVisibility(View.VISIBLE);
            // One config check controls the tabs, the pager and the ad card together, so the news
            // and the ad card always appear or vanish as a group.
            boolean showNews = AppConfig2.isNewsEnabled();
            binding.tabLayout.setVisibility(showNews ? View.VISIBLE : View.GONE);
            binding.viewPager.setVisibility(showNews ? View.VISIBLE : View.GONE);
            int windowWidth = DimenUtil.getScreenWidth(BoostApplication.getInstance());

            if (showNews) {
                // The card is 85% of the screen width, for example (int)(1080 * 0.85) = 918 px;
                // loadNativeAd uses the same factor for the ad's express height.
                int width = (int) (windowWidth * 0.85d);
                ViewGroup.LayoutParams layoutParams = binding.adCard.getLayoutParams();
                layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                layoutParams.width = width;
                binding.adCard.setLayoutParams(layoutParams);
                binding.adCard.setVisibility(View.VISIBLE);
            } else {
                binding.adCard.setVisibility(View.GONE);
            }

            // The equals call is made on the decoded constant, so a null subtitleKey simply falls
            // through to titleText instead of throwing.
            if (StringDecoder.decode("").equals(subtitleKey)) {
                binding.tvTitle.setText(Html.fromHtml(getString(R.string.cpu_cooler_second_title)));
            } else {
                binding.tvTitle.setText(titleText);
            }

            if (!showDescription) {
                binding.tvDescription.setVisibility(View.GONE);
            } else {
                binding.tvDescription.setVisibility(View.VISIBLE);
                binding.tvDescription.setText(descriptionText);
            }
        } else {
            binding.layoutResultHeader.setVisibility(View.GONE);
        }

        if (showClock) {
            // Records in UserPrefs when the clock was shown, each time the layout is updated with
            // the clock on.
            UserPrefs.getInstance(BoostApplication.getInstance()).setClockShownTime(System.currentTimeMillis());
            binding.layoutClock.setVisibility(View.VISIBLE);
            binding.tvClock.setTypeface(FontManager.getTypeface(getContext(), 1));
            binding.tvClock.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            binding.tvWeekday.setTypeface(FontManager.getTypeface(getContext(), 1));
            binding.tvDate.setTypeface(FontManager.getTypeface(getContext(), 1));

            binding.statusBarView.setBackgroundResource(R.drawable.status_bar_background);
            // The more icon toggles the exit option, and tapping the exit option opens the
            // confirmation dialog.
            binding.ivMore.setVisibility(AppConfig2.isMoreHidden() ? View.GONE : View.VISIBLE);
            binding.ivMore.setOnClickListener(this::toggleDetailPanel);

            binding.tvExitOption.setOnClickListener(this::showExitDialog);
            // The date is set once here; refreshClock starts a loop that reschedules itself.
            refreshDate();
            refreshClock();
        }
    }

    @Override
    public void onLazyLoad() {
        super.onLazyLoad();
        // The tabs and the pager are built in the lazy-load hook, not in onCreateView.
        setupTabs();
    }

    @Override
    public void onVisibleStart() {
        super.onVisibleStart();
        if (isHostActivity()) {
            // The same host check as in onPause, so the timer is started only where its end will
            // be logged.
            resumeTime = System.currentTimeMillis();
        }
        if (showNativeAd) {
            loadNativeAd();
        }
    }

    private void loadNativeAd() {
        FragmentActivity activity = getActivity();
        // The loader is built with the activity, so nothing is loaded when the activity is missing
        // or already shutting down.
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
            return;
        }

        // The view lifecycle owner ties the loader to the fragment's view, not to the fragment;
        // subtitleKey serves as the slot id.
        SyncFLAdLoader adLoader = new SyncFLAdLoader.Builder(activity)
                .setLifecycleOwner(getViewLifecycleOwner())
                .setExpressHeight((int) (DimenUtil.getScreenWidth() * 0.85))
                .setPlacementId("")
                .setSlotId(subtitleKey)
                .setExtraData(StringDecoder.decode(""))
                .build();

        // 设置回调
        adLoader.setCallback(new AdListener() {
            // These flags make a second close callback skip the hiding step.
            private final AtomicBoolean shownFlag = new AtomicBoolean(false);
            private final AtomicBoolean closedFlag = new AtomicBoolean(false);

            @Override
            public void onAdClosed(AdInfo2 adInfo) {
                super.onAdClosed(adInfo);
                // Callbacks can arrive after the view is destroyed, and binding would then point
                // at views no longer shown, so they stop here.
                if (getView() == null)
                    return;

                if (!closedFlag.get()) {
                    closedFlag.set(true);
                    binding.adContainer.setVisibility(View.GONE);
                }
            }

            @Override
            public void onAdShown() {
                super.onAdShown();
                if (getView() == null)
                    return;

                if (!shownFlag.get()) {
                    shownFlag.set(true);
                }
            }

            @Override
            public void onAdClicked(AdInfo2 adInfo) {
                super.onAdClicked(adInfo);
                if (getView() == null)
                    return;
            }
        });

        // For each ad, the supplier creates a new AdViewHolder around a fresh ResultNativeAdView
        // and shows it in adContainer, using the strategy that RiskConfigManager returns for the
        // NO_RISK scenario.
        adLoader.showAutoRefresh(activity, binding.adContainer, () -> new AdViewHolder(new ResultNativeAdView(activity)), RiskConfigManager.getStrategy(AdConfig2.ScenarioKind.NO_RISK));
    }

    private void onEntryClick(Class targetClazz, View targetView) {
        // The button's current text is logged as the event label; the ad is then destroyed, the
        // target activity started, and the host finished so that Back does not return here.
        EventTracker.getInstance().trackEvent(StringDecoder.decode(""), StringDecoder.decode(""), (String) binding.tvEntryButton.getText(), sourceRef);
        AdManager.getInstance().destroyAd("");
        startTargetActivity(targetClazz);
        getActivity().finish();
    }

    /**
     * Fills the entry card from resources and sends the button's clicks to onEntryClick with the
     * given target class.
     */
    private void setupEntryButton(@StringRes int titleRes, @StringRes int contentRes, @StringRes int buttonRes, @DrawableRes int iconRes, Class targetClazz) {
        binding.tvEntryTitle.setText(titleRes);
        binding.tvEntryContent.setText(contentRes);
        binding.tvEntryButton.setText(buttonRes);
        binding.ivEntryIcon.setImageDrawable(getResources().getDrawable(iconRes));
        binding.tvEntryButton.setOnClickListener(v -> onEntryClick(targetClazz, v));
    }

    private void startTargetActivity(Class targetClazz) {
        Intent intent = new Intent(getContext(), targetClazz);
        startActivity(intent);
    }

    /**
     * Only the simple name is compared, so any activity class with the same simple name in another
     * package also matches.
     */
    private boolean isHostActivity() {
        String hostActivityName = getActivity().getClass().getSimpleName();
        if (activityName.equals(hostActivityName)) {
            return true;
        }
        return false;
    }

    public void refreshClock() {
        Calendar rightNow = Calendar.getInstance();
        // HOUR_OF_DAY gives 0 to 23; hour and minute are passed as two ints to the decoded format
        // pattern.
        int hour = rightNow.get(Calendar.HOUR_OF_DAY);
        int minute = rightNow.get(Calendar.MINUTE);
        String timeText = String.format(StringDecoder.decode(""), hour, minute);
        binding.tvClock.setText(timeText);
        // Re-schedules itself every second
        clockRunnable = new Runnable() {
            @Override
            public void run() {
                refreshClock();
            }
        };
        // The one-second delay means the minute shown changes at most about a second after the
        // real minute turns.
        binding.tvClock.postDelayed(clockRunnable, 1000);
    }

    public void refreshDate() {
        long time = System.currentTimeMillis();
        // Date with year and abbreviated month, plus the weekday on its own, both formatted by
        // DateUtils for the device locale; this runs only from updateLayout and is not repeated by
        // the clock tick.
        int flag = DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_SHOW_YEAR | DateUtils.FORMAT_ABBREV_MONTH;

        String date = DateUtils.formatDateTime(getContext(), time, flag);
        String weekday = DateUtils.formatDateTime(getContext(), time, DateUtils.FORMAT_SHOW_WEEKDAY);
        binding.tvDate.setText(date);
        binding.tvWeekday.setText(weekday);
    }

    private void toggleDetailPanel(View view) {
        // Flips the exit option; onPause and showExitDialog also close it.
        TextView detailLayout = binding.tvExitOption;
        detailLayout.setVisibility(detailLayout.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
    }

    private void showExitDialog(View view) {
        // The dialog is created on first use and reused afterwards; close finishes the host
        // activity, while cancel leaves it running.
        if (exitDialog == null) {
            exitDialog = new ConfirmDialog(getActivity());
            exitDialog.setOnActionListener(new ConfirmDialog.OnActionListener() {
                @Override
                public void close() {
                    getActivity().finish();
                }

                @Override
                public void cancel() {
                }
            });
        }
        exitDialog.show();

        // The option is closed so it is not still open when the dialog is dismissed.
        binding.tvExitOption.setVisibility(View.GONE);
    }

    /**
     * MAIN thread mode delivers the event on the UI thread, which the red dot view update needs.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTaskEvent(TaskEvent event) {
        if (!redDotShown) {
            showTabRedDot();
            redDotShown = true;
        }
    }

    private void showTabRedDot() {
        // index grows only for non-story channels before the story one is found, so at the break
        // it equals i; for channels [A, B, STORY] the dot goes on tab 2. Only the first story
        // channel is marked.
        for (int i = 0, index = 0; i < ChannelRegistry.channels.size(); i++) {
            if (ChannelRegistry.channels.get(i) != NewsChannel.CHANNEL_STORY) {
                index++;
            } else {
                TabLayout.Tab tab = binding.tabLayout.getTabAt(index);
                if (tab != null) {
                    View v = tab.getCustomView();
                    if (v != null) {
                        View redDotView = v.findViewById(R.id.view_red_dot);
                        if (redDotView != null && redDotView.getVisibility() == View.GONE) {
                            redDotView.setVisibility(View.VISIBLE);
                        }
                    }

                }
                break;
            }
        }
    }

    /**
     * Returns true when it has used the Back press: with tab 1 selected and page 1 a
     * NovelAllFragment that can go back, that page steps back. Otherwise it returns false so the
     * host handles Back.
     */
    public boolean handleBackPress() {
        if (currentTab == 1 && pageAdapter.getItem(1) instanceof NovelAllFragment) {
            if (((NovelAllFragment) pageAdapter.getItem(1)).canGoBack()) {
                ((NovelAllFragment) pageAdapter.getItem(1)).goBack();
                return true;
            }
        }
        return false;
    }

    /**
     * Updated in onTabSelected and read by handleBackPress.
     */
    public int currentTab = 0;

    private void setupTabs() {
        // Tabs are cleared first so that running this again does not duplicate them; addTab
        // selects tab 1 while the tabs are added, before any listener exists.
        binding.tabLayout.removeAllTabs();
        for (int i = 0; i < ChannelRegistry.channels.size(); i++) {
            NewsChannel tabModel = ChannelRegistry.channels.get(i);
            binding.tabLayout.addTab(createTab(tabModel.title), i == 1);
        }

        binding.tabLayout.scrollTo(0, 0);

        // The adapter is configured with the fragment's flags before it is set on the pager; the
        // channels are passed afterwards.
        pageAdapter = new NewsPagerAdapter(getChildFragmentManager(), 1);
        pageAdapter.setShowClock(showClock);
        pageAdapter.setShowNativeAd(showNativeAd);
        pageAdapter.setSubtitleKey(subtitleKey);
        pageAdapter.setActivity(getActivity());
        binding.viewPager.setAdapter(pageAdapter);
        pageAdapter.setChannels(ChannelRegistry.channels);

        System.currentTimeMillis();
        PreferenceStore.getInstance().getLastPing();
        PreferenceStore.getInstance().getNotifyTime();
        PreferenceStore.getInstance().getExpiry();
        PreferenceStore.getInstance().isSoundOn();

        binding.layoutNotice.setVisibility(View.GONE);

        // Swiping the pager moves the tab selection through this listener, and selecting a tab
        // moves the pager in onTabSelected, keeping the two in step.
        binding.viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(binding.tabLayout));
        // Keeps one page on each side of the current page alive.
        binding.viewPager.setOffscreenPageLimit(1);
        binding.tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                currentTab = tab.getPosition();
                int position = tab.getPosition();

                // Position 1 sends an extra analytics event besides the per-channel event below.
                if (position == 1) {
                    AnalyticsTracker.getInstance(getActivity()).logEvent(StringDecoder.decode(""), StringDecoder.decode(""));
                }

                binding.viewPager.setCurrentItem(position);
                setTabTextColor(tab, ContextCompat.getColor(getContext(), R.color.color_FF3187E4));

                // Looking up the channel by tab position relies on the tabs having been created in
                // channel-list order.
                NewsChannel tabModel = ChannelRegistry.channels.get(position);
                AnalyticsTracker.getInstance(BoostApplication.getInstance()).logEvent(StringDecoder.decode(""), tabModel.channelId + StringDecoder.decode("") + tabModel.title);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                setTabTextColor(tab, ContextCompat.getColor(getContext(), R.color.color_FF818696));
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        // The listener is attached by now, so moving the selection from tab 1 to tab 0 runs
        // onTabUnselected for 1 and onTabSelected for 0, which sets the colours and the pager
        // page.
        binding.tabLayout.getTabAt(0).select();
    }

    private TabLayout.Tab createTab(String title) {
        TabLayout.Tab tab = binding.tabLayout.newTab();
        // The custom layout holds both the title view and the red dot view that showTabRedDot and
        // setTabTextColor look up.
        tab.setCustomView(R.layout.layout_news_tab);

        View customView = tab.getCustomView();
        TextView tabTitle = customView.findViewById(R.id.tv_tab_title);
        tabTitle.setText(title);
        return tab;
    }

    private void setTabTextColor(TabLayout.Tab tab, int textColor) {
        View customView = tab.getCustomView();
        if (customView != null) {
            TextView tabTitle = customView.findViewById(R.id.tv_tab_title);
            if (tabTitle != null) {
                tabTitle.setTextColor(textColor);
            }

            // Every colour change, whether selecting or leaving a tab, also hides the red dot;
            // because redDotShown stays true, later TaskEvents do not bring it back.
            View redDotView = customView.findViewById(R.id.view_red_dot);
            if (redDotView != null && redDotView.getVisibility() == View.VISIBLE) {
                redDotView.setVisibility(View.GONE);
            }

        }
    }

    /**
     * Runs at the end of onCreate, only when arguments were present.
     */
    private void onArgumentsRead() {

    }
}
