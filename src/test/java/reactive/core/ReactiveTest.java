/*
 * Checks two BroadcastSubject rules: after onComplete or onError, later signals are dropped and a
 * late subscriber gets only the terminal signal; and a value consumer that throws is disposed, its
 * exception goes to its own error consumer, and other subscribers keep receiving. Each test
 * compares the whole ordered log of signals.
 */
package reactive.core;

import static org.junit.Assert.*;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

import reactive.core.disposables.Disposable;
import reactive.core.subjects.BroadcastSubject;

/** The rules of the reactive library that the permission answer rests on. */
public class ReactiveTest {
	/**
	 * JUnit 4 makes a new instance for each test, so each test starts with an empty log.
	 */
	final List<Object> seen = new ArrayList<>();

	Disposable record(Observable<Boolean> source, String name) {
		// The name prefix shows which subscriber got each signal, e.g. "late:done".
		return source.subscribe(value -> seen.add(name + value), error -> seen.add(name + error.getMessage()), () -> seen.add(name + "done"));
	}

	@Test
	public void afterTerminationValuesAreDroppedAndLateSubscribersGetTheTerminalSignal() {
		BroadcastSubject<Boolean> completed = BroadcastSubject.create();
		record(completed, "a:");
		completed.onNext(true);
		completed.onComplete();
		completed.onNext(false);
		completed.onComplete();
		record(completed, "late:");

		BroadcastSubject<Boolean> failed = BroadcastSubject.create();
		failed.onError(new Exception("denied"));
		failed.onNext(true);
		record(failed, "failedLate:");

		assertEquals(List.of("a:true", "a:done", "late:done", "failedLate:denied"), seen);
	}

	@Test
	public void anExceptionInTheValueConsumerDisposesAndGoesToTheErrorConsumer() {
		BroadcastSubject<Boolean> subject = BroadcastSubject.create();
		Disposable throwing = subject.subscribe(value -> {
			throw new IllegalStateException("consumer failed");
		}, error -> seen.add(error.getMessage()), () -> seen.add("done"));
		record(subject, "other:");

		subject.onNext(true);
		assertTrue(throwing.isDisposed());
		subject.onNext(false);
		subject.onComplete();
		assertEquals(List.of("consumer failed", "other:true", "other:false", "other:done"), seen);
	}
}
