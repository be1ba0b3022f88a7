/*
 * Three named choices for how a key store password is obtained.
 */
package com.torrerex.security.strategy;

public enum GetPasswordStrategyType {
	HARDCODED, OBFUSCATED, FILE
}
