/*
 * The bottom button clears LockSetActivity's fromLocker flag, opens the set screen and finishes
 * this one, so Back from the set screen does not return here.
 */
package com.app.booster.module.locker.locksplash;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.app.booster.R;
import com.app.booster.activity.BHLockSetActivity;
import com.app.booster.base.BaseActivity;
import com.app.booster.module.locker.lockset.LockSetActivity;

// First visit of the app lock: explains it and leads to setting a password.
public class LockSplashActivity extends BaseActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lock_splash);
        ((TextView) findViewById(R.id.title_text)).setText(R.string.applock);
        findViewById(R.id.back_btn).setOnClickListener(v -> finish());
        findViewById(R.id.bottom_button).setOnClickListener(v -> {
            LockSetActivity.Companion.setFromLocker(false);
            startActivity(new Intent(this, BHLockSetActivity.class));
            finish();
        });
    }
}
