/*
 * Empty subclass of PictureBackupActivity; every behaviour is inherited unchanged.
 */
package com.app.booster.activity;

import com.app.booster.ui.imageRecovery.PictureBackupActivity;

public class BHPictureBackupActivity extends PictureBackupActivity {
}
