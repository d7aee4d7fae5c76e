/*
 * Empty subclass of NotificationWhiteListActivity; all behaviour comes from the parent.
 */
package com.app.booster.activity;

import com.app.booster.ui.NotificationWhiteListActivity;

public class BHNotificationWhiteListActivity extends NotificationWhiteListActivity {
}
