/*
 * An immutable event holding one success flag, fixed at construction.
 */
package common;

public class AppLockSetPasswordEvent {
    private final boolean success;

    public AppLockSetPasswordEvent(boolean success) {
        this.success = success;
    }

    public boolean isSuccess() {
        return success;
    }
}
