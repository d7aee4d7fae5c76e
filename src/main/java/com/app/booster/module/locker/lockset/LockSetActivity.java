/*
 * Asks for a lock entry twice through the password or pattern fragment and saves it with the
 * chosen type once both entries match. Entries arrive from the LockViewModel's entered LiveData in
 * onEntered, which keys on firstEntry: null means it is waiting for the first entry, a value means
 * it is waiting for the confirmation. After saving, the static fromLocker flag, which callers set
 * through Companion, decides whether to post an event or open the next setup screen.
 */
package com.app.booster.module.locker.lockset;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;

import com.app.booster.R;
import com.app.booster.activity.BHLockAppListActivity;
import com.app.booster.activity.BHLockerAnswerSetActivity;
import com.app.booster.base.BaseActivity;
import com.app.booster.module.locker.assist.PasswordAssistFragment;
import com.app.booster.module.locker.assist.PatternAssistFragment;

import org.greenrobot.eventbus.EventBus;

import common.AppLockSetPasswordEvent;
import common.LockAnswerStore;
import common.LockPrefs;
import common.LockViewModel;

// Sets the app lock's password or pattern: entered twice, then saved.
public class LockSetActivity extends BaseActivity {
    public static final Companion Companion = new Companion();
    /**
     * Static, so all instances share it, and it keeps its last value until a caller sets it again.
     */
    private static boolean fromLocker;
    private LockViewModel viewModel;
    private TextView tipView;
    private String firstEntry;

    public static class Companion {
        public void setFromLocker(boolean value) {
            fromLocker = value;
        }

        public boolean isFromLocker() {
            return fromLocker;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lock_set);
        ((TextView) findViewById(R.id.title_text)).setText(R.string.applock);
        findViewById(R.id.back_btn).setOnClickListener(v -> finish());
        tipView = findViewById(R.id.top_tip);
        viewModel = new ViewModelProvider(this).get(LockViewModel.class);
        viewModel.settingUp = true;
        viewModel.getEntered().observe(this, this::onEntered);
        findViewById(R.id.tv_switch_type).setOnClickListener(v -> {
            // Flips between the two types; showInput then starts the two-step entry over.
            viewModel.setLockType(viewModel.getLockType() == LockPrefs.TYPE_PASSWORD ? LockPrefs.TYPE_PATTERN : LockPrefs.TYPE_PASSWORD);
            showInput();
        });
        showInput();
    }

    private void showInput() {
        // Dropping the first entry here keeps a half-finished setup from carrying over to the
        // other input type.
        firstEntry = null;
        tipView.setText(R.string.lock_set_tip);
        getSupportFragmentManager().beginTransaction().replace(R.id.lock_lock_view,
                viewModel.getLockType() == LockPrefs.TYPE_PASSWORD ? new PasswordAssistFragment() : new PatternAssistFragment())
                .commitAllowingStateLoss();
    }

    private void onEntered(String entry) {
        if (firstEntry == null) {
            // Only the first entry is checked for length: "123" keeps the screen at step one. The
            // confirmation only has to equal the first entry.
            if (entry.length() < 4) {
                tipView.setText(R.string.lock_too_short);
                return;
            }
            firstEntry = entry;
            tipView.setText(R.string.lock_confirm_tip);
        } else if (!firstEntry.equals(entry)) {
            // A mismatch starts over: "1234" followed by "1243" sends the screen back to asking
            // for a first entry.
            firstEntry = null;
            tipView.setText(R.string.lock_not_match);
        } else {
            LockPrefs.getInstance().setPassword(entry, viewModel.getLockType());
            if (fromLocker) {
                EventBus.getDefault().post(new AppLockSetPasswordEvent(true));
            } else {
                // With no saved security answer the answer setup screen comes next; otherwise the
                // app list opens.
                startActivity(new Intent(this, LockAnswerStore.loadSavedAnswer() == null
                        ? BHLockerAnswerSetActivity.class : BHLockAppListActivity.class));
            }
            finish();
        }
    }
}
