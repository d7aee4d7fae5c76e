/*
 * Two directions: from the top downwards and from the bottom upwards.
 */
package app.ad;

public enum Direction {
    TOP_DOWN,
    BOTTOM_UP
}
