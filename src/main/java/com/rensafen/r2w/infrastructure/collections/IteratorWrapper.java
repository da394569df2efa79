package com.rensafen.r2w.infrastructure.collections;

import java.util.Iterator;

/**
 * An iterator that hands every call to the iterator it wraps; subclasses override what they change.
 */
public class IteratorWrapper<T> implements Iterator<T> {

	private final Iterator<T> delegate;

	public IteratorWrapper(final Iterator<T> initDelegate) {
		delegate = initDelegate;
	}

	public boolean hasNext() {
		return delegate.hasNext();
	}

	public T next() {
		return delegate.next();
	}

	/**
	 * remove is passed on too, so it succeeds or throws exactly as the wrapped iterator's remove
	 * does.
	 */
	public void remove() {
		delegate.remove();
	}
}
