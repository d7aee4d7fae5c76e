/*
 * Scans external storage on a background thread for files that pass a suffix check and whose image
 * bounds can be decoded, and collects them into a shared static list shown in a grid. onCreate
 * either scans at once or re-checks the two storage permissions after a short delay; that check
 * requests them or, once marked never-ask, offers the app settings screen. A scan first counts
 * third-level entries to size the progress bar, then recurses through the tree and emits progress
 * counts and -1 refresh markers that the main thread handles. The static scanStatus flag gates the
 * recursion, the tip text and the back-press confirmation. finish releases the scan, the list and
 * the receiver.
 */
package com.app.booster.ui.imageRecovery;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.StringRes;
import androidx.appcompat.app.AlertDialog;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.util.Pair;
import androidx.recyclerview.widget.RecyclerView;

import com.app.booster.R;
import com.app.booster.activity.BHImageRecoveryActivity;
import com.app.booster.ad.AutoRefreshAdView;
import com.app.booster.app.BoostApplication;
import com.app.booster.base.BaseActivity;
import com.app.booster.ui.similar_image.DetailSimilarImageActivity;
import com.app.booster.view.FLProgressBar;
import com.google.android.material.button.MaterialButton;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import app.ad.AdManager;
import app.ad.AppSettingsIntents;
import app.ad.CancelDialogConfig;
import app.ad.DialogManager;
import app.ad.ImageAdapter;
import core.ImageItem;
import app.ad.MediaItem;
import app.ad.PermissionUtils;
import app.ad.PreferenceStore;
import app.ad.SpaceItemDecoration;
import app.ad.StringDecoder;
import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.FlowableEmitter;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.internal.functions.Functions;
import io.reactivex.schedulers.Schedulers;
import org.reactivestreams.Publisher;

public class PictureBackupActivity extends BaseActivity implements View.OnClickListener, ImageAdapter.Listener {

    /**
     * Passed to requestPermissions and matched in onRequestPermissionsResult.
     */
    private static final int PERMISSION_REQUEST_CODE = 20002;
    /**
     * Used when opening the app settings screen, so onActivityResult can re-check the permission
     * on return.
     */
    private static final int SETTINGS_REQUEST_CODE = 102;
    /**
     * Set in onCreate to a folder named after the app directly under the storage root; both the
     * pre-count and scanDirectory skip it, so files inside it are never listed.
     */
    public static String restoreFolderPath;
    public static final String IMAGE_PREVIEW_ACTION = StringDecoder.decode("");
    public static final String IMAGE_RECOVERY_ACTION = StringDecoder.decode("");
    public static final String REPORT_TAG = StringDecoder.decode("");
    public static final String REPORT_NATIVE_TAG = StringDecoder.decode("");
    /**
     * True while a scan runs: set in startScan and cleared in refreshSummary and releaseResources.
     * scanDirectory checks it before each entry, so clearing it makes a running recursion return
     * early.
     */
    public static final AtomicBoolean scanStatus = new AtomicBoolean(false);

