/*
 * Global hook points for the reactive core. It routes errors to an optional error handler and lets
 * optional functions wrap each assembled Observable and each subscribing Observer. Each hook lives
 * in a volatile static field and is read once into a local. That way a hook changed by another
 * thread cannot turn null between the check and the call. When no hook is set, the source or
 * observer passes through unchanged. A hook that throws has its error passed to
 * ExceptionHelper.wrapOrThrow and the result rethrown.
 */
package reactive.core.plugins;

import reactive.core.Observable;
import reactive.core.Observer;
import reactive.core.functions.BiFunction;
import reactive.core.functions.Consumer;
import reactive.core.functions.Function;
import reactive.core.internal.util.ExceptionHelper;

public final class Hooks {
   static volatile Consumer<Throwable> errorHandler;
   static volatile Function<Observable, Observable> onObservableAssembly;
   static volatile BiFunction<Observable, Observer, Observer> onObservableSubscribe;

   /**
    * A handler that returns normally consumes the error. If the handler throws, its own error goes
    * to the thread's uncaught handler first, and then the original error is printed and sent there
    * too.
    */
   public static void onError(Throwable ex) {
      Consumer handler = errorHandler;
      if(ex == null) {
         ex = new NullPointerException("onError called with null. Null values are generally not allowed in 2.x operators and sources.");
      }

      if(handler != null) {
         try {
            handler.accept(ex);
            return;
         } catch (Throwable handlerError) {
            handlerError.printStackTrace();
            uncaught(handlerError);
         }
      }

      ex.printStackTrace();
      uncaught(ex);
   }

   /**
    * Thread.getUncaughtExceptionHandler falls back to the thread's group when the thread has no
    * handler of its own.
    */
   static void uncaught(Throwable ex) {
      Thread thread = Thread.currentThread();
      thread.getUncaughtExceptionHandler().uncaughtException(thread, ex);
   }

   public static <T> Observer<? super T> onSubscribe(Observable<T> source, Observer<? super T> observer) {
      BiFunction hook = onObservableSubscribe;
      return hook != null?(Observer)apply(hook, source, observer):observer;
   }

   public static <T> Observable<T> onAssembly(Observable<T> source) {
      Function hook = onObservableAssembly;
      return hook != null?(Observable)apply(hook, source):source;
   }

   static <T, R> R apply(Function<T, R> function, T value) {
      try {
         return function.apply(value);
      } catch (Throwable ex) {
         throw ExceptionHelper.wrapOrThrow(ex);
      }
   }

   static <T, U, R> R apply(BiFunction<T, U, R> function, T first, U second) {
      try {
         return function.apply(first, second);
      } catch (Throwable ex) {
         throw ExceptionHelper.wrapOrThrow(ex);
      }
   }
}
