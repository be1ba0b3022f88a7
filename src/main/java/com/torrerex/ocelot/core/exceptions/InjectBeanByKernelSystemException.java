/*
 * Exception for bean injection failures that takes a message and, optionally, a cause. Its three
 * templates hold %s slots that a caller fills with String.format before passing the text in.
 */
package com.torrerex.ocelot.core.exceptions;

import com.torrerex.exception.LrmRuntimeException;

public class InjectBeanByKernelSystemException extends LrmRuntimeException {
    public static final String INVALID_TYPE = "The bean be able to inject by kernel system, it must implement TopIntf. Invalid bean: [%s]";
    /**
     * Takes three values in order: field name, bean type, and failure reason.
     */
    public static final String FAILED_INJECT = "Failed to assign bean instance to field [%s] (bean type: %s), because: [%s]";
    public static final String FAILED_FIND_INST = "Failed to get bean instance for [%s]. Detail: There's no bean instance with [%s].";

    public InjectBeanByKernelSystemException(String msg, Throwable t) {
        super(msg, t);
    }

    public InjectBeanByKernelSystemException(String msg) {
        super(msg);
    }
}
