/*
 * A subject that relays each item and terminal event to every observer subscribed at that moment.
 * Late subscribers get no past items, only a terminal event that has already happened. Subscribers
 * live in an immutable array held in an AtomicReference. add and remove copy the array and retry
 * with compareAndSet until no other thread has swapped it in between. onError and onComplete
 * atomically swap in the TERMINATED sentinel with getAndSet, so only one thread gets the old array
 * to notify. Each InnerDisposable is both the observer's Disposable and its disposed flag.
 */
package reactive.core.subjects;

import reactive.core.Observer;
import reactive.core.disposables.Disposable;
import reactive.core.plugins.Hooks;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

public final class BroadcastSubject<T> extends Subject<T> {
   /**
    * Both sentinels are zero-length arrays but distinct objects. They are told apart only by
    * identity, so neither may be replaced by another empty array.
    */
   static final InnerDisposable[] TERMINATED = new InnerDisposable[0];
   static final InnerDisposable[] EMPTY = new InnerDisposable[0];
   final AtomicReference<InnerDisposable<T>[]> subscribers;
   Throwable error;

   BroadcastSubject() {
      this.subscribers = new AtomicReference(EMPTY);
   }

   public static <T> BroadcastSubject<T> create() {
      return new BroadcastSubject();
   }

   /**
    * For example, a two-element array becomes a new three-element copy with inner last. If another
    * thread swapped the array first, the loop rereads and copies again.
    */
   boolean add(InnerDisposable<T> inner) {
      while(true) {
         InnerDisposable[] current = this.subscribers.get();
         if(current == TERMINATED) {
            return false;
         }

         int length = current.length;
         InnerDisposable[] updated = new InnerDisposable[length + 1];
         System.arraycopy(current, 0, updated, 0, length);
         updated[length] = inner;
         if(this.subscribers.compareAndSet(current, updated)) {
            return true;
         }
      }
   }

   @Override
   public void subscribeActual(Observer<? super T> observer) {
      // onSubscribe runs before add so the observer can dispose during it. Dispose called then
      // finds nothing to remove. The check after add catches that case and removes the entry that
      // was just added.
      InnerDisposable inner = new InnerDisposable(observer, this);
      observer.onSubscribe(inner);
      if(this.add(inner)) {
         if(inner.isDisposed()) {
            this.remove(inner);
         }
      } else {
         // A failed add means the subject has already terminated. The new observer then gets the
         // stored error, or a completion if none was stored.
         Throwable error = this.error;
         if(error != null) {
            observer.onError(error);
         } else {
            observer.onComplete();
         }
      }

   }

   @Override
   public void onSubscribe(Disposable disposable) {
      // Used as an observer of an upstream source, the subject cancels the upstream at once if it
      // has already terminated.
      if(this.subscribers.get() == TERMINATED) {
         disposable.dispose();
      }

   }

   /**
    * The search gives the index of inner or -1. Removing index 1 from [a, b, c] copies a, then
    * copies c into slot 1, giving [a, c]. A missing entry or an empty or terminated array returns
    * without change.
    */
   void remove(InnerDisposable<T> inner) {
      while(true) {
         InnerDisposable[] current = this.subscribers.get();
         if(current == TERMINATED || current == EMPTY) {
            return;
         }

         int length = current.length;
         boolean removed = false;
         int index = 0;

         while(true) {
            if(index >= length) {
               index = -1;
               break;
            }

            if(current[index] == inner) {
               break;
            }

            ++index;
         }

         if(index >= 0) {
            InnerDisposable[] updated;
            // Removing the last subscriber reuses the EMPTY sentinel rather than allocating a new
            // zero-length array.
            if(length == 1) {
               updated = EMPTY;
            } else {
               updated = new InnerDisposable[length - 1];
               System.arraycopy(current, 0, updated, 0, index);
               System.arraycopy(current, index + 1, updated, index, length - index - 1);
            }

            if(!this.subscribers.compareAndSet(current, updated)) {
               continue;
            }

            removed = true;
         } else {
            return;
         }

         if(removed) {
            break;
         }
      }

   }

   @Override
   public void onNext(T value) {
      if(this.subscribers.get() != TERMINATED) {
         if(value == null) {
            // A null item does not reach observers. It terminates the whole subject with an error
            // instead.
            this.onError(new NullPointerException("onNext called with null. Null values are generally not allowed in 2.x operators and sources."));
         } else {
            // Reads a snapshot of the array, so observers added or removed during the loop do not
            // affect this delivery.
            InnerDisposable[] current = this.subscribers.get();
            int length = current.length;

            for(int i = 0; i < length; ++i) {
               InnerDisposable inner = current[i];
               inner.onNext(value);
            }
         }
      }

   }

   @Override
   public void onError(Throwable error) {
      // An error after termination cannot reach anyone here, so it goes to the global error hook.
      if(this.subscribers.get() == TERMINATED) {
         Hooks.onError(error);
         return;
      }

      Throwable nonNullError = error;
      if(error == null) {
         nonNullError = new NullPointerException("onError called with null. Null values are generally not allowed in 2.x operators and sources.");
      }

      // The error is stored before TERMINATED is published. A subscriber that then fails to add
      // can read it.
      this.error = nonNullError;
      InnerDisposable[] previous = this.subscribers.getAndSet(TERMINATED);
      int length = previous.length;

      for(int i = 0; i < length; ++i) {
         InnerDisposable inner = previous[i];
         inner.onError(nonNullError);
      }

   }

   @Override
   public void onComplete() {
      // A completion after termination is dropped silently. A second getAndSet racing in would
      // only get the empty TERMINATED array.
      if(this.subscribers.get() != TERMINATED) {
         InnerDisposable[] previous = this.subscribers.getAndSet(TERMINATED);
         int length = previous.length;

         for(int i = 0; i < length; ++i) {
            InnerDisposable inner = previous[i];
            inner.onComplete();
         }

      }
   }

   /**
    * The AtomicBoolean value is the disposed flag, false while active. Events check it before
    * forwarding, so a disposed observer gets nothing further.
    */
   static final class InnerDisposable<T> extends AtomicBoolean implements Disposable {
      final Observer<? super T> downstream;
      final BroadcastSubject<T> parent;

      InnerDisposable(Observer<? super T> downstream, BroadcastSubject<T> parent) {
         this.downstream = downstream;
         this.parent = parent;
      }

      public void onNext(T value) {
         if(!this.get()) {
            this.downstream.onNext(value);
         }

      }

      public void onComplete() {
         if(!this.get()) {
            this.downstream.onComplete();
         }

      }

      @Override
      public void dispose() {
         // The compareAndSet lets only the first dispose call remove this entry from the parent.
         if(this.compareAndSet(false, true)) {
            this.parent.remove(this);
         }

      }

      /**
       * An error for an observer that already disposed is not dropped: it goes to the global error
       * hook.
       */
      public void onError(Throwable error) {
         if(this.get()) {
            Hooks.onError(error);
         } else {
            this.downstream.onError(error);
         }

      }

      public boolean isDisposed() {
         return this.get();
      }
   }
}
