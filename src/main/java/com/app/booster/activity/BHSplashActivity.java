/*
 * Empty subclass of SplashActivity; all behaviour comes from the parent.
 */
package com.app.booster.activity;

import com.app.booster.ui.SplashActivity;

public class BHSplashActivity extends SplashActivity {
}
