package reactive.core.functions;

/**
 * A callback without arguments.
 */
public interface Action {
   /**
    * May throw a checked exception. Callers such as CallbackObserver catch it.
    */
   void run() throws Exception;
}
