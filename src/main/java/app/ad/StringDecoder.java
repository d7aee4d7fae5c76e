package app.ad;

/**
 * Stand-in for the app's string decoder. The hidden strings are left blank in the sources and
 * stay hidden: both calls hand their argument back unchanged and decode nothing.
 */
public final class StringDecoder {
    private StringDecoder() {
    }

    public static String decode(String s) {
        return s;
    }

    public static String a(String s) {
        return s;
    }
}
