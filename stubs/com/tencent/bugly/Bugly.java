// Stand-in for the Tencent Bugly crash reporting SDK: accepts and drops.
package com.tencent.bugly;

import android.content.Context;

public class Bugly {
    /**
     * Unlike the real init, this never turns on crash reporting.
     */
    public static void init(Context context, String appId, boolean debug) {
    }
}
