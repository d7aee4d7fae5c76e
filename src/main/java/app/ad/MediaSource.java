/*
 * Declares an empty interface with no methods.
 */
package app.ad;

public interface MediaSource {
}
