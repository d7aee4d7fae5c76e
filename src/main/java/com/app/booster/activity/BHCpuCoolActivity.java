/*
 * Empty subclass of CpuCoolActivity; all behaviour comes from the parent.
 */
package com.app.booster.activity;

import com.app.booster.ui.CpuCoolActivity;

public class BHCpuCoolActivity extends CpuCoolActivity {
}
