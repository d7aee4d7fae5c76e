/*
 * Builds a screen in code with a title line, a list of kept notifications and a remove button.
 * onCreate only lays out the views and, when notification access is missing, opens
 * BHNotificationPermissionActivity. onResume reloads the list from CleanableNotifications every
 * time, so the screen refreshes after coming back from the permission screen. The button hands the
 * cleaning to BHNotificationCleanActivity and closes this screen.
 */
package com.app.booster.ui;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.app.booster.R;
import com.app.booster.activity.BHNotificationCleanActivity;
import com.app.booster.activity.BHNotificationPermissionActivity;
import com.app.booster.base.BaseActivity;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import app.ad.AppMemoryManager;
import app.ad.CleanableNotifications;

/**
 * Lists the notifications kept from the status bar and cleans them.
 */
public class NotificationManagerActivity extends BaseActivity {

    private TextView titleView;
    private ArrayAdapter<String> adapter;
    private Button cleanButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        titleView = new TextView(this);
        root.addView(titleView);
        ListView listView = new ListView(this);
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, new ArrayList<>());
        listView.setAdapter(adapter);
        // Height 0 with weight 1 makes the list take only the space left between the title and the
        // button, so a long list never pushes the button off screen.
        root.addView(listView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        cleanButton = new Button(this);
        cleanButton.setText(R.string.remove);
        // Finishing here means back from the clean screen does not return to this list.
        cleanButton.setOnClickListener(v -> {
            startActivity(new Intent(this, BHNotificationCleanActivity.class));
            finish();
        });
        root.addView(cleanButton);
        setContentView(root);
        if (!AppMemoryManager.hasNotificationAccess(this)) {
            startActivity(new Intent(this, BHNotificationPermissionActivity.class));
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        List<JSONObject> notifications = CleanableNotifications.getInstance(this).getNotifications();
        // Clearing first stops rows from piling up, because onResume runs on every return to the
        // screen.
        adapter.clear();
        for (JSONObject json : notifications) {
            // Each row shows the title and text on two lines; optString does not throw on a
            // missing key, so an entry lacking a field still gets a row.
            adapter.add(json.optString("title") + "\n" + json.optString("text"));
        }
        if (notifications.isEmpty()) {
            titleView.setText(R.string.no_notifications);
        } else {
            // The count fills the format string; for example, three kept entries fill it with "3".
            titleView.setText(String.format(getString(R.string.hidden_notifications), String.valueOf(notifications.size())));
        }
        // With nothing to clean the button is disabled, so BHNotificationCleanActivity is not
        // opened for an empty list.
        cleanButton.setEnabled(!notifications.isEmpty());
    }
}
