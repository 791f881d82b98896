/*
 * Checks MulticastSubject against RxJava's subject rules. Values reach only observers that are
 * subscribed and not disposed when they are emitted. An observer that subscribes after termination
 * still gets the completion or the error. A second terminal event goes to the RxJavaPlugins error
 * handler and never to observers.
 */
package app.rx.subject;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import io.reactivex.observers.TestObserver;
import io.reactivex.plugins.RxJavaPlugins;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;

public class MulticastSubjectTest {

    /**
     * Runs after every test, so an error handler set by one test cannot catch errors from the
     * next.
     */
    @After
    public void resetPlugins() {
        RxJavaPlugins.reset();
    }

    @Test
    public void forwardsToCurrentSubscribersUntilDisposedThenCompletes() {
        MulticastSubject<String> subject = MulticastSubject.create();
        TestObserver<String> kept = subject.test();
        TestObserver<String> dropped = subject.test();

        subject.onNext("a");
        dropped.dispose();
        subject.onNext("b");
        subject.onComplete();

        kept.assertValues("a", "b").assertComplete();
        // This observer was disposed before "b", so it gets neither "b" nor the completion.
        dropped.assertValues("a").assertNotComplete();
    }

    @Test
    public void lateSubscriberGetsTheTerminalEvent() {
        MulticastSubject<Integer> completed = MulticastSubject.create();
        completed.onComplete();
        completed.test().assertNoValues().assertComplete();

        MulticastSubject<Integer> failed = MulticastSubject.create();
        IllegalStateException error = new IllegalStateException("boom");
        failed.onError(error);
        failed.test().assertNoValues().assertError(error);
    }

    @Test
    public void errorAfterTerminationGoesToThePluginHandler() {
        List<Throwable> caught = new ArrayList<>();
        // Collects errors that can no longer be delivered to observers, so the test can count
        // them.
        RxJavaPlugins.setErrorHandler(caught::add);
        MulticastSubject<Integer> subject = MulticastSubject.create();
        TestObserver<Integer> observer = subject.test();
        subject.onComplete();

        IllegalStateException late = new IllegalStateException("late");
        subject.onError(late);

        // The observer keeps its completion, and the late error reaches only the handler, exactly
        // once.
        observer.assertComplete().assertNoErrors();
        assertEquals(1, caught.size());
        assertSame(late, caught.get(0));
    }
}
