/*
 * Carries the server's status code next to its message, so callers can branch on the code.
 */
package app.ad;

/** A server answer whose status is not a success. */
public class ApiException extends Exception {
    private final int code;

    public ApiException(int code, String message) {
        super(message);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
