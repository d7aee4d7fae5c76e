/*
 * Empty subclass of WhiteListActivity; all behaviour comes from the parent.
 */
package com.app.booster.activity;

import com.app.booster.ui.WhiteListActivity;

public class BHWhiteListActivity extends WhiteListActivity {
}
