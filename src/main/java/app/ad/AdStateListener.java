/*
 * A marker type with no methods.
 */
package app.ad;

public interface AdStateListener {
}
