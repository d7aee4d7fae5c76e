/*
 * Empty subclass of LockAppSearchActivity; all behaviour comes from the parent.
 */
package com.app.booster.activity;

import com.app.booster.module.locker.LockAppSearchActivity;

public class BHLockAppSearchActivity extends LockAppSearchActivity {
}
