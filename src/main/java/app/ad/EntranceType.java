/*
 * With a single constant, every entrance maps to OUTER_FUNC.
 */
package app.ad;

/** Where a network screen was opened from. */
public enum EntranceType {
    OUTER_FUNC
}
