/*
 * Lets one object both receive items as an Observer and emit them.
 */
package app.rx.subject;

import io.reactivex.Observable;
import io.reactivex.Observer;

public abstract class BaseSubject<T> extends Observable<T> implements Observer<T>
{
}
