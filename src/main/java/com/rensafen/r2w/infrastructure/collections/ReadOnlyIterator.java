package com.rensafen.r2w.infrastructure.collections;

import java.util.Iterator;

/**
 * Iterators returned by this class cannot be used to remove
 * objects from the underlying collection. If you try to do this
 * an UnsupportedOperationException will be thrown.
 */
public class ReadOnlyIterator<T> extends IteratorWrapper<T> {

	/**
	 * Removal is blocked here while iteration itself is left to IteratorWrapper, which holds the
	 * delegate.
	 */
	public ReadOnlyIterator(final Iterator<T> delegate) {
		super(delegate);
	}
	
	/**
	 * Returns the next element in the iteration. 
	 */
	@Override
	public T next() {
		// Overridden only to restate the contract; behaviour is that of the wrapped iterator.
		return super.next();
	}

	
	/**
	 * We disable the support for remove because we don't have a
	 * reference to the parent collection and so can't remove
	 * from that anyway.
	 * 
	 * @throws UnsupportedOperationException
	 */
	@Override
	public void remove() throws UnsupportedOperationException {
		throw new UnsupportedOperationException("Cannot remove item from underlying collection via read-only iterator.");
	}
}
