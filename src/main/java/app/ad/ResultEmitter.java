package app.ad;

public interface ResultEmitter  {
    void setCancellable(@Nullable2 Cancellable c);

    void setDisposable(@Nullable2 Disposable d);

    boolean isDisposed();

    void onComplete();

    void onError(@NonNull2 Throwable e);

    boolean tryOnError(@NonNull2 Throwable e);
}
