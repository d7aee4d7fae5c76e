/*
 * A stateless StartupChain step: every run call sends one active report through the
 * AnalyticsTracker instance for the given context.
 */
package com.app.booster.app;

import android.content.Context;

import app.ad.AnalyticsTracker;
import app.ad.StartupChain;

/** Opens the analytics pipe: reports the app as active. */
public class DataPipeStartup implements StartupChain.Startup {
    @Override
    public void run(Context context) {
        AnalyticsTracker.getInstance(context).reportActive();
    }
}
