/*
 * Empty subclass of MyPushWebActivity; every behaviour is inherited unchanged.
 */
package com.app.booster.activity;

import com.app.booster.ui.MyPushWebActivity;

public class BHMyPushWebActivity extends MyPushWebActivity {
}
