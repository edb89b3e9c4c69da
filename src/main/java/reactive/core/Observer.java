package reactive.core;

import reactive.core.disposables.Disposable;

/**
 * Receives the signals of an Observable: onSubscribe first, then any number of onNext, then at
 * most one of onError or onComplete.
 */
public interface Observer<T> {
   /**
    * Comes before every other signal. The disposable cancels the upstream.
    */
   void onSubscribe(Disposable disposable);

   void onNext(T value);

   void onError(Throwable error);

   void onComplete();
}
