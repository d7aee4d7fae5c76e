/*
 * Empty subclass of LockSplashActivity; every behaviour is inherited unchanged.
 */
package com.app.booster.activity;

import com.app.booster.module.locker.locksplash.LockSplashActivity;

public class BHLockSplashActivity extends LockSplashActivity {
}
