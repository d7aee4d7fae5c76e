/*
 * Holds one non-null resource in an AtomicReference and releases it at most once: dispose swaps
 * the reference to null and hands the old value to onDispose. A null reference means disposed.
 */
package app.ad;

import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.internal.functions.ObjectHelper;

import java.util.concurrent.atomic.AtomicReference;

public abstract class ReferenceDisposable<T> extends AtomicReference<T> implements Disposable {
    private static final long serialVersionUID = 6537757548749041217L;

    public ReferenceDisposable(T value) {
        super(ObjectHelper.requireNonNull(value, "value is null"));
    }

    @Override
    public final void dispose() {
        // The plain get check skips the atomic swap once disposed. getAndSet lets only one of
        // several racing callers see the old value, so onDispose runs once.
        if (get() != null) {
            T value = getAndSet(null);
            if (value != null) {
                onDispose(value);
            }
        }
    }

    @Override
    public final boolean isDisposed() {
        return get() == null;
    }

    public abstract void onDispose(@NonNull T value);
}
