/*
 * Logging callbacks for info and error messages, with or without a tag.
 */
package app.ad;

public interface LogDelegate {
    void info(String message);

    void info(String tag, String message);

    void error(String message);

    void error(String tag, String message);
}
