/*
 * Holds a callback that the loader can swap; get returns whatever set last stored, including null.
 */
package adcore;

// A swappable reference to a loader's callback.
public class CallbackHolder<T> {
    private T callback;

    public CallbackHolder(T callback) {
        this.callback = callback;
    }

    public T get() {
        return callback;
    }

    public void set(T callback) {
        this.callback = callback;
    }
}
