// Stand-in for Tencent Bugly crash reporting (not served by any registry): accepts and drops.
package com.tencent.bugly.crashreport;

public class CrashReport {
    /**
     * The real call uploads the throwable as a caught exception; this drops it.
     */
    public static void postCatchedException(Throwable throwable) {
    }
}