    private final String externalStoragePath = Environment.getExternalStorageDirectory().getAbsolutePath();
    /**
     * The io thread appends to this list while the main thread reads it; the synchronized wrapper
     * makes single calls such as add, size and get atomic.
     */
    public static final List<MediaItem> mDataList = Collections.synchronizedList(new ArrayList<>());
    /**
     * Suffixes that isImageFile rejects, compared by exact string equality through contains.
     */
    private final List<String> excludedExtensions = Arrays.asList(StringDecoder.decode(""), StringDecoder.decode(""),
            StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""),
            StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""),
            StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""),
            StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""),
            StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""),
            StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""),
            StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""),
            StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""),
            StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""),
            StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""),
            StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""),
            StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""));
    private RelativeLayout titleBar;
    private ImageView backButton;
    private TextView titleText;
    private RecyclerView recyclerView;
    private FLProgressBar progressBar;
    private ConstraintLayout contentLayout;
    private TextView tipText;
    private TextView emptyText;
    private ConstraintLayout emptyLayout;
    private TextView rescanText;
    private MaterialButton backupButton;
    /**
     * Read from the launching intent in onCreate, given to the adapter and forwarded to the backup
     * screen.
     */
    private String sourcePath;

    private ImageAdapter adapter;
    /**
     * Handle for the current count-then-scan chain; disposed before a new scan starts and on
     * release.
     */
    private Disposable scanDisposable;

    /**
     * Registered in initViews for the preview and recovery actions. The first branch copies the
     * selection state of a serialized item back into mDataList at that item's position and redraws
     * the cell with the item as payload. The second redraws a position sent as an int extra and
     * ignores the -1 default.
     */
    private final BroadcastReceiver imageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (TextUtils.equals(action, StringDecoder.decode(""))) {
                ImageItem item = (ImageItem) intent.getSerializableExtra(StringDecoder.decode(""));
                // Updates can arrive after a rescan or releaseResources has emptied the list, and
                // indexing an empty list would throw.
                if (mDataList.isEmpty()) return;
                mDataList.get(item.position).setSelected(item.isSelected());
                adapter.notifyItemChanged(item.position, item);
            } else if (TextUtils.equals(action, StringDecoder.decode(""))) {
                if (isFinishing()) return;
                int position = intent.getIntExtra(StringDecoder.decode(""), -1);
                if (position == -1) return;
                adapter.notifyItemChanged(position);
            }
        }
    };

    /**
     * Incremented on the io thread, hence atomic; each new value is sent to the progress bar,
     * whose maximum comes from the pre-count.
     */
    public AtomicInteger scannedCount = new AtomicInteger(0);

    /**
     * Runs on the main thread when the progress Flowable completes.
     */
    private void onScanFinished() throws Exception {
        if (isFinishing()) return;
        refreshSummary();
    }

    /**
     * -1 is emitted each time a directory listing finishes; it refreshes the title count and hands
     * the adapter a snapshot copy, so the adapter does not hold the list the io thread is still
     * filling. Any other value is the running entry count and moves the progress bar.
     */
    private void onScanProgressUpdate(Integer progress) throws Exception {
        if (isFinishing()) return;
        if (-1 == progress) {
            titleText.setText(getString(R.string.title_image_backup, mDataList.size()));
            adapter.setData(new ArrayList<>(mDataList));
        } else {
            progressBar.setProgress(progress);
        }
    }

    public static ImageAdapter getAdapter(PictureBackupActivity activity) {
        return activity.adapter;
    }

    /**
     * Observer of the adapter's selected set. With 0 selected, the tip shows the scanning or the
     * default text and backup is disabled; with 3 selected, the tip shows the count 3 and backup
     * is enabled. The clear-selection link follows the same count.
     */
    private void updateSelection(HashSet set) {
        int num = set.size();
        if (num == 0) {
            tipText.setText(scanStatus.get() ? getString(R.string.image_scanning) : getString(R.string.top_tip_text));
            backupButton.setEnabled(false);
        } else {
            tipText.setText(getString(R.string.top_tip_count_text, Integer.toString(num)));
            backupButton.setEnabled(true);
        }
        showClearSelection(num);
    }

    /**
     * Body of Flowable.create, run on the io thread: it forwards scan callbacks to the emitter and
     * completes afterwards, which triggers onScanFinished.
     */
    private void scanImages(File parentFile, FlowableEmitter<Integer> emitter) throws Exception {
        if (emitter.isCancelled()) return;
        if (parentFile == null) {
            return;
        }
        scanDirectory(parentFile, new ScanCallback() {
            @Override
            public void onFinished() {
                emitter.onNext(-1);
            }

            @Override
            public void onProgress(int times) {
                emitter.onNext(times);
            }
        });
        emitter.onComplete();
    }

    /**
     * Static entry point used by the delayed runnable in onCreate.
     */
    public static void recheckPermissions(PictureBackupActivity activity) {
        activity.checkPermissions();
    }

    /**
     * Not requested when the organ config is on; the ad is reported under REPORT_NATIVE_TAG.
     */
    private void showNativeAd() {
        if (BoostApplication.shouldUseOrganConfig()) return;
        AdManager.getInstance().requestAdSimple(this, "", new AutoRefreshAdView(this), REPORT_NATIVE_TAG, true);
    }

    /**
     * Ends a scan: clears the flag, redraws every row with payload 0 and hides the progress bar.
     * With no results it switches to the empty layout; otherwise it counts selected items for the
     * tip, e.g. 2 selected gives the count text and 0 gives the default tip.
     */
    private void refreshSummary() {
        scanStatus.set(false);
        adapter.notifyItemRangeChanged(0, mDataList.size(), 0);
        progressBar.setVisibility(View.GONE);
        if (mDataList.isEmpty()) {
            titleText.setText(getString(R.string.title_image_backup_empty));
            emptyLayout.setVisibility(View.VISIBLE);
            contentLayout.setVisibility(View.GONE);
        } else {
            int num = 0;
            for (MediaItem mediaItem : mDataList) {
                if (mediaItem.isSelected()) {
                    num++;
                }
            }
            tipText.setText((num > 0 ? getString(R.string.top_tip_count_text, Integer.toString(num)) : getString(R.string.top_tip_text)));

        }
    }

    /**
     * Reached through finish. The scan is disposed and scanStatus cleared before the list is
     * emptied, so a running recursion stops at its next entry check instead of refilling the list.
     */
    private void releaseResources() {
        cancelScanTask();
        scanStatus.set(false);
        mDataList.clear();
        unregisterReceiver(imageReceiver);
        adapter.getSelectedLiveData().removeObservers(this);
    }

    /**
     * Depth-first walk on the io thread. Each entry's depth relative to the storage root drives
     * progress; directories other than the restore folder are recursed into; files that pass
     * isImageFile and whose bounds decode are added as unselected MediaItems with their size, date
     * and dimensions.
     */
    private void scanDirectory(File parentFile, ScanCallback scanListener) {
        if (!scanStatus.get()) {
            return;
        }
        if (parentFile == null) {
            return;
        }
        // listFiles returns null for unreadable paths; null and empty directories return without
        // calling onFinished.
        File[] data = parentFile.listFiles();
        if (data == null || data.length == 0) {
            return;
        }
        for (File file : data) {
            if (!scanStatus.get()) {
                return;
            }
            if (file == null) {
                continue;
            }
            // Example: for root/A/B/c the root prefix is removed and the split gives an empty
            // first part, A, B and c, so 3 non-empty parts count as depth 3.
            final String[] pathParts = file.getAbsolutePath().replaceAll(externalStoragePath, "").split(File.separator);
            int length = 0;
            for (String part : pathParts) {
                if (!TextUtils.isEmpty(part)) {
                    length++;
                }
            }
            // Progress advances once per entry three levels below the storage root
            if (length == 3) {
                if (scanListener != null) {
                    scanListener.onProgress(scannedCount.incrementAndGet());
                }
            }
            if (file.isDirectory()) {
                // Skips the app's own restore folder.
                if (!(TextUtils.equals(file.getPath(), restoreFolderPath))) {
                    scanDirectory(file, scanListener);
                }
            } else {
                if (isImageFile(file.getPath())) {
                    File f = new File(file.getAbsolutePath());
                    if (!f.exists()) {
                        continue;
                    }
                    // Bounds-only decoding reads the width and height without allocating pixels;
                    // BitmapFactory reports -1 when the file cannot be decoded, and such files are
                    // skipped.
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    options.inJustDecodeBounds = true;
                    BitmapFactory.decodeFile(file.getPath(), options);
                    if (options.outWidth == -1 || options.outHeight == -1) {
                        continue;
                    }
                    mDataList.add(new MediaItem(file.getName(), file.getAbsolutePath(), file.length(), file.lastModified(),
                            false, options.outWidth, options.outHeight));
                }
            }
        }
        // Called at the end of every directory that was listed, including nested ones, so one scan
        // sends many -1 markers and the grid refreshes as results accumulate.
        if (scanListener != null) {
            scanListener.onFinished();
        }
    }

    /**
     * Collects whichever of the two permissions is missing. With none missing it scans. If an
     * earlier denial stored the never-ask flag, it shows a dialog leading to settings or
     * finishing; otherwise it requests only the missing ones.
     */
    private void checkPermissions() {
        PermissionUtils checker = PermissionUtils.getInstance(this);
        String[] permissions = new String[]{
                StringDecoder.decode(""),
                StringDecoder.decode("")
        };
        List<String> unauthorized = new ArrayList<>();
        if (!checker.hasPermission(this, permissions[0])) {
            unauthorized.add(permissions[0]);
        }
        if (!checker.hasPermission(this, permissions[1])) {
            unauthorized.add(permissions[1]);
        }
        if (unauthorized.isEmpty()) {
            scanExternalStorage();
        } else {
            final PreferenceStore store = PreferenceStore.getInstance();
            final boolean neverAsk = store.isStoragePermissionNeverAsk();
            if (neverAsk) {

                DialogInterface.OnClickListener positiveListener = this::openAppSettings;
                DialogInterface.OnClickListener negativeListener = this::onDialogCancel;
                showConfirmDialog(R.string.access_storage_title, getString(R.string.access_storage_go_setting_message),
                        R.string.to_setting, positiveListener,
                        R.string.no_and_cancel, negativeListener);
            } else {
                ActivityCompat.requestPermissions(this, unauthorized.toArray(new String[0]), PERMISSION_REQUEST_CODE);
            }
        }
    }

    /**
     * Not cancelable, so the user has to pick one of the two buttons.
     */
    private void showConfirmDialog(@StringRes int titleRes, String message, @StringRes int positiveName,
                                   DialogInterface.OnClickListener positiveListener, @StringRes int negativeName,
                                   DialogInterface.OnClickListener negativeListener) {
        new AlertDialog.Builder(this)
                .setCancelable(false)
                .setTitle(titleRes)
                .setMessage(message)
                .setPositiveButton(positiveName, positiveListener)
                .setNegativeButton(negativeName, negativeListener)
                .show();
    }


    /**
     * Shown on back press during a scan: the positive action finishes the activity, and finishing
     * releases the scan; the negative action only dismisses the dialog.
     */
    private AlertDialog createCancelDialog() {
        CancelDialogConfig config = new CancelDialogConfig();
        config.setContext(this);
        config.setTitle(getResources().getString(R.string.cancel_scanning));
        config.setMessage(getResources().getString(R.string.cancel_image_recovery_tip));
        config.setPositiveText(getResources().getString(R.string.common_cancel));
        config.setNegativeText(getResources().getString(R.string.app_clean_dialog_cancel));
        config.setPositiveAction(this::finish);
        config.setNegativeAction(null);
        return DialogManager.getInstance(this).create(config);
    }

    /**
     * Runs on the main thread after the pre-count: pair.second becomes the bar maximum, and the
     * scan Flowable is subscribed on io. LATEST keeps only the newest undelivered value when the
     * main thread falls behind.
     */
    private Publisher<Integer> prepareScanProgress(File parentFile, Pair<File, Integer> pair) throws Exception {
        progressBar.setMaxProgress(pair.second);
        final Publisher<Integer> progressPublisher = Flowable.<Integer>create(emitter -> scanImages(parentFile, emitter), BackpressureStrategy.LATEST)
                .subscribeOn(Schedulers.io());
        progressBar.setVisibility(View.VISIBLE);
        return progressPublisher;
    }

    /**
     * Safe to call when no scan has started or when the scan is already disposed.
     */
    private void cancelScanTask() {
        if (scanDisposable != null && !scanDisposable.isDisposed()) {
            scanDisposable.dispose();
        }
    }

    /**
     * Resets the UI and the shared list, then starts a two-stage chain. Any previous chain is
     * disposed first so two walks do not append to mDataList at once.
     */
    private void startScan(File parentFile) {
        scanStatus.set(true);
        mDataList.clear();
        contentLayout.setVisibility(View.VISIBLE);
        tipText.setText(getString(R.string.image_scanning));
        emptyLayout.setVisibility(View.GONE);
        cancelScanTask();
        // Pre-count the entries three levels deep to size the progress bar
        Flowable<Pair<File, Integer>> entryCount = Flowable.fromCallable(() -> {
            // Adds the number of grandchildren of each child directory under each top-level
            // directory, e.g. DCIM holding Camera with 10 entries plus a file adds 10. These are
            // the depth-3 entries that scanDirectory counts.
            int count = 0;
            File[] files = parentFile.listFiles();
            if (files == null) return Pair.create(parentFile, count);
            for (File file : files) {
                if (file == null) {
                    continue;
                }
                if (TextUtils.equals(file.getAbsolutePath(), restoreFolderPath)) {
                    continue;
                }
                if (file.isDirectory()) {
                    File[] children = file.listFiles();
                    if (children == null) {
                        continue;
                    }
                    for (File child : children) {
                        if (child.isDirectory()) {
                            File[] grandChildren = child.listFiles();
                            count += grandChildren == null ? 0 : grandChildren.length;
                        }
                    }
                }
            }
            return Pair.create(parentFile, count);
        });
        // The count runs on io; the first observeOn moves prepareScanProgress to the main thread
        // because it touches views; the second delivers progress and completion on main. Errors go
        // to an empty consumer and are ignored.
        scanDisposable = entryCount.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .flatMap(pair -> prepareScanProgress(parentFile, pair))
                .observeOn(AndroidSchedulers.mainThread())
                .doOnComplete(() -> onScanFinished())
                .subscribe(integer -> onScanProgressUpdate(integer), Functions.emptyConsumer());
    }

    /**
     * If the root cannot be listed or is empty, the empty layout is shown and no scan starts.
     * Called from onCreate, the permission result, the settings return and the rescan button.
     */
    private void scanExternalStorage() {
        File externalStorage = new File(externalStoragePath);
        if (externalStorage.listFiles() == null || externalStorage.listFiles().length == 0) {
            contentLayout.setVisibility(View.GONE);
            emptyLayout.setVisibility(View.VISIBLE);
        } else {
            startScan(externalStorage);
        }
    }

    /**
     * Must run before any scan, because the scan callbacks use the adapter and the views bound
     * here. It also registers imageReceiver through the two addCallback helpers and observes the
     * adapter's selection.
     */
    private void initViews() {
        titleBar = findViewById(R.id.boost_result_title);
        backButton = findViewById(R.id.back_btn);
        titleText = findViewById(R.id.title_text);
        recyclerView = findViewById(R.id.recyclerview);
        progressBar = findViewById(R.id.progress_bar);
        progressBar.setProgressColor(new int[]{96, 130, 230});
        progressBar.setProgress(0);
        contentLayout = findViewById(R.id.content_layout);
        tipText = findViewById(R.id.top_tip_text);
        emptyText = findViewById(R.id.top_empty_text);
        emptyLayout = findViewById(R.id.empty_layout);
        rescanText = findViewById(R.id.re_scan_pic);
        adapter = new ImageAdapter(sourcePath);
        adapter.setListener(this);
        recyclerView.addItemDecoration(new SpaceItemDecoration());
        recyclerView.setAdapter(adapter);
        backupButton = findViewById(R.id.back_up_pic);
        backupButton.setOnClickListener(this);
        backButton.setOnClickListener(this);
        rescanText.setOnClickListener(this);
        titleText.setText(R.string.home_main_function_image_recovery);
        titleBar.setBackgroundColor(getResources().getColor(R.color.similar_pic_title_bar_color));
        showNativeAd();
        DetailSimilarImageActivity.addCallback(this, imageReceiver, IMAGE_PREVIEW_ACTION);
        ImageRecoveryActivity.addCallback(this, imageReceiver, IMAGE_RECOVERY_ACTION);
        adapter.getSelectedLiveData().observe(this, set -> updateSelection(set));
    }

    /**
     * Takes the suffix from the last occurrence of the decoded marker, marker included. A path
     * without the marker counts as an image; any other path is accepted unless its suffix is in
     * the exclusion list.
     */
    private boolean isImageFile(String path) {
        int index = path.lastIndexOf(StringDecoder.decode(""));
        if (index == -1) {
            return true;
        }
        String suffix = path.substring(index);
        return !excludedExtensions.contains(suffix);
    }

    /**
     * Started for a result so that onActivityResult re-checks the permission when the user
     * returns.
     */
    private void openAppSettings(DialogInterface dialog, int which) {
        Intent intent = AppSettingsIntents.getAppDetailsIntent(getPackageName());
        startActivityForResult(intent, SETTINGS_REQUEST_CODE);
    }

    private void onDialogCancel(DialogInterface dialog, int which) {
        finish();
    }

    /**
     * Clears the adapter selection, disables backup, hides the link and resets the tip; it starts
     * no scan.
     */
    private void onRescanClicked(View v) {
        adapter.clearSelection();
        backupButton.setEnabled(false);
        emptyText.setVisibility(View.GONE);
        tipText.setText(scanStatus.get() ? getString(R.string.image_scanning) : getString(R.string.top_tip_text));
    }


    /**
     * The clear-selection link is shown only while at least one item is selected.
     */
    public void showClearSelection(int num) {
        if (num > 0) {
            emptyText.setVisibility(View.VISIBLE);
            emptyText.setOnClickListener(v -> onRescanClicked(v));
        } else {
            emptyText.setVisibility(View.GONE);
        }
    }

    /**
     * finish is reached from back navigation, the dialogs and the denied-permission paths, so each
     * of these exits also releases the scan, the list and the receiver.
     */
    @Override
    public void finish() {
        super.finish();
        releaseResources();
    }

    /**
     * Only the settings return is handled here: if the permission is still denied the activity
     * finishes, otherwise it scans.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == SETTINGS_REQUEST_CODE) {
            int permissionStatus = ContextCompat.checkSelfPermission(this, StringDecoder.decode(""));
            if (permissionStatus == PackageManager.PERMISSION_DENIED) {
                finish();
            } else {
                scanExternalStorage();
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * While a scan runs, leaving needs confirmation through the cancel dialog.
     */
    @Override
    public void onBackPressed() {
        if (scanStatus.get()) {
            createCancelDialog().show();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Back behaves like the system back; backup opens BHImageRecoveryActivity with an int extra of
     * 100 and the source path; rescan starts a new storage scan.
     */
    @SuppressLint("NonConstantResourceId")
    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.back_btn:
                onBackPressed();
                break;
            case R.id.back_up_pic:
                Intent intent = new Intent(this, BHImageRecoveryActivity.class);
                intent.putExtra(StringDecoder.decode(""), 100);
                intent.putExtra(StringDecoder.decode(""), sourcePath);
                startActivity(intent);
                break;
            case R.id.re_scan_pic:
                scanExternalStorage();
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_picture_backup);
        // Must be set before any scan, since the pre-count and the recursion compare paths against
        // it.
        restoreFolderPath = externalStoragePath + File.separator + getString(R.string.app_name);
        Window window = getWindow();
        window.setStatusBarColor(getResources().getColor(R.color.color_4979EF));
        sourcePath = getIntent().getStringExtra(StringDecoder.decode(""));
        initViews();
        PermissionUtils checker = PermissionUtils.getInstance(this);
        String[] permissions = {
                StringDecoder.decode(""),
                StringDecoder.decode("")
        };
        if (checker.hasPermission(this, permissions[0]) && checker.hasPermission(this, permissions[1])) {
            scanExternalStorage();
        } else {
            // Without both permissions, checkPermissions runs after 200 ms on this thread's
            // looper.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    PictureBackupActivity.recheckPermissions(PictureBackupActivity.this);
                }
            }, 200);
        }
        // The tips dialog appears only when the organ config is on and the two decoded strings
        // match.
        if (BoostApplication.shouldUseOrganConfig()) {
            if (TextUtils.equals(StringDecoder.decode(""), StringDecoder.decode(""))) {
                showTipsDialog();
            }
        }
    }

    /**
     * Only the first grant result is checked. On denial, if no rationale should be shown, the
     * never-ask flag is stored so the next checkPermissions goes straight to the settings dialog;
     * the activity finishes either way.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == PERMISSION_REQUEST_CODE) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                scanExternalStorage();
            } else {
                String permission = StringDecoder.decode("");
                if (!ActivityCompat.shouldShowRequestPermissionRationale(this, permission)) {
                    PreferenceStore store = PreferenceStore.getInstance();
                    store.setStoragePermissionNeverAsk(true);
                }
                finish();
            }
        }
    }

    /**
     * Single-button information dialog; no action is attached to the button.
     */
    public void showTipsDialog() {
        CancelDialogConfig config = new CancelDialogConfig();
        config.setContext(this);
        config.setMessage(getResources().getString(R.string.pic_backup_tips));
        config.setPositiveText(getResources().getString(R.string.know));
        DialogManager.getInstance(this).create(config).show();
    }

    /**
     * Connects scanDirectory to the emitter: onProgress carries the running entry count and
     * onFinished marks one finished directory listing.
     */
    public interface ScanCallback {
        void onFinished();

        void onProgress(int times);
    }

    /**
     * Left empty; selection changes reach this screen through the adapter's LiveData instead.
     */
    @Override
    public void onItemChecked(boolean isChecked) {

    }
}
