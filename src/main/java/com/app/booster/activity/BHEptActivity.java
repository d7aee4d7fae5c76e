/*
 * Empty subclass of EptActivity; all behaviour comes from the parent.
 */
package com.app.booster.activity;

import com.app.booster.app.EptActivity;

public class BHEptActivity extends EptActivity {
}
