/*
 * Process-wide singleton that holds the current thread's form instance type and form meta type.
 * Values stored by setAll can be seen only by the same thread, until removeAll clears them.
 */
package com.torrerex.ocelot.core.util.core;

public class FormMetaDataThreadLocal {

	private ThreadLocal<String> formInstTL = new ThreadLocal<String>();
	private ThreadLocal<String> formMetaTL = new ThreadLocal<String>();

	private static FormMetaDataThreadLocal instance = new FormMetaDataThreadLocal();

	private FormMetaDataThreadLocal() {
	}

	public static FormMetaDataThreadLocal getInstance() {
		return instance;
	}

	public void setAll(String formInstanceType, String formMetaType) {
		formInstTL.set(formInstanceType);
		formMetaTL.set(formMetaType);
	}

	public String getFormMetaType() {
		return formMetaTL.get();
	}

	public String getFormInstanceType() {
		return formInstTL.get();
	}

	/**
	 * Call this when the thread's work ends, or pooled threads keep the old values into their next
	 * task.
	 */
	public void removeAll() {
		formInstTL.remove();
		formMetaTL.remove();
	}
}
