package app.ad;

/**
 * Returns a Single that emits a Boolean that indicates whether any items emitted by a
 * source {@link ObservableSource} satisfy a condition.
 *
 * @param <T> the value type
 */
public final class SingleAnyPredicate<T> extends RxSingle<Boolean> implements ObservableConvertible<Boolean> {

    public final ObservableSource<T> source;

    public final Predicate<? super T> predicate;

    public SingleAnyPredicate(ObservableSource<T> source, Predicate<? super T> predicate) {
        this.source = source;
        this.predicate = predicate;
    }

    @Override
    public RxObservable<Boolean> toObservable() {
        return RxHooks.onAssembly(new ObservableAny<>(source, predicate));
    }

    @Override
    public void subscribeActual(SingleObserver<? super Boolean> observer) {
        source.subscribe(new AnyPredicateObserver<>(observer, predicate));
    }

    public static final class AnyPredicateObserver<T> implements Observer<T>, Cancellable {

        public final SingleObserver<? super Boolean> downstream;

        public final Predicate<? super T> predicate;

        public Cancellable upstream;

        public boolean done;

        public AnyPredicateObserver(SingleObserver<? super Boolean> downstream, Predicate<? super T> predicate) {
            this.downstream = downstream;
            this.predicate = predicate;
        }

        @Override
        public void onSubscribe(Cancellable d) {
            if (DisposableHelper.validate(this.upstream, d)) {
                this.upstream = d;
                downstream.onSubscribe(this);
            }
        }

        @Override
        public void onNext(T v) {
            if (done) {
                return;
            }

            boolean b;
            try {
                b = predicate.test(v);
            } catch (Throwable e) {
                Exceptions.throwIfFatal(e);
                upstream.dispose();
                onError(e);
                return;
            }

            if (b) {
                done = true;
                upstream.dispose();
                downstream.onSuccess(true);
            }
        }

        @Override
        public void onError(Throwable e) {
            if (done) {
                RxHooks.onError(e);
                return;
            }
            done = true;
            downstream.onError(e);
        }

        @Override
        public void onComplete() {
            if (!done) {
                done = true;
                downstream.onSuccess(false);
            }
        }

        @Override
        public void dispose() {
            upstream.dispose();
        }

        @Override
        public boolean isDisposed() {
            return upstream.isDisposed();
        }
    }
}
