/*
 * Hands each received broadcast to one registered callback, passing the intent and a parcelable
 * extra cast to NetworkInfo. The owner sets a listener before broadcasts arrive and clears it when
 * done, since onReceive calls the listener directly.
 */
package com.app.booster.ui.wifi.connect;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.NetworkInfo;
import android.os.Parcelable;

import app.ad.StringDecoder;

public class WifiBroadcastReceiver extends BroadcastReceiver {

    private static final String TAG = WifiBroadcastReceiver.class.getSimpleName();
    private ConnectionListener listener;

    public void setListener(ConnectionListener listener) {
        this.listener = listener;
    }

    public void clearListener() {
        this.listener = null;
    }

    @Override
    public void onReceive(Context context, Intent intent) {

        // The extra is read untyped and cast at the call, so a Parcelable of another type in that
        // extra makes the cast throw.
        Parcelable parcelable = intent.getParcelableExtra(StringDecoder.decode(""));
        listener.onConnectionChanged(intent, (NetworkInfo) parcelable);
    }

    public interface ConnectionListener {
        void onConnectionChanged(Intent intent, NetworkInfo info);
    }
}
