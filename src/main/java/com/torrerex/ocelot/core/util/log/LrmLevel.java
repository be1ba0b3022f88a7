package com.torrerex.ocelot.core.util.log;

public enum LrmLevel {

	TRACE(1),
	DEBUG(2),
	INFO(3),
	WARN(4),
	ERROR(5);

	/**
	 * The numeric argument is not stored, so ordering comes only from declaration order.
	 */
	LrmLevel(final int level) {
		// do nothing
	}

	public String getCode() {
		return this.toString();
	}

	/**
	 * Check if the level specified could be allowed.
	 * @param level Specify the level which want to check.
	 * @return True the level specified could be allowed otherwise return false.
	 */
	public boolean isAllowed(final LrmLevel level) {
		// A level is allowed when it is declared at or after this one, so WARN allows WARN and
		// ERROR but not INFO; a null argument throws.
		return compareTo(level) <= 0;
	}
}
