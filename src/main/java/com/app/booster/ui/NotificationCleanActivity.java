/*
 * On launch, empties the CleanableNotifications store, clears the helper's notifications, cancels
 * this app's clean notification, and then shows a plain "cleaned" text; all work runs in onCreate,
 * so every launch or re-creation cleans again.
 */
package com.app.booster.ui;

import android.app.NotificationManager;
import android.os.Bundle;
import android.widget.TextView;

import com.app.booster.R;
import com.app.booster.base.BaseActivity;

import app.ad.CleanableNotifications;
import app.ad.NotificationHelper;

/**
 * Cleans the kept notifications and shows the result.
 */
public class NotificationCleanActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        CleanableNotifications.getInstance(this).clear();
        NotificationHelper.clearNotifications();
        // The tag is a string resource, so this cancels only a notification posted with that same
        // tag and NOTIFY_ID_CLEAN.
        getSystemService(NotificationManager.class).cancel(getString(R.string.notify_bar_notification_clean), NotificationHelper.NOTIFY_ID_CLEAN);
        TextView resultView = new TextView(this);
        resultView.setText(R.string.cleaned);
        setContentView(resultView);
    }
}
