/*
 * Empty subclass of LockSettingActivity; all behaviour comes from the parent.
 */
package com.app.booster.activity;

import com.app.booster.module.locker.locksetting.LockSettingActivity;

public class BHLockSettingActivity extends LockSettingActivity {
}
