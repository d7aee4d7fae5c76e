/*
 * Gives a transformer that subscribes upstream on Schedulers.io(). Emissions stay on that thread
 * unless observeOn is added.
 */
package app.ad;

import io.reactivex.ObservableTransformer;
import io.reactivex.schedulers.Schedulers;

/** Moves an Observable's work onto the IO threads. */
public class IoScheduler {

    public static <T> ObservableTransformer<T, T> transformer() {
        return upstream -> upstream.subscribeOn(Schedulers.io());
    }
}
