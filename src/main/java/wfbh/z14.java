package wfbh;

import io.reactivex.CompletableObserver;
import io.reactivex.disposables.Disposable;
import io.reactivex.internal.disposables.DisposableHelper;
import org.reactivestreams.Subscriber;
import org.reactivestreams.Subscription;

public final class z14<T> implements CompletableObserver, Subscription {
    public final Subscriber<? super T> c;
    public Disposable d;

    public z14(Subscriber<? super T> c) {
        this.c = c;
    }

    @Override
    public void request(long n) {
        // no items are emitted, so requested amounts are ignored
    }

    @Override
    public void cancel() {
        d.dispose();
    }

    @Override
    public void onSubscribe(Disposable d) {
        if (DisposableHelper.validate(this.d, d)) {
            this.d = d;
            c.onSubscribe(this);
        }
    }

    @Override
    public void onError(Throwable e) {
        c.onError(e);
    }

    @Override
    public void onComplete() {
        c.onComplete();
    }
}
