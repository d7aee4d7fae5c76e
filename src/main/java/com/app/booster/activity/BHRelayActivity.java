/*
 * Empty subclass of the nested SettingsPermissionHelper.RelayActivity; nothing is added.
 */
package com.app.booster.activity;

import com.app.booster.utils.SettingsPermissionHelper;

public class BHRelayActivity extends SettingsPermissionHelper.RelayActivity {
}
