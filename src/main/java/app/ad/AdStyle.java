/*
 * Fixed set of ad display styles, each with a numeric code and two flags. The private constructor
 * means only the five constants exist.
 */
package app.ad;

public class AdStyle {

    public static final AdStyle DEFAULT = new AdStyle(0, true, false);

    @Deprecated
    public static final AdStyle LEGACY = new AdStyle(1, true, true);

    public static final AdStyle PLAIN = new AdStyle(2, false, false);

    public static final AdStyle BANNER = new AdStyle(3, true, false);

    public static final AdStyle FULLSCREEN = new AdStyle(4, true, false);

    /**
     * Listed in code order, so VALUES[code] returns the style with that code.
     */
    public static final AdStyle[] VALUES = new AdStyle[]{DEFAULT, LEGACY, PLAIN, BANNER, FULLSCREEN};

    public final int code;
    public final boolean expandable;
    public final boolean persistent;

    private AdStyle(int code, boolean expandable, boolean persistent) {
        this.code = code;
        this.expandable = expandable;
        this.persistent = persistent;
    }
}
