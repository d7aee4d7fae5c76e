/*
 * Empty subclass of AboutActivity; every behaviour is inherited unchanged.
 */
package com.app.booster.activity;

import com.app.booster.ui.AboutActivity;

public class BHAboutActivity extends AboutActivity {
}
