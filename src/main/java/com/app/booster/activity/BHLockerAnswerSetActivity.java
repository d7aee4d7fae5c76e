/*
 * Empty subclass of LockerAnswerSetActivity; every behaviour is inherited unchanged.
 */
package com.app.booster.activity;

import com.app.booster.module.locker.LockerAnswerSetActivity;

public class BHLockerAnswerSetActivity extends LockerAnswerSetActivity {
}
