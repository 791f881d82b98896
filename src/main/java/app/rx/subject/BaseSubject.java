package app.rx.subject;

import streams.ReactiveStream;
import streams.StreamObserver;

/**
 * Both a stream and an observer, so it can be subscribed to and fed events directly.
 */
public abstract class BaseSubject<T> extends ReactiveStream<T> implements StreamObserver<T>
{
}
