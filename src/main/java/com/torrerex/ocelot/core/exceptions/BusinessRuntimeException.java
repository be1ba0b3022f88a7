package com.torrerex.ocelot.core.exceptions;

import com.torrerex.exception.LrmRuntimeException;

import javax.ejb.ApplicationException;

import org.apache.commons.lang3.StringUtils;
import org.springframework.core.NestedExceptionUtils;

/**
 * Marked as an application exception with rollback, so throwing it from an EJB call rolls back the
 * container transaction and reaches the caller unwrapped.
 */
@ApplicationException (rollback = true)
public abstract class BusinessRuntimeException extends LrmRuntimeException {

    private static final long serialVersionUID = -2913669502642209657L;

    /**
     * Create a business runtime exception without a message; its message then consists of the exception id
     * only.
     */
    protected BusinessRuntimeException() {

    }

    /**
     * 
     * @param msg
     *            message of this exception.
     */
    protected BusinessRuntimeException(String msg) {
        super(msg);
    }

    /**
     * 
     * @param msg
     *            message of this exception.
     * @param cause
     *            original throwable exception.
     */
    protected BusinessRuntimeException(String msg, Throwable cause) {
        super(msg, cause);
    }

    /**
     * 
     * @param cause
     *            original throwable exception.
     */
    protected BusinessRuntimeException(Throwable cause) {
        super(cause);
    }

    /**
     * Gets the nested exception detailed message, including the message from this exception and the message
     * from all throwables in the nesting chain.
     *
     * @return
     *        The nested exception message
     */
    public String getNestedMessage() {
        return NestedExceptionUtils.buildMessage(super.getMessage(), getCause());
    }

    // Walks the cause chain to its last element, stopping if a throwable reports itself as its own
    // cause. Returns null when there is no cause at all.
    public Throwable getRootCause() {
        Throwable rootCause = null;
        Throwable cause = getCause();
        while (cause != null && !cause.equals(rootCause)) {
            rootCause = cause;
            cause = cause.getCause();
        }
        return rootCause;
    }

    /**
     * <p>
     * Gets the most specific nested throwable, i.e. the deepest in the stack that is a throwable.
     * </p>
     * 
     * <p>
     * If there is only one nested exception, then this will be returned. This method may return this
     * same throwable if it is a top level exception with no nested inner exceptions.
     * </p>
     * 
     * @return
     *         The most specific nested throwable.
     */
    public Throwable getMostSpecificCause() {
        // Falls back to this exception when there is no cause, so the result is never null.
        Throwable rootCause = getRootCause();
        return (rootCause != null ? rootCause : this);
    }

    /**
     * <p>
     * Checks whether this throwable contains, top level or nested, a throwable of the specified type.
     * </p>
     * 
     * @param exType
     *            The type to look for, should be a {@link Throwable}.
     * @return
     *         True if the specified type is found, false otherwise.
     */
    public boolean contains(Class exType) {
        if (exType == null) {
            return false;
        }
        // A type matching this exception itself wins before any cause is inspected.
        if (exType.isInstance(this)) {
            return true;
        }
        // Check the nested first. Handle special case of nesting to itself
        Throwable cause = getCause();
        if (cause == this) {
            return false;
        }
        // A nested business exception handles its own chain recursively, including its own
        // self-cause guard.
        if (cause instanceof BusinessRuntimeException) {
            return ((BusinessRuntimeException) cause).contains(exType);
        } else {
            while (cause != null) {
                if (exType.isInstance(cause)) {
                    return true;
                }
                // Stops on a throwable that is its own cause; without this the loop would never
                // end.
                if (cause.getCause() == cause) {
                    break;
                }
                cause = cause.getCause();
            }
            return false;
        }
    }
    

    @Override
    public String getMessage(){
        String msg = super.getMessage();
        // The id is always appended, e.g. message "Load failed" with id 42 gives "Load failed
        // (42)"; a blank message gives just "(42)".
        String id = String.format("(%s)", getId());
        if(StringUtils.isBlank(msg)){
            return id;
        }
        return msg + " " + id;
    }
}
