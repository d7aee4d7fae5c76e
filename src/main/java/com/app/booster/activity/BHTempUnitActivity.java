/*
 * Empty subclass of TempUnitActivity; every behaviour is inherited unchanged.
 */
package com.app.booster.activity;

import com.app.booster.ui.TempUnitActivity;

public class BHTempUnitActivity extends TempUnitActivity {
}
