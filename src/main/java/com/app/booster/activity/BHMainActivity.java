/*
 * Empty subclass of MainActivity; all behaviour comes from the parent.
 */
package com.app.booster.activity;

import com.app.booster.ui.MainActivity;

public class BHMainActivity extends MainActivity {
}
