/*
 * Subscribes to an ObservableSource and turns its items into a single Boolean: true as soon as one
 * item passes the predicate, false if the source completes with none passing. subscribeActual
 * wraps the single observer in an AnyObserver. That observer handles the upstream events and is
 * also the Disposable handed downstream. Its done flag lets only the first terminal outcome reach
 * the downstream. fuseToObservable offers the same check as an Observable built from the same
 * source and predicate.
 */
package app.ad;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.Observer;
import io.reactivex.Single;
import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;
import io.reactivex.exceptions.Exceptions;
import io.reactivex.functions.Predicate;
import io.reactivex.internal.disposables.DisposableHelper;
import io.reactivex.internal.fuseable.FuseToObservable;
import io.reactivex.internal.operators.observable.ObservableAny;
import io.reactivex.plugins.RxJavaPlugins;

/**
 * Returns a Single that emits a Boolean that indicates whether any items emitted by a
 * source {@link ObservableSource} satisfy a condition.
 *
 * @param <T> the value type
 */
public final class ObservableAnySingle<T> extends Single<Boolean> implements FuseToObservable<Boolean> {

    public final ObservableSource<T> source;

    public final Predicate<? super T> predicate;

    public ObservableAnySingle(ObservableSource<T> source, Predicate<? super T> predicate) {
        this.source = source;
        this.predicate = predicate;
    }

    @Override
    public Observable<Boolean> fuseToObservable() {
        // Builds a fresh ObservableAny over the same source and predicate and passes it through
        // the assembly hook, so plugins can wrap it.
        return RxJavaPlugins.onAssembly(new ObservableAny<>(source, predicate));
    }

    @Override
    public void subscribeActual(SingleObserver<? super Boolean> observer) {
        // Each subscriber gets its own AnyObserver, so the done flag and upstream reference are
        // never shared between subscriptions.
        source.subscribe(new AnyObserver<>(observer, predicate));
    }

    public static final class AnyObserver<T> implements Observer<T>, Disposable {

        public final SingleObserver<? super Boolean> downstream;

        public final Predicate<? super T> predicate;

        public Disposable upstream;

        public boolean done;

        public AnyObserver(SingleObserver<? super Boolean> downstream, Predicate<? super T> predicate) {
            this.downstream = downstream;
            this.predicate = predicate;
        }

        @Override
        public void onSubscribe(Disposable d) {
            // validate refuses a second Disposable when one is already set, so only the first one
            // is stored and forwarded downstream.
            if (DisposableHelper.validate(this.upstream, d)) {
                this.upstream = d;
                downstream.onSubscribe(this);
            }
        }

        @Override
        public void onNext(T v) {
            // Items that arrive after a true result or an error are dropped.
            if (done) {
                return;
            }

            boolean b;
            try {
                b = predicate.test(v);
            } catch (Throwable e) {
                // Fatal errors are rethrown. Other predicate failures cancel the source first and
                // are then reported through onError, which also sets done.
                Exceptions.throwIfFatal(e);
                upstream.dispose();
                onError(e);
                return;
            }

            if (b) {
                // done is set before disposing and emitting, so any late item or terminal event
                // from the source is ignored; e.g. items 1 then 5 with predicate x > 3 give true
                // on 5, and the source is disposed.
                done = true;
                upstream.dispose();
                downstream.onSuccess(true);
            }
        }

        @Override
        public void onError(Throwable e) {
            // After a result or an earlier error the downstream is already finished, so a further
            // error goes to the global error handler.
            if (done) {
                RxJavaPlugins.onError(e);
                return;
            }
            done = true;
            downstream.onError(e);
        }

        @Override
        public void onComplete() {
            // An empty source, or one whose items all failed the predicate, yields false.
            if (!done) {
                done = true;
                downstream.onSuccess(false);
            }
        }

        @Override
        public void dispose() {
            // Cancellation from downstream disposes the source directly, and isDisposed reports
            // the source's state.
            upstream.dispose();
        }

        @Override
        public boolean isDisposed() {
            return upstream.isDisposed();
        }
    }
}
