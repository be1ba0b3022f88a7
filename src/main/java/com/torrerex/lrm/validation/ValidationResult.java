package com.torrerex.lrm.validation;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * What a validation found: the field checked, whether it failed, an error code and the messages.
 */
public class ValidationResult implements Serializable {

	private static final long serialVersionUID = 3196421457360123345L;

	private String field;
	private boolean error;
	private String errorCode;
	private List<String> messages = new ArrayList<String>();

	public String getField() {
		return field;
	}

	public void setField(String field) {
		this.field = field;
	}

	public boolean isError() {
		return error;
	}

	public void setError(boolean error) {
		this.error = error;
	}

	public String getErrorCode() {
		return errorCode;
	}

	public void setErrorCode(String errorCode) {
		this.errorCode = errorCode;
	}

	public List<String> getMessages() {
		return messages;
	}

	public void addMessage(String message) {
		messages.add(message);
	}
}
