/*
 * An immutable message about an ad event; toString returns it as is, possibly null.
 */
package app.ad;

public class AdInfo2 {
    private final String message;

    public AdInfo2(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }

    @Override
    public String toString() {
        return message;
    }
}
