package com.torrerex.ppi.util;

import java.util.ArrayList;
import java.util.List;

/**
 * Prime numbers for weighting seed values.
 */
public final class PrimeUtils {

	private PrimeUtils() {
	}

	/**
	 * @return the first n primes in ascending order: 2, 3, 5, 7, ...
	 */
	public static List<Integer> getPrimes(int n) {
		// A negative n makes the ArrayList constructor throw; n of 0 gives an empty list.
		List<Integer> primes = new ArrayList<Integer>(n);
		for (int candidate = 2; primes.size() < n; candidate++) {
			boolean prime = true;
			for (int p : primes) {
				// Stops at the square root, because a composite candidate always has a prime
				// factor p with p*p <= candidate.
				if (p * p > candidate) {
					break;
				}
				if (candidate % p == 0) {
					prime = false;
					break;
				}
			}
			if (prime) {
				primes.add(candidate);
			}
		}
		return primes;
	}
}
