package reactive.core.functions;

/**
 * Maps two values to one.
 */
public interface BiFunction<T, U, R> {
   /**
    * May throw any exception, so callers must handle checked ones.
    */
   R apply(T first, U second) throws Exception;
}
