/*
 * Wraps a single check result as an untyped Object, so readers must cast value themselves.
 */
package app.ad;

/** The result of one NetTester check: value is a Boolean, true when it passed. */
public class NetResultItem {
    public final Object value;

    public NetResultItem(Object value) {
        this.value = value;
    }
}
