/*
 * Empty subclass of SecurityScanActivity; all behaviour comes from the parent.
 */
package com.app.booster.activity;

import com.app.booster.ui.wifi.security.SecurityScanActivity;

public class BHSecurityScanActivity extends SecurityScanActivity {
}
