/*
 * Declares no methods, so implementing it adds no behaviour and no contract.
 */
package app.ad;

public interface CardClickListener {
}
