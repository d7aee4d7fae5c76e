/*
 * Empty subclass of MemBoostActivity; every behaviour is inherited unchanged.
 */
package com.app.booster.activity;

import com.app.booster.ui.MemBoostActivity;

public class BHMemBoostActivity extends MemBoostActivity {
}
