/*
 * Empty subclass of MyDeviceStatusActivity; all behaviour comes from the parent.
 */
package com.app.booster.activity;

import com.app.booster.ui.MyDeviceStatusActivity;

public class BHMyDeviceStatusActivity extends MyDeviceStatusActivity {
}
