/*
 * Empty subclass of ScanAntivirusActivity; every behaviour is inherited unchanged.
 */
package com.app.booster.activity;

import com.app.booster.ui.antivirus.ScanAntivirusActivity;

public class BHScanAntivirusActivity extends ScanAntivirusActivity {
}
