/*
 * Lists the permissions the app still lacks and walks the user through granting them, one item at
 * a time through the adapter's repair callback or in sequence through the one-click repair button.
 * refreshList rebuilds items and adds an entry for each permission not yet held, while
 * updateStatus keeps the entries, marks newly granted ones and recounts. The one-click sequence
 * depends on the user leaving for a system screen and coming back. On each return, onRestart moves
 * currentIndex to the next ungranted item and calls repair. At the end it resets, asks about
 * auto-start if that is pending, and refreshes the status.
 */
package com.app.booster.ui;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.app.booster.R;
import com.app.booster.activity.BHGuideDialogActivity;
import com.app.booster.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

import app.ad.AdTracker;
import app.ad.AnalyticsTracker;
import app.ad.AppMemoryManager;
import app.ad.AppPreferences;
import app.ad.AppStateUtil;
import app.ad.AutostartSettings;
import app.ad.BackgroundManager;
import app.ad.PermissionAdapter;
import app.ad.PermissionItem;
import app.ad.PreferenceStore;
import app.ad.RepairDialog;
import app.ad.StringDecoder;

/**
 * 权限页面
 */
public class PermissionActivity extends BaseActivity implements PermissionAdapter.Listener, View.OnClickListener {

    /**
     * 101 goes with startActivityForResult; the other three go with requestPermissions and are
     * matched in onRequestPermissionsResult.
     */
    private static final int REQUEST_CODE_ACTIVITY = 101;
    private static final int REQUEST_CODE_CONTACTS = 102;
    private static final int REQUEST_CODE_STORAGE = 103;
    private static final int REQUEST_CODE_LOCATION = 104;

    private PermissionAdapter adapter;
    private TextView countText;
    private TextView repairButton;
    /**
     * Final and shared with the adapter, so it is cleared and refilled in place, and the adapter
     * sees changes after notifyDataSetChanged.
     */
    private final List<PermissionItem> items = new ArrayList<>();

    /**
     * Position in items of the entry the one-click sequence is handling; onRestart advances it and
     * resets it to 0 when the sequence ends.
     */
    private int currentIndex = 0;
    /**
     * True while a one-click sequence runs; it changes how onRestart and a failed wallpaper call
     * behave.
     */
    private boolean oneClickRepair = false;
    /**
     * Set when auto-start settings are opened, so that the next completed return shows the
     * RepairDialog once.
     */
    private boolean waitingAutoStart = false;

    /**
     * Item keys; repair and updateStatus pick their branch by comparing an item's key with these
     * constants through equals.
     */
    private static final String CLEAN_ITEM_KEY = StringDecoder.decode("");

    private static final String NOTIFY_ITEM_KEY = StringDecoder.decode("");

    private static final String AUTO_START_ITEM_KEY = StringDecoder.decode("");

    private static final String CONTACTS_ITEM_KEY = StringDecoder.decode("");

    private static final String STORAGE_ITEM_KEY = StringDecoder.decode("");

    private static final String LOCATION_ITEM_KEY = StringDecoder.decode("");

