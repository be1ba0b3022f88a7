/*
 * A subclass of BusinessCheckedException that adds no state. Its four constructors hand the
 * message and cause straight to the superclass, so callers can catch this case on its own.
 */
package com.torrerex.ocelot.config.processor.dpm.exception;

import com.torrerex.ocelot.core.exceptions.BusinessCheckedException;

public class TableMigrateException extends BusinessCheckedException {
	
	public TableMigrateException () {
		super();
	}
	
	public TableMigrateException (String message, Throwable cause) {
		super(message, cause);
	}
	
	public TableMigrateException (String message) {
		super(message);
	}
	
	public TableMigrateException (Throwable cause) {
		super(cause);
	}
	
}
