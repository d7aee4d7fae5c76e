/*
 * Emits true when every item from the source passes the predicate, and false at the first item
 * that fails, as a Single. AllObserver tests each onNext. The first failing item sets done,
 * disposes the upstream and emits false, so later items and completion are ignored. Completion
 * with no failure emits true, so an empty source gives true. fuseToObservable gives the same check
 * as RxJava's ObservableAll when an Observable is wanted.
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
import io.reactivex.internal.operators.observable.ObservableAll;
import io.reactivex.plugins.RxJavaPlugins;

public final class ObservableAllSingle<T> extends Single<Boolean> implements FuseToObservable<Boolean> {

  public final ObservableSource<T> source;

  public final Predicate<? super T> predicate;

  public ObservableAllSingle(ObservableSource<T> source, Predicate<? super T> predicate) {
    this.source = source;
    this.predicate = predicate;
  }

  @Override
  public Observable<Boolean> fuseToObservable() {
    return RxJavaPlugins.onAssembly(new ObservableAll<T>(source, predicate));
  }

  @Override
  public void subscribeActual(SingleObserver<? super Boolean> observer) {
    // Each subscriber gets its own AllObserver, with its own done flag and upstream.
    source.subscribe(new AllObserver<T>(observer, predicate));
  }

  public static final class AllObserver<T> implements Observer<T>, Disposable {
    public final SingleObserver<? super Boolean> downstream;

    public final Predicate<? super T> predicate;

    public Disposable upstream;

    /**
     * Set once a result or error has been delivered. It guards every later signal, because
     * disposing may not stop signals already on their way.
     */
    public boolean done;

    public AllObserver(SingleObserver<? super Boolean> actual, Predicate<? super T> predicate) {
      this.downstream = actual;
      this.predicate = predicate;
    }

    @Override
    public void dispose() {
      upstream.dispose();
    }

    @Override
    public boolean isDisposed() {
      return upstream.isDisposed();
    }

    @Override
    public void onSubscribe(Disposable d) {
      // validate rejects a second onSubscribe and disposes the new Disposable, so upstream is set
      // only once.
      if (DisposableHelper.validate(this.upstream, d)) {
        this.upstream = d;
        downstream.onSubscribe(this);
      }
    }

    @Override
    public void onNext(T t) {
      if (done) {
        return;
      }

      boolean b;
      try {
        b = predicate.test(t);
      } catch (Throwable ex) {
        // throwIfFatal lets fatal VM errors escape. Other failures dispose the upstream and go
        // through onError, which sets done.
        Exceptions.throwIfFatal(ex);
        upstream.dispose();
        onError(ex);
        return;
      }

      if (!b) {
        done = true;
        upstream.dispose();
        downstream.onSuccess(false);
      }
    }

    @Override
    public void onError(Throwable t) {
      if (done) {
        // An error that arrives after the Single has finished goes to the global RxJavaPlugins
        // handler.
        RxJavaPlugins.onError(t);
        return;
      }
      done = true;
      downstream.onError(t);
    }

    @Override
    public void onComplete() {
      if (done) {
        return;
      }
      done = true;
      downstream.onSuccess(true);
    }
  }
}
