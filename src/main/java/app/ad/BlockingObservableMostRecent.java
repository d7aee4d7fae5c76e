/*
 * Turns an ObservableSource into an Iterable that never waits: each iterator subscribes afresh and
 * reads whatever the source emitted last, starting from the initial value. Values may be seen
 * several times or skipped, and iteration ends only once the source completes.
 */
package app.ad;

import io.reactivex.ObservableSource;
import io.reactivex.internal.util.ExceptionHelper;
import io.reactivex.internal.util.NotificationLite;
import io.reactivex.observers.DisposableObserver;

import java.util.Iterator;
import java.util.NoSuchElementException;

public final class BlockingObservableMostRecent<T> implements Iterable<T> {
    public final ObservableSource<T> source;
    public final T initialValue;

    public BlockingObservableMostRecent(ObservableSource<T> source, T initialValue) {
        this.source = source;
        this.initialValue = initialValue;
    }

    public Iterator<T> iterator() {
        // Each call subscribes a new observer, so each iterator has its own subscription and
        // starts again from initialValue.
        BlockingObservableMostRecent.MostRecentObserver<T> o = new BlockingObservableMostRecent.MostRecentObserver<T>(this.initialValue);
        this.source.subscribe(o);
        return o.getIterable();
    }

    // Keeps only the most recent notification; the iterator reads it on demand.
    public static final class MostRecentObserver<T> extends DisposableObserver<T> {

        /**
         * Volatile so that the iterator's thread sees the latest value, completion or error
         * written by the source's thread.
         */
        public volatile Object latest;

        public MostRecentObserver(T initialValue) {
            this.latest = NotificationLite.next(initialValue);
        }

        public MostRecentObserver<T>.Iterator getIterable() {
            return new Iterator();
        }

        public void onComplete() {
            this.latest = NotificationLite.complete();
        }

        public void onError(Throwable e) {
            this.latest = NotificationLite.error(e);
        }

        public void onNext(T t) {
            this.latest = NotificationLite.next(t);
        }

        public final class Iterator implements java.util.Iterator<T> {
            private Object buffered;

            public boolean hasNext() {
                buffered = latest;
                // An error does not end iteration, so hasNext stays true and the following next
                // throws it.
                return !NotificationLite.isComplete(buffered);
            }

            public void remove() {
                throw new UnsupportedOperationException("Read only iterator");
            }

            public T next() {
                try {
                    // Without a prior hasNext, the latest notification is read here.
                    if (buffered == null) {
                        buffered = latest;
                    }
                    if (NotificationLite.isComplete(buffered)) {
                        throw new NoSuchElementException();
                    }
                    if (NotificationLite.isError(buffered)) {
                        throw ExceptionHelper.wrapOrThrow(NotificationLite.getError(buffered));
                    }
                    return NotificationLite.getValue(buffered);
                } finally {
                    // Cleared in every case so that the next call reads a fresh notification
                    // instead of reusing this one.
                    buffered = null;
                }
            }
        }
    }
}
