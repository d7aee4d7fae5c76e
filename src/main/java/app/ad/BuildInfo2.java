/*
 * Compile-time build constants for a release build with debug off, no flavor, version code 5 and
 * version name 1.1.0.
 */
package app.ad;

public final class BuildInfo2 {
    public static final boolean debug = false;
    public static final String libraryPackageName = "me.drakeet.support.toast";
    public static final String buildType = "release";
    public static final String flavor = "";
    public static final int versionCode = 5;
    public static final String versionName = "1.1.0";
}
