/*
 * Empty subclass of CleanActivity; every behaviour is inherited unchanged.
 */
package com.app.booster.activity;

import com.app.booster.ui.CleanActivity;

public class BHCleanActivity extends CleanActivity {
}
