/*
 * Reuses the set-password layout with the type switch hidden, shows the input fragment for the
 * lock type the view model reports, and observes its verify result. A wrong entry only changes the
 * tip, so the user can try again. A right one posts LockNotOneSelfAppEvent when the intent asks
 * for it, or opens the app list otherwise, and closes this screen in both cases.
 */
package com.app.booster.module.locker.lockverify;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;

import com.app.booster.R;
import com.app.booster.activity.BHLockAppListActivity;
import com.app.booster.base.BaseActivity;
import com.app.booster.module.locker.assist.LockerAssistActivity;
import com.app.booster.module.locker.assist.PasswordAssistFragment;
import com.app.booster.module.locker.assist.PatternAssistFragment;

import org.greenrobot.eventbus.EventBus;

import common.LockNotOneSelfAppEvent;
import common.LockPrefs;
import common.LockViewModel;

// Asks for the saved password or pattern before the lock's settings open.
public class LockVerifyActivity extends BaseActivity {
    private TextView tipView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lock_set);
        ((TextView) findViewById(R.id.title_text)).setText(R.string.applock);
        findViewById(R.id.back_btn).setOnClickListener(v -> finish());
        findViewById(R.id.tv_switch_type).setVisibility(View.GONE);
        tipView = findViewById(R.id.top_tip);
        tipView.setText(R.string.lock_verify_tip);
        // The fragments fetch this same activity-scoped instance, so their submit calls reach the
        // view model whose verify result is observed here.
        LockViewModel viewModel = new ViewModelProvider(this).get(LockViewModel.class);
        viewModel.getVerifyResult().observe(this, this::onVerified);
        getSupportFragmentManager().beginTransaction().replace(R.id.lock_lock_view,
                viewModel.getLockType() == LockPrefs.TYPE_PASSWORD ? new PasswordAssistFragment() : new PatternAssistFragment())
                .commitAllowingStateLoss();
    }

    private void onVerified(Boolean ok) {
        if (!ok) {
            tipView.setText(R.string.lock_wrong);
            return;
        }
        // The extra defaults to false, so a plain start leads to the app list.
        if (getIntent().getBooleanExtra(LockerAssistActivity.IS_NOT_LOCK_ONESELF_APP, false)) {
            EventBus.getDefault().post(new LockNotOneSelfAppEvent(true));
        } else {
            startActivity(new Intent(this, BHLockAppListActivity.class));
        }
        finish();
    }
}
