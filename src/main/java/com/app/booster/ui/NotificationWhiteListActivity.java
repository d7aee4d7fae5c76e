/*
 * Shows installed apps for a notification-clean whitelist, with a switch that turns the feature on
 * or off. onCreate sets the layout and status bar colour and wires the views in initViews.
 * loadApps then builds the adapter from the switch state, fetches the installed apps and saved
 * whitelist on a background thread, and hands both to the adapter on the main thread. Switching on
 * saves the preference and updates the adapter at once, while switching off goes through a
 * confirmation dialog whose buttons either restore the switch or save the disabled state.
 */
package com.app.booster.ui;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.app.booster.R;
import com.app.booster.base.BaseActivity;
import com.google.android.material.switchmaterial.SwitchMaterial;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import app.ad.AppItem;
import app.ad.AppMemoryManager;
import app.ad.BackgroundManager;
import app.ad.BitmapUtils;
import app.ad.ConfirmDialog;
import app.ad.PreferenceStore;
import app.ad.WhiteListAdapter;

public class NotificationWhiteListActivity extends BaseActivity implements View.OnClickListener {

    private ImageView backButton;
    private ProgressBar progressBar;
    private ListView listView;
    private SwitchMaterial enableSwitch;
    /**
     * Starts empty and is replaced by the background thread in loadApps, so getAppList returns an
     * empty list until loading has finished.
     */
    private List<AppItem> appList = new ArrayList<>();
    private PackageManager packageManager;
    private WhiteListAdapter adapter;

    private void initViews() {
        backButton = findViewById(R.id.back_btn);
        backButton.setOnClickListener(this);
        progressBar = findViewById(R.id.progress_bar);
        listView = findViewById(R.id.notification_white_list);

        enableSwitch = findViewById(R.id.sc_switch);
        // The stored state is applied before the listener is attached, so this initial setChecked
        // does not reach onSwitchChanged.
        enableSwitch.setChecked(PreferenceStore.getInstance().isNotificationCleanEnabled());
        enableSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> onSwitchChanged(buttonView, isChecked));
    }

    private void onSwitchChanged(CompoundButton buttonView, boolean isChecked) {
        // isPressed screens out the setChecked calls made by the dialog handlers, which change the
        // switch while it is not pressed, so they do not re-enter this logic.
        if (buttonView.isPressed()) {
            if (isChecked) {
                PreferenceStore.getInstance().setNotificationCleanEnabled(isChecked);
                // adapter stays null until loadApps runs, so the enabled state is pushed only if
                // the list already exists.
                if (adapter != null) {
                    adapter.setEnabled(isChecked);
                }
                return;
            }

            // Turning off is not saved here; the switch shows unchecked while the dialog decides
            // whether to keep or undo it.
            showDisableDialog();
        }
    }

    private void showDisableDialog() {
        ConfirmDialog confirmDialog = new ConfirmDialog(this);
        // A tap outside cannot close the dialog, so the unsaved unchecked state is resolved
        // through one of its buttons.
        confirmDialog.setCanceledOnTouchOutside(false);
        confirmDialog.setCloseButton(null, view -> onDialogDismissClick(confirmDialog, view));
        confirmDialog.setMessage(getString(R.string.notification_white_list_dialog_msg));
        confirmDialog.setNegativeButton(R.string.notification_white_list_dialog_cancel, view -> onCancelClick(view));
        confirmDialog.setPositiveButton(R.string.notification_white_list_dialog_confirm, view -> onConfirmClick(view));
        confirmDialog.show();
    }

    /**
     * Restores the switch because nothing was saved, and, unlike onCancelClick, dismisses the
     * dialog itself.
     */
    private void onDialogDismissClick(ConfirmDialog confirmDialog, View view) {
        enableSwitch.setChecked(true);
        confirmDialog.dismiss();
    }

    private void onCancelClick(View view) {
        enableSwitch.setChecked(true);
    }

    /**
     * The only place where the disabled state is written to PreferenceStore.
     */
    private void onConfirmClick(View view) {
        enableSwitch.setChecked(false);
        PreferenceStore.getInstance().setNotificationCleanEnabled(false);
        if (adapter != null) {
            adapter.setEnabled(false);
        }
    }

    private void loadApps() {
        // The adapter starts with the current switch state, so rows render enabled or disabled
        // correctly before any data arrives.
        adapter = new WhiteListAdapter(this, enableSwitch.isChecked());
        listView.setAdapter(adapter);
        BackgroundManager.runInBackground(new Runnable() {
            @Override
            public void run() {
                // getInstalledApps runs off the main thread; the field is assigned here and read
                // by the main-thread runnable posted below.
                appList = AppMemoryManager.getInstance(NotificationWhiteListActivity.this).getInstalledApps(NotificationWhiteListActivity.this, true);
                // The saved whitelist is copied into a new HashSet, so the adapter receives a
                // separate set.
                final Set<String> oldWhiteApps = new HashSet(PreferenceStore.getInstance().getNotificationWhiteList());

                BackgroundManager.runOnMain(new Runnable() {
                    @Override
                    public void run() {
                        // The progress bar is hidden only once data is ready, in the same runnable
                        // that fills the adapter.
                        progressBar.setVisibility(View.GONE);
                        adapter.updateData(appList, oldWhiteApps);
                    }
                });
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notification_white_list);
        // Window.setStatusBarColor exists from API 21, so older devices keep the default colour.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(BitmapUtils.darkenColor(getResources().getColor(R.color.color_FF3D89E2)));
        }
        this.packageManager = getPackageManager();
        initViews();
        loadApps();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.back_btn) {
            finish();
        }
    }

    @Override
    public void startActivity(Intent intent) {
        super.startActivity(intent);
        // Every activity started from here slides in from the right.
        overridePendingTransition(R.anim.activity_right_enter, R.anim.activity_left_exit);
    }

    @Override
    public void finish() {
        super.finish();
        // Leaving plays the reverse slide of the one used in startActivity.
        overridePendingTransition(R.anim.activity_left_enter, R.anim.activity_right_exit);
    }

    /**
     * These static accessors take the instance as an argument to reach its private fields, and
     * setAppList returns the list it stores.
     */
    public static List getAppList(NotificationWhiteListActivity activity) {
        return activity.appList;
    }

    public static List setAppList(NotificationWhiteListActivity activity, List apps) {
        activity.appList = apps;
        return apps;
    }

    public static ProgressBar getProgressBar(NotificationWhiteListActivity activity) {
        return activity.progressBar;
    }

    public static WhiteListAdapter getAdapter(NotificationWhiteListActivity activity) {
        return activity.adapter;
    }
}
