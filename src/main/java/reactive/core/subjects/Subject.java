package reactive.core.subjects;

import reactive.core.Observable;
import reactive.core.Observer;

/**
 * Both an Observable and an Observer: what it is told it passes on to its own subscribers.
 */
public abstract class Subject<T> extends Observable<T> implements Observer<T> {
}
