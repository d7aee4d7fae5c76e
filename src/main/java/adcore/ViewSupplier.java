/*
 * A no-argument supplier of a value, used to build views on demand.
 */
package adcore;

public interface ViewSupplier<T> {
    T call();
}
