/*
 * Launches BHLockerTransActivity when the broadcast's reason extra equals either of two decoded
 * values. Both branches apply the same ProcessSetup name configuration before launching through
 * LockScreenLauncher; any other reason, including a missing one, does nothing.
 */
package com.app.booster.module.locker;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.app.booster.activity.BHLockerTransActivity;

import app.ad.LockScreenLauncher;
import app.ad.ProcessSetup;
import app.ad.StringDecoder;

public class LockerHomeKeyReceiver extends BroadcastReceiver {
    private static final String TAG = LockerHomeKeyReceiver.class.getSimpleName();

    @Override
    public void onReceive(Context context, Intent intent) {
        String reason = intent.getStringExtra(StringDecoder.decode(""));
        Intent trans = new Intent(context, BHLockerTransActivity.class);
        // A receiver's context is not an activity, so the launch needs a new task.
        trans.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (StringDecoder.decode("").equals(reason)) {
            ProcessSetup.getInstance().setProcessName(StringDecoder.decode(""));
            ProcessSetup.getInstance().apply();
            LockScreenLauncher.getInstance().launch(context, BHLockerTransActivity.class, trans);
        } else if (StringDecoder.decode("").equals(reason)) {
            ProcessSetup.getInstance().setProcessName(StringDecoder.decode(""));
            ProcessSetup.getInstance().apply();
            LockScreenLauncher.getInstance().launch(context, BHLockerTransActivity.class, trans);
        }
    }
}
