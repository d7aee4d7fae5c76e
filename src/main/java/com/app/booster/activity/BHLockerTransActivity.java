/*
 * Empty subclass of LockerTransActivity; every behaviour is inherited unchanged.
 */
package com.app.booster.activity;

import com.app.booster.module.locker.LockerTransActivity;

public class BHLockerTransActivity extends LockerTransActivity {
}
