/*
 * Signals a failed configuration check and is the parent of ConfigResourceNotFoundException,
 * ConfigUploadException and XBRLJcrConfigException, so catching it also catches those; the
 * constructors forward any message and cause to BusinessCheckedException.
 */
package com.torrerex.ocelot.config.exception;

import com.torrerex.ocelot.core.exceptions.BusinessCheckedException;

/**
 * This exception a config error.
 */
public class ConfigCheckException extends BusinessCheckedException {

    public ConfigCheckException() {
    }

    public ConfigCheckException(String msg) {
        super(msg);
    }

    public ConfigCheckException(Throwable cause) {
        super(cause);
    }

    public ConfigCheckException(String msg, Throwable cause) {
        super(msg, cause);
    }

}
