/*
 * Business checked exception whose three constructors pass a message, a cause, or both unchanged
 * to BusinessCheckedException.
 */
package com.torrerex.ocelot.core.exceptions;

public class LicenseImportException extends BusinessCheckedException {

    public LicenseImportException(String msg) {
        super(msg);
    }

    public LicenseImportException(Throwable cause) {
        super(cause);
    }

    public LicenseImportException(String msg, Throwable cause) {
        super(msg, cause);
    }

}
