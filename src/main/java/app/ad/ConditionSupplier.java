/*
 * A no-argument supplier of a T whose call declares no checked exception.
 */
package app.ad;

public interface ConditionSupplier<T> {
    T call();
}
