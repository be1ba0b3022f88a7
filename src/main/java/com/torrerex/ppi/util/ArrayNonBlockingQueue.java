/*
 * Keeps non-null elements in a fixed ring of slots, tracked by the head index and a count, where
 * offer always succeeds: once every slot is full, the new element takes the oldest one's slot and
 * the head moves on. The queue therefore holds the latest capacity elements in arrival order.
 */
package com.torrerex.ppi.util;

import java.util.AbstractQueue;
import java.util.Iterator;
import java.util.NoSuchElementException;

/**
 * A {@link NonBlockingQueue} on a fixed array: an offer to a full queue overwrites the oldest element.
 */
public class ArrayNonBlockingQueue<E> extends AbstractQueue<E> implements NonBlockingQueue<E> {

	private final Object[] items;
	/** index of the oldest element */
	private int head;
	private int count;

	public ArrayNonBlockingQueue(int capacity) {
		if (capacity < 1) {
			throw new IllegalArgumentException("capacity must be at least 1");
		}
		this.items = new Object[capacity];
	}

	@Override
	public boolean offer(E e) {
		if (e == null) {
			throw new NullPointerException();
		}
		// Writes to the slot after the newest element, which is the head when full. For example,
		// capacity 3 holding A, B, C from head 0 puts D at slot 0 and moves head to 1, leaving B,
		// C, D.
		items[(head + count) % items.length] = e;
		if (count == items.length) {
			head = (head + 1) % items.length;
		} else {
			count++;
		}
		return true;
	}

	@Override
	public E poll() {
		if (count == 0) {
			return null;
		}
		E e = peek();
		// Clears the slot so the array keeps no reference to a removed element.
		items[head] = null;
		head = (head + 1) % items.length;
		count--;
		return e;
	}

	@SuppressWarnings("unchecked")
	@Override
	public E peek() {
		return count == 0 ? null : (E) items[head];
	}

	@Override
	public int size() {
		return count;
	}

	@Override
	public int capacity() {
		return items.length;
	}

	@Override
	public int remainingCapacity() {
		return items.length - count;
	}

	@Override
	public Iterator<E> iterator() {
		return new Iterator<E>() {
			private int next;

			@Override
			public boolean hasNext() {
				return next < count;
			}

			@SuppressWarnings("unchecked")
			@Override
			public E next() {
				if (!hasNext()) {
					throw new NoSuchElementException();
				}
				return (E) items[(head + next++) % items.length];
			}
		};
	}
}
