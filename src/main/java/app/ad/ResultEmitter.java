/*
 * Declares an emitter-style callback surface that signals completion or a Throwable, reports
 * whether it is disposed, and accepts a Cancellable or Disposable resource.
 */
package app.ad;

import io.reactivex.annotations.NonNull;
import io.reactivex.annotations.Nullable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Cancellable;

public interface ResultEmitter  {
    void setCancellable(@Nullable Cancellable c);

    void setDisposable(@Nullable Disposable d);

    boolean isDisposed();

    void onComplete();

    void onError(@NonNull Throwable e);

    boolean tryOnError(@NonNull Throwable e);
}
