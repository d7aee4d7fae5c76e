/*
 * Empty subclass of LockAppListActivity; every behaviour is inherited unchanged.
 */
package com.app.booster.activity;

import com.app.booster.module.locker.LockAppListActivity;

public class BHLockAppListActivity extends LockAppListActivity {
}
