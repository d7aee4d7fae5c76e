/*
 * Three visibility states, with SHOWING between HIDDEN and SHOWN.
 */
package common;

public enum LockState {
    HIDDEN, SHOWING, SHOWN
}
