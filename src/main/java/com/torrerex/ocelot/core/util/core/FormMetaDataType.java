/*
 * Wraps an enum class and reports, by identity comparison, whether it is FormMetaType or
 * FormInstanceType. toString gives the enum's simple name.
 */
package com.torrerex.ocelot.core.util.core;

import com.torrerex.ocelot.core.constants.FormInstanceType;
import com.torrerex.ocelot.core.constants.FormMetaType;

public class FormMetaDataType<E extends Enum<E>> {

	private Class<E> enumClass;

	private FormMetaDataType(Class<E> enumClass) {
		this.enumClass = enumClass;
	}

	/**
	 * The return type is raw, so callers lose the enum type parameter.
	 */
	public static <E extends Enum<E>> FormMetaDataType fromEnumClass(Class<E> typeEnum) {
		return new FormMetaDataType<E>(typeEnum);
	}

	public boolean isFormMetaType() {
		return enumClass == FormMetaType.class;
	}

	public boolean isFormInstanceType() {
		return enumClass == FormInstanceType.class;
	}

	@Override
	public String toString() {
		return enumClass.getSimpleName();
	}
}
