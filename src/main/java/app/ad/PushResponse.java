/*
 * Holds a result code and message; the class itself exposes them only through toString.
 */
package app.ad;

/** The server's answer to a push token upload. */
public class PushResponse {
    private int code;
    private String message;

    @Override
    public String toString() {
        return "PushResponse{code=" + code + ", message=" + message + "}";
    }
}
