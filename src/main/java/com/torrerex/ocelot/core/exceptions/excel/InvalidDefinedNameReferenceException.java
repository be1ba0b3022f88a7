/*
 * Exception for spreadsheet defined names that cannot be resolved, with two message templates that
 * take their values through String.format.
 */
package com.torrerex.ocelot.core.exceptions.excel;

import com.torrerex.exception.LrmException;

public class InvalidDefinedNameReferenceException extends LrmException {
    public static final String INVALID = "Invalid defined name [%s]. This error could be caused by referenced cell in other excel file, please check.";
    public static final String INVALID_SHEETNAME = "Invalid defined name [%s], because sheet name [%s (RefersToFormula: %s)] of this name is invalid. This error could be caused by referenced cell in other excel file, please check.";
 
    public InvalidDefinedNameReferenceException(String msg) {
        super(msg);
    }

    /**
     * Only INVALID is applied here, formatting the name into its single slot. INVALID_SHEETNAME
     * takes three values, so a caller formats it and uses the one-argument constructor.
     */
    public InvalidDefinedNameReferenceException(String definedName, Throwable t) {
        super(String.format(INVALID, definedName), t);
    }
}
