package com.rensafen.utility;

/**
 * Generic interface that exposes one value of type V.
 */
public interface ValueHolder<V> {
	V getValue();
}
