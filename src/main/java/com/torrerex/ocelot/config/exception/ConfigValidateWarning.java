/*
 * Warning-level validation problem, a subtype of ConfigValidateException; the constructors pass
 * their arguments straight to that superclass.
 */
package com.torrerex.ocelot.config.exception;

public class ConfigValidateWarning extends ConfigValidateException {
    public ConfigValidateWarning() {
    }

    public ConfigValidateWarning(String message, Throwable cause) {
        super(message, cause);
    }

    public ConfigValidateWarning(String message) {
        super(message);
    }

    public ConfigValidateWarning(Throwable cause) {
        super(cause);
    }
}
