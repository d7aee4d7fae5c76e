/*
 * Empty subclass of AntivirusResultActivity; all behaviour comes from the parent.
 */
package com.app.booster.activity;

import com.app.booster.ui.antivirus.AntivirusResultActivity;

public class BHAntivirusResultActivity extends AntivirusResultActivity {
}
