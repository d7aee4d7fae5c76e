/*
 * Forwards a matching broadcast to SceneReceiver, but only while Wi-Fi is connected: onReceive
 * checks the action against SCENE_ACTION and the Wi-Fi state, then sendSceneBroadcast builds an
 * explicit intent carrying its own action and extra.
 */
package com.app.booster.ui.wifi.scene;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.app.booster.app.BoostApplication;

import app.ad.NetUtils;
import app.ad.StringDecoder;

public class NetworkChangeReceiver extends BroadcastReceiver {

    private static final String SCENE_ACTION = StringDecoder.decode("");

    private void sendSceneBroadcast() {
        // The intent names SceneReceiver as its component, so it goes to that receiver; it is
        // built and sent from the application context, not the receiver's context.
        Intent intent = new Intent(BoostApplication.getInstance(), SceneReceiver.class);
        intent.setAction(StringDecoder.decode(""));
        intent.putExtra(StringDecoder.decode(""), StringDecoder.decode(""));
        BoostApplication.getInstance().sendBroadcast(intent);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        final String action = intent.getAction();
        // forward to SceneReceiver only while connected to Wi-Fi
        if (SCENE_ACTION.equals(action) && NetUtils.isWifiConnected(context)) {
            sendSceneBroadcast();
        }
    }
}
