/*
 * Adapts a Completable to a Reactive Streams Subscriber. When the upstream arrives, the observer
 * hands itself to the subscriber as the Subscription. It forwards completion and error, and turns
 * cancel into disposing the upstream.
 */
package wfbh;

import io.reactivex.CompletableObserver;
import io.reactivex.disposables.Disposable;
import io.reactivex.internal.disposables.DisposableHelper;
import org.reactivestreams.Subscriber;
import org.reactivestreams.Subscription;

public final class SubscriberCompletableObserver<T> implements CompletableObserver, Subscription {
    public final Subscriber<? super T> subscriber;
    public Disposable upstream;

    public SubscriberCompletableObserver(Subscriber<? super T> subscriber) {
        this.subscriber = subscriber;
    }

    @Override
    public void request(long n) {
        // no items are emitted, so requested amounts are ignored
    }

    @Override
    public void cancel() {
        // Relies on onSubscribe having run first, since upstream is only set there.
        upstream.dispose();
    }

    @Override
    public void onSubscribe(Disposable d) {
        // validate rejects a second onSubscribe and disposes the new disposable, so the subscriber
        // gets onSubscribe once.
        if (DisposableHelper.validate(this.upstream, d)) {
            this.upstream = d;
            subscriber.onSubscribe(this);
        }
    }

    @Override
    public void onError(Throwable e) {
        subscriber.onError(e);
    }

    @Override
    public void onComplete() {
        subscriber.onComplete();
    }
}
