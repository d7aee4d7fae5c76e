/*
 * Empty subclass of PermissionActivity; every behaviour is inherited unchanged.
 */
package com.app.booster.activity;

import com.app.booster.ui.PermissionActivity;

public class BHPermissionActivity extends PermissionActivity {
}
