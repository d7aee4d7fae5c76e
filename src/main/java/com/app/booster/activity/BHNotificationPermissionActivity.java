/*
 * Empty subclass of NotificationPermissionActivity; every behaviour is inherited unchanged.
 */
package com.app.booster.activity;

import com.app.booster.ui.NotificationPermissionActivity;

public class BHNotificationPermissionActivity extends NotificationPermissionActivity {
}
