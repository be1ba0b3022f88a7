package com.torrerex.ocelot.core.bean;

/**
 * Get underlying impl object from interface.
 */
public interface UnderlyingObject<T> {
	<S extends T> S getUnderlyingOfObject();
}
