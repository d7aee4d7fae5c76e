/*
 * Logs each received action and hands the action, context and intent to ActionDispatcher, which
 * decides what happens next.
 */
package com.app.booster.ui.wifi.scene;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.ad.ActionDispatcher;
import app.ad.Logger2;
import app.ad.StringDecoder;

public class SceneReceiver extends BroadcastReceiver {
    public static final String logTag = StringDecoder.decode("");

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        // A null action is appended as the text null, so logging never fails on it.
        Logger2.log(logTag, StringDecoder.decode("") + action);
        ActionDispatcher.dispatch(action, context, intent);
    }

}
