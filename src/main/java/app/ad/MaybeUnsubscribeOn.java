/*
 * Wraps a Maybe source so that disposing a subscription runs the upstream's dispose on the given
 * scheduler, not on the thread that called dispose. Success, error and completion pass straight
 * through to the downstream observer. Each subscription gets one UnsubscribeOnMaybeObserver, which
 * keeps the upstream Disposable in its own atomic reference. onSubscribe stores that Disposable
 * once and hands the wrapper downstream. dispose swaps in the DISPOSED marker and schedules the
 * wrapper itself as a Runnable, whose run disposes the Disposable it swapped out.
 */
package app.ad;

import io.reactivex.MaybeObserver;
import io.reactivex.MaybeSource;
import io.reactivex.Scheduler;
import io.reactivex.disposables.Disposable;
import io.reactivex.internal.disposables.DisposableHelper;

import java.util.concurrent.atomic.AtomicReference;

public final class MaybeUnsubscribeOn<T> extends AbstractMaybeWithUpstream<T, T> {
   public final Scheduler scheduler;

   public MaybeUnsubscribeOn(MaybeSource<T> source, Scheduler scheduler) {
      super(source);
      this.scheduler = scheduler;
   }

   @Override
   public void subscribeActual(MaybeObserver<? super T> observer) {
      // A fresh observer per subscriber, so each subscription has its own atomic state and its own
      // scheduled disposal.
      this.source.subscribe(new MaybeUnsubscribeOn.UnsubscribeOnMaybeObserver<T>(observer, this.scheduler));
   }

   // Forwards every signal unchanged, but disposes the upstream on the scheduler.
   public static final class UnsubscribeOnMaybeObserver<T> extends AtomicReference<Disposable> implements MaybeObserver<T>, Disposable, Runnable {
      private static final long serialVersionUID = 3256698449646456986L;
      public final MaybeObserver<? super T> downstream;
      public final Scheduler scheduler;
      /**
       * Written by dispose just before scheduling and read by run on the scheduler thread; it
       * holds the Disposable taken out of the atomic reference.
       */
      public Disposable upstream;

      public UnsubscribeOnMaybeObserver(MaybeObserver<? super T> downstream, Scheduler scheduler) {
         this.downstream = downstream;
         this.scheduler = scheduler;
      }

      public void dispose() {
         DisposableHelper disposed = DisposableHelper.DISPOSED;
         // getAndSet makes only the first dispose call see a value other than DISPOSED, so the
         // upstream is scheduled for disposal at most once; later calls find DISPOSED and do
         // nothing.
         Disposable previous = this.getAndSet(disposed);
         if (previous != disposed) {
            this.upstream = previous;
            this.scheduler.scheduleDirect(this);
         }

      }

      public boolean isDisposed() {
         return DisposableHelper.isDisposed(this.get());
      }

      public void onComplete() {
         this.downstream.onComplete();
      }

      public void onError(Throwable error) {
         this.downstream.onError(error);
      }

      public void onSubscribe(Disposable disposable) {
         // setOnce accepts only the first Disposable. The downstream receives this wrapper, so its
         // dispose always goes through the scheduler.
         if (DisposableHelper.setOnce(this, disposable)) {
            this.downstream.onSubscribe(this);
         }

      }

      public void onSuccess(T value) {
         this.downstream.onSuccess(value);
      }

      public void run() {
         this.upstream.dispose();
      }
   }
}
