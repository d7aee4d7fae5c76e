/*
 * Empty subclass of NotificationCleanActivity; every behaviour is inherited unchanged.
 */
package com.app.booster.activity;

import com.app.booster.ui.NotificationCleanActivity;

public class BHNotificationCleanActivity extends NotificationCleanActivity {
}
