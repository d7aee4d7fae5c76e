/*
 * Empty subclass of NotificationManagerActivity; all behaviour comes from the parent.
 */
package com.app.booster.activity;

import com.app.booster.ui.NotificationManagerActivity;

public class BHNotificationManagerActivity extends NotificationManagerActivity {
}
