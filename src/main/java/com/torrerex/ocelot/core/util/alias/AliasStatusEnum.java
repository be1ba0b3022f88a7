/*
 * Five alias outcomes, each with display text returned by getName, e.g. MISSING_DS gives "MISSING
 * DS".
 */
package com.torrerex.ocelot.core.util.alias;

public enum AliasStatusEnum {
	NOT_FOUND("NOT FOUND"),
	INVALID("INVALID"),
	MISSING_DS("MISSING DS"),
	BROKEN("BROKEN"),
	GOOD("GOOD");

	private String name;

	AliasStatusEnum(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

}
