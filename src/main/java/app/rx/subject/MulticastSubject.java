/*
 * Relays each item and terminal signal to the observers subscribed at that moment, with no replay
 * of earlier items. Observers are kept in an immutable array held by an AtomicReference, which is
 * replaced by compare-and-set on every add or removal. onComplete and onError swap in the
 * TERMINATED sentinel. After that, items are dropped and new subscribers immediately get the
 * stored error or a completion.
 */
package app.rx.subject;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

import io.reactivex.Observer;

public final class MulticastSubject<T> extends BaseSubject<T>
{

    final AtomicReference<Subscriber<T>[]> subscribers;

    @SuppressWarnings("rawtypes")
    static final Subscriber[] TERMINATED = new Subscriber[0];

    @SuppressWarnings("rawtypes")
    static final Subscriber[] EMPTY = new Subscriber[0];

    /**
     * Set only by onError before the swap to TERMINATED, so late subscribers can tell an error
     * from a completion.
     */
    Throwable error;

    MulticastSubject() {
        subscribers = new AtomicReference<>(EMPTY);
    }

    public static <T> MulticastSubject<T> create() {
        return new MulticastSubject<T>();
    }

    @Override
    public void onSubscribe(io.reactivex.disposables.Disposable s) {
        if (subscribers.get() == TERMINATED) {
            s.dispose();
        }
    }

    @Override
    public void onComplete() {
        if (subscribers.get() == TERMINATED) {
            return;
        }

        @SuppressWarnings("unchecked")
        Subscriber<T>[] a = subscribers.getAndSet(TERMINATED);
        for (Subscriber<T> s : a) {
            s.onComplete();
        }
    }

    @Override
    public void onError(Throwable t) {
        if (subscribers.get() == TERMINATED) {
            io.reactivex.plugins.RxJavaPlugins.onError(t);
            return;
        }

        if (t == null) {
            // A null error is replaced so observers and late subscribers always get a non-null
            // Throwable.
            t = new NullPointerException("onError called with null. Null values are generally not allowed in 2.x operators and sources.");
        }

        error = t;

        @SuppressWarnings("unchecked")
        Subscriber<T>[] a = subscribers.getAndSet(TERMINATED);
        for (Subscriber<T> s : a) {
            s.onError(t);
        }
    }

    @Override
    public void onNext(T t) {
        if (subscribers.get() == TERMINATED) {
            return;
        }

        if (t == null) {
            // A null item ends the subject with an error instead of being relayed.
            onError(new NullPointerException("onNext called with null. Null values are generally not allowed in 2.x operators and sources."));
            return;
        }

        for (Subscriber<T> s : subscribers.get()) {
            s.onNext(t);
        }
    }

    @Override
    public void subscribeActual(Observer<? super T> observer) {
        Subscriber<T> ps = new Subscriber<T>(observer, this);

        // Called before the add so the observer can dispose at once. That dispose may run its
        // removal before the add lands.
        observer.onSubscribe(ps);

        if (addSubscriber(ps)) {
            // if cancellation happened while a successful add, the remove() didn't work
            // so we need to do it again
            if (ps.isDisposed()) {
                removeSubscriber(ps);
            }
        } else {
            Throwable ex = error;
            if (ex != null) {
                observer.onError(ex);
            } else {
                observer.onComplete();
            }
        }
    }

    boolean addSubscriber(Subscriber<T> ps) {
        for (;;) {
            Subscriber<T>[] a = subscribers.get();
            if (a == TERMINATED) {
                return false;
            }

            int n = a.length;
            @SuppressWarnings("unchecked")
            Subscriber<T>[] b = new Subscriber[n + 1];
            System.arraycopy(a, 0, b, 0, n);
            b[n] = ps;

            if (subscribers.compareAndSet(a, b)) {
                return true;
            }
        }
    }

    @SuppressWarnings("unchecked")
    void removeSubscriber(Subscriber<T> ps) {
        for (;;) {
            Subscriber<T>[] a = subscribers.get();
            if (a == TERMINATED || a == EMPTY) {
                return;
            }

            int n = a.length;
            int j = -1;

            for (int i = 0; i < n; i++) {
                if (a[i] == ps) {
                    j = i;
                    break;
                }
            }

            if (j < 0) {
                return;
            }
            Subscriber<T>[] b;
            if (n == 1) {
                // Reuses the shared EMPTY so later identity checks against it still hold.
                b = EMPTY;
            } else {
                b = new Subscriber[n - 1];
                // For example, with n = 4 and j = 1, a[0] goes to b[0] and a[2..3] go to b[1..2].
                System.arraycopy(a, 0, b, 0, j);
                System.arraycopy(a, j + 1, b, j, n - j - 1);
            }
            if (subscribers.compareAndSet(a, b)) {
                return;
            }
        }
    }

    /**
     * Wraps one observer; the inherited boolean is its disposed flag.
     */
    static final class Subscriber<T> extends AtomicBoolean implements io.reactivex.disposables.Disposable {

        final Observer<? super T> actual;

        final MulticastSubject<T> parent;

        Subscriber(Observer<? super T> actual, MulticastSubject<T> parent) {
            this.actual = actual;
            this.parent = parent;
        }

        public boolean isDisposed() {
            return get();
        }

        @Override
        public void dispose() {
            // The flag flips only once, so removal from the parent runs at most once however often
            // dispose is called.
            if (compareAndSet(false, true)) {
                parent.removeSubscriber(this);
            }
        }

        public void onNext(T t) {
            if (!get()) {
                actual.onNext(t);
            }
        }

        public void onError(Throwable t) {
            if (get()) {
                // A disposed observer gets no error, so it goes to the global RxJava error handler
                // instead.
                io.reactivex.plugins.RxJavaPlugins.onError(t);
            } else {
                actual.onError(t);
            }
        }

        public void onComplete() {
            if (!get()) {
                actual.onComplete();
            }
        }

    }
}
