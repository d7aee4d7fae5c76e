/*
 * Shows a tip and a button that opens the system notification-listener settings. onResume checks
 * access each time the screen comes back and finishes once AppMemoryManager reports it granted, so
 * returning from settings after turning access on dismisses this screen by itself.
 */
package com.app.booster.ui;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.booster.R;
import com.app.booster.base.BaseActivity;

import app.ad.AppMemoryManager;

/**
 * Asks for notification access, which the notification cleaner needs.
 */
public class NotificationPermissionActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        TextView tipView = new TextView(this);
        tipView.setText(R.string.notify_bar_notification_clean);
        root.addView(tipView);
        Button openButton = new Button(this);
        openButton.setText(R.string.enter);
        openButton.setOnClickListener(v -> {
            try {
                // If no activity handles this settings action, startActivity throws; catching it
                // makes the tap do nothing instead of crashing.
                startActivity(new Intent(Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS));
            } catch (ActivityNotFoundException ignored) {
            }
        });
        root.addView(openButton);
        setContentView(root);
    }

    @Override
    public void onResume() {
        super.onResume();
        // If access was not granted, the screen stays open so the user can try again.
        if (AppMemoryManager.hasNotificationAccess(this)) {
            finish();
        }
    }
}
