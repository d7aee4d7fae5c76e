/*
 * One shared instance reports a log flag, which starts false.
 */
package app.ad;

public class SdkSettings {
    public static final SdkSettings instance = new SdkSettings();
    private boolean logEnabled;

    public boolean isLogEnabled() {
        return logEnabled;
    }
}
