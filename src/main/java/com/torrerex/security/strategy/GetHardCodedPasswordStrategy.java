/*
 * Supplies the same fixed password characters, whatever alias is passed.
 */
package com.torrerex.security.strategy;

public final class GetHardCodedPasswordStrategy implements GetPasswordStrategy {
	@Override
	public char[] getPassword(String passwordAlias) {
		return "password".toCharArray();
	}
}
