/*
 * A subclass of BusinessCheckedException that adds no state. Its four constructors hand the
 * message and cause straight to the superclass, so callers can catch this case on its own.
 */
package com.torrerex.ocelot.config.processor.dpm.exception;

import com.torrerex.ocelot.core.exceptions.BusinessCheckedException;

public class DPMValidateException extends BusinessCheckedException {

	public DPMValidateException () {
		super();
	}
	
	public DPMValidateException (String message, Throwable cause) {
		super(message, cause);
	}
	
	public DPMValidateException (String message) {
		super(message);
	}
	
	public DPMValidateException (Throwable cause) {
		super(cause);
	}
	
}
