/*
 * Each row either opens another screen or toggles a stored preference; no state is kept between
 * taps.
 */
package com.app.booster.module.locker.locksetting;

import android.content.Intent;
import android.os.Bundle;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.app.booster.R;
import com.app.booster.activity.BHLockSetActivity;
import com.app.booster.activity.BHLockerAnswerSetActivity;
import com.app.booster.base.BaseActivity;
import com.app.booster.module.locker.lockset.LockSetActivity;

import common.LockPrefs;

// The app lock's settings: change the password, set the security question, hide the pattern.
public class LockSettingActivity extends BaseActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lock_setting);
        ((TextView) findViewById(R.id.title_text)).setText(R.string.menu_setting);
        findViewById(R.id.back_btn).setOnClickListener(v -> finish());
        findViewById(R.id.tv_change_password).setOnClickListener(v -> {
            // The flag is cleared so that LockSetActivity, after saving, opens the next screen
            // instead of posting its set-password event.
            LockSetActivity.Companion.setFromLocker(false);
            startActivity(new Intent(this, BHLockSetActivity.class));
        });
        findViewById(R.id.tv_security_question).setOnClickListener(v -> startActivity(new Intent(this, BHLockerAnswerSetActivity.class)));
        CompoundButton hidePattern = findViewById(R.id.sw_hide_pattern);
        // The switch is checked before the listener is attached, so showing the stored value does
        // not write it back. PatternAssistFragment reads this same flag to blank its trail.
        hidePattern.setChecked(LockPrefs.getInstance().isPatternHidden());
        hidePattern.setOnCheckedChangeListener((b, checked) -> LockPrefs.getInstance().setPatternHidden(checked));
    }
}
