package reactive.core.functions;

/**
 * Maps one value to another.
 */
public interface Function<T, R> {
   /**
    * May throw any exception, so callers must handle checked ones.
    */
   R apply(T value) throws Exception;
}
