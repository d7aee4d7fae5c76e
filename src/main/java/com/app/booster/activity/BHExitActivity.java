/*
 * Empty subclass of ExitActivity; every behaviour is inherited unchanged.
 */
package com.app.booster.activity;

import com.app.booster.ui.ExitActivity;

public class BHExitActivity extends ExitActivity {
}
