/*
 * Empty subclass of WifiSpeedTestActivity; all behaviour comes from the parent.
 */
package com.app.booster.activity;

import com.app.booster.ui.WifiSpeedTestActivity;

public class BHWifiSpeedTestActivity extends WifiSpeedTestActivity {
}
