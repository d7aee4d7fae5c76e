package app.ad;

import io.reactivex.Observable;

/** io.reactivex.Observable under the name the callers use (its static factories are inherited). */
public abstract class RxObservable<T> extends Observable<T> {
}
