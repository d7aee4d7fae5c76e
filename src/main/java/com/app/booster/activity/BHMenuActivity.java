/*
 * Empty subclass of MenuActivity; all behaviour comes from the parent.
 */
package com.app.booster.activity;

import com.app.booster.ui.MenuActivity;

public class BHMenuActivity extends MenuActivity {
}
