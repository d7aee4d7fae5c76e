/*
 * Holds the status code and message that Gson reads from an answer's status object.
 */
package app.ad;

/** The status part of a server answer. */
public class HttpResponse2 {
    private int code;
    private String message;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
