package app.ad;

import io.reactivex.ObservableSource;
import io.reactivex.internal.util.ExceptionHelper;
import io.reactivex.internal.util.NotificationLite;
import io.reactivex.observers.DisposableObserver;

import java.util.Iterator;
import java.util.NoSuchElementException;

public final class BlockingIterable<T> implements Iterable<T> {
    public final ObservableSource<T> source;
    public final T initialValue;

    public BlockingIterable(ObservableSource<T> source, T initialValue) {
        this.source = source;
        this.initialValue = initialValue;
    }

    public Iterator<T> iterator() {
        BlockingIterable.BlockingIterableObserver<T> o = new BlockingIterable.BlockingIterableObserver<T>(this.initialValue);
        this.source.subscribe(o);
        return o.createIterator();
    }

    // Keeps only the most recent notification; the iterator reads it on demand.
    public static final class BlockingIterableObserver<T> extends DisposableObserver<T> {

        public volatile Object latest;

        public BlockingIterableObserver(T initialValue) {
            this.latest = NotificationLite.next(initialValue);
        }

        public BlockingIterableObserver<T>.BufferedIterator createIterator() {
            return new BufferedIterator();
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

        public final class BufferedIterator implements java.util.Iterator<T> {
            private Object buffered;

            public boolean hasNext() {
                buffered = latest;
                return !NotificationLite.isComplete(buffered);
            }

            public void remove() {
                throw new UnsupportedOperationException("Read only iterator");
            }

            public T next() {
                try {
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
                    buffered = null;
                }
            }
        }
    }
}
