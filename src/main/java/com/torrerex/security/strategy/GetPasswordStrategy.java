/*
 * Contract for turning a password alias into the password characters.
 */
package com.torrerex.security.strategy;

public interface GetPasswordStrategy {
	char[] getPassword(String passwordAlias);
}
