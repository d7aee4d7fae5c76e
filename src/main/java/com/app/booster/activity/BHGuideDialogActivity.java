/*
 * Empty subclass of GuideDialogActivity; all behaviour comes from the parent.
 */
package com.app.booster.activity;

import com.app.booster.ui.GuideDialogActivity;

public class BHGuideDialogActivity extends GuideDialogActivity {
}
