/*
 * Defines the base of a push-style stream and a subscriber built from callbacks. subscribe hands
 * the observer to Hooks.onSubscribe, and subscribeActual receives whatever observer the hook
 * returns. CallbackObserver turns three callbacks into an Observer. It keeps the upstream
 * Disposable it is given and serves as the caller's handle for cancelling.
 */
package reactive.core;

import reactive.core.disposables.Disposable;
import reactive.core.functions.Action;
import reactive.core.functions.Consumer;
import reactive.core.plugins.Hooks;

/**
 * A source of values. Subclasses emit through subscribeActual; subscribe passes the observer
 * through the subscribe hook first.
 */
public abstract class Observable<T> {

   protected abstract void subscribeActual(Observer<? super T> observer);

   public final void subscribe(Observer<? super T> observer) {
      subscribeActual(Hooks.onSubscribe(this, observer));
   }

   /**
    * Subscribes with three callbacks. An exception thrown by onNext disposes the subscription and
    * goes to onError; one thrown by onError or onComplete goes to Hooks.onError.
    */
   public final Disposable subscribe(final Consumer<? super T> onNext,
         final Consumer<? super Throwable> onError, final Action onComplete) {
      final CallbackObserver observer = new CallbackObserver(onNext, onError, onComplete);
      subscribe(observer);
      return observer;
   }

   final class CallbackObserver implements Observer<T>, Disposable {
      final Consumer<? super T> onNext;
      final Consumer<? super Throwable> onError;
      final Action onComplete;
      Disposable upstream;
      /**
       * Volatile, so a terminal signal on one thread stops onNext on another; once it is true,
       * later onNext and onComplete calls are dropped.
       */
      volatile boolean done;

      CallbackObserver(Consumer<? super T> onNext, Consumer<? super Throwable> onError, Action onComplete) {
         this.onNext = onNext;
         this.onError = onError;
         this.onComplete = onComplete;
      }

      @Override
      public void onSubscribe(Disposable disposable) {
         upstream = disposable;
      }

      @Override
      public void onNext(T value) {
         if (done) {
            return;
         }
         try {
            onNext.accept(value);
         } catch (Throwable ex) {
            // The upstream is cancelled before the error is reported, so no more values arrive
            // after a consumer fails.
            dispose();
            onError(ex);
         }
      }

      @Override
      public void onError(Throwable error) {
         if (done) {
            // A second error is not lost; it goes to the global hook.
            Hooks.onError(error);
            return;
         }
         // Set before the consumer runs, so a signal that re-enters from inside it is treated as
         // coming after termination.
         done = true;
         try {
            onError.accept(error);
         } catch (Throwable ex) {
            Hooks.onError(ex);
         }
      }

      @Override
      public void onComplete() {
         if (done) {
            return;
         }
         done = true;
         try {
            onComplete.run();
         } catch (Throwable ex) {
            Hooks.onError(ex);
         }
      }

      @Override
      public void dispose() {
         // Before onSubscribe has run there is nothing to cancel, and isDisposed reports false.
         if (upstream != null) {
            upstream.dispose();
         }
      }

      @Override
      public boolean isDisposed() {
         return upstream != null && upstream.isDisposed();
      }
   }
}
