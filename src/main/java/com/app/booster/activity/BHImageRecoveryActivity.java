/*
 * Empty subclass of ImageRecoveryActivity; every behaviour is inherited unchanged.
 */
package com.app.booster.activity;

import com.app.booster.ui.imageRecovery.ImageRecoveryActivity;

public class BHImageRecoveryActivity extends ImageRecoveryActivity {
}
