/*
 * Empty subclass of NetworkResultDetailInfoActivity; all behaviour comes from the parent.
 */
package com.app.booster.activity;

import com.app.booster.ui.wifi.NetworkResultDetailInfoActivity;

public class BHNetworkResultDetailInfoActivity extends NetworkResultDetailInfoActivity {
}
