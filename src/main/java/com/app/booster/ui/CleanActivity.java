/*
 * Runs a junk scan-and-clean screen. A looping scan animation checks storage permissions when it
 * starts, then `setupExpandableList` creates a scan manager. That manager's callbacks
 * (`onScanProgressUpdate`, `onScanTypeFinish`, `onScanFinish`, `onScanStop`) feed sizes into the
 * category states and a `JunkListAdapter` on the expandable list. When the scan ends,
 * `populateResults` drops unselected groups, rebuilds the adapter and the checkbox matrix, and
 * shows a summary whose clean button label follows the selected size. Pressing clean passes the
 * selected items to the scan manager and plays a cleaning animation with a count-up and a colour
 * sweep keyed to the size. It then records totals in `PreferenceStore` and adds a result fragment.
 * Many UI steps are posted through `BackgroundManager` with fixed delays, so their order rests on
 * those timings.
 */
package com.app.booster.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.ExpandableListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.ColorRes;
import androidx.annotation.NonNull;
import androidx.annotation.StringRes;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentTransaction;

import com.airbnb.lottie.LottieAnimationView;
import com.app.booster.R;
import com.app.booster.app.BoostApplication;
import com.app.booster.base.BaseScanActivity;
import com.app.booster.ui.hot.HotNewsFragment;
import com.xxxy.domestic.widget.RippleTextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import app.ad.StatusBarUtils;
import app.ad.DialogManager;
import app.ad.StringDecoder;
import app.ad.JunkListAdapter;
import app.ad.ScanManagerFactory;
import app.ad.ThumbnailJunkGroup;
import app.ad.ScanManager;
import app.ad.AppMemoryGroup;
import app.ad.FileSizeFormatter;
import app.ad.ApkJunkGroup;
import app.ad.AppMemoryManager;
import app.ad.ClickFilter;
import app.ad.JunkGroup;
import app.ad.EventTracker;
import app.ad.CacheJunkGroup;
import app.ad.AppSettingsIntents;
import app.ad.EmptyFolderGroup;
import app.ad.ResidualJunkGroup;
import app.ad.PermissionUtils;
import app.ad.CancelDialogConfig;
import app.ad.ScanType;
import app.ad.JunkChildItem;
import app.ad.AdManager;
import app.ad.NotificationHelper;
import app.ad.CategoryState;
import app.ad.PreferenceStore;
import app.ad.ProgressEstimator;
import androidx.appcompat.app.AlertDialog;
import app.ad.ColorMapper;
import app.ad.ScanProgress;
import app.ad.CleanListener;
import app.ad.ScanListener;
import app.ad.ScanEvent;
import app.ad.BackgroundManager;
import org.greenrobot.eventbus.EventBus;
import app.ad.AnalyticsTracker;

/**
 * The activity is its own listener for clicks, scan callbacks, clean callbacks and adapter events
 * such as `checkTrash`, so all screen state lives in the fields below and is shared by those
 * callbacks.
 */
public class CleanActivity extends BaseScanActivity implements View.OnClickListener, ScanListener, CleanListener, JunkListAdapter.JunkListAdapterListener {
    /**
     * Written to the stored cleaned-size text once a result page has been shown;
     * `showCleanResultPage` treats a stored text equal to it like an empty one.
     */
    private static final String EMPTY_VALUE = StringDecoder.decode("");
    /**
     * Matched in `onRequestPermissionsResult` for the runtime permission prompt started by
     * `requestStoragePermissions`.
     */
    private static final int PERMISSION_REQUEST_CODE = 20001;
    /**
     * Matched in `onActivityResult` when the user comes back from the app settings screen opened
     * by `onSettingsDialogConfirm`.
     */
    private static final int SETTINGS_REQUEST_CODE = 101;
    private static final String TAG = CleanActivity.class.getSimpleName();
    private ScanManager scanManager;
    private ScanManagerFactory scanManagerFactory;
    private JunkListAdapter adapter;
    /**
     * Starts as a zero-size placeholder; `updateScanProgress` replaces it with each newer update,
     * and `animateScanProgress` chains from it when a larger total arrives.
     */
    private ScanProgress lastProgress = new ScanProgress("", 0L, 0);
    /**
     * Built on the callback's thread in `onScanProgressUpdate`, then copied into `lastProgress` by
     * the posted `updateScanProgress`.
     */
    private ScanProgress scanProgress;
    private List<JunkGroup> junkItems = new ArrayList<>();
    private ArrayList<CategoryState> categoryStates;
    /**
     * One row per group, shared with every adapter built here. `initData` allocates 1000 flags per
     * row; `populateResults` replaces rows with arrays sized to each group's children.
     */
    private boolean[][] checkedStates;
    /**
     * Keyed by group index; `initData` marks every group expanded.
     */
    private HashMap<Integer, Boolean> expandedStates;
    private ArrayList<Long> childSizes;
    private ValueAnimator progressAnimator;
    private PreferenceStore preferences;
    private ValueAnimator colorAnimator;
    private HotNewsFragment resultFragment;
    /**
     * Selected bytes as last computed by `checkTrash`; `startClean` falls back to it when the
     * adapter reports zero.
     */
    private long trashSize;
    /**
     * Bytes announced for the current clean; drives the count-up, the colour choice and the stored
     * cleaned total.
     */
    private long selectedSize;
    /**
     * Estimate read from the scan manager's estimator. It sets the header colour, is cleared by
     * the result page, and is saved to preferences when leaving through back.
     */
    private long pendingCleanSize;
    /**
     * Base for the count-up length: `progressAnimator` runs 3000 + 800 = 3800 ms, the same length
     * as the colour transition in `startColorTransition`.
     */
    private int scanDuration = 3000;
    private TextView scanningDataView;
    private RelativeLayout mainContent;
    private ConstraintLayout lottieLayout;
    private ConstraintLayout extraLayout;
    private LottieAnimationView scanAnimation;
    private ConstraintLayout cleanLayout;
    private RelativeLayout headLayout;
    private TextView trashSizeText;
    private String sizeUnit;
    private TextView trashSizeView;
    private ExpandableListView expandableListView;
    private RippleTextView cleanButton;
    /**
     * Set by the first `populateResults` call so that `onScanStop` and `handleScanFinished` cannot
     * both build the results.
     */
    private boolean scanStarted = false;
    /**
     * Latest total from `onScanProgressUpdate`; a value of zero at scan finish sends the screen
     * straight to the result page.
     */
    private long progressBytes = 0L;
    /**
     * Sum of the three cache-like scan types, reported as group 0's size.
     */
    private long cacheTotal;
    private boolean cleanDone = false;
    /**
     * Latest total seen on the UI side; if it is larger than `displayedSize` when a label
     * animation ends, another animation is chained.
     */
    private long lastTrashSize = 0L;
    /**
     * Total the scan label is animating toward; set at the start of each animation, not at its
     * end.
     */
    private long displayedSize = 0L;
    /**
     * Fed each scan total in `onScanProgressUpdate`; its handler paints the lottie layout and the
     * status bar, and `updateHeaderColor` asks it for a colour by size.
     */
    private ColorMapper statusColorMapper = new ColorMapper(new ColorMapper.ColorHandler() {
        @Override
        public void onColorChanged(int color) {
            CleanActivity.this.lottieLayout.setBackgroundColor(color);
            CleanActivity.this.getWindow().setStatusBarColor(color);
        }
    });

