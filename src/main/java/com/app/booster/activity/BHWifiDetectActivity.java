/*
 * Empty subclass of WifiDetectActivity; every behaviour is inherited unchanged.
 */
package com.app.booster.activity;

import com.app.booster.ui.wifi.detect.WifiDetectActivity;

public class BHWifiDetectActivity extends WifiDetectActivity {
}
