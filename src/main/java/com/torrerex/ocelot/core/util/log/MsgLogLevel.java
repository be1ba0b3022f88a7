/*
 * Four severities a message entry can carry.
 */
package com.torrerex.ocelot.core.util.log;

public enum MsgLogLevel {

	INFO,
	WARNING,
	ERROR,
	SEVERE;
}