    /**
     * Turns the scan results into the summary list. It swaps the scan view for the list, records
     * the estimate, gives every group the same estimate, and filters out unselected groups. It
     * then builds a result-mode adapter (flag `true`) with fresh checkbox rows, and posts the
     * summary and group expansion.
     */
    private void populateResults() {
        if (this.scanStarted) {
            return;
        }
        this.scanStarted = true;
        // After 100 ms the lottie layout is hidden and the list content shown.
        BackgroundManager.postDelayed(() -> CleanActivity.this.showScanAnimation(), 100);
        ProgressEstimator estimator = this.scanManager.getEstimator();
        // Read before `reset()` is called on the estimator, so the header colour and the saved
        // pending size use the value from before the reset.
        this.pendingCleanSize = estimator.estimateSize();
        BackgroundManager.post(() -> CleanActivity.this.updateHeaderColor());
        estimator.reset();
        List<Integer> toRemove = new ArrayList<>();
        for (int i = 0; i < junkItems.size(); i++) {
            JunkGroup group = junkItems.get(i);
            // Every group receives the same post-reset estimate value.
            group.setScanSize(estimator.getEstimate());
            // Indices of unselected groups are collected so the adapter can be built without them.
            if (!group.isSelected()) {
                toRemove.add(i);
            }
        }

        if (!toRemove.isEmpty()) {
            // 使用过滤后的数据初始化适配器
            List<JunkGroup> filteredData = new ArrayList<>(junkItems);
            // 从后向前删除，避免索引错乱
            for (int i = toRemove.size() - 1; i >= 0; i--) {
                filteredData.remove((int) toRemove.get(i));
            }

            // When every group was filtered out, the no-trash state is posted, but an adapter is
            // still built over the empty list.
            if (filteredData.size() == 0) {
                BackgroundManager.post(() -> CleanActivity.this.showNoTrashState()); // 更新UI
            }
            adapter = new JunkListAdapter(this,filteredData, categoryStates, expandedStates, true, childSizes, checkedStates);

            adapter.setListener(this);
            // 更新 checkedStates 以反映 filteredData 的状态
            for (int i = 0; i < filteredData.size(); i++) {
                // Each row is replaced by one flag per child, copied from that child's checked
                // state. Rows past `filteredData.size()` keep their earlier arrays.
                checkedStates[i] = new boolean[filteredData.get(i).getChildren().size()];
                for (int j = 0; j < filteredData.get(i).getChildren().size(); j++) {
                    checkedStates[i][j] = ((JunkChildItem) filteredData.get(i).getChildren().get(j)).isChecked();
                }
            }
        } else {
            // 使用原始数据初始化适配器
            adapter = new JunkListAdapter(this, junkItems, categoryStates, expandedStates, true, childSizes, checkedStates);

            adapter.setListener(this);
            // 更新 checkedStates 以反映原始 junkItems 的状态
            for (int i = 0; i < junkItems.size(); i++) {
                checkedStates[i] = new boolean[junkItems.get(i).getChildren().size()];
                for (int j = 0; j < junkItems.get(i).getChildren().size(); j++) {
                    checkedStates[i][j] = ((JunkChildItem) junkItems.get(i).getChildren().get(j)).isChecked();
                }
            }
        }

        // Formatted before posting, so the posted lambda shows the total as it was at this point.
        String totalSize = FileSizeFormatter.formatSize(adapter.getTotalBytes());
        if (adapter.getGroupCount() > 0) {
            // with no group left the no-trash state stands: its OK button closes the screen
            BackgroundManager.post(() -> CleanActivity.this.showScanSummary(totalSize));
        }
        // Runs 1500 ms later, after the summary post, so the groups expand on the adapter already
        // attached.
        BackgroundManager.postDelayed(() -> CleanActivity.this.expandAllGroups(), 1500);
    }

