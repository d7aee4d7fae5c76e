/*
 * Receives push messages from the Umeng message service and forwards the message string in an
 * intent to MyUMNotificationService. It uses startForegroundService on API 26 and up, which
 * obliges that service to call startForeground promptly.
 */
package com.app.booster.service;

import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.umeng.message.UmengMessageService;

import app.ad.StringDecoder;

public class UmengNotificationService extends UmengMessageService {

    @Override
    public void onMessage(Context context, Intent intent) {
        String message = intent.getStringExtra(StringDecoder.decode(""));
        Intent msgIntent = new Intent();
        msgIntent.setClass(context, MyUMNotificationService.class);
        msgIntent.putExtra(StringDecoder.decode(""), message);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            context.startForegroundService(msgIntent);
        } else {
            context.startService(msgIntent);
        }
    }
}
