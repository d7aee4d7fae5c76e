/*
 * Empty subclass of MipushTestActivity; every behaviour is inherited unchanged.
 */
package com.app.booster.activity;

import com.app.booster.ui.MipushTestActivity;

public class BHMipushTestActivity extends MipushTestActivity {
}
