/*
 * Empty subclass of WifiTestActivity; every behaviour is inherited unchanged.
 */
package com.app.booster.activity;

import com.app.booster.ui.WifiTestActivity;

public class BHWifiTestActivity extends WifiTestActivity {
}
