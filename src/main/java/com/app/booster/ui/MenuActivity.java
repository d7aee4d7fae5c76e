/*
 * Settings screen with three groups of controls. The temperature unit row opens a separate
 * activity, and onResume refreshes the label on return. The lock-screen row and its switch flip a
 * flag in AppConfig2. Under the channel check a log section appears with two share actions and a
 * clear action: confirming the dialog deletes two files under the app's external files directory
 * on a background thread, then posts a toast back to the UI thread. Every start and finish of an
 * activity here applies the same slide transitions.
 */
package com.app.booster.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;

import com.app.booster.R;
import com.app.booster.activity.BHTempUnitActivity;
import com.app.booster.app.BoostApplication;
import com.app.booster.base.BaseActivity;

import java.io.File;

import app.ad.AppConfig2;
import app.ad.BackgroundManager;
import app.ad.CancelDialogConfig;
import app.ad.DialogManager;
import app.ad.AppMemoryManager;
import app.ad.EventTracker;
import app.ad.PreferenceStore;
import common.ShareHelper;
import app.ad.StringDecoder;
import app.ad.ToastUtils;

public class MenuActivity extends BaseActivity implements View.OnClickListener {

    private static final String TAG = StringDecoder.decode("");
    private TextView tempUnitView;
    private CompoundButton lockScreenSwitch;
    private ShareHelper shareHelper;

    /**
     * The switch starts from the stored lock-screen flag, and the log section's listeners are
     * registered only when that section is made visible.
     */
    private void initViews() {
        RelativeLayout tempUnitButton = findViewById(R.id.temp_unit_button);
        tempUnitView = findViewById(R.id.temp_unit);
        findViewById(R.id.lock_screen_btn).setOnClickListener(this);
        lockScreenSwitch = findViewById(R.id.lock_screen_switch);
        lockScreenSwitch.setChecked(AppConfig2.isLockScreenEnabled());
        updateTempUnitText();
        ImageView backButton = findViewById(R.id.btn_back);

        TextView shareSceneText = findViewById(R.id.tv_share_scene);
        TextView shareScreenText = findViewById(R.id.tv_share_screen);

        LinearLayout llLogLayout = findViewById(R.id.ll_log_layout);

        if (BoostApplication.isChannelPackAndIbu()) {
            llLogLayout.setVisibility(View.VISIBLE);
            shareSceneText.setOnClickListener(this);
            shareScreenText.setOnClickListener(this);
            findViewById(R.id.tv_clear_log).setOnClickListener(this);
        } else {
            llLogLayout.setVisibility(View.GONE);
        }

        tempUnitButton.setOnClickListener(this);
        backButton.setOnClickListener(this);
    }

    private void showClearLogSuccess(){
        ToastUtils.show(getString(R.string.log_file_clear_success));
    }
    /**
     * Runs on a background thread; each of the two files is deleted only if it exists, and the
     * success toast is posted to the UI thread whatever delete returns.
     */
    private void deleteLogFiles(){
            File logFile = new File(getApplication().getExternalFilesDir(null), StringDecoder.decode(""));
            File lastLogFile = new File(getApplication().getExternalFilesDir(null), StringDecoder.decode(""));

            if (logFile.exists()){
                logFile.delete();
            }

            if (lastLogFile.exists()){
                lastLogFile.delete();
            }

            BackgroundManager.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    showClearLogSuccess();
                }
            });
    }

    /**
     * File deletion is handed to BackgroundManager so disk work stays off the main thread.
     */
    private void clearLogFilesAsync() throws Exception {
        BackgroundManager.runInBackground(new Runnable() {
            @Override
            public void run() {
                deleteLogFiles();
            }
        });
    }

    private void showClearLogDialog(){
        CancelDialogConfig config = new CancelDialogConfig();
        config.setActivity(this);
        config.setTitle(getString(R.string.log_file_clear_title));
        config.setMessage(getString(R.string.log_file_clear_tip));
        config.setCancelText(getString(R.string.log_file_clear_concel));
        config.setConfirmText(getString(R.string.log_file_clear_confirm));
        // Only confirmation clears the logs; cancelling just closes the dialog.
        config.setOnConfirmListener(() ->  {
            clearLogFilesAsync();
        });
        AlertDialog alertDialog = DialogManager.getInstance(this).createDialog(config);
        alertDialog.show();
    }
    /**
     * Reads the stored unit each time, so it reflects changes made in the unit screen.
     */
    private void updateTempUnitText() {
        if (PreferenceStore.getInstance().isCelsius()) {
            tempUnitView.setText(R.string.celsius);
        } else {
            tempUnitView.setText(R.string.fahrenheit);
        }
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.activity_left_enter, R.anim.activity_right_exit);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.temp_unit_button:
                EventTracker.getInstance().logEvent(StringDecoder.decode(""));
                startActivity(new Intent(this, BHTempUnitActivity.class));
                break;
            case R.id.lock_screen_btn:
            case R.id.lock_screen_switch: {
                // The branch toggles from the stored flag rather than the switch's own state, sets
                // the switch explicitly, and resets the lock screen before saving the new flag;
                // the row and the switch share this branch.
                if (AppConfig2.isLockScreenEnabled()) {
                    lockScreenSwitch.setChecked(false);
                    AppConfig2.resetLockScreen();
                    AppConfig2.setLockScreenEnabled(false);
                    EventTracker.getInstance().logSwitchEvent(StringDecoder.decode(""), StringDecoder.decode(""), false);
                } else {
                    lockScreenSwitch.setChecked(true);
                    AppConfig2.resetLockScreen();
                    AppConfig2.setLockScreenEnabled(true);
                    EventTracker.getInstance().logSwitchEvent(StringDecoder.decode(""), StringDecoder.decode(""), true);
                }
            }
            break;
            case R.id.btn_back:
                finish();
                break;
            case R.id.tv_share_scene:
                // shareHelper is created in onCreate before initViews registers these listeners.
                shareHelper.share(StringDecoder.decode(""),StringDecoder.decode(""));
                break;
            case R.id.tv_share_screen:
                shareHelper.share(StringDecoder.decode(""),StringDecoder.decode(""));
                break;
            case R.id.tv_clear_log:
                showClearLogDialog();
                break;
            default:
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppMemoryManager.registerActivity(this);
        setContentView(R.layout.activity_menu);
        shareHelper = new ShareHelper(this);
        initViews();
        getWindow().setStatusBarColor(getResources().getColor(R.color.color_FF4278F8));
    }

    @Override
    public void onResume() {
        super.onResume();
        // tempUnitView is set in initViews; the null check covers a resume before it is assigned.
        if (tempUnitView != null) {
            updateTempUnitText();
        }
    }

    @Override
    public void startActivity(Intent intent) {
        super.startActivity(intent);
        overridePendingTransition(R.anim.activity_right_enter, R.anim.activity_left_exit);
    }

    /**
     * Both startActivity overloads apply the same transition, so a start with options slides the
     * same way.
     */
    @Override
    public void startActivity(Intent intent, @Nullable Bundle options) {
        super.startActivity(intent, options);
        overridePendingTransition(R.anim.activity_right_enter, R.anim.activity_left_exit);
    }
}