    /**
     * `initData` runs before `initViews` because the scan animation listener set up there can
     * build adapters from the group lists.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppMemoryManager.applyTaskDescription(this);
        setContentView(R.layout.activity_clean);
        preferences = PreferenceStore.getInstance();

        initData();
        initViews();


        // A launch whose extra matches the fixed action dismisses the alert notification.
        String action = this.getIntent().getStringExtra(StringDecoder.decode(""));
        if (action != null && action.equals(StringDecoder.decode(""))) {
            cancelNotification();
        }
    }

    private void cancelNotification() {
        getSystemService(NotificationManager.class).cancel(NotificationHelper.NOTIFY_ID_ALERT);
    }


    /**
     * Collects whichever of the two storage permissions are missing. With none missing, the list
     * is set up at once. If `isPremium` was set by an earlier refusal in
     * `onRequestPermissionsResult`, a dialog points to settings. Otherwise the system prompt is
     * shown.
     */
    private void requestStoragePermissions() {
        PermissionUtils checker = PermissionUtils.getInstance(this);
        String readPermission = StringDecoder.decode("");
        String writePermission = StringDecoder.decode("");


        List<String> permissionsNeeded = new ArrayList<>();
        if (!checker.hasPermission(this, readPermission)) {
            permissionsNeeded.add(readPermission);
        }
        if (!checker.hasPermission(this, writePermission)) {
            permissionsNeeded.add(writePermission);
        }

        if (permissionsNeeded.isEmpty()) {
            this.setupExpandableList();
        } else if (PreferenceStore.getInstance().isPremium()) {
            DialogInterface.OnClickListener settingsListener = (dialog, which) -> CleanActivity.this.onSettingsDialogConfirm(dialog, which);
            DialogInterface.OnClickListener cancelListener = (dialog, which) -> CleanActivity.this.onSettingsCancel(dialog, which);
            this.showPermissionDialog(R.string.scan_clean_permission, this.getString(R.string.access_storage_go_setting_message), R.string.to_setting, settingsListener, R.string.no_and_cancel, cancelListener);
        } else {
            ActivityCompat.requestPermissions(this, permissionsNeeded.toArray(new String[0]), PERMISSION_REQUEST_CODE);
        }
    }

    /**
     * Disables the button first so a second tap cannot start another clean. It then hides the
     * list, hands the adapter's selected items to the scan manager, and starts the cleaning
     * animation.
     */
    private void startClean() {
        this.cleanButton.setEnabled(false);
        this.mainContent.setVisibility(View.GONE);
        this.trashSizeText = this.cleanLayout.findViewById(R.id.trash_size);
        this.trashSizeText.setTypeface(Typeface.createFromAsset(getAssets(), StringDecoder.decode("")));
        this.selectedSize = this.adapter.getSelectedSize();
        // For example, if the adapter reports 0 selected bytes, the size from the last
        // `checkTrash` is announced instead.
        if (this.selectedSize == 0L) {
            this.selectedSize = this.trashSize;
        }
        this.scanManager.startClean(this, this.adapter.getSelectedItems());
        this.showTrashSize();
    }

