package reactive.core.functions;

/**
 * Accepts a single value.
 */
public interface Consumer<T> {
   /**
    * May throw any exception; CallbackObserver routes it to onError.
    */
   void accept(T value) throws Exception;
}
