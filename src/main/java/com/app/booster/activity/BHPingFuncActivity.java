/*
 * Empty subclass of PingFuncActivity; all behaviour comes from the parent.
 */
package com.app.booster.activity;

import com.app.booster.ui.PingFuncActivity;

public class BHPingFuncActivity extends PingFuncActivity {
}
