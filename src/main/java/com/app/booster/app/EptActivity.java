/*
 * Finishes inside onCreate before any content is set, so it never shows a layout; only the act of
 * starting it has any effect.
 */
package com.app.booster.app;

import android.app.Activity;
import android.os.Bundle;

/** An empty screen: it shows nothing and closes at once. */
public class EptActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