    /**
     * Shows the unit, starts the colour sweep and plays the clean animation at 0.7 speed. The
     * header is hidden when that animation starts. The numeric count-up begins 1770 ms later.
     */
    private void showTrashSize() {
        Pair<String, String> sizePair = FileSizeFormatter.splitSize(this.selectedSize);
        this.trashSizeText.setText(StringDecoder.decode("") + sizePair.second);

        this.applyBackgroundColors(sizePair);
        LottieAnimationView cleanAnimation = this.cleanLayout.findViewById(R.id.clean_animation);
        cleanAnimation.playAnimation();
        cleanAnimation.setSpeed(0.7F);
        cleanAnimation.addAnimatorListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                CleanActivity.this.headerContainer.setVisibility(View.INVISIBLE);
            }
        });


        BackgroundManager.postDelayed(() -> CleanActivity.this.startClearAnimation(sizePair), 1770);
    }

    /**
     * Nulled after cancelling, so calling this again, as `onDestroy` does, is harmless.
     */
    private void cancelColorAnimator() {
        if (this.colorAnimator != null) {
            this.colorAnimator.cancel();
            this.colorAnimator = null;
        }
    }

    /**
     * Resolves colours through the application context rather than this activity.
     */
    private int getColorCompat(@ColorRes int resId) {
        return ContextCompat.getColor(BoostApplication.getInstance(), resId);
    }

    /**
     * A one-character text is parsed as an integer and given a suffix; longer texts are returned
     * unchanged. A single non-digit character makes `parseInt` throw `NumberFormatException`.
     */
    private String padNumberText(String text) {
        return text.length() == 1 ? Integer.parseInt(text) + StringDecoder.decode("") : text;
    }

    /**
     * Tests the text's ending against fixed suffixes in order and returns the matching unit, or a
     * default. `animateScanProgress` uses it to compare the label's current unit with the new one.
     */
    private String extractSizeUnit(String text) {
        StringDecoder.decode("");
        return text.endsWith(StringDecoder.decode("")) ? StringDecoder.decode("") : (text.endsWith(StringDecoder.decode("")) ? StringDecoder.decode("") : (text.endsWith(StringDecoder.decode("")) ? StringDecoder.decode("") : StringDecoder.decode("")));
    }

    /**
     * Reached after permissions are confirmed: from the animation listener, the settings return or
     * the permission result. It creates the scan manager through the factory and attaches a
     * scanning-mode adapter (flag `false`) behind an ad header.
     */
    private void setupExpandableList() {
        this.scanManager = (ScanManager) scanManagerFactory.create(this, false, false);

        this.adapter = new JunkListAdapter(this, junkItems, categoryStates, expandedStates, false, childSizes, checkedStates);
        this.adapter.setListener(this);
        this.expandableListView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        this.addAdHeader(this.expandableListView, "", StringDecoder.decode(""));
        this.expandableListView.setAdapter(this.adapter);

        // Returning `true` consumes the click, so the list's default handling is replaced by this
        // toggle, which expands without animation.
        this.expandableListView.setOnGroupClickListener((parent, v, groupPosition, id) -> {
            if (parent.isGroupExpanded(groupPosition)) {
                parent.collapseGroup(groupPosition);
            } else {
                parent.expandGroup(groupPosition, false);
            }
            return true;
        });
    }

    /**
     * The six groups are added in a fixed order. `onScanTypeFinish` addresses `categoryStates` by
     * these positions, so reordering here would misroute the sizes.
     */
    private void initData() {
        this.categoryStates = new ArrayList<>();
        this.expandedStates = new HashMap<>();
        this.scanManagerFactory = ScanManagerFactory.getInstance();
        this.junkItems.clear();
        this.junkItems.add(new CacheJunkGroup());
        this.junkItems.add(new ApkJunkGroup());
        this.junkItems.add(new ResidualJunkGroup());
        this.junkItems.add(new AppMemoryGroup());
        this.junkItems.add(new EmptyFolderGroup());
        this.junkItems.add(new ThumbnailJunkGroup());
        this.childSizes = new ArrayList<>();
        // Six rows of 1000 flags each, until `populateResults` resizes them.
        this.checkedStates = new boolean[junkItems.size()][1000];
        for (int i = 0; i < junkItems.size(); i++) {
            CategoryState state = new CategoryState();
            this.categoryStates.add(state);
            this.expandedStates.put(i, Boolean.TRUE);
        }
    }

    /**
     * Binds the views and starts the looping scan and side animations. Permission checks are tied
     * to the scan animation's start callback, and its end callback stops the cache animation.
     */
    private void initViews() {
        this.scanningDataView = this.findViewById(R.id.scanning_data);
        this.mainContent = this.findViewById(R.id.main_content);
        this.headLayout = this.mainContent.findViewById(R.id.rl_main_content_head);
        this.lottieLayout = this.findViewById(R.id.lottie_layout);
        this.scanAnimation = this.findViewById(R.id.scan_animation);
        this.cleanLayout = this.findViewById(R.id.clean_layout);


        this.findViewById(R.id.back_btn).setOnClickListener(this);
        ((TextView) this.findViewById(R.id.title_text)).setText(this.getResources().getString(R.string.junk_clean));

        this.scanAnimation.playAnimation();
        this.scanAnimation.setRepeatCount(ValueAnimator.INFINITE);
        this.trashSizeView = this.mainContent.findViewById(R.id.trash_size);

        Typeface robotoMedium = Typeface.createFromAsset(this.getAssets(), StringDecoder.decode(""));
        this.trashSizeView.setTypeface(robotoMedium);

        ((TextView) this.findViewById(R.id.scanning_trash)).setTypeface(robotoMedium);
        LottieAnimationView cacheAnimation = this.findViewById(R.id.cache_scanning_animation);
        LottieAnimationView residualAnimation = this.findViewById(R.id.residual_junk_files_scanning_animation);
        LottieAnimationView moreAnimation = this.findViewById(R.id.clean_more_scanning_animation);

        cacheAnimation.playAnimation();
        this.scanAnimation.addAnimatorListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                cacheAnimation.cancelAnimation();
            }

            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                // On API 21 and later the status bar takes the scanning colour once the scan
                // animation starts.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    CleanActivity.this.getWindow().setStatusBarColor(CleanActivity.this.getResources().getColor(R.color.color_07B856));
                }

                PermissionUtils checker = PermissionUtils.getInstance(CleanActivity.this);
                if (!checker.hasPermission(CleanActivity.this, StringDecoder.decode("")) || !checker.hasPermission(CleanActivity.this, StringDecoder.decode("")))
                {
                    // The permission request is delayed 200 ms after the animation starts.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            CleanActivity.this.requestStoragePermissions();
                        }
                    }, 200L);
                } else {
                    CleanActivity.this.setupExpandableList();
                }
            }
        });
        residualAnimation.playAnimation();
        moreAnimation.playAnimation();
        // The list and button are looked up inside the main content. The button stays disabled
        // until `checkTrash` finds selected bytes.
        this.expandableListView = this.mainContent.findViewById(R.id.expandablaListView);
        this.cleanButton = this.mainContent.findViewById(R.id.main_clean_button);
        this.mainContent = this.mainContent.findViewById(R.id.main_content);
        this.cleanButton.setEnabled(false);

        this.cleanButton.setTextColor(getResources().getColor(R.color.colorWhite));
        this.cleanButton.setOnClickListener(this);
    }

    /**
     * Uses `pendingCleanSize`, which `populateResults` sets before posting this call.
     */
    private void updateHeaderColor() {
        headLayout.setBackgroundColor(statusColorMapper.colorFor(pendingCleanSize));
        getWindow().setStatusBarColor(statusColorMapper.colorFor(pendingCleanSize));
    }


    /**
     * The result of the settings screen returns through `onActivityResult` with
     * `SETTINGS_REQUEST_CODE`, where the permission is checked again.
     */
    private void onSettingsDialogConfirm(DialogInterface dialog, int which) {
        Intent intent = AppSettingsIntents.createSettingsIntent(getPackageName());
        startActivityForResult(intent, SETTINGS_REQUEST_CODE);
    }

    /**
     * Declining to open settings closes the screen.
     */
    private void onSettingsCancel(DialogInterface dialog, int which) {
        finish();
    }

    /**
     * The button is relabelled with the OK string; `onClick` compares the label to that string to
     * choose between closing and cleaning.
     */
    private void showNoTrashState() {
        expandableListView.setVisibility(View.GONE);
        cleanButton.setText(this.getResources().getString(R.string.ok));
        cleanButton.setEnabled(true);
        this.findViewById(R.id.junk_found).setVisibility(View.GONE);
        this.findViewById(R.id.no_trash_content).setVisibility(View.VISIBLE);
    }

    /**
     * Reattaches the result-mode adapter, then `checkTrash` recomputes the button label and
     * enabled state from the current selection.
     */
    private void showScanSummary(String totalSizeText) {
        expandableListView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        checkTrash();
        trashSizeView.setText(totalSizeText);
    }

    /**
     * Stores the numeric text plus unit as the cleaned-size text, then counts up from zero. For
     * example, a numeric part of "12.5" counts from 0.0 to 12.5 over 3800 ms.
     */
    private void startClearAnimation(Pair<String, String> sizePair) {
        sizeUnit = sizePair.second;
        String sizeTextNumberValue = sizePair.first;
        preferences.setCleanedSizeText(sizeTextNumberValue + sizeUnit);
        progressAnimator = ValueAnimator.ofFloat(0.0F, Float.parseFloat(sizeTextNumberValue));

        progressAnimator.addUpdateListener(animator -> updateAnimatedSize(animator));
        progressAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // The result step runs 400 ms after the count-up ends.
                BackgroundManager.postDelayed(() -> handleAnimationEnd(), 400);
            }

            private void handleAnimationEnd() {
                // Android calls `onAnimationCancel` before `onAnimationEnd`, so a back press
                // during the count-up arrives here with `cancelled` set. It then records a fresh
                // estimate instead of finishing the clean.
                if (cancelled) {
                    pendingCleanSize = scanManager.getEstimator().estimateSize();
                    return;
                }

                if (CleanActivity.this.isFinishing()) return;

                // Two separate counters are each increased by one per finished clean.
                int cleanCount = PreferenceStore.getInstance().getCleanCount() + 1;
                PreferenceStore.getInstance().setCleanCount(cleanCount);

                int resultCount = PreferenceStore.getInstance().getCleanResultCount() + 1;
                PreferenceStore.getInstance().setCleanResultCount(resultCount);

                // Replaces the text stored at the start of the count-up with the full formatted
                // `selectedSize`.
                preferences.setCleanedSizeText(FileSizeFormatter.formatSize(selectedSize));

                // Keeps a running total of cleaned bytes across visits.
                long currentTrash = preferences.getCleanedTrashTotal() + selectedSize;
                preferences.setCleanedTrashTotal(currentTrash);

                showCleanResultPage();

                AdManager.getInstance().showSimpleAd(CleanActivity.this, null, "",
                        StringDecoder.decode(""));

                EventBus.getDefault().post(new ScanEvent(false));
            }

            boolean cancelled = false;
            @Override
            public void onAnimationCancel(Animator animator) {
                cancelled = true;
            }
            @Override
            public void onAnimationRepeat(Animator animator) {

            }
            @Override
            public void onAnimationStart(Animator animator) {

            }
        });
        progressAnimator.setDuration(this.scanDuration + 800);
        progressAnimator.start();

        // The ad request starts alongside the count-up.
        AdManager.getInstance().requestAdSimple(this, "", null,
                StringDecoder.decode(""), true);
    }

    /**
     * Reads `progressAnimator`'s value, which is the same animator passed in, and appends the unit
     * kept in `sizeUnit`.
     */
    private void updateAnimatedSize(ValueAnimator animator) {
        String formatted = String.format(Locale.ENGLISH, StringDecoder.decode(""), progressAnimator.getAnimatedValue());
        trashSizeText.setText(formatted + " " + sizeUnit);
    }

    /**
     * Exceptions from expanding single groups are ignored, so one failing group does not stop the
     * rest from expanding.
     */
    private void expandAllGroups() {
        showAd("", StringDecoder.decode(""));
        adapter.notifyDataSetChanged();

        int i = 0;
        while (i < adapter.getGroupCount()) {
            if (adapter.getGroup(i) != null) {
                try {
                    expandableListView.expandGroup(i);
                } catch (Exception ignored) {

                }
            }
            i++;
        }
    }

    /**
     * Stopping the scan animation matters beyond looks. `onBackPressed` shows the cancel dialog
     * only while it animates, and `updateScanProgress` animates the label only while it runs.
     */
    private void showScanAnimation() {
        this.lottieLayout.setVisibility(View.GONE);
        this.mainContent.setVisibility(View.VISIBLE);
        this.scanAnimation.pauseAnimation();
        this.scanAnimation.cancelAnimation();
        AnalyticsTracker.trackPage(StringDecoder.decode(""));
    }

    /**
     * With zero bytes found, the list is skipped and the result page shown directly; otherwise the
     * results are built. The posted event carries the final byte count.
     */
    private void handleScanFinished() {
        if (progressBytes == 0L) {
            showCleanResultPage();
        } else {
            populateResults();
        }

        EventBus.getDefault().post(new ScanEvent(false, progressBytes));
    }

    /**
     * Records the newest total, then starts a label animation only if the total grew and the scan
     * animation still runs. Otherwise a running label animation picks up `lastProgress` when it
     * ends.
     */
    private void updateScanProgress(String fileName, long totalBytes) {
        scanningDataView.setText(fileName);
        this.lastTrashSize = totalBytes;
        this.lastProgress = scanProgress;
        if (displayedSize < totalBytes && scanAnimation.isAnimating()) {
            animateScanProgress(scanProgress);
        }
    }

    private void refreshList() {
        expandableListView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }

    /**
     * Animates the scanning label toward the given total. When nothing is shown yet, or the unit
     * test passes, it counts integers over 2000 ms. Otherwise it sets the text at once. A null
     * unit stops it.
     */
    private void animateScanProgress(ScanProgress progress) {
        long totalBytes = progress.getSize();
        TextView label = findViewById(R.id.scanning_trash);
        label.setTypeface(Typeface.createFromAsset(getAssets(), StringDecoder.decode("")));

        Pair<String, String> sizeParts = FileSizeFormatter.splitSize(totalBytes);
        String sizeValue = sizeParts.first;
        String sizeUnitStr = sizeParts.second;
        String currentText = FileSizeFormatter.formatSize(this.displayedSize);

        if (sizeUnitStr == null) return;

        String unit;
        // If a size is already shown and this unit test holds, the label jumps straight to the new
        // text and `displayedSize` moves to the new total.
        if (this.displayedSize != 0L && (!extractSizeUnit(currentText).equals(sizeUnitStr) || !StringDecoder.decode("").equals(sizeUnitStr))) {
            label.setText(sizeValue + sizeUnitStr);
            this.displayedSize = totalBytes;
            return;
        }

        // Drops the last two characters of the formatted current size before parsing, so the start
        // value is that text's integer part.
        int startVal = this.displayedSize != 0L ? (int) Float.parseFloat(currentText.substring(0, currentText.length() - 2)) : 0;
        // The target is truncated to an integer; for example "12.7" counts up to 12.
        int endVal = (int) Float.parseFloat(sizeValue);

        StringBuilder builder = new StringBuilder();
        unit = sizeUnitStr;

        ValueAnimator animator = ValueAnimator.ofInt(startVal, endVal);
        animator.setDuration(2000L);
        animator.addUpdateListener(anim -> {
            int val = (int) anim.getAnimatedValue();
            builder.delete(0, builder.length());
            builder.append(val).append(unit);
            label.setText(builder.toString());
        });

        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (CleanActivity.this.isFinishing()) return;
                // Chains another run from `lastProgress` when a larger total arrived during this
                // one, unless this run's update already reported 100 percent progress.
                if (CleanActivity.this.lastTrashSize > CleanActivity.this.displayedSize && progress.getProgress() != 100) {
                    CleanActivity.this.animateScanProgress(CleanActivity.this.lastProgress);
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {}
            @Override
            public void onAnimationRepeat(Animator animation) {}
            @Override
            public void onAnimationStart(Animator animation) {}
        });
        animator.start();

        // Set as the animation starts, so the next comparison uses the target rather than the
        // value on screen.
        this.displayedSize = totalBytes;
    }

    /**
     * Not cancelable, so the user must pick one of the two buttons.
     */
    private void showPermissionDialog(@StringRes int titleResId, String message, @StringRes int okButtonText, DialogInterface.OnClickListener onOkClick, @StringRes int noButtonText, DialogInterface.OnClickListener onNoClick) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setCancelable(false).setTitle(titleResId).setMessage(message).setPositiveButton(okButtonText, onOkClick).setNegativeButton(noButtonText, onNoClick).show();
    }

    /**
     * Picks the starting colour from the unit and value and sweeps toward green. For example, a
     * value of 50 in the second unit starts orange and passes through amber to green. Below 1 it
     * starts amber, and at 100 or more it starts red.
     */
    private void applyBackgroundColors(Pair<String, String> sizePair) {
        // The clean layout is shown before the null check, so it becomes visible even without a
        // size pair.
        this.cleanLayout = this.findViewById(R.id.clean_layout);
        this.cleanLayout.setVisibility(View.VISIBLE);
        if (sizePair == null) return;

        if (StringDecoder.decode("").equals(sizePair.second)) {
            int red = getColorCompat(R.color.color_F43A19);
            int orange = getColorCompat(R.color.color_FC7734);
            int amber = getColorCompat(R.color.color_FF9E30);
            int green = getColorCompat(R.color.color_07B856);

            cleanLayout.setBackgroundColor(red);
            startColorTransition(red, orange, amber, green);
        } else if (StringDecoder.decode("").equals(sizePair.second)) {
            float value = Float.parseFloat(sizePair.first);
            if (value < 1.0F) {
                int amber = getColorCompat(R.color.color_FF9E30);
                int green = getColorCompat(R.color.color_07B856);
                cleanLayout.setBackgroundColor(amber);
                startColorTransition(amber, green);
            } else if (value < 100.0F) {
                int orange = getColorCompat(R.color.color_FC7734);
                int amber = getColorCompat(R.color.color_FF9E30);
                int green = getColorCompat(R.color.color_07B856);

                cleanLayout.setBackgroundColor(orange);
                startColorTransition(orange, amber, green);
            } else {
                int red = getColorCompat(R.color.color_F43A19);
                int orange = getColorCompat(R.color.color_FC7734);
                int amber = getColorCompat(R.color.color_FF9E30);
                int green = getColorCompat(R.color.color_07B856);
                cleanLayout.setBackgroundColor(red);
                startColorTransition(red, orange, amber, green);
            }
        } else {
            int amber = getColorCompat(R.color.color_FF9E30);
            int green = getColorCompat(R.color.color_07B856);
            cleanLayout.setBackgroundColor(amber);
            startColorTransition(amber, green);
        }

    }


    /**
     * `ofArgb` interpolates evenly through the given colours over 3800 ms, matching the count-up
     * length.
     */
    private void startColorTransition(int... colors) {
        this.colorAnimator = ValueAnimator.ofArgb(colors);
        this.colorAnimator.addUpdateListener(animation -> CleanActivity.this.updateColorAnimation(animation));
        this.colorAnimator.setDuration(3800L);
        this.colorAnimator.setInterpolator(new LinearInterpolator());
        this.colorAnimator.start();
    }

    /**
     * Keeps the clean layout and status bar in the same colour at every frame.
     */
    private void updateColorAnimation(ValueAnimator animator) {
        int color = (Integer) animator.getAnimatedValue();
        cleanLayout.setBackgroundColor(color);
        StatusBarUtils.setStatusBarColor(CleanActivity.this, color);
    }

    /**
     * Marks the clean as done for back-press tracking. An empty or `EMPTY_VALUE` stored text
     * switches to the no-trash message with the permitted flag off. The fragment commit allows
     * state loss, so it does not throw when reached from a delayed callback after state was saved.
     */
    private void showCleanResultPage() {
        recordStartTime();
        cleanDone = true;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(getResources().getColor(R.color.color_0758FF));
        }

        if (scanAnimation != null && scanAnimation.isAnimating()) {
            scanAnimation.pauseAnimation();
        }

        String cleanedSize = preferences.getCleanedSizeText();
        String status = getResources().getString(R.string.clean_reesult_tip);
        boolean isPermitted = true;
        if (TextUtils.isEmpty(cleanedSize) || CleanActivity.EMPTY_VALUE.equals(cleanedSize)) {
            cleanedSize = "";
            status = getResources().getString(R.string.no_trash);
            isPermitted = false;
        }

        cleanLayout.setVisibility(View.GONE);
        expandableListView.setVisibility(View.GONE);
        findViewById(R.id.expandable_action_bar).setBackgroundColor(getResources().getColor(R.color.color_0758FF));
        findViewById(R.id.cleanResultContainer).setVisibility(View.VISIBLE);

        // Picks the no-trash text when `cleanedSize` is empty; otherwise it inserts the size into
        // the cleaned message.
        String msg = cleanedSize.isEmpty() ? getString(R.string.no_trash) : getString(R.string.cleaned_str, cleanedSize);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        resultFragment = HotNewsFragment.newInstance(false, false, true, isPermitted, msg, status, StringDecoder.decode(""));

        transaction.add(R.id.cleanResultContainer, this.resultFragment);
        transaction.commitAllowingStateLoss();
        // The clean and scan times share one timestamp. The stored pending values are cleared so
        // the next visit starts from zero.
        long currentTime = System.currentTimeMillis();
        preferences.setLastCleanTime(currentTime);
        preferences.setLastScanTime(currentTime);
        preferences.setCleanedFlag(true);
        pendingCleanSize = 0L;
        preferences.setCleanedSizeText(EMPTY_VALUE);
        preferences.setPendingCleanSize(0L);
    }

    /**
     * Confirm action of the cancel dialog: stops the scan with the `true` flag, stops the
     * animation and closes the screen.
     */
    private void cancelScanAndExit() throws Exception {
        scanManager.stopScan(true);
        scanAnimation.pauseAnimation();
        scanAnimation.cancelAnimation();
        finish();
    }

    /**
     * Releases the adapter and button, and cancels any colour sweep still running.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (this.adapter != null) {
            this.adapter.release();
        }
        if (this.cleanButton != null) {
            this.cleanButton.release();
        }
        cancelColorAnimator();
    }

    /**
     * Applies the right-to-left exit transition on every finish, including the ones from dialogs
     * and permission refusals.
     */
    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.activity_left_enter, R.anim.activity_right_exit);
    }

    @Override
    public void startActivity(Intent intent) {
        super.startActivity(intent);
        overridePendingTransition(R.anim.activity_right_enter, R.anim.activity_left_exit);
    }

    /**
     * Fast repeated clicks are filtered. The clean button has two roles, chosen by its current
     * label.
     */
    @Override
    public void onClick(View v) {
        if (ClickFilter.isFastClick(v)) return;
        if (v.getId() == R.id.back_btn) {
            this.onBackPressed();
            return;
        }
        if (v.getId() == R.id.main_clean_button) {
            String content = this.cleanButton.getText().toString();
            if (content.equals(this.getString(R.string.ok))) {
                this.finish();
            } else {
                AnalyticsTracker.trackPage(StringDecoder.decode(""));
                EventTracker.getInstance().trackClick(StringDecoder.decode(""));
                this.startClean();
            }
        }

    }

    /**
     * Adapter callback after selection changes. Zero selected bytes disable the button and show
     * 0.0 with a fixed unit. Otherwise, for example, a split of ("3.2", unit) is formatted into
     * the label as 3.2 with that unit.
     */
    @Override
    public void checkTrash() {
        String unit;
        float trashNumberValue;
        this.trashSize = this.adapter.getSelectedSize();
        if (this.trashSize == 0L) {
            this.cleanButton.setEnabled(false);
            unit = StringDecoder.decode("");
            trashNumberValue = 0.0F;
        } else {
            this.cleanButton.setEnabled(true);
            Pair<String, String> sizePair = FileSizeFormatter.splitSize(this.trashSize);
            trashNumberValue = Float.parseFloat(sizePair.first);
            unit = sizePair.second;
        }

        String buttonLabel = String.format(this.getResources().getString(R.string.clean_data), trashNumberValue, unit);
        this.cleanButton.setText(buttonLabel);
    }

    /**
     * Only one permission is checked on return from settings; if it is still denied the screen
     * closes.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == SETTINGS_REQUEST_CODE) {
            if (ContextCompat.checkSelfPermission(this, StringDecoder.decode("")) == PackageManager.PERMISSION_DENIED) {
                this.finish();
            } else {
                this.setupExpandableList();
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }

    }

    /**
     * Order matters. The result fragment may consume the press first. A running count-up is
     * cancelled, which leads to its cancelled path. While the scan animation runs, the user is
     * asked to confirm. Otherwise the screen closes and broadcasts its close action.
     */
    @Override
    public void onBackPressed() {
        if (this.resultFragment != null && this.resultFragment.handleBackPress()) {
            return;
        }

        if (this.progressAnimator != null && this.progressAnimator.isRunning()) {
            this.progressAnimator.pause();
            this.progressAnimator.cancel();
        }

        if (this.scanAnimation.isAnimating()) {
            showCancelDialog(this, padNumberText(this.getResources().getString(R.string.cancel_scanning)), padNumberText(this.getResources().getString(R.string.scanning_trash_files)));
        } else {
            super.onBackPressed();
            AdManager.getInstance().destroyAd("");
            if (cleanDone) {
                EventTracker.getInstance().track(StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), TAG);
            }

            Intent closeBoosterIntent = new Intent();
            closeBoosterIntent.setAction(this.getPackageName() + StringDecoder.decode(""));
            // Setting the package limits delivery of the broadcast to this app's own receivers.
            closeBoosterIntent.setPackage(this.getPackageName());
            // The pending size is stored before broadcasting, so listeners see the current value.
            preferences.setPendingCleanSize(this.pendingCleanSize);
            this.sendBroadcast(closeBoosterIntent);
        }
    }

    /**
     * Only the first grant result is checked. When a denial comes with no rationale to show,
     * `setPremium(true)` is set so that the next `requestStoragePermissions` shows the settings
     * dialog instead of the system prompt.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == PERMISSION_REQUEST_CODE) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                setupExpandableList();
            } else {
                if (!ActivityCompat.shouldShowRequestPermissionRationale(this, StringDecoder.decode(""))) {
                    PreferenceStore.getInstance().setPremium(true);
                }

                finish();
            }
        }
    }

    /**
     * Clean callbacks are left empty; the result page follows the count-up animation's end
     * instead.
     */
    @Override
    public void onCleanStart() {

    }

    @Override
    public void onCleanFinish(long size) {

    }

    @Override
    public void onCleaned(int index, long size, ScanType type) {

    }

    /**
     * Switches to the UI thread before `handleScanFinished` touches views.
     */
    @Override
    public void onScanFinish() {
        this.runOnUiThread(() -> handleScanFinished());
    }

    /**
     * Fields are written on the calling thread and the view update is posted; `statusColorMapper`
     * is updated directly here.
     */
    @Override
    public void onScanProgressUpdate(String path, int progress, long totalSize) {
        this.progressBytes = totalSize;
        ScanProgress update = new ScanProgress();
        update.setPath(path);
        update.setProgress(progress);
        update.setSize(totalSize);
        this.scanProgress = update;
        BackgroundManager.post(() -> updateScanProgress(path, totalSize));

        statusColorMapper.update(totalSize);
    }

    @Override
    public void onScanStart() {

    }

    /**
     * Builds the results here too; the `scanStarted` guard keeps them from being built twice.
     */
    @Override
    public void onScanStop() {
        populateResults();
    }

    /**
     * Records each finished scan type into its group's state. The three cache-like types add up:
     * 10, 2 and 1 units give group 0 a size of 13. A new scanning-mode adapter is built over a
     * copy of the states, and whichever adapter is current 1500 ms later is attached.
     */
    @Override
    public void onScanTypeFinish(ScanType scanType, long totalSize) {

        switch (scanType) {
            // indices follow the groups of initData: cache, APKs, residual, memory, empty folders, thumbnails
            case APP_MEM:
                this.categoryStates.get(3).setSelected(true);
                this.categoryStates.get(3).setSize(totalSize);
                break;
            case APP_TRASH_FILE:
            case TEMP_FILE:
            case LOG_FILE:
                this.cacheTotal += totalSize;
                this.categoryStates.get(0).setSelected(true);
                this.categoryStates.get(0).setSize(this.cacheTotal);
                break;
            case UNINSTALLED_APP:
                this.categoryStates.get(2).setSelected(true);
                this.categoryStates.get(2).setSize(totalSize);
                break;
            case EMPTY_FOLDER:
                this.categoryStates.get(4).setSelected(true);
                this.categoryStates.get(4).setSize(totalSize);
                break;
            case THUMBNAIL:
                this.categoryStates.get(5).setSelected(true);
                this.categoryStates.get(5).setSize(totalSize);
                break;
            case APK_FILE:
                this.categoryStates.get(1).setSelected(true);
                this.categoryStates.get(1).setSize(totalSize);
                break;
            default:
                break;
        }

        ArrayList<CategoryState> tempStates = new ArrayList<>(this.categoryStates);
        this.adapter = new JunkListAdapter(this, this.junkItems, tempStates, this.expandedStates, false, this.childSizes, checkedStates);
        this.adapter.setListener(this);
        BackgroundManager.postDelayed(() -> refreshList(), 1500);

    }

    /**
     * Builds the confirm dialog shown during scanning; confirming runs `cancelScanAndExit`, and no
     * cancel action is given.
     */
    public void showCancelDialog(Context context, String title, String message) {
        CancelDialogConfig config = new CancelDialogConfig();
        config.setContext(context);
        config.setTitle(title);
        config.setMessage(message);
        config.setCancelText(this.getResources().getString(R.string.common_cancel));
        config.setConfirmText(this.getResources().getString(R.string.app_clean_dialog_cancel));
        config.setConfirmAction(() -> cancelScanAndExit());
        config.setCancelAction(null);

        DialogManager.with(this).create(config).show();
    }
}
