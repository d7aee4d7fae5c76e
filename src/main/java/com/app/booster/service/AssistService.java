/*
 * A bound service whose binder returns the running AssistService instance itself. Its only other
 * work is logging bind and destroy when DebugFlags.DEBUG is set.
 */
package com.app.booster.service;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.util.Log;

import androidx.annotation.Nullable;

import app.ad.DebugFlags;
import app.ad.StringDecoder;

public class AssistService extends Service {

    private static final String LOG_TAG = AssistService.class.getSimpleName();



    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        if (DebugFlags.DEBUG) {
            Log.d(LOG_TAG, StringDecoder.decode(""));
        }
        return new AssistBinder();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (DebugFlags.DEBUG) {
            Log.d(LOG_TAG, StringDecoder.decode(""));
        }
    }

    /**
     * This is an inner, non-static class so getService can return the enclosing instance, giving a
     * same-process client a direct reference.
     */
    public class AssistBinder extends Binder {

        public AssistService getService() {
            return AssistService.this;
        }
    }
}