    private static final String TAG = PermissionActivity.class.getSimpleName();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_permission);
        setupStatusBar();
        init();
    }

    private void init() {
        // 找到ListView和返回按钮
        ListView permissionListView = findViewById(R.id.lv_permission);
        ImageView backBtn = findViewById(R.id.iv_back);
        countText = findViewById(R.id.tx_count);
        repairButton = findViewById(R.id.tx_one_click_repair);

        adapter = new PermissionAdapter(this, items);
        permissionListView.setAdapter(adapter);
        adapter.setListener(this);

        backBtn.setOnClickListener(this);
        repairButton.setOnClickListener(this);

        refreshList();
    }

    private void setupStatusBar() {
        // The layout extends under the status bar, and the transparent colour set next lets the
        // content show through.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        setStatusBarColor(Color.TRANSPARENT);
    }

    private void startPermissionGuide() {
        // Posted with a 100 ms delay, so the guide activity starts after the activity launched
        // below. The extra is 1 here and 2 in the auto-start path.
        BackgroundManager.postDelayed(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent(PermissionActivity.this, BHGuideDialogActivity.class);
                intent.putExtra(StringDecoder.decode(""), 1);
                startActivity(intent);
            }
        }, 100);

        startActivityForResult(new Intent(StringDecoder.decode("")), REQUEST_CODE_ACTIVITY);
    }

    private void refreshList() {
        // Rebuilt from scratch, so permissions granted since the last build drop out of the list
        // entirely, unlike in updateStatus.
        items.clear();

        // The storage entry is added when either of the two checked permissions is missing; the
        // location check below works the same way.
        if (!(ActivityCompat.checkSelfPermission(this, StringDecoder.decode("")) == PackageManager.PERMISSION_GRANTED)
                || !(ActivityCompat.checkSelfPermission(this, StringDecoder.decode("")) == PackageManager.PERMISSION_GRANTED)) {
            items.add(new PermissionItem(STORAGE_ITEM_KEY, StringDecoder.decode(""), false, R.drawable.ic_permission_write));
        }

        boolean cleanPermission = AppStateUtil.hasCleanPermission();
        if (!cleanPermission) {
            items.add(new PermissionItem(CLEAN_ITEM_KEY, StringDecoder.decode(""), false, R.drawable.ic_permission_clean));
        } else {
            // When the clean permission is already held, no item is added and a one-time analytics
            // event is reported instead.
            showCleanTip();
        }

        boolean accessibilityEnabled = AppMemoryManager.isAccessibilityServiceEnabled(this);
        if (!accessibilityEnabled) {
            items.add(new PermissionItem(NOTIFY_ITEM_KEY, StringDecoder.decode(""), false, R.drawable.ic_permission_notify));
        }

        boolean contactPermission = ActivityCompat.checkSelfPermission(this, StringDecoder.decode("")) == PackageManager.PERMISSION_GRANTED;
        if (!contactPermission) {
            items.add(new PermissionItem(CONTACTS_ITEM_KEY, StringDecoder.decode(""), false, R.drawable.ic_permission_contect));
        }

        if (!(ActivityCompat.checkSelfPermission(this, StringDecoder.decode("")) == PackageManager.PERMISSION_GRANTED)
                || !(ActivityCompat.checkSelfPermission(this, StringDecoder.decode("")) == PackageManager.PERMISSION_GRANTED)) {
            items.add(new PermissionItem(LOCATION_ITEM_KEY, StringDecoder.decode(""), false, R.drawable.ic_permission_local));
        }

        if (!PreferenceStore.isAutoStartGranted()) {
            items.add(new PermissionItem(AUTO_START_ITEM_KEY, StringDecoder.decode(""), false, R.drawable.ic_permission_start));
        }

        adapter.notifyDataSetChanged();
        // The count equals items.size() because every entry added here is ungranted.
        countText.setText(String.format(StringDecoder.decode(""), items.size()));
    }

    private void showCleanTip() {
        // A stored flag is set right after tracking, so later calls skip the event.
        if (!PreferenceStore.getInstance().isCleanTipReported()) {
            AnalyticsTracker.getInstance(this).trackEvent(
                    StringDecoder.decode(""), StringDecoder.decode(""));
            PreferenceStore.getInstance().markCleanTipReported();
        }
    }

    private void updateStatus() {
        // Starts from the full count and drops one for each entry whose permission is held now.
        // Example: 3 items, with clean and contacts since granted, leaves 1, and the repair button
        // stays visible. Entries are marked, not removed.
        int totalItems = items.size();
        boolean granted;
        for (PermissionItem permItem : items) {
            if (permItem.getKey().equals(CLEAN_ITEM_KEY)) {
                // Each entry is checked afresh on every call, so one marked earlier is still
                // subtracted from the newly started count.
                granted = AppStateUtil.hasCleanPermission();
                if (granted) {
                    permItem.setGranted(true);
                    totalItems--;
                }
            }

            if (permItem.getKey().equals(NOTIFY_ITEM_KEY)) {
                boolean accessibilityEnabled = AppMemoryManager.isAccessibilityServiceEnabled(this);
                if (accessibilityEnabled) {
                    permItem.setGranted(true);
                    totalItems--;
                }
            }

            if (permItem.getKey().equals(AUTO_START_ITEM_KEY)) {
                granted = PreferenceStore.isAutoStartGranted();
                if (granted) {
                    permItem.setGranted(true);
                    totalItems--;
                }
            }

            if (permItem.getKey().equals(CONTACTS_ITEM_KEY)) {
                if (ContextCompat.checkSelfPermission(this, StringDecoder.decode("")) == PackageManager.PERMISSION_GRANTED) {
                    permItem.setGranted(true);
                    totalItems--;
                }
            }

            if (permItem.getKey().equals(STORAGE_ITEM_KEY)) {
                // Both permissions must be held to mark storage, which mirrors refreshList adding
                // the entry when either is missing.
                if (ContextCompat.checkSelfPermission(this, StringDecoder.decode("")) == PackageManager.PERMISSION_GRANTED
                        && ContextCompat.checkSelfPermission(this, StringDecoder.decode("")) == PackageManager.PERMISSION_GRANTED) {
                    permItem.setGranted(true);
                    totalItems--;
                }
            }

            if (permItem.getKey().equals(LOCATION_ITEM_KEY)) {
                if (ContextCompat.checkSelfPermission(this, StringDecoder.decode("")) == PackageManager.PERMISSION_GRANTED
                        && ContextCompat.checkSelfPermission(this, StringDecoder.decode("")) == PackageManager.PERMISSION_GRANTED) {
                    permItem.setGranted(true);
                    totalItems--;
                }
            }
        }

        adapter.notifyDataSetChanged();
        countText.setText(String.format(StringDecoder.decode(""), totalItems));
        // The repair button is hidden once nothing is left to grant.
        if (totalItems <= 0) {
            repairButton.setVisibility(View.GONE);
        } else {
            repairButton.setVisibility(View.VISIBLE);
        }
    }

    private void requestWallpaperAccess() {
        Point windowSize = new Point();
        getWindowManager().getDefaultDisplay().getSize(windowSize);
        BitmapDrawable drawable = (BitmapDrawable) getDrawable(R.drawable.wallpaper_instruct);

        // The boolean result decides the follow-up. On failure during one-click repair the
        // sequence moves on; otherwise a toast reports the failure.
        boolean result = AppStateUtil.setWallpaper(this, 100, drawable.getBitmap());

        if (!result) {
            if (oneClickRepair) {
                // Calls onRestart directly, so the sequence advances to the next item as if the
                // user had returned from another screen.
                onRestart();
            } else {
                Toast.makeText(this, R.string.wallpaper_fail_toast, Toast.LENGTH_LONG).show();
            }
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tx_one_click_repair) {
            // Starts at the first entry not yet marked granted; later entries are reached through
            // onRestart after each return.
            oneClickRepair = true;
            for (int i = 0; i < items.size(); i++) {
                if (!items.get(i).isGranted()) {
                    currentIndex = i;
                    repair(items.get(i));
                    return;
                }
            }
        } else if (id == R.id.iv_back) {
            finish();
        }
    }

    /**
     * Does nothing below API 21, where Window.setStatusBarColor does not exist.
     */
    public void setStatusBarColor(@ColorInt int color) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(color);
        }
    }

    /**
     * Each branch compares the item key with one constant and starts that permission's flow: a
     * wallpaper call, guide plus settings screens, or a runtime permission request.
     */
    @Override
    public void repair(PermissionItem item) {
        if (item.getKey().equals(CLEAN_ITEM_KEY)) {
            requestWallpaperAccess();
        }
        if (item.getKey().equals(NOTIFY_ITEM_KEY)) {
            startPermissionGuide();
        }

        if (item.getKey().equals(AUTO_START_ITEM_KEY)) {
            BackgroundManager.postDelayed(new Runnable() {
                @Override
                public void run() {
                    Intent intent = new Intent(PermissionActivity.this, BHGuideDialogActivity.class);
                    intent.putExtra(StringDecoder.decode(""), 2);
                    startActivity(intent);
                }
            }, 100);
            // The flag is set before settings open. The grant is later recorded from the user's
            // answer in RepairDialog rather than checked.
            waitingAutoStart = true;
            AutostartSettings.openAutostartSettings(this);
        }

        if (item.getKey().equals(CONTACTS_ITEM_KEY)) {
            boolean shouldShowRationale = ActivityCompat.shouldShowRequestPermissionRationale(
                    this, StringDecoder.decode(""));
            // Because of &&, askedBefore runs, and records the ask, only when no rationale is due.
            // On the first tap it returns false and a request follows. After a denial with a
            // rationale due, a request follows again. With no rationale and an earlier ask, the
            // settings page opens.
            if (!shouldShowRationale && askedBefore(StringDecoder.decode(""))) {
                gotoSetting();
            } else {
                ActivityCompat.requestPermissions(this,
                        new String[]{StringDecoder.decode("")}, REQUEST_CODE_CONTACTS);
            }
        }

        if (item.getKey().equals(STORAGE_ITEM_KEY)) {
            boolean shouldShowRationale = ActivityCompat.shouldShowRequestPermissionRationale(
                    this, StringDecoder.decode(""));
            if (!shouldShowRationale && askedBefore(StringDecoder.decode(""))) {
                gotoSetting();
            } else {
                ActivityCompat.requestPermissions(this,
                        new String[]{
                                StringDecoder.decode(""),
                                StringDecoder.decode("")},
                        REQUEST_CODE_STORAGE);
            }
        }

        if (item.getKey().equals(LOCATION_ITEM_KEY)) {
            boolean shouldShowRationale = ActivityCompat.shouldShowRequestPermissionRationale(
                    this, StringDecoder.decode(""));
            if (!shouldShowRationale && askedBefore(StringDecoder.decode(""))) {
                gotoSetting();
            } else {
                ActivityCompat.requestPermissions(this,
                        new String[]{
                                StringDecoder.decode(""),
                                StringDecoder.decode("")},
                        REQUEST_CODE_LOCATION);
            }
        }
    }

    /**
     * No rationale means either never asked or denied for good; only the latter goes to settings.
     * Marks the permission as asked.
     */
    private static boolean askedBefore(String permission) {
        // An absent key reads as 0, meaning never asked; every call writes 1, so only the first
        // call for a permission returns false.
        String key = "permission_asked_" + permission;
        boolean asked = AppPreferences.getInstance().getInt(key, 0) != 0;
        AppPreferences.getInstance().putInt(key, 1);
        return asked;
    }

    @Override
    public void onRestart() {
        super.onRestart();
        // With items empty, size() - 1 is -1, so the else branch runs. Example: with 4 items at
        // index 1, index 2 is handled next, and the else branch runs once index 3 has been
        // reached.
        if (oneClickRepair && currentIndex < items.size() - 1) {
            currentIndex++;
            if (items.get(currentIndex).isGranted()) {
                onRestart();
            } else {
                repair(items.get(currentIndex));
            }
        } else {
            oneClickRepair = false;
            currentIndex = 0;
            if (waitingAutoStart) {
                // The answer sets the stored auto-start flag; confirming also reruns updateStatus
                // so the entry is marked.
                RepairDialog dialog = new RepairDialog(this);
                dialog.setCallback(new RepairDialog.Callback() {
                    @Override
                    public void onConfirm() {
                        PreferenceStore.setAutoStartGranted(true);
                        refreshState(PermissionActivity.this);
                    }

                    @Override
                    public void onCancel() {
                        PreferenceStore.setAutoStartGranted(false);
                    }
                });

                // Cleared before showing, so later restarts do not ask again.
                waitingAutoStart = false;
                dialog.show();
            }

            // Runs right after show, before the user answers, so a confirmation updates the status
            // a second time through refreshState.
            updateStatus();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_CODE_CONTACTS) {
            // Only the first result is checked; for storage and location, which request two
            // permissions, refreshList then checks both.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // A granted contacts permission also triggers AdTracker refresh before the list is
                // rebuilt.
                AdTracker.getInstance().refresh();
                refreshList();
            }
        } else if (requestCode == REQUEST_CODE_STORAGE) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                refreshList();
            }
        } else if (requestCode == REQUEST_CODE_LOCATION && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            refreshList();
        }
    }

    /**
     * Static hook through which the RepairDialog callback reruns updateStatus.
     */
    public static void refreshState(PermissionActivity activity) {
        activity.updateStatus();
    }

    /**
     * Lets other code start or stop the one-click sequence that onRestart continues.
     */
    public void setOneClickRepair(boolean isOneClick) {
        oneClickRepair = isOneClick;
    }

    /**
     * Sets the entry onRestart treats as current; the next return moves past this index.
     */
    public void setCurrentIndex(int index) {
        currentIndex = index;
    }
}
