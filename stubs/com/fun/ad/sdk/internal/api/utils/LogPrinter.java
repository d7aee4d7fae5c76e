// Stand-in for the Fun ad SDK (not served by any registry): its log printer.
package com.fun.ad.sdk.internal.api.utils;

import android.util.Log;

public class LogPrinter {
    private static final String TAG = "FunAdSdk";

    public static void e(String format, Object... args) {
        Log.e(TAG, String.format(format, args));
    }

    public static void e(Throwable e) {
        Log.e(TAG, String.valueOf(e), e);
    }
}
