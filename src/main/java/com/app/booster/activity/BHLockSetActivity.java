/*
 * Empty subclass of LockSetActivity; every behaviour is inherited unchanged.
 */
package com.app.booster.activity;

import com.app.booster.module.locker.lockset.LockSetActivity;

public class BHLockSetActivity extends LockSetActivity {
}
