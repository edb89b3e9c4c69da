package reactive.core.disposables;

/**
 * A subscription that can be cancelled.
 */
public interface Disposable {
   void dispose();

   /**
    * True once the subscription has been cancelled.
    */
   boolean isDisposed();
}
