/*
 * Sends the force-hide action to LockerService and finishes in onCreate without setting a layout,
 * so it never draws anything.
 */
package com.app.booster.module.locker;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

// Started when Home is pressed while the lock shows: hides the lock and gets out of the way.
public class LockerTransActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = new Intent(this, LockerService.class);
        intent.setAction(LockerService.ACTION_FORCE_HIDE);
        startService(intent);
        finish();
    }
}
