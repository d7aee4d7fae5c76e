/*
 * Settings for one ad module; the key is fixed, while storage and jar mode can change.
 */
package app.ad;

// One ad module's settings.
public class AdConfig {
    public final String key;
    /**
     * May be null until assigned; isExternal is only reachable through it.
     */
    public Storage storage;
    public boolean jarMode;

    public AdConfig(String key) {
        this.key = key;
    }

    public boolean isJarMode() {
        return jarMode;
    }

    public static class Storage {
        public boolean external;

        public boolean isExternal() {
            return external;
        }
    }
}
