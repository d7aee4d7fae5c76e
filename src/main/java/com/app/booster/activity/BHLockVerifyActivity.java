/*
 * Empty subclass of LockVerifyActivity; all behaviour comes from the parent.
 */
package com.app.booster.activity;

import com.app.booster.module.locker.lockverify.LockVerifyActivity;

public class BHLockVerifyActivity extends LockVerifyActivity {
}
