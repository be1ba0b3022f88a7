/*
 * Exception that carries only a message, handed unchanged to the LrmException constructor.
 */
package com.torrerex.ocelot.core.exceptions;

import com.torrerex.exception.LrmException;

public class ConfigVariableException extends LrmException {

    private static final long serialVersionUID = 1L;

    public ConfigVariableException(String msg) {
        super(msg);
    }
}
