/*
 * Empty subclass of BatterySaverActivity; all behaviour comes from the parent.
 */
package com.app.booster.activity;

import com.app.booster.ui.BatterySaverActivity;

public class BHBatterySaverActivity extends BatterySaverActivity {
}
