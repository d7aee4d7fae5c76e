/*
 * Passes every broadcast it receives to the shared scan manager's network-change handler, ignoring
 * the intent's contents and the context.
 */
package com.app.booster.trash.model.db;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.ad.ScanManagerFactory;
import app.ad.StringDecoder;

public class NetworkChangeReceiver extends BroadcastReceiver {
	
	private static final String TAG = StringDecoder.decode("");
	private static final boolean DEBUG = false;

	@Override
	public void onReceive(Context context, Intent intent) {
		ScanManagerFactory.getInstance().onNetworkChanged();
	}
}
