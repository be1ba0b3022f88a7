/*
 * A faulted-process exception that carries validation problems in three lists (warnings, errors
 * and fatal errors), each set after construction. ValidationError holds a message, a line, a
 * column and an optional cause, and can be built from SAX parse exceptions one at a time or as a
 * list. getFriendlyErrorMessage renders the three lists into one XML-like string in that fixed
 * order, skipping any list that was never set.
 */
package com.torrerex.reform.exception;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.SAXParseException;

public final class DataValidationException extends FaultedProcessException {
	private static final long serialVersionUID = 1L;

	/**
	 * Immutable record of one problem; line and column are boxed, so either may be null.
	 */
	public static class ValidationError {
		private final String message;
		private final Integer lineNumber;
		private final Integer colNumber;
		private final Throwable cause;

		public ValidationError(String message, Integer lineNumber,
				Integer colNumber, Throwable cause) {
			super();
			this.message = message;
			this.lineNumber = lineNumber;
			this.colNumber = colNumber;
			this.cause = cause;
		}

		public ValidationError(String message, Integer lineNumber,
				Integer colNumber) {
			// The cause is left null, which renders as the text null inside the cause element.
			this(message, lineNumber, colNumber, null);
		}

		public String getMessage() {
			return message;
		}

		public Integer getLineNumber() {
			return lineNumber;
		}

		public Integer getColNumber() {
			return colNumber;
		}

		public Throwable getCause() {
			return cause;
		}

		/**
		 * Keeps the SAX exception itself as the cause, so its stack trace stays reachable.
		 */
		public static ValidationError fromSAXParseException(SAXParseException e) {
			return new ValidationError(e.getMessage(), e.getLineNumber(),
					e.getColumnNumber(), e);
		}

		public static List<ValidationError> fromSAXParseExceptionList(
				List<SAXParseException> exceptions) {
			// Presized to the input size; the output keeps the input order.
			List<ValidationError> validationErrors = new ArrayList<ValidationError>(
					exceptions.size());
			for (SAXParseException e : exceptions) {
				validationErrors.add(fromSAXParseException(e));
			}
			return validationErrors;
		}
	}

	/**
	 * All three lists start null and are filled only through the setters.
	 */
	private List<ValidationError> warnings;
	private List<ValidationError> errors;
	private List<ValidationError> fatalErrors;

	public DataValidationException(final Long processInstanceId,
			final String message, final Throwable cause) {
		super(processInstanceId, message, cause);
	}

	public DataValidationException(final Long processInstanceId,
			final Throwable cause) {
		super(processInstanceId, cause);
	}

	public List<ValidationError> getWarnings() {
		return warnings;
	}

	public void setWarnings(List<ValidationError> warnings) {
		this.warnings = warnings;
	}

	public List<ValidationError> getErrors() {
		return errors;
	}

	public void setErrors(List<ValidationError> errors) {
		this.errors = errors;
	}

	public List<ValidationError> getFatalErrors() {
		return fatalErrors;
	}

	public void setFatalErrors(List<ValidationError> fatalErrors) {
		this.fatalErrors = fatalErrors;
	}

	@Override
	public String getFriendlyErrorMessage() {
		String friendlyMessageHeader = "<validationErrors>";
		String friendlyMessageFooter = "</validationErrors>";
		StringBuilder friendlyMessage = new StringBuilder();
		friendlyMessage.append(friendlyMessageHeader);
		wrapValidationError("<warning>", "</warning>", friendlyMessage, warnings);
		wrapValidationError("<error>", "</error>", friendlyMessage, errors);
		wrapValidationError("<fatalError>", "</fatalError>", friendlyMessage, fatalErrors);
		friendlyMessage.append(friendlyMessageFooter);
		return friendlyMessage.toString();
	}
	
	private void wrapValidationError(String header, String footer, StringBuilder friendlyMessage,
			List<ValidationError> errors) {
		// lists that were never set contribute nothing
		if (errors == null) {
			return;
		}
		for (ValidationError error : errors) {
			friendlyMessage.append(header);
			// Null line, column or cause values are appended as the text null.
			friendlyMessage.append("<message>").append(error.getMessage()).append("</message>");
			friendlyMessage.append("<lineNumber>").append(error.getLineNumber()).append("</lineNumber>");
			friendlyMessage.append("<colNumber>").append(error.getColNumber()).append("</colNumber>");
			friendlyMessage.append("<cause>").append(error.getCause()).append("</cause>");
			friendlyMessage.append(footer);
		}
	}
}
