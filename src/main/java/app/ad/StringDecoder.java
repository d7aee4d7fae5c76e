/*
 * A static-only class with a private constructor; decode returns the very same reference, null
 * included.
 */
package app.ad;

/**
 * Stand-in for the app's string decoder. The hidden strings are left blank in the sources and
 * stay hidden: decode hands its argument back unchanged and decodes nothing.
 */
public final class StringDecoder {
    private StringDecoder() {
    }

    public static String decode(String s) {
        return s;
    }
}
