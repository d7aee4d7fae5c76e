/*
 * Builds action names from the package name, e.g. ACTION_PACKAGE_EVENT is
 * "com.app.booster.action.PACKAGE_EVENT".
 */
package app.ad;

/** Names of this app's own package and of the actions it sends itself. */
public class SystemPackages {
    public static final String PACKAGE_NAME = "com.app.booster";
    /** Never offered for killing or cleaning: the app itself. */
    public static final String EXCLUDED_PACKAGE = PACKAGE_NAME;
    /**
     * The prefix ends in a dot, so action suffixes are appended directly.
     */
    public static final String ACTION_PREFIX = PACKAGE_NAME + ".action.";
    public static final String ACTION_PACKAGE_EVENT = ACTION_PREFIX + "PACKAGE_EVENT";
    /** The action the package job handles. */
    public static final String ACTION_TARGET = ACTION_PACKAGE_EVENT;
}
