/*
 * Empty subclass of ScanAntivirusRiskActivity; all behaviour comes from the parent.
 */
package com.app.booster.activity;

import com.app.booster.ui.antivirus.ScanAntivirusRiskActivity;

public class BHScanAntivirusRiskActivity extends ScanAntivirusRiskActivity {
}
