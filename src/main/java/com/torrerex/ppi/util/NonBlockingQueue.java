package com.torrerex.ppi.util;

import java.util.Queue;

/**
 * A fixed-size queue. Per its contract, it wraps around instead of blocking when full.
 */
public interface NonBlockingQueue<E> extends Queue<E> {
	/**
	 * Returns the capacity of this queue.
	 * 
	 * @return the capacity of this queue
	 */
	int capacity();
	
	/**
	 * Returns the number of elements that this queue can still hold without wrapping around.
	 * 
	 * @return the number of elements that this queue can accept.
	 */
	int remainingCapacity();
	
	/**
	 * Never more than capacity().
	 */
	@Override
	int size();
}
