/*
 * Empty subclass of SecurityResultActivity; every behaviour is inherited unchanged.
 */
package com.app.booster.activity;

import com.app.booster.ui.wifi.security.SecurityResultActivity;

public class BHSecurityResultActivity extends SecurityResultActivity {
}
