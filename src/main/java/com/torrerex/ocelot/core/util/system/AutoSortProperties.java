package com.torrerex.ocelot.core.util.system;

import java.util.Collections;
import java.util.Enumeration;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

/**
 * Properties whose keys come out in sorted order, when enumerated, stored or turned into text, so that the
 * text of the same properties is always the same.
 */
public class AutoSortProperties extends java.util.Properties {

	private static final long serialVersionUID = 1L;

	/**
	 * Copies the entries into a TreeMap on every call, so all keys must be mutually comparable; a
	 * key of another type throws ClassCastException.
	 */
	private TreeMap<Object, Object> sorted() {
		TreeMap<Object, Object> sorted = new TreeMap<Object, Object>();
		// super.entrySet() is required here because the overridden entrySet calls sorted(), and
		// calling it would recurse.
		for (Map.Entry<Object, Object> entry : super.entrySet()) {
			sorted.put(entry.getKey(), entry.getValue());
		}
		return sorted;
	}

	@Override
	public synchronized Enumeration<Object> keys() {
		return Collections.enumeration(sorted().keySet());
	}

	@Override
	public Set<Map.Entry<Object, Object>> entrySet() {
		// Returns a read-only snapshot in key order; later changes to the properties do not show
		// in it, and removing through it throws.
		return Collections.unmodifiableSet(new LinkedHashSet<Map.Entry<Object, Object>>(sorted().entrySet()));
	}

	@Override
	public synchronized String toString() {
		return sorted().toString();
	}
}
