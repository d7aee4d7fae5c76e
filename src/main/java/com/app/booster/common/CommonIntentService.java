/*
 * IntentService runs onHandleIntent on one worker thread, one intent at a time, and stops itself
 * when its queue is empty. Only the package event action is passed on; a null intent or any other
 * action is dropped.
 */
package com.app.booster.common;

import android.app.IntentService;
import android.content.Intent;

import com.app.booster.receiver.PackageChangeReceiver;

import app.ad.SystemPackages;

// Handles the package events PackageChangeReceiver hands over on older systems.
public class CommonIntentService extends IntentService {

    public CommonIntentService() {
        super("CommonIntentService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent != null && SystemPackages.ACTION_PACKAGE_EVENT.equals(intent.getAction())) {
            PackageChangeReceiver.dispatchPackageEvent(this, intent);
        }
    }
}
