/*
 * Empty subclass of LockerAssistActivity; all behaviour comes from the parent.
 */
package com.app.booster.activity;

import com.app.booster.module.locker.assist.LockerAssistActivity;

public class BHLockerAssistActivity extends LockerAssistActivity {
}
