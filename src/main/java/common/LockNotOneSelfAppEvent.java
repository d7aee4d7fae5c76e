/*
 * An immutable event holding one confirmed flag, fixed when constructed and read through
 * isConfirmed.
 */
package common;

public class LockNotOneSelfAppEvent {
    private final boolean confirmed;

    public LockNotOneSelfAppEvent(boolean confirmed) {
        this.confirmed = confirmed;
    }

    public boolean isConfirmed() {
        return confirmed;
    }
}
